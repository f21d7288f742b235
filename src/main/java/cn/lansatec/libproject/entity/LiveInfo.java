package cn.lansatec.libproject.entity;

/**
 * 活体检测成功的结果：最佳人脸、裁剪人脸，以及 "Base64(JPEG),关键点" 以 "_" 连接的提交参数
 */
public class LiveInfo {

    private final byte[] bestFace;
    private final byte[] clipedBestFace;
    private final String hackParams;

    /**
     * The arrays are kept as passed, not copied.
     */
    public LiveInfo(byte[] bestFace, byte[] clipedBestFace, String hackParams) {
        this.bestFace = bestFace;
        this.clipedBestFace = clipedBestFace;
        this.hackParams = hackParams;
    }

    public String getHackParams() {
        return hackParams;
    }
}
