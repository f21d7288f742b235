/*
 * Bridges messages from an H5 page to native code: h5ToAndroid makes sure a gateway token exists,
 * then request picks an action from the message's Type. Answers from the request paths go back to
 * an SDKResultBack as JSON strings tagged with a Type. Fetching tokens chains getAccessToken into
 * getToken, which store tokenCache and gatewayToken in AppConfig. Static state in AppConfig and
 * Constant.Ip carries base URLs, tokens, session and login flags between calls, so each request
 * first points Constant.Ip at the gateway or app base URL.
 */
package com.qualenex.directbank;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melvitix.core.util.Constant;
import com.google.gson.Gson;
import com.qualenex.directbank.ui.FaceActivity;
import com.qualenex.directbank.ui.OpenAccountIDAuthActivity;
import com.qualenex.directbank.ui.TrsPasswordActivity;

import com.qualenex.directbank.config.AppConfig;
import app.network.BaseRequest;
import app.sdk.core.network.DefaultRequest;
import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;
import app.sdk.core.helpers.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKUtil {

    /**
     * Stores the payload in AppConfig.tokenCache, then chains straight into getToken with the same
     * callback. The caller's success therefore fires only after both calls succeed and
     * gatewayToken is set, and a failure of either call goes to callback.failed.
     */
    public static  void getAccessToken(final Activity activity, String url, final ResultBack callback){
        Constant.Ip = AppConfig.gatewayBaseUrl;
        BaseRequest request = new DefaultRequest(activity);
        LogUtil.log("tag",Constant.Ip);
        Map<String, String> params = new HashMap<>();
        // The body is a fixed JSON string under the single form key payload; only its type field
        // differs from getToken's.
        params.put("payload", "{\"type\":\"getAccessToken\"}");
        request.postSmRequest(url, params, 1, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                AppConfig.tokenCache = JsonUtil.getNonEmptyString(response, "payload");
                getToken(activity, "getToken.do", callback);
            }

            @Override
            public void onError(Activity activity, String message) {
                callback.failed(message);
            }
        }, true);
    }

    /**
     * Stores the payload in AppConfig.gatewayToken; h5ToAndroid treats an empty cache as "no token
     * yet".
     */
    public static void getToken(final Activity activity, String url, final ResultBack callback) {
        Constant.Ip = AppConfig.gatewayBaseUrl;
        BaseRequest request = new DefaultRequest(activity);
        Map<String, String> params = new HashMap<>();
        params.put("payload", "{\"type\":\"getToken\"}");
        request.postSmRequest(url, params, 2, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                AppConfig.gatewayToken = JsonUtil.getNonEmptyString(response, "payload");
                // The whole response, not just the payload, is handed on as a string;
                // AccessTokenRetryCallback parses it again to read errorCode.
                callback.success(response.toString());
            }

            @Override
            public void onError(Activity activity, String message) {
                callback.failed(message);
            }
        }, true);
    }

    /**
     * Hands the raw success value and the failure message to the ResultBack unchanged; unlike the
     * SDK paths, it adds no Type tag.
     */
    public static void h5Request(final Activity activity, String url, Map<String, String> params, final ResultBack callback) {
        Constant.Ip = AppConfig.appBaseUrl;
        BaseRequest request = new DefaultRequest(activity);
        LogUtil.log("tag",Constant.Ip);
        LogUtil.log("tag",params.toString());
        request.postRequest(url, params, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.success(response);
            }

            @Override
            public void onError(Activity activity, String message) {
                callback.failed(message);
            }
        }, true);
    }

    /**
     * Fetches tokens first only when gatewayToken is empty; if that fetch fails the failure goes back
     * through the SDK callback, tagged with the request's Type like the other error answers.
     */
    public static void h5ToAndroid(final Activity activity, final JSONObject body, final SDKResultBack callback) {
        // Only gatewayToken is checked, so once a getToken has stored a payload that is neither
        // null nor empty, later calls skip the gateway entirely.
        if(TextUtils.isEmpty(AppConfig.gatewayToken))
            getAccessToken(activity, "getAccessToken.do", new ResultBack() {
                @Override
                public void success(Object data) {
                    // data is ignored, because getAccessToken and getToken have already stored the
                    // tokens in AppConfig.
                    request(activity, body, callback);
                }

                @Override
                public void failed(String message) {
                    JSONObject response = JsonUtil.parseObject(message);
                    // Example: for a body with Type "5" whose token fetch fails, the answer is the
                    // parsed error message plus "Type":"5".
                    JsonUtil.putValue(response,"Type",JsonUtil.getNonEmptyString(body,"Type"));
                    callback.onBack(response.toString());
                }
            });
        else
            request(activity, body, callback);
    }

    /**
     * Logs the user in to BankApi for the account in body's IdNo and answers with body itself on
     * success, or with a Type "4" error object otherwise. A valid session (checkStatus) answers at
     * once. Otherwise the old session is logged out, a token map is queried, and its tokena value
     * is exchanged through CreateAppLoginKey.do for a ukeyAuthToken that invokeCommand uses to
     * finish the login.
     */
    public static void initSDK(final Activity activity, final JSONObject body, final SDKResultBack callback){
        final String accountNo = JsonUtil.getNonEmptyString(body,"IdNo");
        // The invokeCommand call inside the asynchronous CreateAppLoginKey.do callback reads the
        // account from this shared field, not from accountNo.
        AppConfig.sessionToken = accountNo;
        // enableCache starts true and is cleared after the first init, so BankApi.init runs once
        // per process unless it is set again.
        if(AppConfig.enableCache){
            BankApi.init(activity, "com.zjbank.mobile");
            AppConfig.enableCache = false;
        }
        if(BankApi.checkStatus(activity, accountNo)) {
            AppConfig.isLoggedIn = true;
            callback.onBack(body.toString());
        } else {
            BankApi.logout(activity,accountNo);
            Map<String,String> resMap = BankApi.queryTokenMap(activity, accountNo);
            // A status other than "0" skips the server call; the BankApi result map itself is
            // returned, with Type "4" added, as Gson JSON.
            if("0".equals(resMap.get("status"))){
                String sid = resMap.get("tokena");
                Constant.Ip = AppConfig.appBaseUrl;
                BaseRequest request = new DefaultRequest(activity);
                Map<String,String> params = new HashMap<>();
                params.put("UserId",accountNo);
                params.put("Sid",sid);
                params.put("DeptId",JsonUtil.getNonEmptyString(body,"DeptId"));
                params.put("ChannelId",JsonUtil.getNonEmptyString(body,"ChannelId"));
                request.postRequest("CreateAppLoginKey.do", params, new RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        String ukeyAuthToken = JsonUtil.getNonEmptyString(response,"ukeyAuthToken");
                        Map<String, String> resMap = BankApi.invokeCommand(activity, AppConfig.sessionToken, ukeyAuthToken);
                        if("0".equals(resMap.get("status"))){
                            AppConfig.isLoggedIn = true;
                            callback.onBack(body.toString());
                        } else {
                            // Example: a map holding status "1" reaches the callback as a JSON
                            // object with those entries plus "Type":"4".
                            resMap.put("Type", "4");
                            String json = new Gson().toJson(resMap);
                            callback.onBack(json);
                        }
                    }

                    @Override
                    public void onError(Activity activity, String message) {
                        JSONObject response = JsonUtil.parseObject(message);
                        JsonUtil.putValue(response,"Type","4");
                        callback.onBack(response.toString());
                    }
                },true);
            }else{
                resMap.put("Type","4");
                String json = new Gson().toJson(resMap);
                callback.onBack(json);
            }
        }
    }

    /**
     * Dispatches on Type. Types 1, 2 and 6 open native screens with request codes 100, 300 and 400
     * and answer nothing here. Types 3, 4 and 5 post to body.url with the inner body object as
     * form params. Types 4 and 5 set isLoggedIn false; the others set it true. Any other Type,
     * including a missing one, does nothing and never answers the callback.
     */
    private static void request(final Activity activity, final JSONObject body, final SDKResultBack callback) {
        String type = JsonUtil.getNonEmptyString(body,"Type");
        if ("1".equals(type)) {
            AppConfig.isLoggedIn = true;
            activity.startActivityForResult(new Intent(activity, TrsPasswordActivity.class), 100);
        } else if ("2".equals(type)) { // 实名认证
            AppConfig.isLoggedIn = true;
            Intent intent = new Intent(activity, FaceActivity.class);
            JSONObject jsn = JsonUtil.getSubObject(body,"body");
            intent.putExtra("RealName", JsonUtil.getNonEmptyString(jsn,"RealName"));
            intent.putExtra("IdNo", JsonUtil.getNonEmptyString(jsn,"IdNo"));
            intent.putExtra("Token", JsonUtil.getNonEmptyString(jsn,"Token"));
            intent.putExtra("DeptId", JsonUtil.getNonEmptyString(jsn,"DeptId"));
            intent.putExtra("ChannelId", JsonUtil.getNonEmptyString(jsn,"ChannelId"));
            activity.startActivityForResult(intent, 300);
        } else if ("3".equals(type)) {
            AppConfig.isLoggedIn = true;
            final String url = JsonUtil.getNonEmptyString(body,"url");
            JSONObject jsn = JsonUtil.getSubObject(body,"body");
            // Gson turns the inner object into a raw Map whose numbers come back as Double, so
            // {"amt":5} is sent as amt=5.0.
            Map params = new Gson().fromJson(jsn.toString(), Map.class);
            Constant.Ip = AppConfig.appBaseUrl;
            BaseRequest request = new DefaultRequest(activity);
            LogUtil.log("tag",Constant.Ip);
            // The handler keeps url and params so that a 100033 answer can trigger a token refresh
            // and a single resend of the same request.
            request.postRequest(url, params, new TokenRetryResponseHandler(activity,url, params,callback), true);
        } else if ("4".equals(type)) {
            AppConfig.isLoggedIn = false;
            final String url = JsonUtil.getNonEmptyString(body,"url");
            JSONObject jsn = JsonUtil.getSubObject(body,"body");
            Map params = new Gson().fromJson(jsn.toString(),Map.class);
            Constant.Ip = AppConfig.appBaseUrl;
            BaseRequest request = new DefaultRequest(activity);
            LogUtil.log("tag",Constant.Ip);
            request.postRequest(url, params, new RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    // 更新回调数据的DeptId和ChannelId
                    JSONObject jsn = JsonUtil.getSubObject(body,"body");
                    // These values come from the request's own body object, so
                    // CreateAppLoginKey.do receives what the page supplied, while IdNo must come
                    // from the server response.
                    JsonUtil.putString(response,"DeptId",JsonUtil.getNonEmptyString(jsn,"DeptId"));
                    JsonUtil.putString(response,"ChannelId",JsonUtil.getNonEmptyString(jsn,"ChannelId"));
                    // Tagged before initSDK so that a successful login answers the page with this
                    // augmented response still marked Type "4".
                    JsonUtil.putValue(response,"Type","4");
                    initSDK(activity, response,callback);
                }

                @Override
                public void onError(Activity activity, String message) {
                    JSONObject response = JsonUtil.parseObject(message);
                    JsonUtil.putValue(response,"Type","4");
                    callback.onBack(response.toString());
                }
            },true);
        } else if ("5".equals(type)) {
            AppConfig.isLoggedIn = false;
            String url = JsonUtil.getNonEmptyString(body,"url");
            JSONObject jsn = JsonUtil.getSubObject(body,"body");
            Map params = new Gson().fromJson(jsn.toString(), Map.class);
            Constant.Ip = AppConfig.appBaseUrl;
            BaseRequest request = new DefaultRequest(activity);
            LogUtil.log("tag",Constant.Ip);
            request.postRequest(url, params, new RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    JsonUtil.putValue(response,"Type","5");
                    callback.onBack(response.toString());
                }

                @Override
                public void onError(Activity activity, String message) {
                    JSONObject response = JsonUtil.parseObject(message);
                    JsonUtil.putValue(response,"Type","5");
                    callback.onBack(response.toString());
                }
            },true);
        } else if ("6".equals(type)) { // 开户实名认证
            AppConfig.isLoggedIn = true;
            Intent intent = new Intent(activity, OpenAccountIDAuthActivity.class);
            JSONObject jsn = JsonUtil.getSubObject(body,"body");
            intent.putExtra("RealName", JsonUtil.getNonEmptyString(jsn,"RealName"));
            intent.putExtra("IdNo", JsonUtil.getNonEmptyString(jsn,"IdNo"));
            intent.putExtra("Token", JsonUtil.getNonEmptyString(jsn,"Token"));
            intent.putExtra("DeptId", JsonUtil.getNonEmptyString(jsn,"DeptId"));
            intent.putExtra("ChannelId", JsonUtil.getNonEmptyString(jsn,"ChannelId"));
            intent.putExtra("phone", JsonUtil.getNonEmptyString(jsn,"PhoneNo"));
            intent.putExtra("DeptName", JsonUtil.getNonEmptyString(jsn,"DeptName"));
            activity.startActivityForResult(intent, 400);
        }
    }

}
