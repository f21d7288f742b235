/*
 * Requests a gateway call in two HTTP steps: getParams builds one form map from the app ID,
 * interface ID and business parameters, createSighs posts it to Constant.SIGN_URL to obtain a
 * sign, and gateway adds that sign to the same map and posts it to Constant.GATEWAY_URL. On
 * success the caller's callback receives only the gateway's data string. Every failure, whether
 * transport, parse or a missing field, reaches onFail with one fixed network-error message.
 */
package com.eldero.android;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.http.HttpUtils;
import com.eldero.android.utils.http.callback.RequestCallBack;
import com.eldero.android.utilslibrary.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具类
 */
public class JMASRequest {
    /**
     * 账户签名
     *
     * @param appId        应用ID
     * @param interfaceId  接口ID
     * @param bizParams    业务参数
     * @param requestCallBack callback
     */
    public static void createSigh(String appId, String interfaceId, Map<String, String> bizParams, RequestCallBack<String> requestCallBack) {
        // Delegates unchanged, so both names run the same two-step flow.
        createSighs(appId, interfaceId, bizParams, requestCallBack);
    }

    /**  账户签名
     * @param appId         应用ID
     * @param interfaceId   接口ID
     * @param bizParams     业务参数
     * @param requestCallBack callback
     */
    public static void createSighs(String appId, String interfaceId, Map<String, String> bizParams, RequestCallBack<String> requestCallBack) {
        // The map is final because the callback below hands this same instance to gateway, which
        // then adds the sign key to it.
        final Map<String, Object> params = getParams(appId, interfaceId, bizParams);

        HttpUtils.post(Constant.SIGN_URL).upForms((params)).execute(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Stays empty unless the reply has success true and a data object with a sign, and
                // a JSON parse error also leaves it empty; an empty sign ends in the -1 failure
                // below instead of the second request.
                String mSign = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.optBoolean("success", false);
                    if (isSuccess) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            mSign = dataObj.optString("sign", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!StringUtils.isSpace(mSign)) {
                    gateway(mSign, params, requestCallBack);
                } else if (requestCallBack != null) {
                    requestCallBack.onFail(-1, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (requestCallBack != null) {
                    // The upstream code is kept but its message is replaced, so callers see the
                    // same text for every failure.
                    requestCallBack.onFail(code, "网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 账户签名
     *
     * @param sign      签名
     * @param paramsMap 业务参数
     * @param requestCallBack 回调
     */
    private static void gateway(String sign, Map<String, Object> paramsMap, RequestCallBack<String> requestCallBack) {
        // Added only at this point because the signing request itself was posted without a sign
        // field; the gateway receives all the signing fields plus this one.
        paramsMap.put("sign", sign);
        HttpUtils.post(Constant.GATEWAY_URL).upForms(paramsMap).execute(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                String data = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // The code is compared as text, and optString turns a numeric 200 into "200",
                    // so both forms match; any other code leaves data empty and ends in the -1
                    // failure.
                    if ("200".equals(code)) {
                        data = jsonObject.optString("data", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isSpace(data) && requestCallBack != null) {
                    requestCallBack.onSuccess(data);
                } else if (requestCallBack != null) {
                    requestCallBack.onFail(-1, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (requestCallBack != null) {
                    requestCallBack.onFail(code, "网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 获取参数
     *
     * @param appId        应用ID
     * @param interfaceId  接口ID
     * @param businessparam 业务参数
     */
    private static Map<String, Object> getParams(String appId, String interfaceId, Map<String, String> businessparam) {

        String versionid = "1.0";

        // bizParams must not be null. A "uniquecode" entry doubles as the timestamp, so
        // {"uniquecode":"abc","name":"x"} gives timestamp "abc"; when the entry is absent or
        // empty, the current epoch milliseconds are used.
        String timestamp = businessparam.get("uniquecode");
        if (StringUtils.isEmpty(timestamp)) {
            timestamp = "" + new Date().getTime();
        }
        String charset = "UTF-8";
        String origin = "1";

        // Built from the whole map, so every business entry, uniquecode included, also ends up
        // inside biz_content.
        JSONObject jsonObject = new JSONObject(businessparam);
        String businessContent = jsonObject.toString();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_id", appId);
        paramsMap.put("interface_id", interfaceId);
        paramsMap.put("version", versionid);
        paramsMap.put("biz_content", businessContent);
        paramsMap.put("charset", charset);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("origin", origin);
        return paramsMap;
    }

}
