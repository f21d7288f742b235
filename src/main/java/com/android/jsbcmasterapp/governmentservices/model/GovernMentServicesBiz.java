/*
 * Singleton that checks a token through the LansaTec singleton. When the reported result confirms
 * the token is still valid, it reports success, passes the token as JSON to ElderoJSSDKUtil and
 * opens WebviewCountActivity on the given URL. The outcome arrives through LansaTec's shared
 * jsListener field, which each call overwrites. A private helper can sign URLs with AntiTheftUtils
 * using the shared static timestamp offset.
 */
package com.android.jsbcmasterapp.governmentservices.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.governmentservices.utils.AntiTheftUtils;
import com.android.jsbcmasterapp.governmentservices.utils.OnHttpRequestListener;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.utils.LansaTec;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.JsRealListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GovernMentServicesBiz {

    /**
     * Its class initializer, run by the JVM once on first access, creates the single instance
     * lazily.
     */
    public static final class GovernMentServicesInstance {
        public static final GovernMentServicesBiz governMentServicesBiz = new GovernMentServicesBiz();
    }

    public static GovernMentServicesBiz getInstance() {
        return GovernMentServicesInstance.governMentServicesBiz;
    }

    public void realNameAuthentication(final Context context, final String title, final String appurl, final String token, final String imei, final OnHttpRequestListener listener) {
        // A null or empty token fails at once with code -1 and starts no check.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onResult(-1, "请输入token");
            }
            return;
        }

        LansaTec.getInstance().isInvalid(token, "1");

        LansaTec.getInstance().jsListener = new JsRealListener() {
            @Override
            public void realResult(String result) {
                // Only the exact confirmation string counts as success; any other result, empty or
                // null included, reaches the listener as code -1 with that text.
                if (!TextUtils.isEmpty(result)&&result.equals("令牌未失效")) {

                    JSONObject userInfo = new JSONObject();
                   try {
                       if (listener != null) {
                           listener.onResult(0, "验证成功");
                       }

                       userInfo.put("token", token);

                       // The token is wrapped as a one-key JSON object; the launch below casts
                       // context to Activity, so callers must pass an Activity.
                       ElderoJSSDKUtil.TransmittingUserInfo(userInfo.toString(), 1);
                       //加载Web页面
                       WebviewCountActivity.intentActivity((Activity) context, appurl, title, imei, "0", "0");
                   }catch (JSONException e) {
                       e.printStackTrace();
                   }




                } else {
                    if (listener != null) {
                        listener.onResult(-1, result);
                    }
                }
            }
        };
    }

    public void setUserData(Context context, String title, String appUrl) {
    }

    /**
     * Seconds added to the device clock when signing; static, so every caller shares it.
     */
    public static  int  timeStampExtra = 0;

    public String extraHeaders = "Authorization";

    private String getUrl(String url, JSONObject json, boolean usesign) {
        // With usesign false the url comes back unchanged; a null json signs without body
        // parameters.
        if (usesign) {
            if (json == null) {
                url = AntiTheftUtils.transform(url, timeStampExtra);
            } else {
                url = AntiTheftUtils.transform(url, json, timeStampExtra);
            }
        }
        return url;
    }

}
