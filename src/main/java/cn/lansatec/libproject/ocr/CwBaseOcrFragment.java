/*
 * Base fragment for card OCR screens that connects the camera preview to an OCR presenter and
 * turns the recognition results into callbacks and saved images. setOcrConfig and setPresenter
 * must run before onCreateView, which calls initSdk and reads the card type. The camera opens on
 * resume and closes on pause, and opening or closing it starts or stops capture. Each preview
 * frame is forwarded together with the subclass's recognition rectangle. The result methods
 * convert BGR card data to a bitmap, compress it to JPEG, optionally save it, invoke the
 * configured callback and finish the activity. UI reactions go through mainHandler messages to
 * overridable hooks.
 */
package cn.lansatec.libproject.ocr;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * OCR识别
 */
public abstract class CwBaseOcrFragment extends CwBaseFragment implements CwOcrContract.View {

    /**
     * These message codes are handled by mainHandler; a subclass message must use a different what
     * value so the default branch passes it to dispatchHandleMessage.
     */
    private static final int MESSAGE_SHOW_RECOG_PROGRESS = 1000;
    private static final int MESSAGE_DISMISS_RECOG_PROGRESS = 1001;
    private static final int MESSAGE_RECOG_FAIL = 1002;

    protected CwOcrConfig mConfig;
    protected CwOcrContract.Presenter mPresenter;
    protected CwCameraView cwCameraView;

    /** 是否自动旋转 */
    protected boolean isAutoRotate;
    /** 是否是身份证识别 */
    protected boolean isIdCardOcr;
    /** 记录预览尺寸用于适配 */
    private Size size = new Size(0,0);

    @Override
    public void setOcrConfig(CwOcrConfig config) {
        mConfig = Util.checkNotNull(config);
    }

