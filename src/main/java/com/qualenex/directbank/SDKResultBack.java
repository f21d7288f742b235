package com.qualenex.directbank;

/** Answer to an H5 request: the JSON text handed back to the page. */
public interface SDKResultBack {
    /**
     * json is the full text handed back to the page.
     */
    void onBack(String json);
}
