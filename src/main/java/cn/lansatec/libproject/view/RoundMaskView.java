/*
 * Draws a full-size mask over the view: a filled outer circle, a transparent inner disc punched
 * through it, a ring of tick marks and a tip text over a filled arc. onSizeChanged fits the
 * largest square into the view and sets outerRadius and the text position. onDraw then paints the
 * circle, ticks and text in that order. The view is its own Runnable: startAnim sets animType and
 * isCanStartAnim and posts run(), which calls one step method. Each step changes innerRadius or
 * greenLineCount, invalidates and reposts itself. stopAnim, also called on detach, clears the flag
 * and any queued step.
 */
package cn.lansatec.libproject.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.lansatec.libproject.R;

/**
 * Implements Runnable so the view itself is the animation step posted to its own message queue;
 * getRunnable returns this same object.
 */
public class RoundMaskView extends View implements Runnable {
    // 默认的框线条数量和长度
    private static final int DEFAULT_LINE_COUNT = 40;
    private static final int DEFAULT_LINE_LENGTH = 40;
    /**
     * Modes for startAnim: 0 grows the transparent hole while spinning the view, 1 turns ticks
     * green one by one, 2 moves a window of green ticks around the ring.
     */
    public static final int ANIM_TYPE_START_PREVIEW = 0;
    public static final int ANIM_TYPE_NEXT_ACTION = 1;
    public static final int ANIM_TYPE_WAIT = 2;
    /**
     * Width of the moving green window in wait mode, counted in ticks.
     */
    private static final int DEFAULT_WAIT_LINE_COUNT = 9;
    /**
     * Largest square centred in the view, set in onSizeChanged; the circles and the tick ring are
     * placed inside it.
     */
    private Rect circumscribedRect;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint tipsPaint;
    private String tipsMessage = "";
    //最大半径
    private int outerRadius;
    //镂空部分半径
    private float innerRadius;
    //是否显示外圈圆圈
    private boolean showOuterCircle;
    //是否显示引导线条
    private boolean isShowLine;
    //是否显示目标框
    private boolean showInnerCircle;
    //是否能够启动动画
    private boolean isCanStartAnim;
    //控制动画间隔，
    private int updateLineDelay;
    //引导线条数量
    private int lineCount;
    //引导线长度
    private int lineLength;
    private Paint linePaint;
    private RectF ovalRectF;
    private AnimatorSet previewStartAnimSet;
    /**
     * Set by startAnim and read by both run() and drawLine, so it chooses both the step logic and
     * how ticks are coloured.
     */
    private int animType;
    //绿色线条数目
    private int greenLineCount = 0;
    /**
     * Degrees between neighbouring ticks; drawLine rotates the canvas by this after each tick.
     */
    private float sweepAngle;
    private Paint ovalPaint;
    private int textBackgroundColor;
    private int textColor;
    /**
     * Text anchor computed in onSizeChanged; x is the square's centre because tipsPaint uses
     * centre alignment.
     */
    private int tipsMessageX;
    private int tipsMessageY;
    private boolean isShowText;
    private int defaultLineColor;
    private int greenLineColor;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public RoundMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RoundMaskView(Context context) {
        this(context, null);
    }

    public RoundMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 自定义属性的初始化
     *
     * @param attrs
     */

