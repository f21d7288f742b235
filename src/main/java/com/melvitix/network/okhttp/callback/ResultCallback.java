package com.melvitix.network.okhttp.callback;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of an asynchronous request, delivered on the main thread. The body is handed over as a
 * String when T is String (or not given), otherwise it is parsed from JSON into T.
 */
public abstract class ResultCallback<T> {

    public final Type mType;

    public ResultCallback() {
        // T is found only when the direct superclass fixes it, as in new ResultCallback<User>(){}.
        // A raw or further subclass falls back to String.
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
