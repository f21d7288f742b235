/*
 * Forwards the answer to a request resent after a plain getToken retry to the SDK callback, tagged
 * Type "3" on success and on error alike. The errorCode is not checked again, so on this path a
 * request is retried at most once.
 */
package com.qualenex.directbank;

import android.app.Activity;

import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;

import org.json.JSONObject;

class FallbackResultForwarder extends RequestCallback<JSONObject> {
    final AccessTokenRetryCallback accessTokenRetryCallback;

    FallbackResultForwarder(AccessTokenRetryCallback accessTokenRetryCallback) {
        this.accessTokenRetryCallback = accessTokenRetryCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JsonUtil.putValue(response,"Type","3");
        accessTokenRetryCallback.tokenRetryHandler.callback.onBack(response.toString());
    }

    @Override
    public void onError(Activity activity, String message) {
        JSONObject response = JsonUtil.parseObject(message);
        JsonUtil.putValue(response,"Type","3");
        accessTokenRetryCallback.tokenRetryHandler.callback.onBack(response.toString());
    }
}
