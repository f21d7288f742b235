package uni.pp.ppplugin_baiduface.util;

/**
 * Gets the result of a face screen opened by {@link PPUtil#openBaiduFace}.
 */
public interface PPResultListener {
    /**
     * Runs on the main thread, at most once per openBaiduFace call.
     */
    void onCallBack(PPResultModel model);
}
