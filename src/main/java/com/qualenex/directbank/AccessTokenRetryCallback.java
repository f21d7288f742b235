/*
 * Continues a Type 3 request after its first answer carried errorCode 100033 and getToken has run.
 * On a plain getToken answer it resends the original request; on errorCode 100034 it renews the
 * access token first and lets TokenRenewedCallback resend. The url, params, activity and SDK
 * callback all come from the shared TokenRetryResponseHandler.
 */
package com.qualenex.directbank;

import com.melvitix.core.util.Constant;

import com.qualenex.directbank.config.AppConfig;
import app.network.BaseRequest;
import app.sdk.core.network.DefaultRequest;
import app.ui.helpers.JsonUtil;

class AccessTokenRetryCallback implements ResultBack {
    final TokenRetryResponseHandler tokenRetryHandler;

    AccessTokenRetryCallback(TokenRetryResponseHandler tokenRetryHandler) {
        this.tokenRetryHandler = tokenRetryHandler;
    }

    @Override
    public void success(Object data) {
        // data is the getToken response as a string, so it is parsed back to JSON here.
        // getAccessToken itself ends in another getToken call before TokenRenewedCallback runs.
        if("100034".equals(JsonUtil.getNonEmptyString(JsonUtil.parseObject(data.toString()),"errorCode"))) {
            SDKUtil.getAccessToken(tokenRetryHandler.activity, "getAccessToken.do", new TokenRenewedCallback(this));
        } else {
            // The token calls left Constant.Ip on the gateway base URL, so it is moved back to the
            // app base URL before the resend.
            Constant.Ip = AppConfig.appBaseUrl;
            BaseRequest request = new DefaultRequest(tokenRetryHandler.activity);
            TokenRetryResponseHandler handler = tokenRetryHandler;
            request.postWithPhoneType(handler.url, handler.params, new FallbackResultForwarder(this));
        }
    }

    /**
     * A failed getToken is answered as the failed request itself would be: Type "3" to the SDK
     * callback.
     */
    @Override
    public void failed(String message) {
        tokenRetryHandler.onError(tokenRetryHandler.activity, message);
    }
}
