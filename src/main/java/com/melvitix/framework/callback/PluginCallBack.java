package com.melvitix.framework.callback;

/**
 * 插件回调接口
 */
public interface PluginCallBack {
    /**
     * 给页面传递信息时使用
     * @param jsonRst 回调值 (value:要传递的值)
     */
    public void onResult(Object jsonRst);

    /**
     * 没有返回值,但是明确如何进行下去时使用
     * @param name 回调值
     */
    public void onField(String name);
}
