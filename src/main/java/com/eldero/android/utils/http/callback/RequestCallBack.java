package com.eldero.android.utils.http.callback;

/** Answer of an HttpUtils request, delivered on the main thread. */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T response);

    /**
     * code is the HTTP status, or -1 when no answer arrived.
     */
    public abstract void onFail(int code, String msg);
}
