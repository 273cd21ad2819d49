/*
 * Tests GmtTool's init, its one-minute token re-check, the WebView rule monitor and uid storage
 * under Robolectric against a local TokenServer. Before each test, setUp points AppConfig at a
 * fresh server, clears the cached uid and resets GmtTool's private static isInit through
 * reflection, so init runs again. tearDown takes away and cancels the re-check timer, waits for
 * any in-flight post, then stops the server. Listener callbacks pile up in results as "success" or
 * the int failure code. server.requests records each path in arrival order. Tests poll both with
 * Await.
 */
package com.fennono.gminputdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;


import com.fennono.gminputdetection.inter.GmtToolInitListener;
import com.fennono.gminputdetection.utils.AESUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import _gmid.a.AppConfig;
import _gmid.c.RuleManager;
import _gmid.c.RuleStore;
import _gmid.c.UidManager;
import _gmid.d.RuleRegistry;
import stubs.TokenServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class GmtToolTest {

    /**
     * The token fetch and token check paths, as server.requests records them.
     */
    private static final String GET = "/business/token/get", CHECK = "/business/token/check_v2";

    private TokenServer server;
    /**
     * Callbacks add to this from other threads while the test thread polls it, hence the
     * copy-on-write list.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final GmtToolInitListener listener = new GmtToolInitListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail(int code) {
            results.add(code);
        }
    };

    /**
     * Swaps a private static field of GmtTool through reflection and returns the old value, so one
     * call can both read and reset it.
     */
    private static Object gmtField(String name, Object value) throws Exception {
        Field field = GmtTool.class.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        server = new TokenServer();
        AppConfig.INSTANCE.setBaseUrl(server.url());
        // An empty cache makes GmtTool read or create the uid again, not reuse the previous test's
        // one.
        UidManager.INSTANCE.setCachedUid("");
        gmtField("isInit", false);
    }

    @After
    public void tearDown() throws Exception {
        // Setting the field to null and cancelling the old timer stops the re-check, so no check
        // lands in the next test.
        Timer timer = (Timer) gmtField("timer", null);
        if (timer != null) timer.cancel();
        // a request still on its way ends first, so that no later test gets its answer
        Await.until(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("HttpClient.post")));
        server.stop();
    }

    private long count(String path) {
        // Counts the hits on one path, for waiting until a given number of requests has arrived.
        return server.requests.stream().filter(path::equals).count();
    }

    private Activity initWithActivity() {
        // setup() takes the Activity through create, start and resume before init sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GmtTool.init(activity, "key", "secret", listener);
        Await.until(() -> results.contains("success"));
        return activity;
    }

    @Test
    public void initWithActivityChecksTheTokenAndStartsTheRecheck() {
        initWithActivity();
        // The token is fetched first and then checked, and the first two requests are exactly
        // these.
        assertEquals(Arrays.asList(GET, CHECK), server.requests.subList(0, 2));
        assertEquals(Arrays.asList("success"), results);
        // A passed check sets the permission flag in AppConfig.
        assertTrue(AppConfig.INSTANCE.getPermissionGranted());
        // the 60 s re-check runs at once, then every minute
        Await.until(() -> count(CHECK) == 2);
    }

    @Test
    public void initWithTheApplicationWaitsForAnActivity() {
        GmtTool.init(RuntimeEnvironment.getApplication(), "key", "secret", listener);
        // Running the main looper shows that init with only the Application sends nothing and
        // calls no listener method.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.isEmpty());
        assertTrue(results.isEmpty());

        // Starting any Activity lets the waiting init go on with the same GET then CHECK sequence.
        Robolectric.buildActivity(Activity.class).setup();
        Await.until(() -> results.contains("success"));
        assertEquals(Arrays.asList(GET, CHECK), server.requests.subList(0, 2));
    }

    @Test
    public void initFailsWithoutATokenOrWhenTheCheckIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty key fails before a token is fetched and reports -994.
        GmtTool.init(activity, "", "secret", listener);
        Await.until(() -> results.contains(-994));

        // isInit is reset so the same Activity can run a second init.
        gmtField("isInit", false);
        GmtTool.init(activity, "key", "secret", listener);
        // This waits for the second token fetch, then makes the server forget its tokens. The
        // check then refuses the token, which reports -993 and clears permission.
        Await.until(() -> count(GET) == 2);
        server.forgetTokens();
        Await.until(() -> results.contains(-993));
        assertFalse(AppConfig.INSTANCE.getPermissionGranted());
    }

    @Test
    public void recheckKeepsPermissionAndFetchesAFreshTokenOn602() {
        initWithActivity();
        // The timer's first run counts as the second check, so the re-check is already running
        // here.
        Await.until(() -> count(CHECK) == 2);
        assertTrue(AppConfig.INSTANCE.getPermissionGranted());
        assertEquals(Arrays.asList("success"), results);

        server.forgetTokens();
        // Runs the re-check directly instead of waiting a minute. After the server forgets tokens,
        // it fetches a new token and reports success a second time.
        new RepeatCheckTask().run();
        Await.until(() -> count(GET) == 2 && results.size() == 2);
        assertEquals(Arrays.asList("success", "success"), results);
    }

    @Test
    public void anUnreachableServerFailsInitWith992AndTheRecheckWith995() throws Exception {
        // With the server stopped, every request fails to connect.
        server.stop();
        initAndRecheckFailWith992And995();
    }

    @Test
    public void aReplyThatIsNotJsonIsRetriedAndFailsLikeAnUnreachableServer() throws Exception {
        server.stop();
        // Every path gets an HTML body that JSON parsing rejects, which should end with the same
        // codes as no server.
        server = new TokenServer() {
            @Override
            protected String answer(String path, String body) {
                return "<html>502 Bad Gateway</html>";
            }
        };
        AppConfig.INSTANCE.setBaseUrl(server.url());
        initAndRecheckFailWith992And995();
    }

    private void initAndRecheckFailWith992And995() {
        // not resumed, so only init starts a token fetch
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The permission flag is set true first, so the test can see the failing re-check turn it
        // off.
        AppConfig.INSTANCE.setAppContext(activity.getApplicationContext());
        AppConfig.INSTANCE.setPermissionGranted(true);
        GmtTool.init(activity, "key", "secret", listener);
        // Init and the direct re-check run side by side, so their two failures can arrive in
        // either order, hence containsAll.
        new RepeatCheckTask().run();
        // four attempts, 10 s apart
        Await.until(() -> results.size() == 2);
        assertTrue(results.containsAll(Arrays.asList(-992, -995)));
        assertFalse(AppConfig.INSTANCE.getPermissionGranted());
    }

    @Test
    public void monitorPushesTheSavedListsOrEmptyListsToEveryWebView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        LinearLayout layout = new LinearLayout(activity);
        android.webkit.WebView systemView = new android.webkit.WebView(activity);
        // The second WebView class checks that the monitor reaches both kinds of WebView in the
        // layout.
        com.tencent.smtt.sdk.WebView x5View = new com.tencent.smtt.sdk.WebView(activity);
        layout.addView(systemView);
        layout.addView(x5View);
        activity.setContentView(layout);
        GmtTool.init(activity, "key", "secret", listener);
        // Resume comes after init, so init finds the Activity with both WebViews already in its
        // content view.
        controller.start().resume();
        Await.until(() -> results.contains("success"));

        // The second text rule holds a double quote and a backslash, so the escaping in the pushed
        // script is tested.
        List<String> keywords = Arrays.asList("外挂", "代充"), textRules = Arrays.asList("加微信", "\"QQ\\d+\"");
        GmtTool.startMonitor();
        // the JS string literal must hand JSON.parse the escapes \" and \\ whole: \\" and \\\\
        String script = "javascript:__sg_setRules(JSON.parse('[\"外挂\",\"代充\"]'),JSON.parse('[\"加微信\",\"\\\\\"QQ\\\\\\\\d+\\\\\"\"]'))";
        assertEquals(script, shadowOf(systemView).getLastEvaluatedJavascript());
        assertEquals(script, shadowOf(x5View).getLastEvaluatedJavascript());
        // The pushed lists are saved in three places, and the test checks each of them.
        assertEquals(keywords, RuleRegistry.INSTANCE.getKeywordList());
        assertEquals(textRules, RuleManager.INSTANCE.getTextRuleList());
        assertEquals(keywords, RuleStore.INSTANCE.getKeywordList());
        assertTrue(AppConfig.INSTANCE.getPermissionGranted());

        // Stopping pushes two empty JSON arrays to every WebView, empties all the stores and
        // clears permission.
        GmtTool.stopMonitor();
        String empty = "javascript:__sg_setRules(JSON.parse('[]'),JSON.parse('[]'))";
        assertEquals(empty, shadowOf(systemView).getLastEvaluatedJavascript());
        assertEquals(empty, shadowOf(x5View).getLastEvaluatedJavascript());
        assertTrue(RuleRegistry.INSTANCE.getKeywordList().isEmpty());
        assertTrue(RuleManager.INSTANCE.getKeywordList().isEmpty());
        assertTrue(RuleStore.INSTANCE.getTextRuleList().isEmpty());
        assertFalse(AppConfig.INSTANCE.getPermissionGranted());
    }

    @Test
    public void theUidIsMadeOnceStoredEncryptedAndReused() {
        initWithActivity();
        Context context = RuntimeEnvironment.getApplication();
        String uid = server.uids.get(0);
        // The uid made on the first init has 36 characters, the length of a hyphenated UUID
        // string.
        assertEquals(36, uid.length());
        String stored = context.getSharedPreferences("sg_config", Context.MODE_PRIVATE).getString("uid", "");
        // The stored value is the AESUtil encryption of the uid under the "uid" key in the
        // sg_config preferences.
        assertEquals(uid, AESUtil.decrypt(stored));

        UidManager.INSTANCE.setCachedUid("");
        // With the memory cache cleared, getUid gets the same uid back by decrypting the stored
        // value.
        assertEquals(uid, UidManager.INSTANCE.getUid(context, true));

        UidManager.INSTANCE.setCachedUid("");
        // A stored value that does not decrypt makes getUid(context, false) return the fixed value
        // below, not the stored text.
        context.getSharedPreferences("sg_config", Context.MODE_PRIVATE).edit().putString("uid", "not encrypted").commit();
        assertEquals("000000000000000000000000000000000000", UidManager.INSTANCE.getUid(context, false));
    }
}
