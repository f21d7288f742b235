package app.sdk.core.network;

import android.app.Activity;

import app.network.BaseRequest;

/** The request every caller builds: a {@link BaseRequest} on the base URL Constant.Ip holds now. */
public class DefaultRequest extends BaseRequest {

    /**
     * Adds nothing to BaseRequest; the base URL is fixed at construction.
     */
    public DefaultRequest(Activity activity) {
        super(activity);
    }
}
