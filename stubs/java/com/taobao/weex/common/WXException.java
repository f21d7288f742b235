package com.taobao.weex.common;

/**
 * Stand-in for the Weex runtime's registration error (the runtime is not served by a registry).
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
