package com.melvitix.framework.callback;

/**
 * Handles the container's response to the registered event 容器返回给页面的回调
 */
public interface WVJBResponseCallback {
	/**
	 * Set the response data (if any) for the event callback. 给页面传递信息时使用
	 * @param jsonRst The response data, or null
	 */
	public void callback(Object jsonRst);
}
