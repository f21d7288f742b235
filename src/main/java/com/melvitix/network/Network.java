/*
 * Wraps a shared HTTP client manager behind one app-wide object. The object builds GET, POST, JSON
 * and multipart upload requests and runs them synchronously or asynchronously. Each request method
 * follows the same path. It merges the fixed parameters from setFixedRequestParams into the
 * caller's map, has RequestUtil build an OkHttp Request with the current headers, then hands that
 * request to OkHttpClientManager. Bitmap and stream variants wrap the caller's callback so that
 * decoded images and progress reach it through the manager's delivery. Certificate, cookie,
 * timeout, logging and cancellation calls forward to the manager or to static fields, so they
 * change shared state rather than this object.
 */
package com.melvitix.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitix.network.okhttp.OkLog;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultBitmapCallback;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.melvitix.network.okhttp.util.RequestUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-instance headers and fixed parameters. The lazily created static instance from
 * getInstance is the usual one, but the public constructor allows others, and those still use the
 * same OkHttpClientManager instance.
 */
public class Network {

    private static final String TAG = "Network";
    /**
     * Created on the first getInstance call; later calls return it unchanged, whatever Context
     * they pass.
     */
    private static Network network;
    /**
     * Headers applied to every request built here. setHeaders replaces the whole map, so the
     * defaults from getInstance disappear once a caller sets a map of its own.
     */
    private Map<String, String> httpHeaders = new HashMap<>();
    /**
     * Parameters merged into every Map-based and JSON request. setFixedRequestParams may set this
     * to null, and each merge loop checks for that.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * The context is not used or stored, so the instance holds no Android reference.
     */
    public Network(Context context) {

    }

    /**
     * 用于获得Network实例
     *
     * @param context 获得current Context
     */
    public static Network getInstance(Context context) {
        // The default headers are applied only when the instance is first created. If setHeaders
        // replaces them later, a later getInstance call does not restore them.
        if (network == null) {
            network = new Network(context);
            Map<String, String> headers = new HashMap();
            headers.put("Accept-Language", "zh-CN,zh;q=0.8");
            headers.put("Accept", "text/xml,application/json");
            headers.put("Connection", "Keep-Alive");
            // Goes through setHeaders, which empties the initial field map before swapping in this
            // one.
            network.setHeaders(headers);
        }
        return network;
    }

    /**
     * 双向验证
     *
     * @param clientCertificate  客户端证书
     * @param serverCertificates 服务器证书
     * @param pwd                客户端证书密码
     * @param keyPwd             客户端密钥库密码
     */
    public void AuthenticationBothway(InputStream clientCertificate, InputStream[] serverCertificates, String pwd, String keyPwd) {
        // The manager takes the server certificates before the client certificate, the reverse of
        // this method's parameter order.
        OkHttpClientManager.getInstance().setCertificates(serverCertificates, clientCertificate, pwd, keyPwd);
    }

    /**
     * 双向验证(pkcs12格式证书)
     *
     * @param p12_clientCertificate 客户端证书
     * @param serverCertificates    服务器证书
     * @param pwd                   客户端证书密码
     * @param keyPwd                客户端密钥库密码
     */
    public void AuthenticationBothwayForPKCS12(InputStream p12_clientCertificate, InputStream[] serverCertificates, String pwd, String keyPwd) {
        // The static format flag is set before setCertificates runs. Nothing in this class sets it
        // back, so a later AuthenticationBothway call from any instance also runs with it set.
        OkHttpClientManager.cerFormat = "PKCS12";
        OkHttpClientManager.getInstance().setCertificates(serverCertificates, p12_clientCertificate, pwd, keyPwd);
    }

    /**
     * 单向验证
     *
     * @param serverCertificates 服务器证书
     */
    public void AuthenticationOneway(InputStream... serverCertificates) {
        // Passes no client certificate and empty passwords, so only the server certificates are
        // handed over.
        OkHttpClientManager.getInstance().setCertificates(serverCertificates, null, "", "");
    }

    /**
     * 取消日志
     */
    public void cancelLog() {
        // This is a static flag, so it silences OkLog debug output for every instance. Nothing in
        // this class turns logging back on.
        OkLog.IsDebug = false;
    }

    /**
     * 取消标记
     */
    public void cancelRequest(Object tag) {
        // The tag is the same object the request methods pass to RequestUtil when they build a
        // request.
        OkHttpClientManager.getInstance().cancelTag(tag);
    }

    /**
     * 清理cookies
     */
    public void clearCookies() {
        OkHttpClientManager.getInstance().clearCookies();
    }

    /**
     * 关闭主机验证
     */
    public void closeHostnameVerifier() {
        // Like the certificate methods, this changes the shared manager, not this instance.
        OkHttpClientManager.getInstance().closeHostnameVerifier();
    }

