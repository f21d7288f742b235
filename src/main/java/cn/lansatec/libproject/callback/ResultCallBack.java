package cn.lansatec.libproject.callback;

/**
 * 活体结果回调
 */
public interface ResultCallBack {

    /**
     * bestFace and clipedBestFace carry the face images along with the outcome.
     */
    void result(boolean isLive, boolean isCommit, String message, double score, int code,
                byte[] bestFace, byte[] clipedBestFace, Object extra);
}
