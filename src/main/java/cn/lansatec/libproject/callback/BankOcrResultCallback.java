package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.BankCardInfo;

public interface BankOcrResultCallback {

    /**
     * Gets the recognised card data and the path of its image.
     */
    void onBankOcrDetFinished(BankCardInfo bankCardInfo, String imagePath);
}
