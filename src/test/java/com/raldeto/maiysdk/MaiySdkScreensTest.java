/*
 * Drives the SDK screens under Robolectric against a local MaiyServer. Each screen is pushed
 * through the drawer that MaiySDKManager attaches to a resumed Activity. Because fragment commits
 * and server replies come in later, every check waits with Await, for example until the fragment
 * is resumed or until the adapter reaches a count. Uploaded event codes, changed messages and
 * welfare items are read back from the server's data and events. Helpers get around ClickUtils'
 * throttle, trigger the refresh layout's private state changes and look up views by resource name.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.ApiClient;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.fragment.MLActivityDetailsFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageTextFragment;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.view.DrawerPopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import _milu.EventCenter;
import de.greenrobot.event.EventBus;
import stubs.MaiyServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class MaiySdkScreensTest {

    private MaiyServer server;
    private ActivityController<Activity> controller;
    private DrawerPopupView drawer;

    @Before
    public void setUp() throws Exception {
        server = new MaiyServer();
        // Every ApiClient call in the test goes to this test's server.
        ApiClient.baseUrl = server.url();
        // Clearing the cached game info makes screens fetch it again in each test.
        DataUtil.gameInfo = null;
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The manager creates the drawer on this Activity, and all screens are pushed onto it.
        drawer = MaiySDKManager.getInstance(controller.get()).drawerPopupView;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <F extends Fragment> F open(F fragment) {
        // addFragment only commits, so the helper waits until the fragment is resumed and its
        // views exist.
        drawer.addFragment(fragment);
        Await.until(fragment::isResumed);
        return fragment;
    }

    private void awaitEvents(String... codes) {
        // Waits until at least as many events have arrived as expected, then asserts the exact
        // codes and their order.
        Await.until(() -> server.events.size() >= codes.length);
        assertEquals(Arrays.asList(codes), server.events);
    }

    /** A click that ClickUtils lets through: the last one is long enough ago. */
    private static void click(View view) throws InterruptedException {
        // 600 ms is more than ClickUtils' 500 ms interval, so the click is never throttled by an
        // earlier one.
        Thread.sleep(600);
        view.performClick();
    }

    /** What the refresh layout does when a pull is released: enters the loading or refreshing state. */
    private static void pull(SmartRefreshLayout layout, String state) throws Exception {
        // Calls the library base class's private state method with true, as if a pull had been
        // released. The method name comes from the caller.
        Method method = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredMethod(state, boolean.class);
        method.setAccessible(true);
        method.invoke(layout, true);
    }

    private static View item(RecyclerView list, int position) {
        // Waits until the RecyclerView has laid out a holder at that position.
        Await.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A public class with a public onEvent(String), which lets the event bus find it by reflection
     * and record each posted string.
     */
    public static class Subscriber {
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    private static String text(View view, String id) {
        // Finds the child view by resource name in the app's own package and returns its text.
        return ((TextView) view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()))).getText().toString();
    }

    // job 7

    @Test
    public void activityTabsShowTheirChildAloneAndUploadTheirEvent() {
        // The screen opens on tab 0, showing mainFragment with the activity tab highlighted. The
        // uploaded code is "E-2-1".
        MLMainActivityAndOpenServerFragment screen = open(new MLMainActivityAndOpenServerFragment());
        assertEquals(0, screen.selectedIndex);
        assertTrue(screen.mainFragment.isVisible());
        assertEquals(0xFFFF6A00, screen.activityTab.getCurrentTextColor());
        assertEquals(0xFF666666, screen.hotTab.getCurrentTextColor());
        awaitEvents("E-2-1");

        // Each tab switch shows only that tab's child and uploads that tab's code, so the event
        // list grows by one code each time.
        screen.openServiceTab.performClick();
        Await.until(() -> screen.changeRuleFragment.isVisible());
        assertFalse(screen.mainFragment.isVisible());
        awaitEvents("E-2-1", "E-3-1");

        screen.hotTab.performClick();
        Await.until(() -> screen.hotGamesFragment.isVisible());
        assertFalse(screen.changeRuleFragment.isVisible());
        assertEquals(0xFFFF6A00, screen.hotTab.getCurrentTextColor());
        assertEquals(0xFF666666, screen.activityTab.getCurrentTextColor());
        awaitEvents("E-2-1", "E-3-1", "E-1-1");

        screen.activityTab.performClick();
        Await.until(() -> screen.mainFragment.isVisible());
        assertFalse(screen.hotGamesFragment.isVisible());
        awaitEvents("E-2-1", "E-3-1", "E-1-1", "E-2-1");
    }

    // job 8

    @Test
    public void communicationWithChatOnClearsWebDataAndOpensChat() {
        // Opening the gold-coin screen loads the game info, and DataUtil.ischat becomes true with
        // this server's data.
        open(new MLReceiveGoldCoinFragment());
        Await.until(DataUtil::ischat);
        // A cookie is set so the test can see that opening the communication screen clears web
        // data.
        CookieManager.getInstance().setCookie("https://game.example", "session=1");

        MLMainCommunicationFragment screen = open(new MLMainCommunicationFragment());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(View.VISIBLE, screen.chatTab.getVisibility());
        assertEquals(View.VISIBLE, screen.setupButton.getVisibility());
        // With chat on, the screen opens on the chat child, shows the setup button and uploads
        // "D-1-1".
        assertTrue(screen.chatTeamFragment.isVisible());
        awaitEvents("D-1-1");

        screen.recommendedTab.performClick();
        Await.until(() -> screen.communityFragment.isVisible());
        assertFalse(screen.chatTeamFragment.isVisible());
        // The setup button shows only on the chat tab.
        assertEquals(View.GONE, screen.setupButton.getVisibility());
        awaitEvents("D-1-1", "D-2-1");

        screen.chatTab.performClick();
        Await.until(() -> screen.chatTeamFragment.isVisible());
        assertEquals(View.VISIBLE, screen.setupButton.getVisibility());
        screen.setupButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // These two posted strings hide and show the setup button without a tab change.
        EventCenter.getInstance().post("Notingroupchat");
        assertEquals(View.GONE, screen.setupButton.getVisibility());
        EventCenter.getInstance().post("Ingroupchat");
        assertEquals(View.VISIBLE, screen.setupButton.getVisibility());

        // Popping the screen also unregisters it from EventBus, so later posts no longer reach it.
        drawer.removeLastFragment();
        Await.until(() -> !screen.isAdded());
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void communicationWithChatOffOpensRecommendedAndObeysSadasdasd() {
        MLMainCommunicationFragment screen = new MLMainCommunicationFragment();
        // Called before the screen opens, with chat off since no game info has loaded yet. The
        // screen starts on the community child, with no chat child created and the top container
        // hidden.
        screen.sadasdasd(true);
        open(screen);
        assertEquals(View.GONE, screen.topContainer.getVisibility());
        assertEquals(View.GONE, screen.chatTab.getVisibility());
        assertEquals(View.GONE, screen.setupButton.getVisibility());
        assertNull(screen.chatTeamFragment);
        assertTrue(screen.communityFragment.isVisible());
        awaitEvents("D-2-1");

        // Calling it again on an open screen shows the top container once more.
        screen.sadasdasd(false);
        assertEquals(View.VISIBLE, screen.topContainer.getVisibility());
    }

    // job 9

    @Test
    public void messageCentreLoadsWithIndicatorAndAMsgItemIsMarkedReadAndOpened() {
        MLMessageFragment screen = open(new MLMessageFragment());
        // A loading dialog shows while the first page loads and is dismissed when the three
        // default messages arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(() -> screen.messageAdapter.getItemCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());
        View first = item(screen.messageList, 0);
        assertEquals("系统通知", text(first, "tv_title"));
        // The unread marker shows for a message whose readTag is not "1".
        assertEquals(View.VISIBLE, first.findViewById(first.getResources().getIdentifier("v_unread", "id", "com.raldeto.maiysdk")).getVisibility());

        // A "msg" item opens its text right away as a second drawer screen. The read mark and
        // page-1 reload happen later.
        first.performClick();
        assertEquals(2, drawer.fragments.size());
        assertTrue(drawer.fragments.get(1) instanceof MLMessageTextFragment);
        Await.until(() -> drawer.fragments.get(1).isResumed());
        assertEquals("欢迎来到游戏", text(drawer.fragments.get(1).getView(), "tv_content"));
        // marked read on the server, and page 1 reloads with it read
        Await.until(() -> screen.messageInfo.getList().get(0).getReadTag().equals("1"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyState() {
        // Replacing the messages with an empty array makes the first page empty.
        server.data.add("messages", new com.google.gson.JsonArray());
        MLMessageFragment screen = open(new MLMessageFragment());
        Await.until(() -> screen.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", screen.emptyText.getText().toString());
        assertEquals(0, screen.messageAdapter.getItemCount());
    }

    @Test
    public void loadMoreAddsTheNextPageAndRefreshGoesBackToPageOne() throws Exception {
        // Adds 22 read messages to the default three, 25 in all. With 20 per page, that is 20 on
        // page 1 and 5 on page 2.
        for (int i = 4; i <= 25; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("messageMixid", "m" + i);
            message.addProperty("readTag", "1");
            message.addProperty("eventType", "msg");
            message.addProperty("messageType", "1");
            message.addProperty("title", "通知" + i);
            server.data.getAsJsonArray("messages").add(message);
        }
        MLMessageFragment screen = open(new MLMessageFragment());
        Await.until(() -> screen.messageAdapter.getItemCount() == 20);

        // Loading appends page 2, bringing the count to 25, and sets the page to 2.
        pull(screen.refreshLayout, "setStateLoading");
        Await.until(() -> screen.messageAdapter.getItemCount() == 25);
        assertEquals(2, screen.pagination.page);

        // Refreshing resets to page 1 and replaces the list with its 20 items.
        pull(screen.refreshLayout, "setStateRefreshing");
        Await.until(() -> screen.pagination.page == 1 && screen.messageAdapter.getItemCount() == 20);
    }

    @Test
    public void boxItemsOpenActivityDetailsOrTheGameBox() {
        MLMessageFragment screen = open(new MLMessageFragment());
        // Item 1 of the default data opens activity details in the drawer. Its back button pops
        // back to the message list.
        item(screen.messageList, 1).performClick();
        Await.until(() -> drawer.fragments.size() == 2);
        MLActivityDetailsFragment details = (MLActivityDetailsFragment) drawer.fragments.get(1);
        Await.until(() -> details.titleText != null && details.titleText.getText().toString().equals("周末双倍经验"));
        details.getView().findViewById(details.getResources().getIdentifier("img_back", "id", "com.raldeto.maiysdk")).performClick();
        Await.until(screen::isVisible);

        // type "3": the game box is not installed, then it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        item(screen.messageList, 2).performClick();
        assertEquals("请先安装游戏盒子", ShadowToast.getTextOfLatestToast());
        String target = "com.gznb.game.ui.manager.activity.FlsqDetailActivity";
        // Once the component is registered, the same tap starts the game-box Activity with the
        // route and the rebate id in the params map.
        shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.gznb.game", target));
        item(screen.messageList, 2).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(target, started.getComponent().getClassName());
        assertEquals("flsq_detail", started.getStringExtra("route"));
        assertEquals("r9", ((java.util.HashMap<?, ?>) started.getSerializableExtra("params")).get("rebateId"));
    }

    @Test
    public void cleanMarksAllReadAndBackClosesTheScreenPostingRefreshMine() throws Exception {
        MLMessageFragment screen = open(new MLMessageFragment());
        Await.until(() -> screen.messageAdapter.getItemCount() == 3);
        // The click helper spaces the taps so ClickUtils does not drop this one. Afterwards every
        // message on the server reads "1".
        click(screen.clearButton);
        Await.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        server.data.getAsJsonArray("messages").forEach(m -> assertEquals("1", m.getAsJsonObject().get("readTag").getAsString()));

        Subscriber subscriber = new Subscriber();
        EventCenter.getInstance().register(subscriber);
        // Back pops the only screen, which hides the drawer, and posts "refreshMine" on the
        // EventCenter bus.
        click(screen.backButton);
        Await.until(() -> subscriber.events.contains("refreshMine"));
        assertTrue(drawer.fragments.isEmpty());
        assertEquals(View.GONE, drawer.getVisibility());
    }

    // job 10

    @Test
    public void goldCoinScreenStoresTheDateKnowsTheGameAndListsWelfare() {
        MLReceiveGoldCoinFragment screen = open(new MLReceiveGoldCoinFragment());
        Await.until(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() == 2);
        // Opening the screen stores today's date, formatted by TimeUtil, under "sp_key_active".
        assertEquals(TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis()), SPUtils.getSharedStringData(controller.get(), "sp_key_active"));
        Await.until(DataUtil::ischat);
        View first = item(screen.recyclerView, 0);
        assertEquals("每日登录", text(first, "tv_title"));
        assertEquals("领取", text(first, "tv_receive"));
    }

    @Test
    public void receiveTapReceivesAndReloads() {
        MLReceiveGoldCoinFragment screen = open(new MLReceiveGoldCoinFragment());
        // Tapping receive on item 0 sends that item's id, reloads the list, and shows item 0 as
        // received and disabled. Item 1 is unchanged.
        item(screen.recyclerView, 0).findViewById(screen.getResources().getIdentifier("tv_receive", "id", "com.raldeto.maiysdk")).performClick();
        Await.until(() -> text(item(screen.recyclerView, 0), "tv_receive").equals("已领取"));
        assertFalse(item(screen.recyclerView, 0).findViewById(screen.getResources().getIdentifier("tv_receive", "id", "com.raldeto.maiysdk")).isEnabled());
        assertEquals("领取", text(item(screen.recyclerView, 1), "tv_receive"));
    }

    @Test
    public void aLaterResumeReloadsTheList() {
        MLReceiveGoldCoinFragment screen = open(new MLReceiveGoldCoinFragment());
        Await.until(() -> screen.recyclerView.getAdapter() != null);
        JsonObject item = new JsonObject();
        item.addProperty("id", "w3");
        item.addProperty("title", "分享游戏");
        server.data.getAsJsonArray("welfare").add(item);
        // Pausing and resuming the Activity resumes the screen, which loads the list again and
        // picks up the third item added on the server.
        controller.pause().resume();
        Await.until(() -> screen.recyclerView.getAdapter().getItemCount() == 3);
    }
}
