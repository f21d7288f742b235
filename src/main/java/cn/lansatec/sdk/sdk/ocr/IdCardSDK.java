/*
 * Wraps the native ID-card recognizer behind one handle kept in mHandle. cwInit copies the
 * id_card_models assets and creates the handle. cwRecogIdCard reads image data, width, height and
 * card type from a CardInfo and returns an IdCardInfo, and cwRelease destroys the handle. Calls
 * made before a successful cwInit report code -1 with error type 4 through a static callback and
 * return null or false.
 */
package cn.lansatec.sdk.sdk.ocr;

import android.content.Context;

import lansatec.ocr.api.CwApiIdcard;
import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetIdcard;

import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.assets.AssetsUtil;

import java.io.File;

/**
 * IdCardSDK SDK封装
 */
public class IdCardSDK {

    private static final int OCR_SDK_UNINITIALIZED_ERR = -1;

    /**
     * Name of the asset folder to copy, and also the subdirectory appended to model_path, giving
     * <filesDir>/id_card_models.
     */
    private static final String MODEL_ASSETS_DIR = "id_card_models";

    private long mHandle;

    /**
     * 得到模型句柄
     */
    public final long getHandle() {
        return mHandle;
    }

    /**
     * sdk 初始化
     */
    public boolean cwInit(Context context, String key) {

        String model_path = context.getFilesDir().getAbsolutePath() + File.separator;
        // Assets are copied on every call, before the handle is created, so the models exist at
        // the path handed to createIdcardHandle.
        AssetsUtil.copyAsset(context, MODEL_ASSETS_DIR, model_path);

        if (0 != mHandle) {
            // Releasing the earlier handle also clears the static error callback, so a callback
            // set before re-initialising is dropped.
            cwRelease();
        }

        CwHandle cwHandle = new CwHandle();
        int ret_val = CwApiIdcard.instance().createIdcardHandle(cwHandle, key, model_path + MODEL_ASSETS_DIR);
        if (ret_val == 0) {
            mHandle = cwHandle.getHanlde();
        } else {
            cwOnNativeErrorCallback(4, ret_val, "cwCreateHandle", "createIdCardRecog");
            return false;
        }

        return (mHandle != 0);
    }

    /**
     * SDK release
     */
    public boolean cwRelease() {
        if (0 == mHandle) {
            cwOnNativeErrorCallback(4, OCR_SDK_UNINITIALIZED_ERR, "cwDestroyHandle", "NULL");
            return false;
        }

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(mHandle);
        int ret_val = CwApiIdcard.instance().destroyIdcardHandle(cwHandle);
        // Reset whatever destroy returned, so later calls see the instance as uninitialised.
        mHandle = 0;

        cwSetErrorCallback(null);

        return (ret_val == 0);
    }

    /**
     * 进行身份证识别处理
     *
     * @param cardInfo 图像数据及相关参数
     * @return 识别结果，失败时为null
     */
    public IdCardInfo cwRecogIdCard(CardInfo cardInfo) {
        if (0 == mHandle) {
            cwOnNativeErrorCallback(4, OCR_SDK_UNINITIALIZED_ERR, "cwRecogBacnkCard", "NULL");
            return null;
        }

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(mHandle);
        CwRetIdcard cwRetIdcard = new CwRetIdcard();

        int recogType = 1;
        // Only 0 passes through as 0; any other card type, for example 2 or 5, is sent to the
        // native call as 1.
        int cardType = (cardInfo.getCardType() == 0) ? 0 : 1;

        int ret_val = CwApiIdcard.instance().recogIdcard(cwHandle, cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight(), recogType, cardType, cwRetIdcard);

        // Unlike bank-card recognition, any nonzero code gives null, so the caller never sees a
        // failed result object.
        if (ret_val == 0) {
            IdCardInfo idCardInfo = new IdCardInfo(cwRetIdcard, ret_val);
            return idCardInfo;
        } else {
            return null;
        }
    }

    /**
     * 获得本SDK的版本号
     */
    public String cwGetVersion() {
        StringBuilder cwVersion = new StringBuilder();
        long ret_val = CwApiIdcard.instance().getIdcardVersion(cwVersion);
        // A nonzero code gives an empty string rather than partial builder contents.
        if (ret_val == 0) {
            return cwVersion.toString();
        } else {
            return "";
        }
    }

    /** Native错误Callback */
    private static CwNativeErrorCallback mCwNativeErrorCallback = null;

    /**
     * The field is static, so this replaces the callback for every instance of this class.
     */
    public void cwSetErrorCallback(CwNativeErrorCallback cwNativeErrorCallback) {
        mCwNativeErrorCallback = cwNativeErrorCallback;
    }

    /** Native错误回调接口 */
    private static void cwOnNativeErrorCallback(int errorType, int errorCode, String errorDetail, String moreInfo) {
        if (null != mCwNativeErrorCallback) {
            mCwNativeErrorCallback.onNativeErrorCallback(errorType, errorCode, errorDetail, moreInfo);
        }
    }
}