    private void init(AttributeSet attrs) {
        // 取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NewLiveMaskView);

        // 是否显示外圈圆圈
        showOuterCircle = typedArray.getBoolean(R.styleable.NewLiveMaskView_showOuterCircle, true);
        // 是否显示中心目标框，false只显示外圈圆圈
        showInnerCircle = typedArray.getBoolean(R.styleable.NewLiveMaskView_showInnerCircle, true);
        //外圈圆圈颜色
        int circleColor = typedArray.getInteger(R.styleable.NewLiveMaskView_circleColor, getResources().getColor(R.color.cw_black));
        // 是否显示外圈刻度
        isShowLine = typedArray.getBoolean(R.styleable.NewLiveMaskView_showTickMarks, true);
        // 外圈刻度线数量
        lineCount = typedArray.getInteger(R.styleable.NewLiveMaskView_tickMarksCount, DEFAULT_LINE_COUNT);
        // 外圈刻度线长度
        lineLength = typedArray.getInteger(R.styleable.NewLiveMaskView_tickMarksLength, DEFAULT_LINE_LENGTH);
        //刻度圈默认颜色
        defaultLineColor = typedArray.getInteger(R.styleable.NewLiveMaskView_tickMarksColor, getResources().getColor(R.color.cw_grey_A0A0A0));
        //刻度圈动画颜色
        greenLineColor = typedArray.getInteger(R.styleable.NewLiveMaskView_tickMarksColor2, getResources().getColor(R.color.cw_green_44d7b6));
        // Needs lineCount above zero, since the next line divides integers by it; with 40 lines,
        // ticks are 9 degrees apart and each action step waits 1000 / 40 = 25 ms.
        sweepAngle = 360.0f / lineCount;
        //控制动画速度，1秒内
        updateLineDelay = 1000 / lineCount;

        //显示text
        isShowText = typedArray.getBoolean(R.styleable.NewLiveMaskView_showText, true);
        //设置text颜色
        textColor = typedArray.getInteger(R.styleable.NewLiveMaskView_textColor, getResources().getColor(R.color.cw_white));
        //设置text背景颜色
        textBackgroundColor = typedArray.getInteger(R.styleable.NewLiveMaskView_textBackground, getResources().getColor(R.color.cw_red_70f44e58));
        // All attribute reads are done by this point, so the typed array can be returned for
        // reuse.
        typedArray.recycle();
        circumscribedRect = new Rect();

        // 设置该View不使用硬件加速，避免Xfermode无效的问题
        // 全屏铺满，局部区域镂空效果。要去除背景的第一种方法。
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 内圆画笔
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Xfermode无效的问题
        // Xfermode是图像合成模，通过设置画笔的Xfermode属性精确控制图像的叠加方式
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // CLEAR erases the pixels under whatever this paint draws, so the inner circle becomes a
        // transparent hole in the outer fill; it depends on the software layer set above.
        innerPaint.setXfermode(porterDuffXfermode);
        innerPaint.setAntiAlias(true);

        //外圆画笔
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(4);
        outerPaint.setColor(circleColor);
        outerPaint.setStyle(Paint.Style.FILL);

        //刻度圈画笔
        linePaint = new Paint();
        // Only the starting colour; drawLine resets the colour before every tick.
        linePaint.setStrokeWidth(6);
        linePaint.setAntiAlias(true);
        linePaint.setColor(defaultLineColor);
        ovalRectF = new RectF();

        //文字画笔
        tipsPaint = new Paint();
        tipsPaint.setAntiAlias(true);
        tipsPaint.setStrokeWidth(4);
        tipsPaint.setColor(textColor);
        tipsPaint.setStyle(Paint.Style.FILL);
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        // 15 sp converted to pixels with the display's scaled density.
        tipsPaint.setTextSize(sp(15));

        //文字背景
        ovalPaint = new Paint();
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStrokeWidth(4);
        ovalPaint.setColor(textBackgroundColor);
        ovalPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the posted step chain and the rotation so nothing keeps running for a view that has
        // left its window.
        stopAnim();
    }

    /**
     * 设置刻度圈颜色，替换颜色
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /***
     * 设置tips文本，相同的不刷新
     */
    public void setTipsMessage(String message) {
        // Null is ignored and the old text stays; an empty string hides the text, because
        // drawTipsText returns early on empty messages.
        if (message == null) {
            return;
        }
        // Setting the same text again skips invalidate, so callers can push it on every frame
        // without extra redraws.
        if (message.equals(tipsMessage)) {
            return;
        }
        tipsMessage = message;
        invalidate();
    }

    /**
     * 设置外圈半径
     */
    public void setOuterRadius(int newRadius) {
        // Holds only until the next onSizeChanged, which resets outerRadius to half the square's
        // side.
        this.outerRadius = newRadius;
        invalidate();
    }

    public int getOuterRadius() {
        return outerRadius;
    }

    /**
     * 设置内框半径
     */
    public void setInnerRadius(int newRadius) {
        // Preview mode also changes this value: startAnim resets it to 0 and each preview step
        // adds 5.
        this.innerRadius = newRadius;
        invalidate();
    }

