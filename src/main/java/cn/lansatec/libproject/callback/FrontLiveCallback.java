package cn.lansatec.libproject.callback;

/**
 * 前端活体结果回调：最佳人脸、次佳人脸及其关键点信息、裁剪人脸与前端校验结果
 */
public interface FrontLiveCallback {

    /**
     * Each key point string pairs with the face image just before it.
     */
    void onFrontLivessFinished(byte[] bestFace, String bestFaceKeyPoints, byte[] nextBestFace,
                               String nextBestFaceKeyPoints, byte[] clipedBestFace, boolean verified);
}
