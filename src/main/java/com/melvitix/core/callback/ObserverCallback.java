/*
 * Single-method callback through which notifications, plugin calls and screens return an untyped
 * result.
 */
package com.melvitix.core.callback;

public interface ObserverCallback {
    void setResult(Object object);
}
