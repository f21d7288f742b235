/*
 * Forwards the answer to a request resent after a full access-token renewal (getAccessToken, then
 * getToken) to the SDK callback, reached through TokenRenewedCallback and
 * AccessTokenRetryCallback. Success and error are both tagged Type "3" and passed on without
 * another errorCode check, so no further retry follows.
 */
package com.qualenex.directbank;

import android.app.Activity;

import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;

import org.json.JSONObject;

class NestedResultForwarder extends RequestCallback<JSONObject> {
    final TokenRenewedCallback tokenRenewedCallback;

    NestedResultForwarder(TokenRenewedCallback tokenRenewedCallback) {
        this.tokenRenewedCallback = tokenRenewedCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JsonUtil.putValue(response,"Type","3");
        tokenRenewedCallback.accessTokenRetryCallback.tokenRetryHandler.callback.onBack(response.toString());
    }

    @Override
    public void onError(Activity activity, String message) {
        JSONObject response = JsonUtil.parseObject(message);
        JsonUtil.putValue(response,"Type","3");
        tokenRenewedCallback.accessTokenRetryCallback.tokenRetryHandler.callback.onBack(response.toString());
    }
}
