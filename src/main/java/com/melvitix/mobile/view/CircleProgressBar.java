/*
 * Draws a circular countdown: a full background ring, an arc for the part of maxProgress not yet
 * reached, and the progress number in the centre. Everything is laid out in a square whose side is
 * the smaller of the view's width and height, anchored at the top-left. setProgress redraws from
 * the UI thread; setProgressNotInUiThread posts the redraw for other threads.
 */
package com.melvitix.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavik.phoneface.ui.view.Tools;
import com.meldavik.utils.Logs;

public class CircleProgressBar extends View {

	/**
	 * Defaults of 10 of 10 make the foreground arc start empty, since 360 - 10*360/10 = 0.
	 */
	private int maxProgress = 10; // 最大进度
	private int progress = 10;
	/**
	 * Starts at 0, so a first setMaxProgress(0) returns early and maxProgress stays 10.
	 */
	private int lastMaxProgress; // 上次的最大进度
	private int strokeWidth;
	private int textColor = Color.WHITE;
	private int circleColor = 0xff63b8ff;
	private int backgroundColor = Color.parseColor("#55e4eaff");

	RectF ovalRect = new RectF();
	Paint paint = new Paint();

	public CircleProgressBar(Context context) {
		super(context);
		Color.parseColor("#0039ff");
		strokeWidth = Tools.dipToPx(context, 4);
		Logs.i("info", "dipToPx(context, 3):" + strokeWidth);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// A non-square view is drawn in its top-left square, not centred.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		// 去锯齿
		paint.setAntiAlias(true);
		paint.setColor(backgroundColor);
		// 清除背景
		canvas.drawColor(Color.TRANSPARENT);

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		// Insetting by half the stroke keeps the ring inside the view, e.g. an 8 px stroke is
		// inset by 4 px on each side.
		ovalRect.left = ovalRect.top = strokeWidth / 2; // 左上角x,y
		ovalRect.right = width - strokeWidth / 2; // 右下角x
		ovalRect.bottom = height - strokeWidth / 2; // 右下角y

		// 第一环-滚动环
		paint.setColor(backgroundColor);
		canvas.drawArc(ovalRect, -90, 360, true, paint); // 绘制进度条背景
		// 弧形的开发始末点
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(ovalRect, -90, 360, true, paint); // 绘制进度条背景
		
		
		
		// 第二环-实际环
		paint.setColor(circleColor);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// The sweep shrinks as progress rises, e.g. 4 of 10 gives 360 - 144 = 216 degrees
		// clockwise from the top; maxProgress must be nonzero since the sweep divides by it.
		canvas.drawArc(ovalRect, -90, 360 - (progress * 360) / maxProgress, false, paint); // 绘制进度圆弧

		paint.setStrokeWidth(getContext().getResources().getDisplayMetrics().density);
		String progText = "" + this.progress;
		// On a 300 px side the text is 100 px high, drawn at x = 150 - textWidth/2 and baseline y
		// = 150 + 33 = 183.
		int textHeight = height / 3; // 字体高度
		paint.setTextSize(textHeight);
		paint.setColor(textColor);

		int textWidth = (int) paint.measureText(progText, 0, progText.length()); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		canvas.drawText(progText, width / 2 - textWidth / 2, height / 2 + textHeight / 3, paint); // 画出进度数字

		// 百分比符号的字号
		paint.setStrokeWidth(1);
		float fontPercentHeight = height / 4;
		float fontPercentWidth = paint.measureText("%", 0, 1);
		paint.setTextSize(fontPercentHeight);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setCircleRollColor(int rollColor) {
	}

	public void setCircleColor(int curColor) {
		// No redraw is requested, so the new colour shows only at the next draw.
		this.circleColor = curColor;
	}

	/**
	 * 设置最大进度
	 * 
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		if (this.lastMaxProgress == maxProgress) {
			return;
		}
		// progress is not adjusted to the new maximum, and no redraw is requested.
		this.lastMaxProgress = maxProgress;
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		this.invalidate();
	}

	/**
	 * 在非UI线程的使用
	 * 
	 * @param progress
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		// postInvalidate queues the redraw for the UI thread, whereas invalidate in setProgress
		// must be called on it.
		this.postInvalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Color.parseColor("#0039ff");
		strokeWidth = Tools.dipToPx(context, 4);
		Logs.i("info", "dipToPx(context, 3):" + strokeWidth);
	}

}
