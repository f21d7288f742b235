package com.melvitix.framework.core;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.melvitix.framework.web.CSIIActivity;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A page in a CSIIWebView inside a CSIIActivity. It plays the page's bridge script: it signals its queue through
 * the wvjbscheme URL and answers the bridge's _fetchQueue() call; replies come back through _handleMessageFromObjC.
 */
public class Page {

    public static class HostActivity extends CSIIActivity {
    }

    /**
     * This prefix opens every reply script the bridge evaluates. reply() strips it and the closing
     * "');".
     */
    private static final String FROM_OBJC = "WebViewJavascriptBridge._handleMessageFromObjC('";
    public final HostActivity activity;
    public final CSIIWebView web;
    /**
     * Counter for callback ids: the first send with a callback gets "cb_1", the next "cb_2", and
     * so on.
     */
    private int ids;

    public Page() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        web = new CSIIWebView(activity);
        activity.setContentView(web);
        web.loadUrl("http://127.0.0.1/index.html");
        // Robolectric loads no page, so the client's page-finished step is driven by hand.
        web.getWVJBWebViewClient().onPageFinished(web, "http://127.0.0.1/index.html");
    }

    /** Sends one message as the page's script does and returns its callbackId (null without a callback). */
    public String send(String handler, Object data, boolean withCallback) throws JSONException {
        JSONObject msg = new JSONObject().put("handlerName", handler).put("data", data);
        String id = withCallback ? "cb_" + (++ids) : null;
        // putOpt leaves out a null value, so a message sent without a callback has no callbackId
        // key at all.
        msg.putOpt("callbackId", id);
        // Signals a queued message the way the page's script does. The client then evaluates
        // _fetchQueue(), and the next line answers it with a one-message JSON array.
        web.getWVJBWebViewClient().shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONArray().put(msg).toString());
        // Handlers post to the main looper, so idle before any reply is read.
        shadowMainLooper().idle();
        return id;
    }

    public String register(String plugin) throws JSONException {
        return send("PluginHandler", new JSONObject().put("PluginName", plugin), true);
    }

    /** Calls a plugin action with a callback: data is Base64 of {"Command","Params"}. */
    public String call(String plugin, String command, String params) throws JSONException {
        String json = new JSONObject().put("Command", command).put("Params", params).toString();
        return send(plugin, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), true);
    }

    /** The responseData the bridge handed back to the page for this callbackId, or null if none came (yet). */
    public Object reply(String id) throws JSONException {
        // Only the last evaluated script is read. Any script evaluated after a reply hides that
        // reply.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith(FROM_OBJC)) {
            return null;
        }
        String escaped = js.substring(FROM_OBJC.length(), js.length() - "');".length());
        // Removes the escaping: each backslash and the character after it become that character,
        // so \' becomes ' and \" becomes ".
        JSONObject msg = new JSONObject(escaped.replaceAll("\\\\(.)", "$1"));
        // A reply meant for a different callbackId counts as no reply.
        return id.equals(msg.optString("responseId")) ? msg.opt("responseData") : null;
    }

    /** Waits (up to 10 s) for a reply that arrives from another thread through the main looper. */
    public Object awaitReply(String id) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500; i++) {
            shadowMainLooper().idle();
            Object reply = reply(id);
            if (reply != null) {
                return reply;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
