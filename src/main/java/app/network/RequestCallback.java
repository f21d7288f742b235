package app.network;

import android.app.Activity;

import app.ui.helpers.ToastUtil;

/**
 * Reply handler of a {@link BaseRequest}. The type argument picks the reply form: String gives the body text, any
 * other type the body parsed as a JSONObject. Both methods run on the main thread.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(T response);

    /** A failed call: the message is the reply body (JSON) or the transport error. Shown as a toast by default. */
    public void onError(Activity activity, String message) {
        // BaseRequest passes the activity it was built with, which may be null; then nothing is
        // shown.
        if (activity != null) {
            ToastUtil.showToast(activity, message);
        }
    }
}
