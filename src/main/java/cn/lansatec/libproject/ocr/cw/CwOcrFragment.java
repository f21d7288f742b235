/*
 * Hosts the camera preview and card mask for card OCR, and keeps the on-screen recognition
 * rectangle converted into camera-preview pixels for the base fragment. The mask reports its
 * rectangle through onChange, and the base reports the preview size through adjustPreviewView.
 * Both call resetPreviewRecogRect, so whichever arrives last fills previewRecogRect, which
 * getRecogRect hands out. The mask flag picks horizontal or vertical bank-card capture; the toggle
 * button sets it, or the orientation sensor does when auto-rotate is on. During recognition the
 * sensor and camera are paused, and onRecogFail restarts them.
 */
package cn.lansatec.libproject.ocr.cw;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansatec.libproject.R;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.ocr.CwBaseOcrFragment;
import cn.lansatec.libproject.view.OcrMaskView;
import cn.lansatec.sdk.code.CwOcrCode;

public class CwOcrFragment extends CwBaseOcrFragment implements OcrMaskView.OnChangeRecogRectListener {
    private OcrMaskView cwOcrMaskView;//遮罩区域
    private TextView cwOcrBackPortraitView;
    private TextView cwOcrBackLandspaceView;
    private OrientationEventListener mOrientationListener;
    /**
     * Screen rectangle last reported by the mask. It starts empty, so resetPreviewRecogRect yields
     * an empty preview rect until the mask calls onChange.
     */
    private Rect recogRect = new Rect();
    /**
     * Camera preview size from adjustPreviewView. It stays zero until then, which
     * resetPreviewRecogRect treats as not ready.
     */
    private int previewWidth, previewHeight;
    /**
     * getRecogRect returns this same instance and it is updated in place, so a caller holding it
     * sees the latest mapping.
     */
    private final Rect previewRecogRect = new Rect();//预览中的识别区域

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cw_ocr, container, false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        cwCameraView = view.findViewById(R.id.cw_ocr_preview);
        cwOcrMaskView = view.findViewById(R.id.cw_ocr_maskview);
        cwOcrBackPortraitView = view.findViewById(R.id.cw_ocr_back_portrait);
        cwOcrBackLandspaceView = view.findViewById(R.id.cw_ocr_back_landscape);
        ImageView changeCardType = view.findViewById(R.id.cw_ocr_change_card_type);