    /**
     * 获取cookie
     *
     * @return
     */
    public String getCookie() {
        // Reads a static field of the manager directly rather than going through its instance.
        return OkHttpClientManager.cookie;
    }

    /**
     * 获取服务器数字证书指纹
     *
     * @return
     */
    public List<String> getFingerprints() {
        // Read from the shared manager, so the result does not depend on which Network instance is
        // asked.
        return OkHttpClientManager.getInstance().getFingerprints();
    }

    /**
     * 获取服务器X509数字证书
     *
     * @return
     */
    public List<X509Certificate> getX509Certificates() {
        return OkHttpClientManager.getInstance().getCertificates();
    }

    /**
     * 异步的get请求
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestGetAsyn(String url, Object tag, Map<String, String> params, ResultCallback callback) {
        // A null map is replaced so the merge has somewhere to write; a non-null map belongs to
        // the caller and is changed in place. Fixed parameters override caller values with the
        // same key, and null fixed values are skipped. For example, caller {page=1, token=a} with
        // fixed {token=b, ver=null} becomes {page=1, token=b}. Every Map-based request method
        // below repeats this step.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetAsyn---url:" + url);
        OkLog.d(TAG, "requestGetAsyn---params:" + params);

        // The tag goes into the request for cancelRequest. The headers come from whatever
        // httpHeaders map is current at this moment.
        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestGetSync--request---headers:" + request.headers().toString());
        // Returns at once; the result reaches the callback through the manager.
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * 异步请求Bitmap
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestGetBitmapAsyn(String url, Object tag, Map<String, String> params, final ResultBitmapCallback callback) {
        // Same parameter merge as requestGetAsyn, again changing the caller's map in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetBitmapAsyn---url:" + url);
        OkLog.d(TAG, "requestGetBitmapAsyn---params:" + params);
        OkLog.d(TAG, "requestGetBitmapAsyn---httpHeaders:" + httpHeaders);

        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestGetBitmapAsyn--request---headers:" + request.headers().toString());
        // Uses the stream execution so the body can be decoded into a Bitmap here rather than
        // handled by the manager's typed callback.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void onError(final Request request, final Exception e) {
                // Errors are passed straight on without the delivery, unlike the response and
                // progress below. They therefore arrive on whichever thread the manager calls
                // onError on.
                OkLog.e(TAG, "requestGetBitmapAsyn--onError----e:" + e.getMessage());
                callback.onError(request, e);
            }

            @Override
            public void onResponse(final InputStream in) {
                OkLog.d(TAG, "requestGetBitmapAsyn--onResponse---response:" + in);
                if (in != null) {
                    // Decoding runs before posting, on the thread where the manager calls
                    // onResponse, so only the finished Bitmap is posted to the delivery.
                    // decodeStream returns null for data it cannot decode, and the callback then
                    // receives that null as an ordinary response.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(bitmap);
                            callback.onAfter();
                        }
                    });
                } else {
                    // A null stream still reaches onResponse, with null, followed by onAfter, so
                    // callers see the same callback order as on success.
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null);
                            callback.onAfter();
                        }
                    });
                }
            }

            @Override
            public void downloadProgress(float progress, boolean total) {
                // The base implementation runs first. The values are then posted, so the caller's
                // progress callback runs through the delivery just like the response does.
                super.downloadProgress(progress, total);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, total);
                    }
                });
            }
        });
    }

    /**
     * 同步请求Bitmap
     *
     * @param url
     * @param tag
     * @param params
     * @return
     */
    public Bitmap requestGetBitmapSync(String url, Object tag, Map<String, String> params) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetBitmapSync---url:" + url);
        OkLog.d(TAG, "requestGetBitmapSync---params:" + params);

