package cn.lansatec.libproject.ocr.sdkuse.sdk;

/**
 * 证件检测：返回 CardFrontData，未检测到时返回 null
 */
public interface IDetectBase {

    void setDetectCallBack(IDetectInterface callback);

    /**
     * The result is declared Object; callers check it for null and then cast it to CardFrontData.
     */
    Object doWork(long handle, byte[] imgData, int imgWidth, int imgHeight, int format,
                  int left, int top, int right, int bottom, int cardType);
}
