package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.IdCardInfo;

public interface IDCardOcrResultCallback {

    /**
     * Gets the ID card data and the path of its image.
     */
    void onIDCardOcrDetFinished(IdCardInfo idCardInfo, String imagePath);
}
