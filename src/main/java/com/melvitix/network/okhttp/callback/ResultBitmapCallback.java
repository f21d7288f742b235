package com.melvitix.network.okhttp.callback;

import android.graphics.Bitmap;

import com.squareup.okhttp.Request;

/**
 * Answer of a bitmap request; onAfter follows every onResponse.
 */
public abstract class ResultBitmapCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(Bitmap bitmap);

    /**
     * Empty by default. Override it for work that must follow onResponse.
     */
    public void onAfter() {
    }

    /**
     * Gets the fraction read and whether the body is complete. It does nothing by default.
     */
    public void downloadProgress(float progress, boolean done) {
    }
}
