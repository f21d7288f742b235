package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 证件识别遮罩：框外半透明，框内为证件识别区域（ISO卡片比例 85.6 x 54）。
 * flag 0/1 为身份证正反面、2 为横向银行卡（横框），3 为竖向银行卡（竖框）。
 * 识别中框内有扫描线（startProgress），识别时中间显示转圈（startCircleProgress）。
 */
public class OcrMaskView extends View {

    /**
     * Width over height, about 1.585.
     */
    private static final float CARD_RATIO = 85.6f / 54f;
    /**
     * The animation redraws every 30 ms, about 33 frames per second.
     */
    private static final long FRAME_DELAY = 30;

    private final Rect recogRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnChangeRecogRectListener listener;
    private int flag;
    private boolean idCard;
    private boolean borderContinue;
    private boolean progress;
    private boolean circleProgress;
    /**
     * Wraps over 0 to 99. Both the scan line and the arc take their position from it.
     */
    private int progressStep;

    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnChangeRecogRectListener {
        void onChange(Rect recogRect);
    }

    public void setChangeRecogRectListener(OnChangeRecogRectListener listener) {
        this.listener = listener;
        // If the view already has a size, the new listener gets the current rectangle right away.
        updateRecogRect();
    }

    public void setFlag(int flag, boolean idCard) {
        this.flag = flag;
        this.idCard = idCard;
        updateRecogRect();
        invalidate();
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Every flag except 3, including unknown values, uses the horizontal frame.
     */
    public boolean isLand() {
        return flag != 3;
    }

    public void setRecogRectBorderContinue(boolean borderContinue) {
        this.borderContinue = borderContinue;
        invalidate();
    }

    public void startProgress() {
        progress = true;
        // postInvalidate lets these four methods be called from threads other than the UI thread.
        postInvalidate();
    }

    public void stopProgress() {
        progress = false;
        postInvalidate();
    }

    public void startCircleProgress() {
        circleProgress = true;
        postInvalidate();
    }

    public void stopCircleProgress() {
        circleProgress = false;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRecogRect();
    }

    private void updateRecogRect() {
        int w = getWidth();
        int h = getHeight();
        // Width and height are 0 before layout. onSizeChanged runs this calculation again once the
        // size is known.
        if (w == 0 || h == 0) {
            return;
        }
        int rectW;
        int rectH;
        if (isLand()) {
            // The width is capped at 90% of the view width and at the width that 90% of the height
            // allows. For example, a 1080x1920 view gives min(972, 2739) = 972, then a height of
            // 613.
            rectW = Math.min(w * 9 / 10, (int) (h * 9 / 10 * CARD_RATIO));
            rectH = (int) (rectW / CARD_RATIO);
        } else {
            // The height is capped at 70% of the view height. For example, a 1080x1920 view gives
            // min(1344, 1540) = 1344, then a width of 847.
            rectH = Math.min(h * 7 / 10, (int) (w * 9 / 10 * CARD_RATIO));
            rectW = (int) (rectH / CARD_RATIO);
        }
        // Centres the frame in the view.
        recogRect.set((w - rectW) / 2, (h - rectH) / 2, (w + rectW) / 2, (h + rectH) / 2);
        if (listener != null) {
            listener.onChange(recogRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a size has produced a rectangle.
        if (recogRect.isEmpty()) {
            return;
        }
        path.reset();
        // With EVEN_ODD the inner rectangle becomes a hole, so only the area outside the frame is
        // dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(new RectF(recogRect), Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.GREEN);
        if (borderContinue) {
            canvas.drawRect(recogRect, paint);
        } else {
            // Each corner bracket is one sixth of the shorter side long.
            int c = Math.min(recogRect.width(), recogRect.height()) / 6;
            canvas.drawLines(new float[]{
                    recogRect.left, recogRect.top, recogRect.left + c, recogRect.top,
                    recogRect.left, recogRect.top, recogRect.left, recogRect.top + c,
                    recogRect.right, recogRect.top, recogRect.right - c, recogRect.top,
                    recogRect.right, recogRect.top, recogRect.right, recogRect.top + c,
                    recogRect.left, recogRect.bottom, recogRect.left + c, recogRect.bottom,
                    recogRect.left, recogRect.bottom, recogRect.left, recogRect.bottom - c,
                    recogRect.right, recogRect.bottom, recogRect.right - c, recogRect.bottom,
                    recogRect.right, recogRect.bottom, recogRect.right, recogRect.bottom - c}, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(recogRect.height() / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The hint sits 1.5 text sizes below the bottom edge of the frame.
        canvas.drawText(idCard ? "请将身份证放入框内" : "请将银行卡放入框内", recogRect.centerX(),
                recogRect.bottom + paint.getTextSize() * 1.5f, paint);

        // The step advances on every draw, even when neither animation is running.
        progressStep = (progressStep + 1) % 100;
        if (progress) {
            paint.setColor(Color.GREEN);
            if (isLand()) {
                float y = recogRect.top + recogRect.height() * progressStep / 100f;
                canvas.drawLine(recogRect.left, y, recogRect.right, y, paint);
            } else {
                float x = recogRect.left + recogRect.width() * progressStep / 100f;
                canvas.drawLine(x, recogRect.top, x, recogRect.bottom, paint);
            }
        }
        if (circleProgress) {
            paint.setStyle(Paint.Style.STROKE);
            // The 90-degree arc starts at step × 3.6 degrees, so it turns once every 100 steps.
            float r = Math.min(recogRect.width(), recogRect.height()) / 6f;
            canvas.drawArc(new RectF(recogRect.centerX() - r, recogRect.centerY() - r,
                    recogRect.centerX() + r, recogRect.centerY() + r), progressStep * 3.6f, 90, false, paint);
        }
        if (progress || circleProgress) {
            // The redraw loop runs only while an animation is on. Clearing both flags ends it.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
