/*
 * Handles the first answer to a Type 3 request and keeps the activity, url, params and SDK
 * callback that a retry reuses. An errorCode of 100033 starts getToken with an
 * AccessTokenRetryCallback; any other answer returns at once tagged Type "3".
 */
package com.qualenex.directbank;

import android.app.Activity;

import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

final class TokenRetryResponseHandler extends RequestCallback<JSONObject> {
    final Activity activity;
    final String url;
    final Map params;
    final SDKResultBack callback;

    TokenRetryResponseHandler(Activity activity, String url, Map params, SDKResultBack callback) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        if ("100033".equals(JsonUtil.getNonEmptyString(response,"errorCode"))) {
            SDKUtil.getToken(activity, "getToken.do", new AccessTokenRetryCallback(this));
        } else {
            JsonUtil.putValue(response, "Type", "3");
            callback.onBack(response.toString());
        }
    }

    @Override
    public void onError(Activity activity, String message) {
        // AccessTokenRetryCallback and TokenRenewedCallback also route token-fetch failures here,
        // so those failures reach the page in this same Type 3 shape.
        JSONObject response = JsonUtil.parseObject(message);
        JsonUtil.putValue(response, "Type", "3");
        callback.onBack(response.toString());
    }
}
