package cn.lansatec.libproject.ocr.sdkuse.sdk;

/**
 * Registered through IRecogBase.setRecogCallBack.
 */
public interface IRecogInterface {

    void onRecoging();
}
