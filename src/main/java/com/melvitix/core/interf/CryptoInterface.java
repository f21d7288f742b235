package com.melvitix.core.interf;

import org.json.JSONObject;

/**
 * Wraps every request body and every reply of NetWorkUtil when set.
 */
public interface CryptoInterface {
    JSONObject encryptRequest(String url, JSONObject body);

    String decryptResponse(String url, String body);
}
