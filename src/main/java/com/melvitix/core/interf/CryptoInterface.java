package com.melvitix.core.interf;

import org.json.JSONObject;

/**
 * Encrypts the request body before NetWorkUtil sends it and decrypts the answer it gets back.
 */
public interface CryptoInterface {

    /**
     * Returns the body to send in place of the given one.
     */
    JSONObject encryptRequest(String url, JSONObject body);

    String decryptResponse(String url, String body);
}
