package cn.lansatec.libproject.live;

/**
 * 单个动作检测通过的通知
 */
public interface CwLiveCallback {

    /**
     * Receives the id of the action that just passed.
     */
    void onActionFinished(int action);
}
