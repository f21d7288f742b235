package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.CardInfo;

/**
 * 证件拍摄回调
 */
public interface CardCaptureCallback {

    /**
     * Success brings card data and image path; failure an error code.
     */
    void onCardCaptureCallback(CardInfo cardInfo, String imagePath);

    void onCaptureFail(int errorCode);

    void onCaptureCancel();
}
