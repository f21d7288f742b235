/*
 * Defines the contract between the liveness fragment and its presenter. The Presenter receives
 * camera frames and commands to start, stop or reset detection. The View receives tips, per-action
 * and final results, face positions and attack reports.
 */
package cn.lansatec.libproject.live;

import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

/**
 * 业务实现接口定义，所有业务方法、业务回调均在本接口中定义，方便查阅项目结构和逻辑实现
 */
public interface CwLiveContract {

    /**
     * The fragment calls stopLiveness before resetLiveness and on every end or retry path, and
     * calls startLiveness only from a delayed handler message that carries the action id.
     */
    interface Presenter extends CwBasePresenter {

        /**
         * 用于传入相机预览帧给业务层进行处理
         *
         * @param nv21
         */
        void pushDetectFrame(byte[] nv21, int width, int height, int format, int mirror, int angle);


        /**
         * 开始检测，需要使用时调用
         * @param actionID 动作代码
         */
        void startLiveness(int actionID);

        /**
         * 停止检测，需要使用时调用
         */
        void stopLiveness();

        /**
         * 重置检测，需要使用时调用
         */
        void resetLiveness();
    }

    /**
     * The two onAllActionFinish lists are read as parallel by index; entry 0 is the best face and
     * entry 1 the screen best face.
     */
    interface View extends CwBaseView<Presenter> {

        void setLiveConfig(CwLiveConfig liveConfig);

        /**
         * 更新提示语信息
         */
        void onSwitchTips(int tipsId, int actionId);

        /**
         * 单个动作检测通过
         */
        void onActionFinish(int action, FaceDetectFrame faceDetectFrame);

        /**
         * 所有动作检测通过
         *
         * @param bestImgList     【最优图】
         * @param bestImgKeyPoints 【最优图关键点】
         * @param clipedBestFace
         * @param verified        前端防Hack验证结果
         */
        void onAllActionFinish(List<byte[]> bestImgList, List<String> bestImgKeyPoints, byte[] clipedBestFace, boolean verified);

        /**
         * 人脸位置帧
         */
        void onFaceInfo(FaceInfo[] infos, int sourceWidth);

        /**
         * 提示攻击
         */
        void onAttack(int code);

    }

}
