package com.eldero.android.jssdklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;

import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveStartActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.JsSdkBackend;
import stub.StubServer;

/** Test host: a WebviewCountActivity on the stand-in server, with Cordova's exec and its answers. */
public class JsHost {

    /**
     * Matches Cordova's encoded callbackFromNative calls. Group 1 is the callback id, group 2 the
     * success flag and group 3 the argument list. DOTALL lets arguments span lines.
     */
    private static final Pattern MSG = Pattern.compile("cordova\\.callbackFromNative\\('([^']*)',(true|false),\\d+,\\[(.*?)\\],(?:true|false)\\);", Pattern.DOTALL);

    public final StubServer server = new StubServer();
    /**
     * Started at field initialisation, before the constructor body uses base.
     */
    public final String base = server.start();
    public WebviewCountActivity activity;
    private CordovaWebView web;
    private final Map<String, Object[]> answers = new HashMap<>();
    private NativeToJsMessageQueue queue;
    /**
     * Counter that makes each exec's callback id unique within this host.
     */
    private int n;

    /** Opens the container; the server turns the named modules off. */
    public JsHost(String... closedModules) throws Exception {
        for (String m : closedModules) {
            // MODULES is static, so closing a module here affects the server until the entry is
            // changed.
            JsSdkBackend.MODULES.put(m, 0);
        }
        initValid(base);
        String page = base + "page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewCountActivity.class)
                .putExtra(WebviewCountActivity.URL, page).putExtra(WebviewCountActivity.TITLE, "t");
        activity = Robolectric.buildActivity(WebviewCountActivity.class, intent).setup().get();
        // appView is private in CordovaActivity, so it is read by reflection.
        web = (CordovaWebView) field(CordovaActivity.class, "appView").get(activity);
        WebView view = (WebView) web.getView();
        // The queue is read only after the page has loaded in the WebView.
        await(() -> page.equals(shadowOf(view).getLastLoadedUrl()));
        queue = (NativeToJsMessageQueue) field(CordovaWebViewImpl.class, "nativeToJsMessageQueue").get(web);
        // the page's cordova.js picks a bridge mode; the test reads the queue itself (no-op mode)
        queue.setBridgeMode(0);
    }

    /** Starts the SDK on the stand-in, waits for its "not valid" answer, then marks the app valid as a valid answer would. */
    public static void initValid(String base) throws InterruptedException {
        ElderoJSSDK.isvalid = true;
        ElderoJSSDK.initJSSDK(RuntimeEnvironment.getApplication(), base);
        await(() -> !ElderoJSSDK.isvalid);
        ElderoJSSDK.isvalid = true;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 tries of 20 ms, about 10 s. It returns without failing when time runs out, so
        // callers assert afterwards.
        await(done, 500);
    }

    private static void await(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling on each try runs what the code under test posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs one plugin call the way the page's exec does (on the bridge's own thread) and returns its callback id. */
    public String exec(String service, String action, String args) throws InterruptedException {
        // Ids are the service name plus the counter, for example the service's first call ends in
        // 1.
        String id = service + (++n);
        Thread bridge = new Thread(() -> web.getPluginManager().exec(service, action, id, args), "JavaBridge");
        bridge.start();
        // Joining ensures the plugin's synchronous part has run before the main looper is idled.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The container's instance of the plugin. */
    public Object plugin(String service) {
        return web.getPluginManager().getPlugin(service);
    }

    /** The first answer to the call, waiting for it: {success, value}; null if none came. */
    public Object[] answer(String id) throws Exception {
        return answer(id, 500);
    }

    /** True when the call got no answer within a second. */
    public boolean unanswered(String id) throws Exception {
        // 50 tries of 20 ms, the one second in the doc.
        return answer(id, 50) == null;
    }

    private Object[] answer(String id, int tries) throws Exception {
        await(() -> {
            // popAndEncodeAsJs drains the queue. Answers for other ids are kept in answers for
            // their later lookups.
            String js = queue.popAndEncodeAsJs();
            Matcher m = MSG.matcher(js == null ? "" : js);
            while (m.find()) {
                try {
                    // putIfAbsent keeps only the first answer per id. The arguments are wrapped as
                    // a JSON array and the first element taken, which is null when there were
                    // none.
                    answers.putIfAbsent(m.group(1), new Object[]{Boolean.valueOf(m.group(2)), new JSONArray("[" + m.group(3) + "]").opt(0)});
                } catch (Exception e) {
                    // A malformed answer fails the test instead of counting as no answer.
                    throw new IllegalStateException(e);
                }
            }
            return answers.containsKey(id);
        }, tries);
        return answers.get(id);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Refuses the permissions the last request asked for. */
    public void deny() {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        // One denial for each permission in the last request.
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a plugin started for a result. */
    public ShadowActivity.IntentForResult started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** That screen answers RESULT_OK with the data. */
    public void reply(ShadowActivity.IntentForResult started, Intent data) {
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the choice dialog a plugin shows. */
    public static void choose(int item) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowAlertDialog.getLatestAlertDialog() == null) {
            // Gives the latest toast text to help tell why no choice was shown.
            throw new AssertionError("no choice shown; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the liveness screens the activity started, as far as the engine's licence refusal. */
    public static void runLiveness(Activity from) {
        // The activity's next started screen must be the liveness start page.
        Intent start = shadowOf(from).getNextStartedActivity();
        LiveStartActivity startPage = Robolectric.buildActivity(LiveStartActivity.class, start).setup().get();
        startPage.findViewById(cn.lansatec.ui.R.id.cw_start_live_button).performClick();
        Intent live = shadowOf(startPage).getNextStartedActivity();
        Robolectric.buildActivity(LiveActivity.class, live).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void close() {
        // cancels Cordova's 20 s page-load timeout, whose error dialog would show in a later test
        web.stopLoading();
        activity.finish();
        // Stopped last, after the page and activity are shut down.
        server.stop();
    }
}
