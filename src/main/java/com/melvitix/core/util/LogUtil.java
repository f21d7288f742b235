/*
 * Static logging facade: each Context or tag overload hands its message unchanged to the WebLog
 * method of the same name, and isDebug sets the debug switch on OkLog and WebLog together.
 */
package com.melvitix.core.util;

import android.content.Context;

import com.melvitix.framework.util.WebLog;
import com.melvitix.network.okhttp.OkLog;

public class LogUtil {

	public static void d(Context context, String message) {
		WebLog.d(context, message);
	}

	public static void e(Context context, String message) {
		WebLog.e(context, message);

	}

	public static void i(Context context, String message) {
		WebLog.i(context, message);

	}

	/**
	 * Both flags are assigned from the one argument, so network and web logging are switched on or
	 * off as a pair.
	 */
	public static void isDebug(boolean isDebug) {
		OkLog.IsDebug = isDebug;
		WebLog.IsDebug = isDebug;
	}

	public static void out(Context context, String message) {
		WebLog.out(context, message);
	}

	public static void v(Context context, String message) {
		WebLog.v(context, message);

	}

	public static void d(String tag, String message) {
		WebLog.d(tag, message);
	}

	public static void e(String tag, String message) {
		WebLog.e(tag, message);

	}

	private static void out(String tag, String message) {
		WebLog.out(tag, message);
	}

}
