package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.LiveInfo;

/**
 * 活体检测结果回调
 */
public interface FrontDetectCallback {

    void onLivenessSuccess(LiveInfo liveInfo);

    /**
     * Failure carries only an error code; success carries the LiveInfo.
     */
    void onLivenessFail(int errorCode);

    /**
     * @param stepIndex 0 准备页面，1 检测页面
     */
    void onLivenessCancel(int stepIndex);
}
