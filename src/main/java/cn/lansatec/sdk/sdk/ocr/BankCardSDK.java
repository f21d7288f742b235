/*
 * Wraps the native bank-card recognizer behind one handle kept in mHandle. cwInit copies the model
 * assets into app storage and creates the handle. cwRecogBankCard runs recognition on the image in
 * a CardInfo with that handle, and cwRelease destroys the handle and resets mHandle to zero.
 * Recognition and release need a successful cwInit first; otherwise they report code -1 through
 * the static error callback and return null or false.
 */
package cn.lansatec.sdk.sdk.ocr;

import android.content.Context;

import lansatec.ocr.api.CwApiBankcard;
import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetBankcard;

import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.util.assets.AssetsUtil;

import java.io.File;

/**
 * BankCardSDK SDK封装
 */
public class BankCardSDK {

    /**
     * Error code reported when a call needs a handle but mHandle is still zero.
     */
    private static final int OCR_SDK_UNINITIALIZED_ERR = -1;
    private long mHandle;

    /**
     * Name of the asset folder to copy, and also the subdirectory appended to model_path, giving
     * for example <filesDir>/bank_card_models.
     */
    String MODEL_ASSETS_DIR = "bank_card_models";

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
        // Assets are copied on every call, before the handle is created, so the native library
        // finds its models at model_path + MODEL_ASSETS_DIR.
        AssetsUtil.copyAsset(context, MODEL_ASSETS_DIR, model_path);

        if (0 != mHandle) {
            // Releasing the earlier handle also clears the static error callback, so a callback
            // set before re-initialising is dropped.
            cwRelease();
        }

        CwHandle cwHandle = new CwHandle();
        int ret_val = CwApiBankcard.instance().createBankcardHandle(cwHandle, key, model_path + MODEL_ASSETS_DIR);
        if (ret_val == 0) {
            mHandle = cwHandle.getHanlde();
        } else {
            cwOnNativeErrorCallback(4, ret_val, "cwCreateHandle", "createBankCardRecog");
            return false;
        }

        // A zero return code can still leave a zero handle, so success is judged by mHandle rather
        // than by ret_val alone.
        return (mHandle != 0);
    }

    /**
     * SDK release
     */
    public boolean cwRelease() {
        if (0 == mHandle) {
            cwOnNativeErrorCallback(4, OCR_SDK_UNINITIALIZED_ERR, "cwCreateHandle", "NULL");
            return false;
        }
        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(mHandle);
        int ret_val = CwApiBankcard.instance().destroyBankcardHandle(cwHandle);
        // Reset whatever destroy returned, so later calls treat this instance as uninitialised.
        mHandle = 0;

        cwSetErrorCallback(null);

        return (ret_val == 0);
    }

    /**
     * 进行银行卡识别处理
     *
     * @param cardInfo 图像数据及相关参数
     * @return 识别结果，未初始化时为null
     */
    public BankCardInfo cwRecogBankCard(CardInfo cardInfo) {
        if (0 == mHandle) {
            cwOnNativeErrorCallback(4, OCR_SDK_UNINITIALIZED_ERR, "cwRecogBacnkCard", "NULL");
            return null;
        }

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(mHandle);

        CwRetBankcard cwRetBankcard = new CwRetBankcard();

        int ret_val = CwApiBankcard.instance().recogBankcard(cwHandle, cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight(), 1, cwRetBankcard);

        // The result is built whatever ret_val is; the caller reads the return code it carries to
        // tell success from failure.
        BankCardInfo bankCardInfo = new BankCardInfo(cwRetBankcard, ret_val,cardInfo.getCardData());
        return bankCardInfo;
    }

    /**
     * 获得本SDK的版本号
     */
    public String cwGetVersion() {
        StringBuilder cwVersion = new StringBuilder();
        long ret_val = CwApiBankcard.instance().getBankcardVersion(cwVersion);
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
    private static void cwOnNativeErrorCallback(
            int errorType,
            int errorCode,
            String errorDetail,
            String moreInfo) {
        // With no callback set, the error is dropped and only the return value signals it.
        if (null != mCwNativeErrorCallback) {
            mCwNativeErrorCallback.onNativeErrorCallback(errorType, errorCode, errorDetail, moreInfo);
        }
    }
}
