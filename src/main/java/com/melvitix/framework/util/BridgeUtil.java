package com.melvitix.framework.util;

/**
 * 解析 SDK 19 以下页面通过 wvjbscheme://return/函数名/数据 返回的结果
 */
public class BridgeUtil {

	private static final String RETURN_DATA = "wvjbscheme://return/";
	private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

	public static String parseFunctionName(String jsUrl) {
		// Strips the prefix and everything from the first "(" to the end:
		// "javascript:WebViewJavascriptBridge.foo(1);" gives "foo".
		return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?$", "");
	}

	public static String getFunctionFromReturnUrl(String url) {
		String temp = url.replace(RETURN_DATA, "");
		int split = temp.indexOf('/');
		return split < 0 ? temp : temp.substring(0, split);
	}

	public static String getDataFromReturnUrl(String url) {
		String temp = url.replace(RETURN_DATA, "");
		int split = temp.indexOf('/');
		// The data is everything after the first slash and may itself contain slashes. It is null
		// when there is no slash.
		return split < 0 ? null : temp.substring(split + 1);
	}
}
