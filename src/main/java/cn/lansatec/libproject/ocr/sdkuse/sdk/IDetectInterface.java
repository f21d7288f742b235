package cn.lansatec.libproject.ocr.sdkuse.sdk;

/**
 * Progress callbacks, registered through IDetectBase.setDetectCallBack.
 */
public interface IDetectInterface {

    void onDetectSocre(float score);

    void onCacheSize(int count, float score);
}
