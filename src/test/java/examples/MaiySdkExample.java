/*
 * Opens SDK screens one at a time in a Robolectric activity backed by a local MaiyServer, and
 * prints each screen's visible texts. run assigns the server's URL to ApiClient.baseUrl before any
 * screen opens. show adds a fragment to the manager's drawer and waits through Await until enough
 * texts appear. The test and the server share the server's data object, so editing it changes
 * later replies.
 */
package examples;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.ApiClient;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageFragment;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.MaiyServer;
import testutil.Await;

/** The host game of maiysdk: its Activity opens the SDK's screens in the SDK's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MaiySdkExample {

    /** The texts that show on a screen, in order. */
    private static List<String> shown(View view, List<String> texts) {
        // An invisible view is dropped together with its whole subtree, because this check comes
        // before the descent into children.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so the list follows layout order; texts go into
            // the list passed in, which every caller creates fresh.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void show(String name, Activity game, Fragment screen, int lines) {
        MaiySDKManager.getInstance(game).drawerPopupView.addFragment(screen);
        // The count is a minimum. getView() stays null until the fragment is created, and a screen
        // that never reaches the count fails once Await's 60 seconds run out.
        Await.until(() -> screen.getView() != null && shown(screen.getView(), new ArrayList<>()).size() >= lines);
        System.out.println(name + ": " + shown(screen.getView(), new ArrayList<>()));
    }

    @Test
    public void run() throws Exception {
        MaiyServer server = new MaiyServer();
        ApiClient.baseUrl = server.url();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        show("gold coins", game, new MLReceiveGoldCoinFragment(), 6);
        MLMainActivityAndOpenServerFragment tabs = new MLMainActivityAndOpenServerFragment();
        show("activity / open-server / hot", game, tabs, 4);
        tabs.hotTab.performClick();
        Await.until(() -> tabs.hotGamesFragment.isVisible());
        System.out.println("  after a tap on the hot tab: " + shown(tabs.getView(), new ArrayList<>()));
        show("communication", game, new MLMainCommunicationFragment(), 3);
        show("message centre", game, new MLMessageFragment(), 8);
        // Gson's add replaces the existing messages member, so the next message screen gets an
        // empty list and only 3 texts are awaited.
        server.data.add("messages", new com.google.gson.JsonArray());
        show("message centre, no messages", game, new MLMessageFragment(), 3);
        System.out.println("events uploaded: " + server.events);
        server.stop();
    }
}
