/*
 * Wraps Android logging so that every message is dropped unless the static IsDebug flag is set,
 * and adds two spaces to the end of each logcat message.
 */
package com.melvitix.framework.util;

import android.content.Context;
import android.util.Log;

public class WebLog {
    
    public static boolean IsDebug = true;

	/**
	 * The Context overloads use the context's simple class name as the tag; out uses the fully
	 * qualified name instead.
	 */
	public static void d(Context context, String msg) {
		WebLog.d(context.getClass().getSimpleName(), msg);
	}

	public static void e(Context context, String msg) {
		WebLog.e(context.getClass().getSimpleName(), msg);
	}

	public static void i(Context context, String msg) {
		WebLog.i(context.getClass().getSimpleName(), msg);
	}

	public static void out(Context context, String msg) {
		WebLog.out(context.getClass().getName(), msg);
	}

	public static void v(Context context, String msg) {
		WebLog.v(context.getClass().getSimpleName(), msg);
	}

	public static void d(String tag, String msg) {
		if (IsDebug)
			Log.d(tag, msg + "  ");
	}

	public static void e(String tag, String msg) {
		if (IsDebug)
			Log.e(tag, msg + "  ");
	}

	/**
	 * The string forms of i and v are private, so they are reached only through their Context
	 * overloads.
	 */
	private static void i(String tag, String msg) {
		if (IsDebug)
			Log.i(tag, msg + "  ");
	}

	public static void out(String tag, String msg) {
		if (IsDebug)
			System.out.println(tag + "----" + msg);
	}

	private static void v(String tag, String msg) {
		if (IsDebug)
			Log.v(tag, msg + "  ");
	}
}
