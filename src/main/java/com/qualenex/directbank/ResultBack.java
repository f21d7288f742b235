package com.qualenex.directbank;

/** Answer of a token fetch or a plain H5 post. */
public interface ResultBack {
    void success(Object data);

    void failed(String message);
}
