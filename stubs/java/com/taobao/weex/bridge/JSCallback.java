package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex runtime's callback into JavaScript: one invoke delivers one answer.
 */
public interface JSCallback {
    /**
     * Weex's own JSCallback also has invokeAndKeepAlive, which this stub lacks.
     */
    void invoke(Object data);
}
