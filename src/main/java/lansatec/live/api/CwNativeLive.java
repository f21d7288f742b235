package lansatec.live.api;

/**
 * These are JNI bindings into the lansatec_sdk library, which CwApiLive loads before creating
 * this object. Methods that return Object hand back a Map keyed by field name.
 */
class CwNativeLive {
    /**
     * 实例化检测器
     *
     * @return 检测器句柄
     */
    public native long cwCreateDetector(int nType,
                                        String sXml,
                                        String sKey,
                                        String sModel,
                                        String sMEAN,
                                        String sLab,
                                        String sLog);

    /**
     * 释放检测器
     *
     * @param hDetector 检测器句柄
     */
    public native void cwReleaseDetector(long hDetector);

    /**
     * 获取版本信息
     *
     * @param hDetector 检测器句柄
     * @return 版本信息字符串
     */
    public native String cwGetVersionInfo(long hDetector);

    /**
     * 获取参数, 错误码通过 {@link #getLastErrorCode()} 获取
     */
    public native float cwGetParam(long handler, String key);

    /**
     * 设置参数
     *
     * @return 错误码
     */
    public native int cwSetParam(long handler, String key, float value);

    /**
     * enableLog and dir apply to the given detector, while the logger is toggled separately
     * through enableLogger.
     */
    public native void setLogAndSaveImage(long handler, boolean enableLog, String dir, boolean saveImg);

    /**
     * 最后的错误码信息
     */
    public native int getLastErrorCode();

    /**
     * 清除错误码
     */
    public native void clearLastErrorCode();

    /**
     * 重置活体检测目标
     */
    public native void resetLivenessTarget(long handler);

    /**
     * 校验最佳图像
     */
    public native Object cwVerifyBestImg(long handler);

    /**日志
     * @param enable
     */
    public native void enableLogger(boolean enable);

    /**
     * 获取错误信息
     * @param err 错误码
     * @return 错误码所表达的信息
     */
    public native String getDescErrorMsg(int err);

    /**
     * 对指定帧进行检测和跟踪
     *
     * @param data 输入图像
     */
    public native Object cwFaceDetectTrack(long handler, byte[] data, int dataLen, int width, int height,
                                           int format, int angle, int mirror, int coordMap, int stageflag,
                                           long timestamp, int r, int g, int b,
                                           float alpha, int fromStage, int flag);


    /**
     * 获取sdk内部保存的活体图片
     * @param imgType 图片类型
     */
    public native Object cwGetLivingImageSample(long handler, int imgType);
}
