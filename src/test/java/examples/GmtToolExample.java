/*
 * Shows the smallest host for GmtTool: an Activity with one WebView that calls init in onCreate
 * and keeps the listener's outcome as text. The test runs it against a local TokenServer, waits
 * for the result, then starts and stops the monitor. It prints what the server received and the
 * script each call pushed into the WebView.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fennono.gminputdetection.GmtTool;
import com.fennono.gminputdetection.inter.GmtToolInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import _gmid.a.AppConfig;
import stubs.TokenServer;
import testutil.Await;

/** The host app of gminputdetection: an Activity with a WebView that starts the SDK. */
@RunWith(RobolectricTestRunner.class)
public class GmtToolExample {

    public static class HostActivity extends Activity {
        WebView webView;
        String result;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            setContentView(webView);
            // The Activity itself is passed to init, so init can go on at once.
            GmtTool.init(this, "demo-key", "demo-secret", new GmtToolInitListener() {
                @Override
                public void onSuccess() {
                    result = "onSuccess";
                }

                @Override
                public void onFail(int code) {
                    result = "onFail(" + code + ")";
                }
            });
        }
    }

    @Test
    public void run() throws Exception {
        TokenServer server = new TokenServer();
        AppConfig.INSTANCE.setBaseUrl(server.url());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // init reports back later on another path, so the test waits until either callback has set
        // result.
        Await.until(() -> activity.result != null);
        System.out.println("init: " + activity.result + ", server saw " + server.requests);
        // After a successful init, startMonitor pushes the saved rules into the WebView, and
        // stopMonitor then pushes empty lists.
        GmtTool.startMonitor();
        System.out.println("startMonitor, the WebView got: " + shadowOf(activity.webView).getLastEvaluatedJavascript());
        GmtTool.stopMonitor();
        System.out.println("stopMonitor, the WebView got: " + shadowOf(activity.webView).getLastEvaluatedJavascript());
        server.stop();
    }
}
