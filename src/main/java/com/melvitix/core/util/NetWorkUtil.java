/*
 * Wraps a shared `Network` client with one way of calling HTTP endpoints that fills in a base
 * address, optionally transforms requests and responses, and reports back through a single
 * two-method callback. Each request method follows the same path: it resolves the target address,
 * turns a null parameter map into an empty one, and runs non-null parameters through the
 * configured `CryptoInterface` by round-tripping them through JSON. It then hands the request to
 * `Network` and, for text responses, runs the response through `decryptResponse` before calling
 * `onSuccess`. The stream, certificate, cookie, header and cancel methods pass straight through to
 * `Network`, and the stream methods skip the address resolution.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.melvitix.core.interf.CryptoInterface;
import com.melvitix.framework.util.WebLog;
import com.melvitix.network.Network;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultBitmapCallback;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkUtil {
    private Context context;
    private static NetWorkUtil netWorkUtil;
    private static final String TAG = "NetWorkUtil";

    /**
     * Single result channel for the asynchronous requests below: `onSuccess` receives the
     * (possibly decrypted) response String for the text requests, or a Bitmap for the image
     * download, and `onError` receives only the exception's message, which Java allows to be null.
     */
    public interface ResultCallBack {
        void onSuccess(Object result);

        void onError(Object error);
    }

    /**
     * When null, parameters are sent and responses delivered exactly as given; once set, every
     * later request made through this instance is encrypted and its text response decrypted.
     */
    private CryptoInterface cryptoInterface=null;

    public void setCryptoInterface(CryptoInterface cryptoInterface) {
        this.cryptoInterface = cryptoInterface;
    }


    /**
     * Lazily creates one shared instance; the Context passed on the first call is the one kept,
     * and later calls ignore their argument. Because the constructor is public, other instances
     * with their own `cryptoInterface` can still exist beside it.
     */
    public static NetWorkUtil getInstance(Context context) {
        if (netWorkUtil == null) {
            netWorkUtil = new NetWorkUtil(context);
        }
        return netWorkUtil;
    }

    public NetWorkUtil(Context context) {
        this.context = context;
    }

    /**
     * Flattens the top-level keys of the encrypted JSON back into a string map for form-style
     * sending, using `optString`, so a nested object or array becomes its JSON text and a number
     * becomes its decimal text.
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        WebLog.d(TAG, "通讯报文转换jsonToMap：" + jsonObject.toString());
        Map<String, String> result = new HashMap<>();
        if (jsonObject == null) {

            return result;
        }

        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            result.put(key, jsonObject.optString(key));
        }
        return result;
    }

    /**
     * Builds the JSON handed to `encryptRequest` from the caller's map; an entry that `put`
     * rejects is dropped and the remaining entries are still copied.
     */
    private JSONObject mapToJson(Map<String, String> map) {

        JSONObject body = new JSONObject();
        if (map == null) {

            return body;
        }
        for (String key : map.keySet()) {
            try {
                body.put(key, map.get(key));
            } catch (JSONException ex) {

            }
        }
        return body;
    }


    /**
     * Asynchronous GET whose parameters go to `Network.requestGetAsyn` after resolution and
     * optional encryption; `tag` is what `cancelRequest` later matches on.
     */
    public void requestGet(final String url, Object tag, Map<String, String> params, final ResultCallBack resultCallBack) {
        final String requestUrl;
        LogUtil.d(TAG, "requestGet--url:"+url);
        // Any address lacking "http" anywhere is treated as relative and only its last path
        // segment is kept, e.g. "api/user/login" becomes `Constant.Ip` + "login", and "login" also
        // becomes `Constant.Ip` + "login"; an address that contains "http" is used unchanged.
        if (!url.contains("http")) {
            if (url.contains("/")) {
                requestUrl=Constant.Ip+ url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                requestUrl=Constant.Ip + url;
            }
        }else{
            requestUrl=url;
        }
        // A null map is replaced rather than encrypted, so a request with no parameters goes out
        // without calling `encryptRequest`.
        if (params==null){
        params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                // Encryption is keyed by the resolved address, so the same address must be given
                // to `decryptResponse` in the callback for the pair to match.
                params=jsonToMap(cryptoInterface.encryptRequest(requestUrl,mapToJson(params)));
            }
        }
        Network.getInstance(context).requestGetAsyn(requestUrl, tag, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                resultCallBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Decryption happens on the response string before the caller sees it, using the
                // same resolved address captured as a final local.
                if(cryptoInterface!=null) {
                    response=cryptoInterface.decryptResponse(requestUrl,response);
                }
                resultCallBack.onSuccess(response);
            }
        });
    }

    /**
     * 从某个api链接下载一张图片
     *
     * @param url            链接地址
     * @param tag            标签
     * @param params         请求参数
     * @param resultCallBack 结果对象
     */
    public void requestImageDownload(final String url, Object tag, Map<String, String> params, final ResultCallBack resultCallBack) {

        // Address resolution and parameter handling are the same as in `requestGet`.
        final String requestUrl;
        LogUtil.d(TAG, "requestImageDownload--url:"+url);
        if (!url.contains("http")) {
            if (url.contains("/")) {
                requestUrl=Constant.Ip+ url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                requestUrl=Constant.Ip + url;
            }
        }else{
            requestUrl=url;
        }
        if (params==null){
        params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(requestUrl,mapToJson(params)));
            }
        }
        // Sent as a POST through `requestPostBitmapAsyn`; the decoded Bitmap goes to `onSuccess`
        // without passing through `decryptResponse`, even when a `cryptoInterface` is set.
        Network.getInstance(context).requestPostBitmapAsyn(requestUrl, tag, params, new ResultBitmapCallback() {
            @Override
            public void onError(Request request, Exception e) {
                resultCallBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                resultCallBack.onSuccess(bitmap);
            }
        });
    }

    /**
     * 提交post参数,返回JSON String
     *
     * @param url            链接地址
     * @param tag            标签
     * @param params         请求参数
     * @param resultCallBack 结果对象
     */
    public void requestPost(final String url, Object tag, Map<String, String> params, final ResultCallBack resultCallBack) {
        final String requestUrl;
        LogUtil.d(TAG, "requestPost--url:"+url);
        if (!url.contains("http")) {
            if (url.contains("/")) {
                requestUrl=Constant.Ip+ url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                requestUrl=Constant.Ip + url;
            }
        }else{
            requestUrl=url;
        }
        //解决params=null,报空指针异常
        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(requestUrl,mapToJson(params)));
            }
        }

        // Same pipeline as `requestGet`, but the parameters are posted through `requestPostAsyn`.
        Network.getInstance(context).requestPostAsyn(requestUrl, tag, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                resultCallBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if(cryptoInterface!=null) {
                    response=cryptoInterface.decryptResponse(requestUrl,response);
                }
                resultCallBack.onSuccess(response);
            }
        });
    }

    /**
     * Overload for a raw string body that is expected to hold a JSON object; it is encrypted as a
     * whole, not converted to a map.
     */
    public void requestPost(final String url, Object tag, String params, final ResultCallBack resultCallBack) {
        final String requestUrl;
        LogUtil.d(TAG, "requestPost--url:"+url);
        if (!url.contains("http")) {
            if (url.contains("/")) {
                requestUrl=Constant.Ip+ url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                requestUrl=Constant.Ip + url;
            }
        }else{
            requestUrl=url;
        }

        // If the string does not parse as a JSON object, the error is logged and the original
        // string is posted unencrypted, while the response is still decrypted.
        if(cryptoInterface!=null) {
            try {
                params= cryptoInterface.encryptRequest(requestUrl,new JSONObject(params)).toString();
            } catch (JSONException je) {
                WebLog.e(TAG, "requestPost请求报文格式错误！" + je.getMessage());

            }
        }

        Network.getInstance(context).requestPostAsyn(requestUrl, tag, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                resultCallBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if(cryptoInterface!=null) {
                   response=cryptoInterface.decryptResponse(requestUrl,response);
                }
                resultCallBack.onSuccess(response);
            }
        });
    }

    /**
     * 上传文件,返回JSON String
     *
     * @param url            链接地址
     * @param tag            标签
     * @param params         请求参数
     * @param files          上传的文件列表
     * @param resultCallBack 结果对象
     */
    public void requestFileUpload(final String url, Object tag, Map<String, String> params, Map<String, File> files, final ResultCallBack resultCallBack) {
        // The files map is handed to `Network` as is; only the text parameters go through
        // `encryptRequest`.
        final String requestUrl;
        LogUtil.d(TAG, "requestFileUpload--url:"+url);
        if (!url.contains("http")) {
            if (url.contains("/")) {
                requestUrl=Constant.Ip+ url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                requestUrl=Constant.Ip + url;
            }
        }else{
            requestUrl=url;
        }
        //解决params=null,报空指针异常
        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(requestUrl,mapToJson(params)));
            }
        }

        Network.getInstance(context).requestUploadFile(requestUrl, tag, params, files, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                resultCallBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if(cryptoInterface!=null) {
                    response=cryptoInterface.decryptResponse(requestUrl,response);
                }
                resultCallBack.onSuccess(response);
            }
        });
    }

    /**
     * Unlike the methods above, the stream methods use `url` exactly as given, with no
     * base-address prefix, and they pass the caller's stream callback straight through, so
     * responses are never decrypted here.
     */
    public void requestStreamAsynPost(final String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {

        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
            }
        }

        Network.getInstance(context).requestPostStreamAsyn(url, tag, params, callback);
    }

    /**
     * Synchronous POST variant that returns the response InputStream from `Network`; the caller
     * owns the stream and must close it.
     */
    public InputStream requestStreamSyncPost(final String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {

        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
            }
        }
        return Network.getInstance(context).requestPostStreamSync(url, tag, params, callback);
    }
    /**
     * Asynchronous GET stream variant, with the same raw-address and parameter handling as
     * `requestStreamAsynPost`.
     */
    public void requestStreamAsyn(final String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {

        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
            }
        }

        Network.getInstance(context).requestGetStreamAsyn(url, tag, params, callback);
    }

    /**
     * Synchronous GET variant returning the stream from `Network`; the caller owns and must close
     * the stream.
     */
    public InputStream requestStreamSync(final String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {

        if (params==null){
            params = new HashMap<>();
        }else{
            if(cryptoInterface!=null) {
                params=jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
            }
        }
        return Network.getInstance(context).requestGetStreamSync(url, tag, params, callback);
    }

    /**
     * The certificate setup methods only forward their streams and passwords to `Network`; they
     * affect the shared client that later requests use.
     */
    public void AuthenticationBothway(InputStream selfCert, InputStream[] cers, String pwd, String keyPwd) {
        Network.getInstance(context).AuthenticationBothway(selfCert, cers, pwd, keyPwd);
    }

    public void AuthenticationOneway(InputStream... cers) {
        Network.getInstance(context).AuthenticationOneway(cers);
    }

    public void AuthenticationBothwayForPKCS12(InputStream selfCert, InputStream[] cers, String pwd, String keyPwd) {
        Network.getInstance(context).AuthenticationBothwayForPKCS12(selfCert, cers, pwd, keyPwd);
    }

    /**
     * Cancels the requests that were started with this same tag object.
     */
    public void cancelRequest(Object tag) {
        Network.getInstance(context).cancelRequest(tag);
    }

    public void clearCookies() {
        Network.getInstance(context).clearCookies();
    }

    public void closeHostnameVerifier() {
        Network.getInstance(context).closeHostnameVerifier();
    }

    /**
     * 设置提交请求的固定参数
     */
    public void setFixedRequestParams(Map<String, String> params) {
        // Forwarded to `Network` unchanged; the fixed parameters are not passed through
        // `cryptoInterface`.
        Network.getInstance(context).setFixedRequestParams(params);
    }

    /**
     * 设置http请求头里添加的内容
     */
    public void setHeaders(Map<String, String> headers) {
        Network.getInstance(context).setHeaders(headers);
    }

}