    /***
     * @param animType View 启动动画
     */
    public void startAnim(int animType) {
        // Stored before the switch because run() and drawLine both branch on it.
        this.animType = animType;
        switch (animType) {
            // Both tick modes restart from the first tick.
            case ANIM_TYPE_WAIT:
            case ANIM_TYPE_NEXT_ACTION:
                //重绘颜色
                greenLineCount = 0;
                break;
            case ANIM_TYPE_START_PREVIEW:
                //启动动画
                innerRadius = 0;
                // Built once and reused on later calls; it turns the whole view one full rotation
                // in 1000 ms, easing to a stop, while run() grows the hole.
                if (previewStartAnimSet == null) {
                    previewStartAnimSet = new AnimatorSet();
                    ObjectAnimator
                            //执行自定义旋转动画
                            start = ObjectAnimator.ofFloat(this, "rotation", 0F, 360F).
                            setDuration(1000);
                    previewStartAnimSet.setInterpolator(new DecelerateInterpolator());
                    previewStartAnimSet.play(start);
                }
                previewStartAnimSet.start();
                break;
        }
        // Must be set before posting, because run() returns at once while it is false. A step
        // still queued from an earlier start is dropped, so only one chain runs.
        isCanStartAnim = true;
        removeCallbacks(getRunnable());
        post(getRunnable());
    }

