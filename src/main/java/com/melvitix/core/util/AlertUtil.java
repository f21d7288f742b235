/*
 * Static helpers that show framework dialogs through WidgetManager and custom toasts. The short
 * dialog overloads fill in default labels and a default title, then call the full overloads. The
 * full overloads adapt the caller's AlertCallBack to WidgetManager's onAlertClickListener. Both
 * toast helpers go through ToastMessage, which builds a rounded black view with getFilletDrawable
 * and dip2px.
 */
package com.melvitix.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.framework.callback.onAlertClickListener;
import com.melvitix.framework.manager.WidgetManager;

/**
 * 
 * 弹出Dialog框工具类
 * 
 */
public class AlertUtil {
	/**
	 * 消息提示框 包含确定、取消按钮
	 * 
	 * @param activity
	 * @param msg
	 * @param callback
	 */
	public static void ShowAlertDialog(Activity activity, String msg,
			final AlertCallBack callback) {
		// The two default labels go into the negativeBtn and positiveBtn parameters in that order
		// and are forwarded to WidgetManager unchanged.
		ShowAlertDialog(activity, "确定", "取消", "温馨提示", msg, callback);
	}

	/**
	 * 消息提示框 包含消息、确定按钮
	 * 
	 * @param activity
	 * @param msg
	 * @param callback
	 */
	public static void ShowHintDialog(Activity activity, String msg,
			final AlertCallBack callback) {
		ShowHintDialog(activity, "确定", "温馨提示", msg, callback);
	}

	/**
	 * 底部Toast提示（长时间）
	 * 
	 * @param message
	 */
	public static void ToastMessageLong(Context context, String message) {
			ToastMessage(context, message, Toast.LENGTH_LONG);
	}
	
	
	/**
	 * 底部Toast提示（短时间）
	 * 
	 * @param message
	 */
	public static void ToastMessageShort(Context context, String message) {
			ToastMessage(context, message,Toast.LENGTH_SHORT);
	}
	
	
	/**
	 * Each call creates a new Toast, so rapid calls queue up instead of replacing one another.
	 */
	private static void ToastMessage(Context context, String message,int time) {
		TextView textView = new TextView(context);
		textView.setText(message);
		GradientDrawable drawable = getFilletDrawable(context, Color.BLACK, 5, 5);
		textView.setBackgroundDrawable(drawable);
		textView.setTextColor(Color.WHITE);
		Toast toast = new Toast(context);
		// Toast offsets are in pixels, so the 80 lift looks different on screens of different
		// densities.
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 80);
		toast.setDuration(time);
		toast.setView(textView);
		// 显示toast
		toast.show();
	}


	/**
	 * Either method may be left empty, and callers may pass null instead, because the adapters
	 * check for null before forwarding.
	 */
	public static interface AlertCallBack {
		public void onPositive();

		public void onNegative();
	}

	/**
	 * 根据分辨率转换dp
	 * @param context
	 * @param dipValue
	 * @return
	 */
	private static int dip2px(Context context,float dipValue){
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5dp at
		// density 1.5 gives 7.5+0.5=8, and at density 2.0 gives 10.5, cut to 10.
		return (int) (dipValue * scale +0.5f);
	}


	/**
	 * 创建带圆角和描边的背景
	 * 
	 * @param Ctx
	 * @param color
	 * @param topFillet
	 * @param underFillet
	 */
	private static GradientDrawable getFilletDrawable(Context Ctx, int color,
			float topFillet, float underFillet) {
		// 创建GradientDrawable对象
		GradientDrawable gd = new GradientDrawable();
		// 设置区域颜色
		gd.setColor(color);
		// 设置四个角的半径
		float topFilletr = dip2px(Ctx, topFillet);
		float underFilletr = dip2px(Ctx, underFillet);
		// Android reads these as x/y pairs for top-left, top-right, bottom-right and bottom-left,
		// so the first four values shape the top corners and the last four the bottom corners.
		gd.setCornerRadii(new float[] { topFilletr, topFilletr, topFilletr,
				topFilletr, underFilletr, underFilletr, underFilletr,
				underFilletr });
		//设置边框颜色
		gd.setStroke(1,Color.parseColor("#2E3135"));
		return gd;
	}
	/**
	 * 提示框
	 * 
	 * @param activity
	 * @param negativeBtn
	 * @param positiveBtn
	 * @param title
	 * @param msg
	 * @param callback
	 */
	public static void ShowAlertDialog(final Activity activity,
			String negativeBtn, String positiveBtn, String title, String msg,
			final AlertCallBack callback) {
		WidgetManager.getInstance().showAlertDialog(activity, title, msg,
				negativeBtn, positiveBtn, true, new onAlertClickListener() {

					@Override
					public void onPositive() {
						if (callback != null) {
							callback.onPositive();
						}
					}

					@Override
					public void onNegative() {
						if (callback != null) {
							callback.onNegative();
						}
					}
				});

	}

	public static void ShowHintDialog(Activity activity, String positiveBtn,
			String title, String msg, final AlertCallBack callback) {
		// Passes an empty second label and false where ShowAlertDialog passes true; negative
		// clicks are still forwarded if WidgetManager reports them.
		WidgetManager.getInstance().showAlertDialog(activity, title, msg,
				positiveBtn, "", false, new onAlertClickListener() {

					@Override
					public void onPositive() {
						if (callback != null) {
							callback.onPositive();
						}
					}

					@Override
					public void onNegative() {
						if (callback != null) {
							callback.onNegative();
						}
					}
				});

	}
}
