/*
 * Resends the original Type 3 request once getAccessToken and its chained getToken have both
 * succeeded. It reads the url, params and activity from the TokenRetryResponseHandler held by the
 * AccessTokenRetryCallback that started the renewal.
 */
package com.qualenex.directbank;

import com.melvitix.core.util.Constant;

import com.qualenex.directbank.config.AppConfig;
import app.network.BaseRequest;
import app.sdk.core.network.DefaultRequest;

class TokenRenewedCallback implements ResultBack {
    final AccessTokenRetryCallback accessTokenRetryCallback;

    TokenRenewedCallback(AccessTokenRetryCallback accessTokenRetryCallback) {
        this.accessTokenRetryCallback = accessTokenRetryCallback;
    }

    @Override
    public void success(Object data) {
        // getAccessToken and getToken left Constant.Ip on the gateway base URL, so it is switched
        // back to the app base URL before the request is built.
        Constant.Ip = AppConfig.appBaseUrl;
        BaseRequest request = new DefaultRequest(accessTokenRetryCallback.tokenRetryHandler.activity);
        TokenRetryResponseHandler handler = accessTokenRetryCallback.tokenRetryHandler;
        request.postWithPhoneType(handler.url, handler.params, new NestedResultForwarder(this));
    }

    /**
     * A failed renewal is answered as the failed request itself would be: Type "3" to the SDK
     * callback.
     */
    @Override
    public void failed(String message) {
        accessTokenRetryCallback.tokenRetryHandler.onError(accessTokenRetryCallback.tokenRetryHandler.activity, message);
    }
}
