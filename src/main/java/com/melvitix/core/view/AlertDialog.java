/*
 * Shows a loading dialog on a transparent window: a spinning image over a background image, above
 * a caption, all built in code on first creation. The images come from resource ids set for all
 * dialogs via setRoundSource, or from bundled asset images while those ids are -1. A timeout, if
 * set, is armed on each start and cancelled on stop or dismiss; the timer thread posts to
 * mHandler, which notifies the listener and closes the dialog.
 */
package com.melvitix.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.interf.OnTimeOutListener;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class AlertDialog extends Dialog {

	private Context context;
	private AlertDialog dialog;

	// 进度动画
	private ImageView load;
	private TextView title;
	private RotateAnimation animation;
	private String mTitleStr;
	// 加载webview图片资源句柄，取自外部设置
	private static int ImageRoundId = -1;
	private static int ImageBgId = -1;

	// 超时相关参数
	private long mTimeOut = 0;
	private OnTimeOutListener mTimeOutListener = null;
	private Timer mTimer = null;

	public AlertDialog(Context context,String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		mTitleStr = title;
	}
	
	public AlertDialog(Context context, int theme,String title) {
		super(context,theme);
		this.context = context;
		mTitleStr = title;
	}

	/**
	 * A timeOut of 0 starts no timer; being non-cancelable, the dialog closes only by dismiss or
	 * timeout.
	 */
	public static AlertDialog createAlertDialog(Context context,String title, long timeOut,
			OnTimeOutListener listener) {
		AlertDialog dialog = new AlertDialog(context,title);
		if (timeOut != 0) {
			dialog.setTimeOut(timeOut, listener);
		}
		dialog.setCancelable(false);

		return dialog;
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 1.5 gives 75.5, so
	 * 75 px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static void setRoundSource(int round, int bg) {
		ImageRoundId = round;
		ImageBgId = bg;
	}

	@Override
	public void dismiss() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				dip2px(context, 50), dip2px(context, 50)));
		Drawable bgDraw = null;
		if (ImageBgId != -1) {
			bgDraw = context.getResources().getDrawable(ImageBgId);
		} else {

			bgDraw = new BitmapDrawable(context.getResources(),
					Util.getImageFromAssets(context,
							"image/loading/progress_icon_bg.png"));
		}
		contentLayout.setBackgroundDrawable(bgDraw);
		load = new ImageView(context);
		load.setLayoutParams(new LinearLayout.LayoutParams(
				dip2px(context, 50), dip2px(context, 50)));

		// 判断是否使用预埋的图片资源
		Drawable drawable = null;
		if (ImageRoundId != -1) {
			drawable = context.getResources().getDrawable(ImageRoundId);
		} else {
			drawable = new BitmapDrawable(context.getResources(),
					Util.getImageFromAssets(context,
							"image/loading/progress_icon_round.png"));
		}
		load.setBackgroundDrawable(drawable);
		contentLayout.addView(load);

		title = new TextView(context);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setTextColor(Color.parseColor("#eeeeee"));
		title.setText("正在加载中...");
		title.setPadding(0, 20, 0, 0);
		layout.addView(contentLayout);
		layout.addView(title);
		setContentView(layout);

		// A null or empty title keeps the default loading text.
		if (mTitleStr != null && !"".equals(mTitleStr)) {
			title.setText(mTitleStr);
		}

		// One full turn per second about the spinner's own centre, at constant speed, repeated
		// forever.
		animation = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		animation.setDuration(1000);
		animation.setStartOffset(-1);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		load.startAnimation(animation);
		// Dims the screen behind by half; the transparent background removes the window frame so
		// only the built layout shows.
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.dimAmount = 0.5f;  
		getWindow().setAttributes(lp); 
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(gd);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mTimeOut != 0) {
			mTimer = new Timer();
			// The TimerTask runs on the Timer's own thread, so it only posts a message and leaves
			// UI work to mHandler.
			TimerTask timerTask = new TimerTask() {
				public void run() {
					Message message = mHandler.obtainMessage();
					mHandler.sendMessage(message);
				}
			};
			mTimer.schedule(timerTask, mTimeOut);
		}
	}

	/**
	 * Built with the no-arg constructor, it runs on the looper of the thread that creates the
	 * dialog; a timeout on a hidden dialog is ignored, otherwise the listener runs before dismiss.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("AlertDialog", "dialog---timeout:" + mTimeOut);
			if (isShowing()) {
				if (mTimeOutListener != null) {
					mTimeOutListener.onTimeOut(AlertDialog.this);
					dismiss();
				} else {
					dismiss();
				}
			}
		}

	};

	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * A null listener keeps the earlier one; the timeout takes effect at the next onStart.
	 */
	public void setTimeOut(long timeOut, OnTimeOutListener listener) {
		mTimeOut = timeOut;
		if (listener != null) {
			mTimeOutListener = listener;
		}
	}

	@Override
	public void show() {
		// The first show runs onCreate, which starts the rotation; later shows reuse the views, so
		// the rotation is restarted here.
		if (!isShowing()) {
			super.show();
			if (load != null && animation != null) {
				load.startAnimation(animation);
			}
		}
	}
}