        // Posted so it runs after the view is attached. The 10 ms animation turns the landscape
        // back button 90 degrees almost at once.
        cwOcrBackLandspaceView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(cwOcrBackLandspaceView, "rotation", 0f, 90f);
                animator.setDuration(10);
                animator.start();
            }
        });


        // 由页面按钮控制横竖或根据感应控制
        if (isIdCardOcr) {//身份证
            // ID card: only the landscape back button stays. Auto-rotate bank card: only the
            // portrait back button stays, and the toggle is hidden because the sensor chooses.
            // Otherwise the toggle stays for manual switching.
            cwOcrBackPortraitView.setVisibility(View.GONE);
            changeCardType.setVisibility(View.GONE);
        } else if (isAutoRotate) {//银行卡识别 有自动切换屏幕功能
            cwOcrBackLandspaceView.setVisibility(View.GONE);
            changeCardType.setVisibility(View.GONE);
        } else {
            cwOcrBackLandspaceView.setVisibility(View.GONE);
        }

        // Auto-rotate always starts in vertical bank-card mode, and the sensor switches it later.
        if (isAutoRotate)//银行卡  自动检测横竖
            cwOcrMaskView.setFlag(CwOcrCode.CardType.BANK_CARD_VER, false);
        else//身份证  或者横竖屏
            cwOcrMaskView.setFlag(mConfig.getCardType(), isIdCardOcr);

        cwOcrMaskView.setChangeRecogRectListener(this);

        changeCardType.setOnClickListener(noDoubleClickListener);
        cwOcrBackLandspaceView.setOnClickListener(noDoubleClickListener);
        cwOcrBackPortraitView.setOnClickListener(noDoubleClickListener);
        cwCameraView.setOnClickListener(noDoubleClickListener);

        // Created here, but only enabled from onResume and onRecogFail, and only when isAutoRotate
        // is set.
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // angle is in degrees. Between 10 and 350, only the 260-280 band switches to
                // horizontal. Below 10 or above 350 counts as upright and switches back to
                // vertical. For example, 270 flips to landscape mode, 5 flips back, and 90 or 180
                // change nothing. The isLand checks make each switch happen once rather than on
                // every sensor event.
                if ((angle <= 350 && angle >= 10)) {
                    // 横
                    if (angle > 260 && angle < 280 && !cwOcrMaskView.isLand()) {
                        cwOcrMaskView.setFlag(CwOcrCode.CardType.BANK_CARD_HOR, true);
                        resetCardCapture(cwOcrMaskView.getFlag());
                        cwOcrBackLandspaceView.setVisibility(View.VISIBLE);
                        cwOcrBackPortraitView.setVisibility(View.GONE);
                    }
                } else if (cwOcrMaskView.isLand()) {// 竖
                    cwOcrMaskView.setFlag(CwOcrCode.CardType.BANK_CARD_VER, false);
                    resetCardCapture(cwOcrMaskView.getFlag());
                    cwOcrBackPortraitView.setVisibility(View.VISIBLE);
                    cwOcrBackLandspaceView.setVisibility(View.GONE);
                }
            }
        };

    }


    /**
     * Initialized when the instance is built, so it already exists when initView attaches it to
     * the four views.
     */
    private final NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.cw_ocr_preview) {
                cwCameraView.focus();

            } else if (viewId == R.id.cw_ocr_back_landscape || viewId == R.id.cw_ocr_back_portrait) {
                onBackPressed();

            } else if (viewId == R.id.cw_ocr_change_card_type) {
                // BANK_CARD_HOR becomes BANK_CARD_VER, and any other flag becomes BANK_CARD_HOR.
                // resetCardCapture then restarts capture with the new flag.
                int flag = cwOcrMaskView.getFlag();
                cwOcrMaskView.setFlag(flag == CwOcrCode.CardType.BANK_CARD_HOR ? CwOcrCode.CardType.BANK_CARD_VER : CwOcrCode.CardType.BANK_CARD_HOR, false);
                resetCardCapture(cwOcrMaskView.getFlag());

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The listener stays off when the device cannot report orientation, even with auto-rotate
        // on.
        if (isAutoRotate && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        cwOcrMaskView.startProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        mOrientationListener.disable();
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();
    }

    @Override
    public void onChange(Rect recogRect) {
        this.recogRect = recogRect;
        resetPreviewRecogRect();
    }

    private void resetPreviewRecogRect() {
        // A mapping needs both a non-empty screen rect and a known preview size; without them the
        // result is emptied.
        if (this.recogRect.isEmpty() || previewWidth == 0 || previewHeight == 0) {
            previewRecogRect.setEmpty();
            return;
        }
        final Rect recogRect = new Rect(this.recogRect);
        // In landscape the screen and preview axes line up, so each edge is divided by the
        // screen-to-preview scale. For example, a 1920x1080 view over a 1280x720 preview gives wr
        // = hr = 1.5, so left 300 becomes 200.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float wr = 1.0f * cwCameraView.getWidth() / previewWidth;
            float hr = 1.0f * cwCameraView.getHeight() / previewHeight;
            int left = (int) (recogRect.left / wr);
            int top = (int) (recogRect.top / hr);
            int right = (int) (recogRect.right / wr);
            int bottom = (int) (recogRect.bottom / hr);
            previewRecogRect.set(left, top, right, bottom);
        } else {
            // Portrait screen over the preview: the screen width pairs with previewHeight and the
            // screen height with previewWidth.
            if (cwOcrMaskView.isLand()) {
                float wr = 1.0f * cwCameraView.getWidth() / previewHeight;
                float hr = 1.0f * cwCameraView.getHeight() / previewWidth;
                int left = (int) (recogRect.left / wr);
                int top = (int) (recogRect.top / hr);
                int right = (int) (recogRect.right / wr);
                int bottom = (int) (recogRect.bottom / hr);
                // Rotates the scaled rect into the preview frame: x comes from the screen y, and y
                // is previewHeight minus the screen x. For example, a 1080x1920 view with a
                // 1920x1080 preview scales by 1, and screen rect (100,400,900,1500) becomes
                // (400,180,1500,980).
                previewRecogRect.set(top, previewHeight - right, bottom, previewHeight - left);
            } else {
                // Vertical mask in portrait: the rect is only scaled, not rotated.
                float wr = 1.0f * cwCameraView.getWidth() / previewHeight;
                float hr = 1.0f * cwCameraView.getHeight() / previewWidth;
                int left = (int) (recogRect.left / wr);
                int top = (int) (recogRect.top / hr);
                int right = (int) (recogRect.right / wr);
                int bottom = (int) (recogRect.bottom / hr);
                previewRecogRect.set(left, top, right, bottom);//屏幕预览大小
            }
        }
    }

    @Override
    protected void adjustPreviewView(Size previewSize, Point screenSize, int orientation) {
        super.adjustPreviewView(previewSize, screenSize, orientation);
        // Stored before the remap, so a mask rect that arrived earlier gets converted now.
        previewWidth = previewSize.getWidth();
        previewHeight = previewSize.getHeight();
        resetPreviewRecogRect();
    }

    @Override
    protected void showRecogProgrss() {
        super.showRecogProgrss();
        // Orientation changes stop during recognition and the camera stops, so the frame being
        // recognized stays fixed. onRecogFail restarts both.
        mOrientationListener.disable();
        cwOcrMaskView.setRecogRectBorderContinue(true);
        cwOcrMaskView.stopProgress();
        cwOcrMaskView.startCircleProgress();
        cwCameraView.stop();
    }

    @Override
    protected void disMissRecogProgress() {
        super.disMissRecogProgress();
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();
    }

    @Override
    protected void onRecogFail() {
        super.onRecogFail();

        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.startProgress();
        cwOcrMaskView.setRecogRectBorderContinue(false);
        // Resets to the mask's current flag, which the toggle button and rotation keep up to date.
        resetCardCapture(cwOcrMaskView.getFlag());
        cwCameraView.start();
        if (isAutoRotate) mOrientationListener.enable();
    }

    @Override
    protected Rect getRecogRect() {
        // Empty until both the mask rect and the preview size are known.
        return previewRecogRect;
    }

    @Override
    protected boolean isNeedRotate90() {
        // True only for a vertical mask in a portrait configuration, the one branch where
        // resetPreviewRecogRect scales without rotating.
        return !cwOcrMaskView.isLand() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel callback is optional and fires after the base handling.
        if (mConfig.getCardCaptureCallback() != null) {
            mConfig.getCardCaptureCallback().onCaptureCancel();
        }
    }
}