    @Override
    public void setPresenter(CwOcrContract.Presenter presenter) {
        mPresenter = Util.checkNotNull(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initSdk runs before the card type is read. Auto-rotate is allowed only for non-ID cards:
        // card type 1 with isAutoRotate true still gives false.
        boolean result = mPresenter.initSdk();
        // 卡类型0、1为身份证
        isIdCardOcr = mConfig.getCardType() == 0 || mConfig.getCardType() == 1;
        isAutoRotate = !isIdCardOcr && mConfig.isAutoRotate();
        // Even when init fails, the view is still created and returned below, after the activity
        // has been asked to finish.
        if (!result) {
            LoggerUtil.e("CwBaseOcrFragment.onCreateView SDK初始化失败");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            // Failure is reported with code -701, after the activity is asked to finish.
            if (mConfig.getCardCaptureCallback() != null) {
                mConfig.getCardCaptureCallback().onCaptureFail(-701);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
        // Clearing every callback and message cancels a pending delayed focus and any queued
        // progress or failure message, so none of them runs after the pause.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.releaseSdk();
    }

    protected final void openCamera() {
        // The camera is started only when camera permission is held. closeCamera checks the same
        // permission, so removing the listener mirrors the point where it was added.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.openCamera：打开相机");
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
            // 延迟启动对焦
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cwCameraView.focus();
                }
            }, 1500);
        }
    }

    protected final void closeCamera() {
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.closeCamera：关闭相机");
            cwCameraView.removeCallback(cameraCallback);
            cwCameraView.stop();
        }
    }

    /**
     * The steps run in a fixed order: stop capture, update the config, reset the presenter, then
     * restart, so no frame is processed under a half-switched card type. isAutoRotate is not
     * recomputed here.
     */
    protected final void resetCardCapture(int cardType) {
        if (getActivity() == null) {
            return;
        }
        isIdCardOcr = cardType == 0 || cardType == 1;
        mPresenter.stopCapture();
        mConfig.cardType(cardType);
        mPresenter.resetCardCapture(cardType);
        mPresenter.startCapture();
    }

    @Override
    public boolean onCardCapture(CardInfo cardInfo) {
        // Returns false for null card info or a detached fragment, and true otherwise, even when
        // online recognition is off and nothing else happens.
        if (cardInfo == null) {
            return false;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (mConfig.isOnlineRecog()) {
            // The saved file name carries the card type, for example CardCapture_2.jpg for type 2;
            // the callback receives "" as the path when saving is not configured.
            Bitmap bitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            cardInfo.setJpgData(bitmapToBinary(bitmap));
            if (mConfig.getCardCaptureCallback() != null) {
                mConfig.getCardCaptureCallback().onCardCaptureCallback(cardInfo, saveOutImage(bitmap, String.format(Locale.CHINA, "CardCapture_%d.jpg", cardInfo.getCardType())));
            }
            activity.finish();
        }
        return true;
    }

    @Override
    public void onRecogBegin() {
        mainHandler.sendEmptyMessage(MESSAGE_SHOW_RECOG_PROGRESS);
    }

    @Override
    public boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo info) {
        // A null result posts the failure hook one second later and returns false; the
        // progress-dismiss message is not sent on this path.
        if (info == null) {
            Message message = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(message, 1000);// 延迟一秒
            return false;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // imgSrc stays empty when there is no card data or when saveOutImage cannot save; the
        // bitmap is recycled only after both the JPEG bytes and the file have been produced from
        // it.
        String imgSrc = "";
        if (cardInfo.getCardData() != null) {
            Bitmap bitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            info.setJpgData(bitmapToBinary(bitmap));
            imgSrc = saveOutImage(bitmap, "IdCard.jpg");
            bitmap.recycle();
        }
        if (mConfig.getIdCardOcrResultCallback() != null) {
            mConfig.getIdCardOcrResultCallback().onIDCardOcrDetFinished(info, imgSrc);

        }
        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        activity.finish();
        return true;
    }

    @Override
    public boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo info) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // A null result, an empty card number, or the literal "unknown" all count as failure. Here
        // the attachment check comes before the result check, unlike the ID card path.
        if (info == null || TextUtils.isEmpty(info.getCardNumber()) || "unknown".equals(info.getCardNumber())) {
            Message message = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(message, 1000);// 延迟一秒
            return false;
        }
        String imgSrc = "";
        if (cardInfo.getCardData() != null) {
            Bitmap bitmap = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            info.setJpgData(bitmapToBinary(bitmap));
            imgSrc = saveOutImage(bitmap, "BankCard.jpg");
            bitmap.recycle();
        }
        if (mConfig.getBankOcrResultCallback() != null) {
            mConfig.getBankOcrResultCallback().onBankOcrDetFinished(info, imgSrc);
        }
        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        activity.finish();
        return true;
    }

    /**
     * Returns "" when no folder is configured or the folder cannot be created. Otherwise the image
     * is written at quality 100 to folder plus separator plus name, so a repeated name overwrites
     * the earlier file.
     */
    private String saveOutImage(Bitmap bitmap, String name) {
        if (TextUtils.isEmpty(mConfig.getSaveRecogImage())) {
            return "";
        }
        File file = new File(mConfig.getSaveRecogImage());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        String imageSavePath = mConfig.getSaveRecogImage() + File.separator + name;
        ImgUtil.saveJPGE_After(bitmap, imageSavePath, 100);
        return imageSavePath;
    }

    /**
     * Encodes the bitmap as JPEG starting at quality 60, then lowers the quality in steps of 15
     * (45, 30, ...) while the result exceeds 512 KB.
     */
    private byte[] bitmapToBinary(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，60表示压缩质量,把压缩后的数据存放到baos中

        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] compressData;
        compressData = baos.toByteArray();

        // 超过512KB时逐步降低质量
        int quality = 60;
        // Integer division means the loop runs only from 513 KB upward; for example, a 600 KB
        // result at quality 60 is encoded again at 45.
        while (compressData.length / 1024 > 512) {
            baos.reset();
            quality -= 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            compressData = baos.toByteArray();
        }

        return compressData;
    }

    /**
     * 显示识别中的UI表现，需要子类做定时关闭操作
     */
    protected void showRecogProgrss() {
        // 识别进度显示等待(可定时检测关闭)
    }

    /**
     * Default hook does nothing; it is called on the main thread when a recognition result has
     * been delivered.
     */
    protected void disMissRecogProgress() {
        // 识别退出
    }

    /**
     * Default hook does nothing; it runs one second after a null or unusable recognition result.
     */
    protected void onRecogFail() {
        // 识别失败
    }

    /**
     * Called only when the camera resolution differs from the one last seen, with the preview
     * size, screen size and current configuration orientation.
     */
    protected void adjustPreviewView(Size previewSize, Point vSize, int orientation) {
        // 子类适配横屏情况
    }

    /**
     * Receives every message whose what value is not one of the three codes above; returning false
     * leaves the message unhandled.
     */
    protected boolean dispatchHandleMessage(Message msg) {
        // 拓展
        return false;
    }

    /**
     * Read on every preview frame, and an empty rectangle means that frame is not pushed.
     */
    protected abstract Rect getRecogRect();

    /**
     * Read on every pushed frame and passed to the presenter just before the frame itself.
     */
    protected abstract boolean isNeedRotate90();

    /**
     * Handled cases return false after calling their hook; only dispatchHandleMessage decides the
     * return value for other messages.
     */
    protected MainHandler mainHandler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_RECOG_PROGRESS:
                    showRecogProgrss();
                    break;
                case MESSAGE_DISMISS_RECOG_PROGRESS:
                    disMissRecogProgress();
                    break;
                case MESSAGE_RECOG_FAIL:
                    onRecogFail();
                    break;
                default:
                    return dispatchHandleMessage(msg);
            }
            return false;
        }
    });

    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {
        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);
            // The 0x0 starting size makes the first open differ from any nonzero resolution, so
            // the layout is adjusted then; reopening at the same resolution skips the adjustment.
            if (!size.equals(cameraView.getResolutionSize())) {
                size = cameraView.getResolutionSize();
                int orientation = getResources().getConfiguration().orientation;
                adjustPreviewView(size, UiUtil.getScreenSize(getContext()), orientation);
            }
            // Capture restarts on every camera open, which pairs with stopCapture in
            // onCameraClosed.
            mPresenter.startCapture();
        }

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            super.onCameraClosed(cameraView);
            mPresenter.stopCapture();
        }

        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int format, int mirror, int angle) {
            super.onPreviewFrame(cameraView, data, width, height, format, mirror, angle);
            // 获取识别区域，如果无效则不推帧
            Rect rect = getRecogRect();
            // The rectangle is checked per frame, so a subclass can pause recognition by returning
            // an empty rectangle until its layout is ready.
            if (rect.isEmpty()) {
                return;
            }
            mPresenter.setNeedRotate90(isNeedRotate90());
            // The frame format goes into the presenter's colorType slot, which nothing reads.
            mPresenter.pushDetectFrame(data, width, height, format, rect.left, rect.top, rect.right, rect.bottom);
        }
    };
}
