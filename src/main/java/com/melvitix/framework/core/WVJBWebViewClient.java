/*
 * Runs a two-way message bridge between native code and the page's JavaScript on top of a
 * WebViewClient, and also filters, redirects and serves page loads. Native sends go through
 * sendData into queueMessage, which holds them in startupMessageQueue until onPageFinished. After
 * that, dispatchMessage escapes each message and passes it to the page's _handleMessageFromObjC.
 * Page-to-native traffic arrives as a wvjbscheme URL in shouldOverrideUrlLoading. That triggers
 * flushMessageQueue, which fetches the page queue, and processQueueMessage, which routes each
 * entry to a waiting entry in responseCallbacks or to a registered handler. Plugins are registered
 * through the "PluginHandler" handler and kept in a pool of at most six. shouldInterceptRequest
 * can block hosts outside the realm list and can serve bodies from a native cache or from an
 * injected interceptor.
 */
package com.melvitix.framework.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ClientCertRequest;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvitix.framework.cache.CacheUtil;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.util.BridgeUtil;
import com.melvitix.framework.util.PluginUtil;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.util.WebUtil;
import com.melvitix.framework.web.CSIIWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WVJBWebViewClient extends WebViewClient {

    private static final String StrParams = "Params";
    private static final String StrCommand = "Command";
    private static final String StrPluginName = "PluginName";
    private static final String StrPluginHandler = "PluginHandler";
    /**
     * Prefix of the URLs the page navigates to when it signals the bridge.
     */
    private static final String kCustomProtocolScheme = "wvjbscheme";
    /**
     * Marker in a signal URL meaning the page has queued messages; a flush is done only when it
     * appears after the first character.
     */
    private static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";
    private static final String kTag = "WebBridge-WVJBWebViewClient";
    /**
     * Pool size cap: adding a plugin when six are pooled first evicts and unregisters the oldest
     * one.
     */
    private static final int PluginsLimit = 6;

    protected CSIIWebView webView;
    /**
     * SDK level that selects the JavaScript path: at or above it evaluateJavascript is used, below
     * it a javascript: URL plus a return URL is used.
     */
    private int appLevel = Build.VERSION_CODES.KITKAT;

    /**
     * Non-null from construction until the first onPageFinished. While it is non-null,
     * queueMessage buffers outgoing messages; once it is set to null, messages go out at once.
     */
    private ArrayList<WVJBMessage> startupMessageQueue = null;
    /**
     * Pending one-shot replies keyed by callback id: objc_cb_N for native calls, or the parsed
     * function name on the legacy path. Each entry is removed when it is answered.
     */
    private Map<String, WVJBResponseCallback> responseCallbacks = null;
    /**
     * Handler name to handler; holds "PluginHandler", every pooled plugin and anything added
     * through registerHandler.
     */
    private Map<String, WVJBHandler> messageHandlers = null;
    /**
     * Pre-incremented before use, so the first callback id is objc_cb_1.
     */
    private long uniqueId = 0;
    /**
     * Created lazily by addPluginPool; insertion order is kept, so index 0 is always the oldest
     * plugin.
     */
    private List<WVJBPluginEntity> plugins;
    private OnLoadUrlFinishListener listener;
    /**
     * Hosts compared by exact string equality with the URL host when isRealmCheck is on.
     */
    private List<String> realmList = new ArrayList<String>();
    private boolean isRealmCheck = false;
    private boolean isAllowNativeCache = false;
    /**
     * Set by onReceivedError and cleared only by setLoadUrlFinishListener; while it is true,
     * onPageFinished does not report success.
     */
    private boolean isLoadError = false;
    /**
     * Filled by loadCertificateAndPrivateKey only when the store's first alias holds a private
     * key.
     */
    private X509Certificate[] mCertificates;
    private PrivateKey mPrivateKey;
    private HttpRequestIntercept httpRequestIntercept;
    /**
     * Reflection targets cached by stringByEvaluatingJavaScriptFromString after the first
     * successful lookup and reused on later calls.
     */
    private Object browserFrame;
    private Method methodCallJavascript;

    /**
     * Fallback handler for incoming requests that carry no handlerName.
     */
    private WVJBHandler messageHandler;

    /**
     * Copies only the keys that are present, so absent ones stay null; processQueueMessage relies
     * on a null responseId to tell a request from a reply. data and responseData keep whatever
     * JSON type they hold. A JSONException stops the copying and returns the message partly
     * filled.
     */
    private WVJBMessage JSONObject2WVJBMessage(JSONObject jo){
        WVJBMessage message = new WVJBMessage();
        try {
            if(jo.has("callbackId")){
                message.callbackId = jo.getString("callbackId");
            }
            if(jo.has("data")){
                message.data = jo.get("data");
            }
            if(jo.has("handlerName")){
                message.handlerName = jo.getString("handlerName");
            }
            if(jo.has("responseId")){
                message.responseId = jo.getString("responseId");
            }
            if(jo.has("responseData")){
                message.responseData = jo.get("responseData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * A plugin whose name is already a registered handler is dropped, so the first registration
     * wins. That includes names taken by non-plugin handlers. With six pooled, a seventh evicts
     * plugins[0] and its handler before being added.
     */
    private void addPluginPool(final WVJBPluginEntity plugin){
        if(null == plugins){
            plugins = new ArrayList<WVJBPluginEntity>();
        }
        if(checkHandler(plugin.getPluginName())){
            return;
        }
        if(plugins.size()>=PluginsLimit){
            unRegisterHandler(plugins.get(0).getPluginName());
            plugins.remove(0);
        }
        plugins.add(plugin);
        // Plugin requests arrive as Base64 text of a JSON object with Command and Params. They are
        // decoded, parsed and passed to the plugin's exec together with the resolved class name.
        // Empty, undecodable or non-JSON data is only logged, and the callback is never called.
        registerHandler(plugin.getPluginName(), new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (null == data||"".equals(data.toString())) {
                    WebLog.e(kTag, "registerHandler--request--data为空！");
                    return;
                }
                String parseData = data.toString();//解析js插件请求字符串
                try{
                    parseData = WebUtil.getInstance().Base64Decode(parseData);
                }catch (Exception e){
                    WebLog.e(kTag, "registerHandler--request--" + e.getMessage());
                    WebLog.e(kTag, "registerHandler--request--data:" + data);
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(parseData);
                    // optString yields an empty string for a missing key, so exec can receive
                    // empty command or params.
                    String command = jo.optString(StrCommand);
                    String params = jo.optString(StrParams);
                    WebLog.d(kTag, "registerHandler--request--PluginName:" + plugin.getPluginName() + ";data:" + jo.toString() + ";callback:" + callback);
                    String className = PluginUtil.getInstance().getClassName(plugin.getPluginName());
                    // The instance is null when PluginUtil could not create it; the handler is
                    // registered anyway, so every request just logs here.
                    if(null == plugin.getPlugin()){
                        WebLog.e(kTag, "插件对象创建失败，请确认插件路径配置正确！");
                        return;
                    }
                    plugin.getPlugin().exec(className, command, params, callback);
                } catch (JSONException e) {
                    WebLog.e(kTag, "registerHandler--request--" + "data from js is not json!");
                    WebLog.e(kTag, "registerHandler--request--data:" + data);
                }
            }
        });
    }
    /**
     * Serializes the message and escapes it so it can sit inside a single-quoted JavaScript string
     * literal. Backslashes must be doubled first; otherwise the backslashes added before quotes
     * would be doubled again. For example, {"a":"x'y"} becomes {\"a\":\"x\'y\"}.
     */
    private void dispatchMessage(WVJBMessage message){
        String messageJSON = message2JSONObject(message).toString();
        //1.主要是因为在解析html/xml中的内容时候，遇到了一些特殊字符就会有相对应的转义字符来进行转义,该方法的参数为字符串，如果不把这个转义字符加上'\'转成普通字符，那么就会出现解析的时候出错的问题。
        //2.将message中的单引号、双引号、空格\n、\r、\f等各种空中字符转义。
        String originalString = messageJSON.replaceAll("\\\\","\\\\\\\\").replaceAll("\"","\\\\\"").replaceAll("'","\\\\'").replaceAll("\n","\\\\\n").replaceAll("\r","\\\\\r").replaceAll("\f","\\\\\f");
        WebLog.d(kTag, "dispatchMessage:" + originalString );
        // WebView calls must run on the main thread, so a call from any other thread is posted to
        // the main looper instead of running inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + originalString + "');");
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + originalString + "');");
                }
            });

        }
    }

    /**
     * Asks the page for its queued messages; the result arrives later through executeJavascript's
     * callback, and a null or empty result is ignored.
     */
    private void flushMessageQueue(){
        String script = "WebViewJavascriptBridge._fetchQueue()";
        this.executeJavascript(script, new JavascriptCallback() {
            @Override
            public void onReceiveValue(String messageQueueString) {
                WebLog.d(kTag, "js message:" + messageQueueString );
                if(messageQueueString == null || messageQueueString.length()==0) return;
                processQueueMessage(messageQueueString);
            }
        });
    }

    private void handlerReturnData(String url){
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        WVJBResponseCallback f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.callback(WebUtil.getInstance().Base64Decode(data));
            responseCallbacks.remove(functionName);
        }
    }

    // 从assets中的cert.pfx读取客户端证书及私钥
    private void loadCertificateAndPrivateKey() {
        InputStream ins = null;
        try {
            ins = this.getClass().getResourceAsStream("/assets/cert.pfx");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(ins, "password".toCharArray());

            String alias = ks.aliases().nextElement();

            Key key = ks.getKey(alias, "password".toCharArray());

            if (key instanceof PrivateKey) {
                mPrivateKey = (PrivateKey) key;

                Certificate cert = ks.getCertificate(alias);

                mCertificates = new X509Certificate[1];
                mCertificates[0] = (X509Certificate) cert;
            }
            ins.close();
        } catch (Exception e) {
            WebLog.e(kTag, e.getMessage());
        }
    }
    /**
     * Returning null lets the request fall through to default loading; a non-null stream is served
     * with a MIME type taken from the URL suffix.
     */
    public interface HttpRequestIntercept{
        InputStream getHttpResourceSync(String url);
    }
    /**
     * Inverse of JSONObject2WVJBMessage: null fields are left out, so the page sees only the keys
     * that were set.
     */
    private JSONObject message2JSONObject(WVJBMessage message){
        JSONObject jo = new JSONObject();
        try {
            if(null != message.callbackId){
                jo.put("callbackId", message.callbackId);
            }
            if(null != message.data){
                jo.put("data", message.data);
            }
            if(null != message.handlerName){
                jo.put("handlerName", message.handlerName);
            }
            if(null != message.responseId){
                jo.put("responseId", message.responseId);
            }
            if(null != message.responseData){
                jo.put("responseData", message.responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    // messageJSON js提供的信息，是个json数组
    private void processQueueMessage(String messageJSON){
        WebLog.d(kTag, "processQueueMessage:" + messageJSON);
        //如果android从Js中得到的数据没有转义，需要注掉
        messageJSON = convertStandardJSONString(messageJSON);
        try {
            JSONArray ja = new JSONArray(messageJSON);
            for (int i = 0; i < ja.length();i++){
                WVJBMessage message = JSONObject2WVJBMessage(ja.getJSONObject(i));
                if(message.responseId != null){
                    WVJBResponseCallback responseCallback = responseCallbacks.remove(message.responseId);
                    if(responseCallback != null){
                        WebLog.d(kTag, "jsplugin return data:" + message.responseData );
                        if(null != message.responseData){
                            responseCallback.callback(WebUtil.getInstance().Base64Decode(message.responseData.toString()));
                        }
                    }
                }else{
                    WVJBResponseCallback responseCallback = null;
                    if(message.callbackId != null){
                        final String callbackId = message.callbackId;
                        // Replies to the page by queueing a message whose responseId is the page's
                        // callbackId, so the page can match it.
                        responseCallback = new WVJBResponseCallback() {
                            @Override
                            public void callback(Object responseData) {
                                WVJBMessage msg = new WVJBMessage();
                                msg.responseId = callbackId;
                                msg.responseData = responseData;
                                queueMessage(msg);
                            }
                        };
                    }
                    WVJBHandler handler;
                    if(message.handlerName != null){
                        handler = messageHandlers.get(message.handlerName);
                    }else{
                        handler = messageHandler;
                    }
                    if(handler != null){
                        handler.request(message.data, responseCallback);
                    }else {
                        WebLog.d(kTag," plugin has not been registered！plugin name：" + message.handlerName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds messages until the first page finish so the page script exists to receive them.
     */
    private void queueMessage (WVJBMessage message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /**
     * Registers "PluginHandler", whose data is plain JSON with PluginName, not Base64 like plugin
     * requests. A new entity is built and pooled. The callback answers "true" or "false" depending
     * on whether this newly created instance is non-null, even when addPluginPool drops it as a
     * duplicate.
     */
    private void registerPluginManager(){
        this.registerHandler(StrPluginHandler, new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if(data == null){
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    String pluginName = jo.optString(StrPluginName);
                    WebLog.d(kTag, "registerPluginManager----注册插件--pluginName：" + pluginName);
                    WVJBPluginEntity plugin = new WVJBPluginEntity();
                    plugin.setPluginName(pluginName);
                    plugin.setPlugin(PluginUtil.getInstance().getPluginInstance(webView, PluginUtil.getInstance().getClassName(pluginName)));
                    addPluginPool(plugin);
                    if (callback != null) {
                        callback.callback(plugin.getPlugin() != null ? "true" : "false");
                    }
                } catch (JSONException e) {
                    WebLog.e(kTag, "data from js is not json!");
                    if (callback != null) {
                        callback.callback("false");
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent when data is null and the handler name is empty. A reply callback is stored
     * under objc_cb_N, for example objc_cb_1 and then objc_cb_2. The page's reply returns that id
     * as responseId, and processQueueMessage resolves it.
     */
    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName){
        if(data == null && (handlerName == null || handlerName.length() == 0)){
            return;
        }
        WVJBMessage message = new WVJBMessage();
        if(data != null){
            message.data = data;
        }
        if (responseCallback != null) {
            String callbackId = "objc_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.callbackId = callbackId;
        }
        if(handlerName != null){
            message.handlerName = handlerName;
        }
        queueMessage(message);
    }

    /**
     * Fields mirror the JSON keys: a request uses data, handlerName and callbackId, while a reply
     * uses responseId and responseData.
     */
    private class WVJBMessage{
        Object data= null;
        String callbackId= null;
        String handlerName= null;
        String responseId= null;
        Object responseData= null;
    }

    /**
     * Pairs a plugin instance with the name it is registered under as a handler.
     */
    public class WVJBPluginEntity{
        String pluginName = "";
        PluginInterface plugin = null;

        public PluginInterface getPlugin() {
            return plugin;
        }

        public String getPluginName() {
            return pluginName;
        }

        public void setPlugin(PluginInterface plugin) {
            this.plugin = plugin;
        }

        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }
    }

    /**
     * callback is null when the sender asked for no reply.
     */
    public interface WVJBHandler{
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Receives the script result after quote stripping on the evaluateJavascript path, or the
     * decoded return data on the legacy path.
     */
    public interface JavascriptCallback{
        void onReceiveValue(final String value);
    }

    public WVJBWebViewClient(CSIIWebView webView){
        this(webView, null);
    }

    /**
     * Enables JavaScript, creates the maps and the startup queue, and registers the plugin
     * manager, so messages sent before the first page finish are held. Without a supplied handler,
     * the default one logs the data and replies with a fixed string. The plugin pool starts as
     * null and is created on first use.
     */
    public WVJBWebViewClient(CSIIWebView webView, WVJBHandler handler) {
        this.webView = webView;
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        this.responseCallbacks = new HashMap<>();
        this.messageHandlers = new HashMap<>();
        startupMessageQueue = new ArrayList<>();
        if(handler != null){
            this.messageHandler = handler;
        }else{
            this.messageHandler = new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    if(data != null){
                        WebLog.d(kTag, "receive message from js!   data:" + data.toString());
                    }
                    if(callback != null){
                        callback.callback("callback from client！");
                    }
                }
            };
        }
        registerPluginManager();
        plugins = null;
    }

    /**
     * Logs at most the first 500 characters followed by " [...]"; a null value is logged as
     * "null".
     */
    void log(String action, Object json) {
        String jsonString = String.valueOf(json);
        if (jsonString.length() > 500) {
            WebLog.d(kTag, action + ": " + jsonString.substring(0, 500) + " [...]");
        } else {
            WebLog.d(kTag,  action + ": " + jsonString);
        }
    }
    // 处理非json字符串
    public String convertStandardJSONString(String data_json){
        //第一层转义
        data_json = data_json.replace("\\","");
        //第二层转义
        data_json = data_json.replace("\"{","{");
        //处理第二层转义没处理完的情况
        data_json = data_json.replace("}\",","},");
        //处理第二层转义没处理完的情况
        data_json = data_json.replace("}\"","}");
        return data_json;
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebLog.d(kTag, "isAllowNativeCache：" + isAllowNativeCache + ",shouldInterceptRequest--url：" + url);
        if(isRealmCheck){
            try {
                URL currentUrl = new URL(url);
                boolean bRealm = false;
                for(String authUrl : realmList){
                    if(authUrl.equals(currentUrl.getHost())){
                        bRealm = true;
                        WebLog.d(kTag,"shouldOverrideUrlLoading:auth host:"+authUrl+"----url host:"+currentUrl.getHost());
                    }
                }
                if(!bRealm){
                    WebLog.e(kTag,"shouldOverrideUrlLoading:url host与初始url host不一致，终止加载流程！");
                    // An empty text/plain body stands in for the resource, so a disallowed host is
                    // never fetched.
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                }
            } catch (MalformedURLException e) {
                WebLog.e(kTag,e.getMessage());
            }
        }
        int dotIndex = url.lastIndexOf(".");
        String suffix;
        if(dotIndex != -1){
            suffix = url.substring(dotIndex);
        }else{
            suffix = "";
        }
        // The contains check matches both http and https URLs; a null stream from the cache falls
        // through to the interceptor.
        if(isAllowNativeCache && url.contains("http")){
            InputStream cacheStream = CacheUtil.getInstance().getNativeCacheFile(webView.getActivity().getApplicationContext(), url);
            if(cacheStream != null){
                WebLog.d(kTag, "return new WebResourceResponse");
                return new WebResourceResponse(WebUtil.getInstance().getMimeType(suffix), "UTF-8", cacheStream);
            }
        }
        if(httpRequestIntercept != null){
            InputStream httpStream = httpRequestIntercept.getHttpResourceSync(url);
            if(httpStream != null){
                return new WebResourceResponse(WebUtil.getInstance().getMimeType(suffix), "UTF-8", httpStream);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebLog.e(kTag, "onReceivedError----description:"+description+"---errorCode:"+errorCode);
        isLoadError = true;
        if(null != listener){
           listener.onFailure();
        }
        String error;
        switch (errorCode){
            case ERROR_HOST_LOOKUP:
                error = "服务器绑定或代理失败!";
                break;
            case ERROR_AUTHENTICATION:
                error = "用户认证失败!";
                break;
            case ERROR_CONNECT:
                error = "连接服务器失败!";
                break;
            case ERROR_PROXY_AUTHENTICATION:
                error = "用户代理验证失败!";
                break;
            case ERROR_TIMEOUT:
                error = "网络连接超时!";
                break;
            case ERROR_BAD_URL:
                error = "URL 格式错误!";
                break;
            default:
                error = "未知错误!";
        }
        WebLog.d(kTag, error);
        if(null != webView.getErrorUrl() && !"".equals(webView.getErrorUrl())){
            view.loadUrl(webView.getErrorUrl());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Network images are re-enabled on every page finish, even after a load error.
        view.getSettings().setBlockNetworkImage(false);
        if(null != listener && !isLoadError){
            listener.onSuccess();
        }
        //页面加载完成后再派发排队中的消息
        if (startupMessageQueue != null) {
            for (int i = 0; i < startupMessageQueue.size(); i++) {
                dispatchMessage(startupMessageQueue.get(i));
            }
            startupMessageQueue = null;
        }
        super.onPageFinished(view, url);
    }
    /**
     * Also resets the error flag, so a new load can report success.
     */
    public void setLoadUrlFinishListener(OnLoadUrlFinishListener listener){
        this.listener = listener;
        this.isLoadError = false;
    }
    public void setHttpRequestIntercept(HttpRequestIntercept httpRequestIntercept){
        this.httpRequestIntercept = httpRequestIntercept;
    }
    public void setAllowNativeCache(boolean allowNativeCache){
        this.isAllowNativeCache = allowNativeCache;
    }
    public boolean isAllowNativeCache(){
        return this.isAllowNativeCache;
    }
    /**
     * Adds a host to the allow list; duplicates are kept and nothing removes entries.
     */
    public void setRealmName(String realmName){
        this.realmList.add(realmName);
    }
    /**
     * With the check on and no realm names added, every parseable http or https URL is blocked.
     */
    public void setRealmCheck(boolean isRealmCheck) {
        this.isRealmCheck = isRealmCheck;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebLog.d(kTag, "shouldOverrideUrlLoading-----" + url);
        URL currentUrl;
        if(isRealmCheck){
            try {
                currentUrl = new URL(url);
                boolean bRealm = false;
                for(String authUrl : realmList){
                    if(authUrl.equals(currentUrl.getHost())){
                        bRealm = true;
                        WebLog.d(kTag,"shouldOverrideUrlLoading:auth host:"+authUrl+"----url host:"+currentUrl.getHost());
                    }
                }
                if(!bRealm){
                    WebLog.e(kTag,"shouldOverrideUrlLoading:url host与初始url host不一致，终止加载流程！");
                    return true;
                }
            } catch (MalformedURLException e) {
                WebLog.e(kTag,e.getMessage());
            }
        }
        // Return URLs are handled only below appLevel; on newer SDKs they are consumed and
        // ignored.
        if (url.startsWith("wvjbscheme://return/")) {
            if(Build.VERSION.SDK_INT < appLevel){
                handlerReturnData(url);
            }
        }else if (url.startsWith(kCustomProtocolScheme)) {
            if (url.indexOf(kQueueHasMessage) > 0) {
                flushMessageQueue();
            }
        }else if(url.startsWith("tel:")){
            // Opens the dialer with the number; nothing is dialled until the user acts, and a
            // missing activity is only logged.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                this.webView.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WebLog.e(kTag, e.getMessage());
            }
        }else if(url.startsWith("browser:")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url.replace("browser:",""));
            intent.setData(uri);
            try {
                this.webView.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WebLog.e(kTag, e.getMessage());
            }
        }else{
            view.loadUrl(url);
        }
        return true;
    }
    /**
     * 判断是否含有自定义插件的结果
     */
    public boolean checkHandler(String handlerName){
        if (null == handlerName || handlerName.length() == 0 ) {
            return false;
        }
        return messageHandlers.containsKey(handlerName);
    }
    public void unRegisterHandler(String handlerName){
        if(null == handlerName || handlerName.length() == 0 ){
            return;
        }
        messageHandlers.remove(handlerName);
    }
    /**
     * Replaces any handler already under the same name; a null handler or empty name is ignored.
     */
    public void registerHandler(String handlerName, WVJBHandler handler){
        if(null == handlerName || handlerName.length() == 0 || handler == null){
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    /**
     * Sends a message with no handlerName and no reply.
     */
    public void send(Object data){
        this.send(data, null);
    }
    public void send(Object data, WVJBResponseCallback responseCallback){
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName){
        this.callHandler(handlerName,null,null);
    }
    public void callHandler(String handlerName, Object data){
        this.callHandler(handlerName,data,null);
    }
    /**
     * A null handler name with null data sends nothing; with data but no name it behaves like
     * send.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback){
        sendData(data, responseCallback, handlerName);
    }
    /**
     * Reaches into WebView internals by reflection: from Jelly Bean on through mProvider and then
     * mWebViewCore, earlier through mWebViewCore directly, and then mBrowserFrame and its evaluate
     * method. The lookup is cached. Any failure returns null, while a null evaluation result comes
     * back as the string "null".
     */
    private String stringByEvaluatingJavaScriptFromString(String script) {
        try {
            if (browserFrame == null || methodCallJavascript == null) {
                Field field;
                Object provider;
                Object webViewCore;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    field = WebView.class.getDeclaredField("mProvider");
                    field.setAccessible(true);
                    provider = field.get(webView);
                    field = provider.getClass().getDeclaredField("mWebViewCore");
                }else{
                    provider = webView;
                    field = WebView.class.getDeclaredField("mWebViewCore");
                }
                field.setAccessible(true);
                webViewCore = field.get(provider);

                field = webViewCore.getClass().getDeclaredField("mBrowserFrame");
                field.setAccessible(true);
                browserFrame = field.get(webViewCore);
                methodCallJavascript = browserFrame.getClass().getDeclaredMethod("stringByEvaluatingJavaScriptFromString", String.class);
            }
            methodCallJavascript.setAccessible(true);
            return String.valueOf(methodCallJavascript.invoke(browserFrame, script));
        } catch (Exception e) {
            WebLog.e(kTag, e.getMessage());
            WebLog.e(kTag, e.getLocalizedMessage());
        }

        return null;
    }

    public void executeJavascript(final String script){
        executeJavascript(script, null);
    }
    /**
     * At or above appLevel, evaluateJavascript returns a JSON-encoded value. A quoted string loses
     * its outer quotes and all backslashes, so "[\"x\"]" becomes ["x"], while values such as 1 or
     * null pass unchanged. Below appLevel the script runs through a javascript: URL. Its result
     * comes back later through handlerReturnData, under a key parsed from the fixed _fetchQueue
     * script whatever the script is, so a second call replaces a pending callback.
     */
    public void executeJavascript(final String script, final JavascriptCallback callback){
        WebLog.d(kTag,"androidSDK:"+Build.VERSION.SDK_INT);
        if(Build.VERSION.SDK_INT >= appLevel){
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if(callback != null){
                        String s = value;
                        if(null != s && s.startsWith("\"") && s.endsWith("\"")){
                            s = s.substring(1, s.length()-1);//由于JS返回的数据自带双引号，故在此处去除双引号
                            s = s.replaceAll("\\\\","");//去除转义符【JS返回数据会存在自解析】
                        }
                        callback.onReceiveValue(s);
                    }
                }
            });
        }else{
            if(callback != null){
                String callbackid = BridgeUtil.parseFunctionName("javascript:WebViewJavascriptBridge._fetchQueue();");
                responseCallbacks.put(callbackid, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                       if(data != null){
                           callback.onReceiveValue(data.toString());
                       }
                    }
                });
                webView.loadUrl("javascript:" + script);
            }else{
                webView.loadUrl("javascript:" + script);
            }
        }
    }
}
