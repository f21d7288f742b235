package com.melvitix.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WVJBWebViewClientTest {

    @Test
    public void pluginHandlerRegistersKnownPluginsOnly() throws Exception {
        Page page = new Page();
        // Replies come back as the strings "true" and "false", not as booleans.
        assertEquals("true", page.reply(page.register("CPLog")));
        assertTrue(page.web.getWVJBWebViewClient().checkHandler("CPLog"));
        // An unknown plugin still gets a reply, and that reply is "false".
        assertEquals("false", page.reply(page.register("CPNoSuchPlugin")));
    }

    @Test
    public void actionReachesPluginAndReplyGoesBackToPage() throws Exception {
        Page page = new Page();
        // These are the values that GetParams and GetActionId hand back below.
        page.web.setParams("{\"Account\":\"62001\"}");
        page.web.setActionId("A17");
        page.register("CPVxHelper");
        assertEquals("{\"Account\":\"62001\"}", page.reply(page.call("CPVxHelper", "GetParams", "")));
        assertEquals("A17", page.reply(page.call("CPVxHelper", "GetActionId", "")));
    }

    @Test
    public void messagesWithoutCallbackOrWithUnknownCommandGetNoReply() throws Exception {
        Page page = new Page();
        // A registration without a callback still registers the plugin, as the next line checks.
        page.send("PluginHandler", new JSONObject().put("PluginName", "CPVxHelper"), false);
        assertTrue(page.web.getWVJBWebViewClient().checkHandler("CPVxHelper"));
        // An unknown command gets no reply at all, so reply() reads null.
        assertNull(page.reply(page.call("CPVxHelper", "NoSuchCommand", "")));
        // No action id was set, so GetActionId answers with an empty string.
        assertEquals("", page.reply(page.call("CPVxHelper", "GetActionId", "")));
    }

    @Test
    public void sessionCookieGoesToTheAppServerOnly() {
        // Static cookie, set before the page is built and cleared again below.
        OkHttpClientManager.cookie = "JSESSIONID=s1";
        Page page = new Page();
        page.web.loadUrl("http://example.com/news.html");
        // The session cookie is set for the app server's address only.
        assertEquals("JSESSIONID=s1", CookieManager.getInstance().getCookie(Constant.Ip + "index.html"));
        assertNull(CookieManager.getInstance().getCookie("http://example.com/news.html"));
        // Another host gets the cookie only after setCookie is called for it.
        page.web.setCookie("http://example.com/news.html");
        assertEquals("JSESSIONID=s1", CookieManager.getInstance().getCookie("http://example.com/news.html"));
        OkHttpClientManager.cookie = null;
        assertFalse(page.web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void closedScreenDestroysItsWebView() {
        Page page = new Page();
        // The screen is hidden first and then removed from its parent. After both steps the
        // WebView must have been destroyed.
        page.web.dispatchWindowVisibilityChanged(View.GONE);
        ((ViewGroup) page.web.getParent()).removeView(page.web);
        assertTrue(shadowOf(page.web).wasDestroyCalled());
    }

    @Test
    public void phoneLinkWithoutDialerIsIgnored() {
        Page page = new Page();
        // With this check on, starting an activity that nothing resolves fails. A tel: link with
        // no dialer must still count as handled.
        shadowOf(page.activity.getApplication()).checkActivities(true);
        assertTrue(page.web.getWVJBWebViewClient().shouldOverrideUrlLoading(page.web, "tel:95588"));
    }

    @Test
    public void interceptedResourcesGetTheirTypeAndInlineDataStaysWithTheWebView() {
        Page page = new Page();
        // The intercept hands back empty content. The MIME type comes from the ".pdf" extension.
        page.web.setHttpRequestIntercept(url -> new ByteArrayInputStream(new byte[0]));
        WVJBWebViewClient client = page.web.getWVJBWebViewClient();
        assertEquals("application/pdf", client.shouldInterceptRequest(page.web, "http://127.0.0.1/bill.pdf").getMimeType());
        page.web.setHttpRequestIntercept(null);
        page.web.setNativeCacheSwitch(true);
        // A data: URL gets null and is left to the WebView, even with the native cache on.
        assertNull(client.shouldInterceptRequest(page.web, "data:image/svg+xml,%3Csvg%20xmlns='http://www.w3.org/2000/svg'/%3E"));
    }
}
