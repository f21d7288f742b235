package com.qualenex.directbank.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualenex.directbank.R;
import com.qualenex.directbank.config.AppConfig;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void indexPageOpensAndAppModelAnswersApplyNow1() throws Exception {
        // The index URL is static, so each test sets it before building.
        AppConfig.indexUrl = "http://127.0.0.1:9/index.html";
        WebActivity a = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        assertEquals(AppConfig.indexUrl, web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("android");
        // AppModel is called by reflection with its four String parameters, as the page would call
        // it.
        Method m = bridge.getClass().getMethod("AppModel", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, "cb", "13800000000", "10.00", "钱包");
        // The answer is posted, so the looper must run before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the fourth argument is passed on to applyNow1.
        assertEquals("javascript:applyNow1(\"钱包\")", web.getLastLoadedUrl());
    }

    @Test
    public void outsideLinksOpenInTheBrowser() {
        AppConfig.indexUrl = "http://127.0.0.1:9/index.html";
        WebActivity a = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = a.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Links to the same host load in the view. Others start a view Intent, and the page stays
        // on its last URL.
        client.shouldOverrideUrlLoading(view, "http://127.0.0.1:9/next.html");
        assertEquals("http://127.0.0.1:9/next.html", shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "https://example.com/");
        assertEquals("http://127.0.0.1:9/next.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
