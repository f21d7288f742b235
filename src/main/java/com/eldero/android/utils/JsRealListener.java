package com.eldero.android.utils;

/** Result text of LansaTec's token check. */
public interface JsRealListener {
    /**
     * result is the server's msg, "" for unreadable JSON, or the failure message.
     */
    void realResult(String result);
}