        Bitmap bitmap = null;
        // An IOException while building or running the call is only logged. A null result can
        // therefore mean a failure, a null stream, or data BitmapFactory could not decode.
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestGetBitmapSync--request---headers:" + request.headers().toString());
            // No stream callback is supplied for this call.
            InputStream in = OkHttpClientManager.getInstance().executeStreamSync(request, null);
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetBitmapSync---IOException:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * 异步请求Stream
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestGetStreamAsyn(String url, Object tag, Map<String, String> params, final ResultStreamCallback callback) {
        if (params == null) {
            // Same merge as requestGetAsyn; the caller's map is changed in place.
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetStreamAsyn---url:" + url);
        OkLog.d(TAG, "requestGetStreamAsyn---params:" + params);
        OkLog.d(TAG, "requestGetStreamAsyn---httpHeaders:" + httpHeaders);

        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestGetStreamAsyn--request---headers:" + request.headers().toString());

        // Unlike the Bitmap variant, responses and errors are handed over as they arrive, and the
        // caller receives the raw InputStream. Only progress is posted to the delivery.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream in) {
                callback.onResponse(in);
            }

            @Override
            public void downloadProgress(float progress, boolean total) {
                super.downloadProgress(progress, total);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, total);
                    }
                });
            }
        });
    }

    /**
     * 同步请求Stream
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     * @return
     */
    public InputStream requestGetStreamSync(String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetStreamSync---url:" + url);
        OkLog.d(TAG, "requestGetStreamSync---params:" + params);

        InputStream in = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestGetStreamSync--request---headers:" + request.headers().toString());
            in = OkHttpClientManager.getInstance().executeStreamSync(request, callback);
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetStreamSync---IOException:" + e.getMessage());
            // The failure also reaches the callback, with a null request because the built request
            // is not in scope in this catch. The POST stream counterpart below only logs.
            callback.onError(null, e);
        }
        // Null when the call failed or the manager returned no stream.
        return in;
    }

    /**
     * 同步get请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> T requestGetSync(String url, Object tag, Map<String, String> params, Class<T> clazz) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestGetSync---url:" + url);
        OkLog.d(TAG, "requestGetSync---params:" + params);

        // The manager's executeSync turns the response into an instance of clazz. An IOException
        // is logged and null returned, so a caller cannot tell a failed call from a null result.
        T t = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestGetSync--request---headers:" + request.headers().toString());
            t = OkHttpClientManager.getInstance().executeSync(request, clazz);
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetSync---IOException:" + e.getMessage());
        }
        return t;
    }

    /**
     * 异步post请求
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestPostAsyn(String url, Object tag, Map<String, String> params, ResultCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostAsyn---url:" + url);
        OkLog.d(TAG, "requestPostAsyn---params:" + params);

        // The merged map is passed to the Map overload of getRequestForPost as the POST
        // parameters.
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestPostAsyn--request---headers:" + httpHeaders.toString());
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * 异步post请求
     *
     * @param url
     * @param content
     * @param callback
     */
    public void requestPostAsyn(String url, Object tag, String content, ResultCallback callback) {
        // Null or empty content starts from an empty JSON object. Otherwise the content must be a
        // JSON object: Gson's parse throws on malformed text, and getAsJsonObject throws for
        // arrays or primitives, before any request is made.
        JsonObject param = null;
        if(content == null || "".equals(content)){
            param = new JsonObject();
        }else {
            param = new JsonParser().parse(content).getAsJsonObject();
        }

        // Fixed parameters are added as string properties and replace properties with the same
        // name. For example, content {"id":3} with fixed {uid=7} gives the body
        // {"id":3,"uid":"7"}. Unlike the Map variants, nothing the caller owns is changed, because
        // a new object is parsed from the text.
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null){
                    param.addProperty(key, requestParams.get(key));
                }
            }
        }

        OkLog.d(TAG, "requestPostAsyn---url:" + url);
        OkLog.d(TAG, "requestPostAsyn---params:" + param);

        // The object is sent as its serialised JSON text through the String overload of
        // getRequestForPost.
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, param.toString(), httpHeaders);
        OkLog.d(TAG, "requestPostAsyn--request---headers:" + httpHeaders.toString());
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * post文件上传
     *
     * @param url
     * @param tag
     * @param params
     * @param files
     * @param callback
     */
    public void requestUploadFile(String url, Object tag, Map<String, String> params, Map<String, File> files, ResultCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place, and the files map is
        // passed on separately.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestUploadFile---url:" + url);
        OkLog.d(TAG, "requestUploadFile---params:" + params);

        // The same callback is passed both to the request builder and to executeAsyn.
        Request request = RequestUtil.getInstance().getRequestForUpload(url, tag, params, httpHeaders, files, callback);
        OkLog.d(TAG, "requestUploadFile--request---headers:" + request.headers().toString());
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * 异步请求Bitmap
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestPostBitmapAsyn(String url, Object tag, Map<String, String> params, final ResultBitmapCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostBitmapAsyn---url:" + url);
        OkLog.d(TAG, "requestPostBitmapAsyn---params:" + params);

        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestPostBitmapAsyn--request---headers:" + request.headers().toString());
        // Follows the same flow as requestGetBitmapAsyn: errors pass straight through, decoding
        // happens before posting, and a null stream yields onResponse(null) then onAfter. Only the
        // request differs, built as a POST from the merged map.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void onError(final Request request, final Exception e) {
                OkLog.e(TAG, "requestPostBitmapAsyn--onError----e:" + e.getMessage());
                callback.onError(request, e);
            }

            @Override
            public void onResponse(final InputStream in) {
                OkLog.d(TAG, "requestPostBitmapAsyn--onResponse---response:" + in);
                if (in != null) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(bitmap);
                            callback.onAfter();
                        }
                    });
                } else {
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null);
                            callback.onAfter();
                        }
                    });
                }
            }

            @Override
            public void downloadProgress(float progress, boolean total) {
                // The base implementation runs first, then the caller's progress callback is
                // posted to the delivery.
                super.downloadProgress(progress, total);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, total);
                    }
                });
            }
        });
    }

    /**
     * 同步请求Bitmap
     *
     * @param url
     * @param tag
     * @param params
     * @return
     */
    public Bitmap requestPostBitmapSync(String url, Object tag, Map<String, String> params) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostStreamSync---url:" + url);
        OkLog.d(TAG, "requestPostStreamSync---params:" + params);

        // As in requestGetBitmapSync, an IOException is logged and the method returns null, the
        // same result as an undecodable body.
        Bitmap bitmap = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestPostStreamSync--request---headers:" + request.headers().toString());
            InputStream in = OkHttpClientManager.getInstance().executeStreamSync(request, null);
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostStreamSync---IOException:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * 异步请求Stream
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     */
    public void requestPostStreamAsyn(String url, Object tag, Map<String, String> params, final ResultStreamCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostStreamAsyn---url:" + url);
        OkLog.d(TAG, "requestPostStreamAsyn---params:" + params);

        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
        OkLog.d(TAG, "requestPostStreamAsyn--request---headers:" + request.headers().toString());

        // Responses and errors pass through unchanged; only progress is posted to the delivery.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream in) {
                callback.onResponse(in);
            }

            @Override
            public void downloadProgress(float progress, boolean total) {
                super.downloadProgress(progress, total);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, total);
                    }
                });
            }
        });
    }

    /**
     * 同步请求Stream
     *
     * @param url
     * @param tag
     * @param params
     * @param callback
     * @return
     */
    public InputStream requestPostStreamSync(String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostStreamSync---url:" + url);
        OkLog.d(TAG, "requestPostStreamSync---params:" + params);

        InputStream in = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestPostStreamSync--request---headers:" + request.headers().toString());
            in = OkHttpClientManager.getInstance().executeStreamSync(request, callback);
        } catch (IOException e) {
            // Unlike requestGetStreamSync, an IOException here is only logged and not sent to the
            // callback, so the caller learns of it only from the null return.
            OkLog.e(TAG, "requestPostStreamSync---IOException:" + e.getMessage());
        }
        return in;
    }

    /**
     * 同步post请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> T requestPostSync(String url, Object tag, Map<String, String> params, Class<T> clazz) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostSync---url:" + url);
        OkLog.d(TAG, "requestPostSync---params:" + params);

        // As in requestGetSync, the manager converts the response to clazz, and a failure is
        // logged and returned as null.
        T t = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestPostSync--request---headers:" + request.headers().toString());
            t = OkHttpClientManager.getInstance().executeSync(request, clazz);
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostSync---IOException:" + e.getMessage());
        }
        return t;
    }

    /**
     * 同步post请求
     *
     * @param url
     * @param params
     * @return
     */
    public String requestPostSync(String url, Object tag, Map<String, String> params) {
        // Same merge as requestGetAsyn; the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null)
                    params.put(key, requestParams.get(key));
            }
        }

        OkLog.d(TAG, "requestPostSync---url:" + url);
        OkLog.d(TAG, "requestPostSync---params:" + params);

        String t = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, params, httpHeaders);
            OkLog.d(TAG, "requestPostSync--request---headers:" + request.headers().toString());
            // Uses the executeSync overload without a class, which returns a String instead of a
            // converted object.
            t = OkHttpClientManager.getInstance().executeSync(request);
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostSync---IOException:" + e.getMessage());
        }
        return t;
    }

    /**
     * 设置固定请求参数
     *
     * @param requestParams
     */
    public void setFixedRequestParams(Map<String, String> requestParams) {
        // The map is kept by reference, not copied, so later changes the caller makes to it reach
        // every following request. Passing null turns the merge off, since every merge loop checks
        // for null.
        this.requestParams = requestParams;
    }

    /**
     * 设置请求header
     *
     * @param httpHeaders
     */
    public void setHeaders(Map<String, String> httpHeaders) {
        // An old map other than the new one is emptied before the reference is swapped, so anyone
        // still holding it sees it emptied. The new map is stored without copying, so later changes
        // the caller makes to it affect every request built afterwards.
        if (this.httpHeaders != httpHeaders) {
            this.httpHeaders.clear();
        }
        this.httpHeaders = httpHeaders;
    }

    /**
     * 设置连接超时时间
     *
     * @param timeout
     */
    public void setTimeOut(long timeout) {
        // The timeout is set on the shared manager, not on this object.
        OkHttpClientManager.getInstance().setTimeOut(timeout);
    }
}
