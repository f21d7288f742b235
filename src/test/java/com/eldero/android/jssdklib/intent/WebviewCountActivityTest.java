package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.JsSdkBackend;
import stub.StubServer;

/**
 * Every test runs the screens against a local stub server, which is stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewCountActivityTest {

    private StubServer server;
    private String page;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        String base = server.start();
        page = base + "page.html";
        JsHost.initValid(base);
        // The media module reported as 0 should switch the media plugin off. The first test checks
        // exactly that.
        JsSdkBackend.MODULES.put("media", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times at 20 ms each, about 10 s, idling the main looper each round so
     * callbacks posted from HTTP replies run. On timeout it returns silently and leaves the
     * failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the screen the way callers do, through intentActivity from a plain activity. It then
     * builds it from the intent that call started and waits for both the page load and the first
     * count.
     */
    private ActivityController<WebviewCountActivity> open() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewCountActivity.intentActivity(host, page, "办事", "gov", "0", "0");
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<WebviewCountActivity> c = Robolectric.buildActivity(WebviewCountActivity.class, started).setup();
        WebView web = c.get().findViewById(R.id.cordova_webview);
        await(() -> page.equals(shadowOf(web).getLastLoadedUrl()) && !JsSdkBackend.COUNTS.isEmpty());
        return c;
    }

    @Test
    public void fetchesSwitchesLoadsThePageAndCountsTheUse() throws Exception {
        // Both flags start opposite to the expected outcome, so the assertions prove the fetched
        // switches changed each one.
        Constant.GOT_DEVICE_PLUGIN = false;
        Constant.GOT_MEDIA_PLUGIN = true;
        WebviewCountActivity a = open().get();
        WebView web = a.findViewById(R.id.cordova_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(Constant.GOT_DEVICE_PLUGIN);
        assertFalse(Constant.GOT_MEDIA_PLUGIN);
        Map<String, String> use = JsSdkBackend.COUNTS.get(0);
        assertEquals("1", use.get("infotype"));
        assertTrue(use.get("ename").startsWith("key-"));
    }

    @Test
    public void anAppTheValidityCheckRefusedLoadsNoPage() throws Exception {
        // A refused app still sends a count. Waiting for it makes the null-URL check run after
        // start-up work has finished rather than before it.
        ElderoJSSDK.isvalid = false;
        WebviewCountActivity a = Robolectric.buildActivity(WebviewCountActivity.class,
                new Intent().putExtra(WebviewCountActivity.URL, page)).setup().get();
        await(() -> !JsSdkBackend.COUNTS.isEmpty());
        assertEquals(null, shadowOf((WebView) a.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
    }

    @Test
    public void aKeySecretAnswerThatIsNoJsonStillLoadsThePage() throws Exception {
        // The default route is removed first so the replacement can take its path.
        server.http.removeContext("/jssdk/keysecret");
        server.route("/jssdk/keysecret", ex -> StubServer.json(ex, "busy"));
        WebviewCountActivity a = Robolectric.buildActivity(WebviewCountActivity.class,
                new Intent().putExtra(WebviewCountActivity.URL, page)).setup().get();
        WebView web = a.findViewById(R.id.cordova_webview);
        // await does not fail on timeout, so the assertion below is what reports a page that never
        // loaded.
        await(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bothContainersRefuseMixedContent() throws Exception {
        WebView counted = open().get().findViewById(R.id.cordova_webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, counted.getSettings().getMixedContentMode());
        WebView plain = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra(WebviewActivity.URL, page)).setup().get().findViewById(R.id.cordova_webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, plain.getSettings().getMixedContentMode());
    }

    @Test
    public void aNotFoundPageShowsTheErrorLayerAndIsCounted() throws Exception {
        WebviewCountActivity a = open().get();
        WebView web = a.findViewById(R.id.cordova_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // No real page load happens here, so the error callbacks are driven by hand: HTTP error,
        // then load error, then page finished.
        client.onReceivedHttpError(web, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", page);
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_rl).getVisibility());
        // The visit count from open() is entry 0, so the error count is entry 1.
        await(() -> JsSdkBackend.COUNTS.size() > 1);
        Map<String, String> error = JsSdkBackend.COUNTS.get(1);
        assertEquals("3", error.get("infotype"));
        assertEquals("1", error.get("errorType"));
    }

    @Test
    public void backAndCloseFinishTheScreen() throws Exception {
        WebviewCountActivity a = open().get();
        a.findViewById(R.id.top_back_iv).performClick();
        assertTrue(a.isFinishing());

        // A logged-in user for the second screen, so its visit statistics carry this mobile
        // number.
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"t\",\"mobile\":\"13800000000\",\"userno\":\"u7\"}", 1);
        ActivityController<WebviewCountActivity> b = open();
        b.get().findViewById(R.id.top_close_iv).performClick();
        assertTrue(b.get().isFinishing());
        // closing sends the visit statistics with the user's values
        b.pause().stop().destroy();
        await(() -> !JsSdkBackend.SN_COUNTS.isEmpty());
        assertTrue(JsSdkBackend.SN_COUNTS.get(0).containsValue("13800000000"));
    }
}
