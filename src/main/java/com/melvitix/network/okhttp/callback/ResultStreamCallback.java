package com.melvitix.network.okhttp.callback;

import com.squareup.okhttp.Request;

import java.io.InputStream;

/**
 * Answer of a stream request. downloadProgress gets the fraction read (0..1, exactly 1 at the end)
 * and whether the body is complete.
 */
public abstract class ResultStreamCallback {

    public abstract void onError(Request request, Exception e);

    /**
     * The stream may be read after the connection is gone.
     */
    public abstract void onResponse(InputStream in);

    public void downloadProgress(float progress, boolean done) {
    }
}
