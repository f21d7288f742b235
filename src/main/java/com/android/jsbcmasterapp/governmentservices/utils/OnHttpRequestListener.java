package com.android.jsbcmasterapp.governmentservices.utils;

/**
 * Result callback; GovernMentServicesBiz sends code 0 on success and -1 on failure.
 */
public interface OnHttpRequestListener {

    public void onResult(int code, String message);
}
