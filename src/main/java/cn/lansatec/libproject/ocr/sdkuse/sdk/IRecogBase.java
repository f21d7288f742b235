package cn.lansatec.libproject.ocr.sdkuse.sdk;

import lansatec.ocr.struct.CwRetBase;

/**
 * 证件识别：返回识别结果，失败时返回 null
 */
public interface IRecogBase {

    void setRecogCallBack(IRecogInterface callback);

    /**
     * Takes the CardFrontData returned by IDetectBase.doWork.
     */
    CwRetBase doWork(long handle, CardFrontData frontData, int mode);
}