    /***
     * 停止动画
     */
    public void stopAnim() {
        // Removing queued steps and clearing the flag together stop the chain; run() returns at
        // once for any step posted later.
        removeCallbacks(getRunnable());
        isCanStartAnim = false;
        // Cancels the rotation only if it is still running.
        if (previewStartAnimSet != null && previewStartAnimSet.isRunning()) {
            previewStartAnimSet.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //取最小刻度幅度
        int selfW = getMeasuredWidth();
        int selfH = getMeasuredHeight();
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        int minRadius;
        // Centres the square on the longer axis: a 1080x1920 view gives top = (1920 - 1080) / 2 =
        // 420, a square from 0 to 1080 across and 420 to 1500 down, and minRadius 540.
        if (selfH >= selfW) {
            top = (selfH - selfW) / 2;
            bottom = selfH - top;
            right = selfW;
            minRadius = selfW / 2;
        } else {
            left = (selfW - selfH) / 2;
            right = selfW - left;
            bottom = selfH;
            minRadius = selfH / 2;
        }

        circumscribedRect.set(left, top, right, bottom);
        //半径设置为最小幅度的一半
        this.outerRadius = minRadius;
        //文字背景弧形范围
        ovalRectF.set(circumscribedRect.left + lineLength, circumscribedRect.top + lineLength, circumscribedRect.right - lineLength, circumscribedRect.bottom - lineLength);
        //刻度圈半径
        int ovalRadius = outerRadius - (lineLength / 2);
        // The text sits above the centre by half the tick-ring radius plus 14 sp: radius 540 and
        // lineLength 40 give ovalRadius 520 and y = centreY - 260 - sp(14).
        tipsMessageX = circumscribedRect.centerX();
        tipsMessageY = (circumscribedRect.centerY() - (int) (ovalRadius * 0.5)) - sp(14);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle and hole are drawn first, so the CLEAR paint cannot erase the ticks and text
        // drawn after them.
        drawCircle(canvas);
        if (isShowLine) {
            drawLine(canvas);
        }
        if (isShowText) {
            drawTipsText(canvas);
        }
    }

    /***
     *
     * @param canvas 绘制外圆和内圆镂空圈
     */
    private void drawCircle(Canvas canvas) {
        if (showOuterCircle) {
            canvas.save();
            // Shifting by outerRadius and then drawing at the square's top-left corner puts the
            // centre at (left + outerRadius, top + outerRadius), the square's centre.
            canvas.translate(outerRadius, outerRadius);
            canvas.drawCircle(circumscribedRect.left, circumscribedRect.top, outerRadius, outerPaint);
            canvas.restore();
        }
        if (showInnerCircle) {
            canvas.save();
            canvas.translate(outerRadius, outerRadius);
            // Drawn with the CLEAR paint, so this disc of innerRadius becomes transparent and
            // shows what lies behind the view.
            canvas.drawCircle(circumscribedRect.left, circumscribedRect.top, innerRadius, innerPaint);
            canvas.restore();
        }
    }

    /***
     * @param canvas 绘制刻度圈
     */
    private void drawLine(Canvas canvas) {
        canvas.save();
        //删除X轴方向偏移
        canvas.translate(circumscribedRect.centerX(), circumscribedRect.centerY());
        //起始角度纠正
        canvas.rotate(180);
        // Each pass draws one tick along the rotated y axis and then rotates by sweepAngle, so
        // lineCount ticks spread evenly around the full circle; restore undoes all the rotations.
        for (int i = 0; i < lineCount; i++) {
            if (animType == ANIM_TYPE_NEXT_ACTION) {
                // Action mode: ticks below greenLineCount are green, so a count of 10 colours
                // ticks 0 to 9.
                if (i < greenLineCount) {
                    //小于就刷新颜色
                    setLineColor(greenLineColor);
                } else {
                    //大于恢复默认颜色
                    setLineColor(defaultLineColor);
                }
            } else if (animType == ANIM_TYPE_WAIT) {
                // Wait mode keeps a window of 9 green ticks that wraps past index 0. With 40 lines
                // and greenLineCount 35, ticks 35 to 39 and 0 to 3 are green, 9 in total.
                if (greenLineCount + DEFAULT_WAIT_LINE_COUNT >= lineCount) {
                    // 绿色段跨过起点，首尾两端为绿色
                    if (i >= (greenLineCount + DEFAULT_WAIT_LINE_COUNT - lineCount) && i < greenLineCount) {
                        setLineColor(defaultLineColor);
                    } else {
                        setLineColor(greenLineColor);
                    }
                } else {
                    if (i >= greenLineCount && i < (greenLineCount + DEFAULT_WAIT_LINE_COUNT)) {
                        //区间内刷新颜色
                        setLineColor(greenLineColor);
                    } else {
                        //区间外恢复默认颜色
                        setLineColor(defaultLineColor);
                    }
                }
            } else {
                // Preview mode draws every tick in the default colour.
                setLineColor(defaultLineColor);
            }
            // Each tick runs inward from outerRadius by half of lineLength; radius 540 and length
            // 40 draw from 540 down to 520.
            canvas.drawLine(0, outerRadius, 0,
                    outerRadius * 1.0f - lineLength * 1.0f / 2.0f, linePaint);
            //开始旋转
            canvas.rotate(sweepAngle);
        }
        canvas.restore();
    }

    /***
     * @param canvas 绘制文本提示
     */
    private void drawTipsText(Canvas canvas) {
        if (TextUtils.isEmpty(tipsMessage)) {
            return;
        }
        canvas.save();
        // Fills the segment of the oval from -30 degrees sweeping -120, across the top of the
        // ring, as the text background; useCenter false means no wedge lines to the centre.
        canvas.drawArc(ovalRectF, -30, -120, false, ovalPaint);
        canvas.drawText(tipsMessage, tipsMessageX, tipsMessageY, tipsPaint);
        canvas.restore();
    }

    /**
     * 执行刻度更新
     */
    @Override
    public void run() {
        // Steps that are still queued after stopAnim end here.
        if (!isCanStartAnim) {
            return;
        }
        switch (animType) {
            case ANIM_TYPE_START_PREVIEW:
                startPreviewAnim();
                break;
            case ANIM_TYPE_NEXT_ACTION:
                startActionAnim();
                break;
            case ANIM_TYPE_WAIT:
                startWaitAnim();
                break;
        }
    }

    /***
     * 启动预览动画
     */
    private void startPreviewAnim() {
        // Grows the hole by 5 px per step, reposting with no delay; with radius 540 it takes 109
        // steps to pass the radius, then the chain ends with the hole covering the whole circle.
        if (innerRadius > outerRadius) {
            removeCallbacks(getRunnable());
            return;
        }
        innerRadius += 5;
        invalidate();
        post(getRunnable());
    }

    /***
     * 每个动作切换动画
     */
    private void startActionAnim() {
        // One more tick turns green every updateLineDelay ms, up to lineCount + 1; with 40 ticks
        // at 25 ms the ring fills in about a second, then the count returns to 0 and the chain
        // stops.
        if (greenLineCount > lineCount) {
            removeCallbacks(getRunnable());
            greenLineCount = 0;
            setLineColor(defaultLineColor);
            invalidate();
            return;
        }
        greenLineCount += 1;
        invalidate();
        postDelayed(getRunnable(), updateLineDelay);
    }

    /***
     * 等待数据时动画
     */
    private void startWaitAnim() {
        // The chain has no end of its own: the window advances every 25 ms and wraps to 0 once it
        // passes lineCount, so only stopAnim halts it.
        if (greenLineCount > lineCount) {
            greenLineCount = 0;
        }
        greenLineCount += 1;
        invalidate();
        postDelayed(getRunnable(), 25);
    }

    /**
     * sp转px
     */
    private int sp(float sp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 sp at scaled density 3
        // gives 45 px.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /***
     * @return 返回runnable
     */
    private Runnable getRunnable() {
        // The same object goes to post and removeCallbacks, so a removal matches every step queued
        // from this view.
        return this;
    }
}
