/*
 * Detects a card in a camera frame with the native card-front detector and returns the cropped
 * card image, its position, a clarity value and a head image with its size. cwInit copies the
 * card_capture_models assets and creates the native handle stored in mHandle. cwRelease destroys
 * that handle and zeroes it. cwCaptureCard does not read mHandle but takes the handle as an
 * argument, so callers pass the value from getHandle(). Failures are reported with error type 2
 * through a static callback shared by all instances.
 */
package cn.lansatec.sdk.sdk.ocr;

import android.content.Context;

import lansatec.ocr.api.CwApiCardfront;
import lansatec.ocr.define.CwCardFlag;
import lansatec.ocr.define.CwCardFloat;
import lansatec.ocr.define.CwCardInt;
import lansatec.ocr.define.CwHandle;

import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.util.assets.AssetsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CardCaptureSdk {
    /**
     * Used both as the asset folder to copy and as the subdirectory appended to the files
     * directory, giving <filesDir>/card_capture_models.
     */
    public static final String MODEL_ASSETS_DIR = "card_capture_models";
    private static final int OCR_SDK_UNINITIALIZED_ERR = -1;

    /**
     * volatile, so a handle set or cleared by cwInit or cwRelease on one thread is seen by another
     * thread calling getHandle().
     */
    private volatile long mHandle;

    public final long getHandle() {
        return mHandle;
    }

    /**
     * sdk 初始化
     */
    public boolean cwInit(Context context, String key) {
        String model_path = context.getFilesDir().getAbsolutePath() + File.separator;
        AssetsUtil.copyAsset(context, MODEL_ASSETS_DIR, model_path);

        if (0 != mHandle) {
            // Releasing first also clears the static error callback, so one set before
            // re-initialising is dropped.
            cwRelease();
        }

        // cwCreateHandle
        CwHandle cwHandle = new CwHandle();
        int ret_val = CwApiCardfront.instance().createCardfrontHandle(cwHandle, key, model_path + MODEL_ASSETS_DIR);
        if (ret_val == 0) {
            mHandle = cwHandle.getHanlde();
        } else {
            cwOnNativeErrorCallback(2, ret_val, "cwCreateHandle", "cwCreateHandle");
            return false;
        }

        // A zero return code can still leave a zero handle, so success is judged by mHandle.
        return (mHandle != 0);
    }

    /**
     * SDK release
     */
    public boolean cwRelease() {
        if (0 == mHandle) {
            cwOnNativeErrorCallback(2, OCR_SDK_UNINITIALIZED_ERR, "cwDestroyHandle", "NULL");
            return false;
        }

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(mHandle);
        int ret_val = CwApiCardfront.instance().destroyCardfrontHandle(cwHandle);
        // Reset whatever destroy returned, so later calls see the instance as uninitialised.
        mHandle = 0;

        cwSetErrorCallback(null);

        return (ret_val == 0);
    }

    /**
     * 进行证件检测
     *
     * @param detectType 证件类型
     */
    public CardInfo cwCaptureCard(long handle, byte[] img_src, int src_width, int src_height, int cut_x, int cut_y, int cut_width, int cut_height, int img_fmt, int detectType) {
        // Only the handle argument is checked here; mHandle is not consulted.
        if (0 == handle) {
            cwOnNativeErrorCallback(2, OCR_SDK_UNINITIALIZED_ERR, "cwCaptureCard", "NULL");
            return null;
        }

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(handle);

        // set card type
        CwCardFlag cwCardFlag = new CwCardFlag(detectType);
        // The card type is set on the handle before each detection, so one handle can serve
        // different detectType values from call to call.
        CwApiCardfront.instance().setCardfrontType(cwHandle, cwCardFlag);

        // 是否清晰
        CwCardFloat cwClarity = new CwCardFloat();
        // 卡证图像
        ByteArrayOutputStream cwCut = new ByteArrayOutputStream();
        //x 位置
        CwCardInt cwCardPosX = new CwCardInt();
        //y位置
        CwCardInt cwCardPosY = new CwCardInt();
        // 卡证头像
        ByteArrayOutputStream cwHeadImg = new ByteArrayOutputStream();
        // 头像图片宽
        CwCardInt pHeadImgWidth = new CwCardInt();
        // 头像图片高
        CwCardInt pHeadImgHeight = new CwCardInt();

        // Stays -1 if detectCardfront throws, so an exception ends in a null result instead of
        // propagating.
        int ret_val = -1;
        try {
            ret_val = CwApiCardfront.instance().detectCardfront(cwHandle, img_src, src_width, src_height, cut_x, cut_y, cut_width, cut_height, img_fmt, cwCut, cwCardPosX, cwCardPosY, cwClarity, cwHeadImg, pHeadImgWidth, pHeadImgHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret_val == 0) {
            // The output holders are filled by the native call; both image streams are copied out
            // as byte arrays for the CardInfo.
            return new CardInfo(detectType, ret_val, cwClarity.getValue(), cwCut.toByteArray(), cwCardPosX.getValue(), cwCardPosY.getValue(), cwHeadImg.toByteArray(), pHeadImgWidth.getValue(), pHeadImgHeight.getValue());
        } else {
            return null;
        }
    }

    /**
     * 获得本SDK的版本号
     */
    public String cwGetVersion() {
        StringBuilder cwVersion = new StringBuilder();
        // The return code is ignored, so on failure the result is whatever the builder holds,
        // possibly empty.
        CwApiCardfront.instance().getCardFrontVersion(cwVersion);
        return cwVersion.toString();
    }

    /**
     * Native错误Callback
     */
    private static CwNativeErrorCallback mCwNativeErrorCallback = null;

    /**
     * The field is static, so this replaces the callback for every instance of this class.
     */
    public void cwSetErrorCallback(CwNativeErrorCallback cwNativeErrorCallback) {
        mCwNativeErrorCallback = cwNativeErrorCallback;
    }

    /**
     * Native错误回调接口
     */
    private static void cwOnNativeErrorCallback(int errorType, int errorCode, String errorDetail, String moreInfo) {
        if (null != mCwNativeErrorCallback) {
            mCwNativeErrorCallback.onNativeErrorCallback(errorType, errorCode, errorDetail, moreInfo);
        }
    }
}
