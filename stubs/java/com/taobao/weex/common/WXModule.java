package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex runtime's module base: the runtime sets the instance that calls the module.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
