/*
 * Reports an error from native code with its stage, code, frame text and detail message.
 */
package cn.lansatec.sdk.callback;

public interface CwNativeErrorCallback {

    void onNativeErrorCallback(int stage, int errorCode, String errFrame, String detailMessage);

}
