/*
 * Runs a randomized, multi-step face liveness check on top of a camera preview and a presenter.
 * Presenter callbacks become delayed handler messages that drive tips, step views, voice and a
 * per-second countdown. Each camera open calls restartActionDetect, which fetches an action list
 * and schedules step one; each onActionFinish schedules the next step. The run ends or retries on
 * onAllActionFinish, onAttack, an SDK init failure, or a countdown reaching zero. doCallback
 * reports one result to the configured callbacks, then shows the loading dialog or the result
 * page. The visual hooks only log here and are meant to be overridden.
 */
package cn.lansatec.libproject.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.FaceInterface.CW_LivenessCode;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.Base64Util;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import java.util.List;
import java.util.Locale;

/**
 * 活体检测界面基类，所有与视图层交互的核心在本类完成，如：动作步骤提醒、动作提示语切换
 * UI更新采用handler延时消息的方式更新UI，在onPause()方法中移除所有待处理消息
 */
public class CwBaseLiveFragment extends CwBaseFragment implements CwLiveContract.View {

    /**
     * Passed to startTipsVoice, the same hook that receives action ids through MESSAGE_PLAY_VOICE,
     * so overrides must tell this value apart from action ids.
     */
    public static final int VOICE_TYPE_PASS = 6; // 动作检测通过提示音
    /**
     * Minimum gap in milliseconds between two accepted tip changes in onSwitchTips.
     */
    private static final int DEFAULT_DELAY_UPDATE_UI = 1000; // 默认更新UI间隔
    /**
     * Delay in milliseconds before detection of the next action starts when sound is on.
     */
    private static final int DEFAULT_DELAY_ACTION_DETECT = 1300; // 默认动作检测间隔

    /**
     * Must be non-null before onResume, because openCamera uses it once camera permission is
     * granted.
     */
    protected CwCameraView cwCameraView;
    protected CwLiveContract.Presenter mPresenter;
    protected CwLiveConfig mConfig;

    /**
     * Replaced on every restartActionDetect; currentStep indexes into it.
     */
    private List<Integer> execActionList; // 执行的动作列表，随机生成
    /**
     * Count of actions already scheduled, so while an action runs it is one past that action's
     * index, which getCurrentAction relies on.
     */
    private int currentStep;
    /**
     * lastTipsId and lastTipsTime together throttle onSwitchTips.
     */
    private int lastTipsId;
    private long lastTipsTime;
    /**
     * Set by the first doCallback and checked by later calls; nothing in this class clears it.
     */
    private boolean isSetResult; // 检测结果已回调
    private LocalBroadcastManager localBroadcastManager; // 本地广播，这里主要用来接收APP返回的结果
    private LiveBroadcastReceiver liveBroadcastReceiver;
    /**
     * Starts at 0x0, so the first onCameraOpened calls adjustPreviewView unless the camera reports
     * that same size.
     */
    private Size size = new Size(0, 0);

    /**
     * Optional; when set, it is told about each finished action.
     */
    CwLiveCallback mCwLiveCallback = null;

    protected void setCwLiveCallback(CwLiveCallback liveCallback) {
        mCwLiveCallback = liveCallback;
    }

    /**
     * Message codes for the handler below; any other what value goes to dispatchHandleMessage.
     */
    private final int MESSAGE_UPDATE_TIPS = 2000;
    private final int MESSAGE_ACTION_FINISH = 2001;
    private final int MESSAGE_SHOW_HACK_DIALOG = 2002;
    private final int MESSAGE_COUNT_DOWN = 2003;
    private final int MESSAGE_STEP_VIEW = 2004;
    private final int MESSAGE_PLAY_VOICE = 2005;
    private final int MESSAGE_SET_MAX_PROGRESS = 2006;
    private final int MESSAGE_DISMISS_PROGRESS = 2007;
    /**
     * All UI work goes through this handler so that it can be delayed and so onPause can drop all
     * pending work at once. Returning false lets the handler's own handleMessage run as well.
     */
    protected final MainHandler handler = new MainHandler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Re-posts itself every 1000 ms with arg1 reduced by one; starting from 3 it shows
                // 3, 2 and 1, then times out when 0 arrives.
                case MESSAGE_COUNT_DOWN:
                    int progress = msg.arg1;
                    if (progress > 0) {
                        updateProgressBar(progress);
                        msg.arg1 = msg.arg1 - 1;
                        Message countDownMsg = handler.obtainMessage(MESSAGE_COUNT_DOWN, msg.arg1, 0);
                        handler.sendMessageDelayed(countDownMsg, 1000);
                    } else {
                        // On timeout, a config with more than one action group drops one group and
                        // restarts, so 3 becomes 2; with one group the timeout dialog is shown.
                        mPresenter.stopLiveness();
                        if (mConfig.getActionGroup() > 1) { // 动作组数大于1，按动作组数降一级
                            mConfig.actionGroup(mConfig.getActionGroup() - 1);
                            restartActionDetect();
                        } else {
                            showTimeOutDialog();
                        }
                    }
                    break;
                case MESSAGE_UPDATE_TIPS:
                    updateTipsView(msg.arg1, msg.arg2);
                    break;
                case MESSAGE_ACTION_FINISH:
                    LoggerUtil.d("CwBaseLiveFragment.startNextActionDetect\uff1a\u5f00\u59cb\u68c0\u6d4b\u4e0b\u4e00\u4e2a\u52a8\u4f5c\uff1a" + msg.arg1);
                    // Despite the constant's name, this message starts detection of the action in
                    // arg1; startNextActionDetect posts it after actionDetectDelay.
                    mPresenter.startLiveness(msg.arg1);
                    break;
                case MESSAGE_STEP_VIEW:
                    updateStepView(msg.arg1);
                    break;
                case MESSAGE_SHOW_HACK_DIALOG:
                    showHackDialog();
                    break;
                case MESSAGE_PLAY_VOICE:
                    startTipsVoice(msg.arg1);
                    break;
                case MESSAGE_SET_MAX_PROGRESS:
                    setMaxProgress(msg.arg1);
                    break;
                case MESSAGE_DISMISS_PROGRESS:
                    dismissProgress(msg.arg1);
                    break;
                default:
                    dispatchHandleMessage(msg);
                    break;
            }
            return false;
        }
    });


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for local broadcasts carrying "action.broadcast.live"; onDetach unregisters
        // the receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.broadcast.live");
        liveBroadcastReceiver = new LiveBroadcastReceiver();
        localBroadcastManager.registerReceiver(liveBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mPresenter must already be set here. On failure, isMove true sends code 720 straight to
        // the result page after the callbacks, and the view is still created.
        if (!mPresenter.initSdk()) { // 初始化SDK失败，退出活体检测
            LoggerUtil.e("CwBaseLiveFragment.onCreateView\uff1aSDK\u521d\u59cb\u5316\u5931\u8d25");
            doCallback(true, false, false, 720, null, null, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flow itself starts from onCameraOpened, not here.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops detection, countdown and voice, then removes every pending handler message, so no
        // delayed step, tick or action start fires while paused.
        mPresenter.stopLiveness();
        stopCountDown();
        stopTipsVoice();
        // The next camera open calls restartActionDetect, which sets the step back to 0.
        if (currentStep > 0) {
            currentStep--;
        }
        stopPreviewAnim();
        closeCamera();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissHackDialog();
        dismissTimeOutDialog();
        // Releases the SDK that onCreateView initialized.
        mPresenter.releaseSdk();
    }

    @Override public void onDetach() {
        super.onDetach();
        if (localBroadcastManager != null && liveBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(liveBroadcastReceiver);
        }
    }

    /**
     * 接受APP端广播消息，根据结果码跳转结果页
     */
    public class LiveBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 2 and is treated as failure. Values 1 and 2 map to the
            // OK and ERR codes, and any other value goes to start2ResultPage unchanged.
            int resultCode = intent.getIntExtra("resultCode", 2);
            LoggerUtil.d("CwBaseLiveFragment.onReceive \u63a5\u6536\u5230\u5e7f\u64ad\u7ed3\u679c\uff1a  " + resultCode);
            if (resultCode == 1) {
                // 回调检测成功
                start2ResultPage(CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK);
            } else if (resultCode == 2) {
                // 回调检测失败
                start2ResultPage(CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_ERR);
            } else {
                start2ResultPage(resultCode);
            }
        }
    }

    @Override public final void setPresenter(CwLiveContract.Presenter presenter) {
        // Must be called before onCreateView, which calls initSdk on the presenter.
        mPresenter = Util.checkNotNull(presenter);
    }

    @Override public final void setLiveConfig(CwLiveConfig config) {
        // Must be called before the camera opens, since the callbacks and timeouts read mConfig
        // throughout.
        mConfig = Util.checkNotNull(config);
    }

    /**
     * 打开相机
     */
    protected final void openCamera() {
        // Without CAMERA permission nothing opens and no detection flow starts. The callback is
        // added before start so that onCameraOpened is delivered.
        if (PermissionUtil.checkPremissions(getContext(), "android.permission.CAMERA")) {
            LoggerUtil.d("CwBaseLiveFragment.openCamera\uff1a\u6253\u5f00\u76f8\u673a");
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
        }
    }

    /**
     * 关闭相机
     */
    protected final void closeCamera() {
        // Uses the same permission check as openCamera, so a callback added there is removed here.
        if (PermissionUtil.checkPremissions(getContext(), "android.permission.CAMERA")) {
            LoggerUtil.d("CwBaseLiveFragment.closeCamera\uff1a\u5173\u95ed\u76f8\u673a");
            cwCameraView.stop();
            cwCameraView.removeCallback(cameraCallback);
        }
    }

    /**
     * 相机回调，用于区分相机各个阶段的回调函数，实现实时监听相机状态的需要
     */
    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {
        @Override public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);

            // 相机开启后，更新size渲染控件的宽高等参数
            if (!size.equals(cameraView.getResolutionSize())) {
                size = cameraView.getResolutionSize();
                adjustPreviewView(size, UiUtil.getScreenSize(getContext()),
                    getResources().getConfiguration().orientation);
            }

            // 相机启动后（重启后），重置活体检测流程
            restartActionDetect();
            startPreviewAnim();
        }

        @Override public void onPreviewFrame(CwCameraView cameraView, byte[] nv21, int width,
                                             int height, int format, int mirror, int angle) {
            super.onPreviewFrame(cameraView, nv21, width, height, format, mirror, angle);
            // Every preview frame is handed to the presenter, which decides whether detection is
            // active.
            mPresenter.pushDetectFrame(nv21, width, height, format, mirror, angle);
        }
    };

    /**
     * 获取当前执行的动作
     */
    protected final int getCurrentAction() {
        // With step 0 nothing is scheduled yet, so the first entry is returned; otherwise the
        // entry at step minus one. For list [1,5,3] with currentStep 2 this returns 5. The list
        // must be non-empty.
        return currentStep == 0 ? execActionList.get(currentStep) : execActionList.get(currentStep - 1);
    }

    /**
     * 开始倒计时
     *
     * @param tipsDelay 提示语诵读 时间（应该用语音文件的时长）
     * @param tips_time 倒计时时间，单位：s
     */
    private void startCountDown(int tipsDelay, int tips_time) {
        // Clears any running tick chain so that only one countdown is active. Only
        // MESSAGE_COUNT_DOWN is removed.
        stopCountDown();
        LoggerUtil.d("CwBaseLiveFragment.startCountDown\uff1a\u5f00\u59cb\u5012\u8ba1\u65f6\uff0c\u5012\u8ba1\u65f6\u65f6\u95f4\uff1a" + tips_time);
        if (tips_time <= 0) { // 倒计时时间
            LoggerUtil.d("CwBaseLiveFragment.startCountDown\uff1a\u5012\u8ba1\u65f6\u65f6\u95f4<=0\uff0c\u9690\u85cf\u5012\u8ba1\u65f6\u63a7\u4ef6\uff1a");
            // arg1 is the visibility passed to dismissProgress; 4 and 0 equal View.INVISIBLE and
            // View.VISIBLE.
            Message msg = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, 4, 0); // 隐藏倒计时控件
            handler.sendMessageDelayed(msg, tipsDelay);
        } else {
            // The three messages share one delay and are queued in this order: show the control,
            // set the maximum, start ticking.
            Message msg1 = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, 0, 0); // 显示倒计控件
            handler.sendMessageDelayed(msg1, tipsDelay);
            Message msg2 = handler.obtainMessage(MESSAGE_SET_MAX_PROGRESS, tips_time, 0); // 设置倒计时最大时长
            handler.sendMessageDelayed(msg2, tipsDelay);
            Message msg3 = handler.obtainMessage(MESSAGE_COUNT_DOWN, tips_time, 0); // 开始更新倒计时
            handler.sendMessageDelayed(msg3, tipsDelay);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        LoggerUtil.d("CwBaseLiveFragment.stopCountDown\uff1a\u505c\u6b62\u5012\u8ba1\u65f6");
        handler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    @Override public final void onSwitchTips(int info, int antion) {
        // A tip is accepted only if it differs from the last accepted one and at least 1000 ms
        // have passed. With A at 0 ms, B at 400 ms is dropped and B at 1200 ms is shown. Dropped
        // tips are not retried.
        final long delay = System.currentTimeMillis() - lastTipsTime;
        if (lastTipsId != info && delay >= DEFAULT_DELAY_UPDATE_UI) {
            LoggerUtil.d(String.format(Locale.CHINA,
                "CwBaseLiveFragment.onSwitchTips\uff1a\u66f4\u65b0\u63d0\u793a\u4fe1\u606f\uff08info = %d,antion = %d\uff09", info, antion));
            lastTipsId = info;
            lastTipsTime = System.currentTimeMillis();
            handler.obtainMessage(MESSAGE_UPDATE_TIPS, info, antion).sendToTarget();
        }

    }

    @Override public final void onActionFinish(int action, FaceDetectFrame faceDetectFrame) {
        if(mCwLiveCallback!=null){
            mCwLiveCallback.onActionFinished(action);
        }
        LoggerUtil.d("CwBaseLiveFragment.onActionFinish\uff1a\u52a8\u4f5c\u68c0\u6d4b\u901a\u8fc7\uff0c\u5f53\u524d\u52a8\u4f5c\uff1a" + action);
        // Detection and the countdown stop before the next step is scheduled, so the old countdown
        // cannot time out the new action.
        mPresenter.stopLiveness();
        stopCountDown();
        // The finished action is still the current one here, because currentStep moved forward
        // when it was scheduled. Action 1 gets no pass sound.
        if (getCurrentAction() != 1) {
            startTipsVoice(VOICE_TYPE_PASS); // 播放动作检测通过提示语音(准备动作除外)
        }

        // 所有动作已执行完毕
        if (currentStep >= execActionList.size()) {
            return;
        }

        // 下一步动作检测
        int delay = mConfig.isPlaySound() ? 1000 : 200; // 更新UI延时
        int actionDelay = mConfig.isPlaySound() ? DEFAULT_DELAY_ACTION_DETECT :500 ;
        startNextActionDetect(delay, actionDelay);
    }

    @Override
    public final void onAllActionFinish(List<byte[]> faceImageList, List<String> faceKeyPointList, byte[] clipedBestFace, boolean verified) {
        LoggerUtil.d("CwBaseLiveFragment.onAllActionFinish\uff1a\u6240\u6709\u52a8\u4f5c\u5168\u90e8\u68c0\u6d4b\u901a\u8fc7\uff0c\u524d\u7aef\u9632Hack\u9a8c\u8bc1\uff1a" + verified);
        mPresenter.stopLiveness();
        stopCountDown();

        // verified is true when the best face passed the front check (cwVerifyBestFace). With front
        // anti-hack enabled, a passed check reports 618 and shows the back-end loading dialog when a
        // callback exists, and a failed one goes straight to the result page with 706. Without it,
        // the code always reports 618 and shows the loading dialog when a callback exists.
        if (mConfig.isFrontHack()) {
            doCallback(!verified, true, verified,
                verified ? CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK : CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_ERR, faceImageList, faceKeyPointList, clipedBestFace);
        } else {
            doCallback(false, true, verified, CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK, faceImageList, faceKeyPointList,
                clipedBestFace);
        }
    }


    /**
     * 活体检测结果回调，回调后显示后端Hack loading框或跳转结果页
     *
     * @param isMove   是否直接跳转至结果页
     * @param isCommit 是否提交结果
     * @param verified   前端防Hack验证结果
     * @param code     活体检测状态码
     * @param faceImageList
     * @param faceKeyPointList
     * @param clipedBestFace
     */
    protected final void doCallback(boolean isMove, boolean isCommit, boolean verified, int code, List<byte[]> faceImageList, List<String> faceKeyPointList, byte[] clipedBestFace) {
        // Only the first call goes through; later results, such as an attack after completion, are
        // ignored.
        if (isSetResult) {
            return;
        }
        isSetResult = true;

        byte[] bestFaceBytes = null;
        String bestFaceKeyPoints = null;
        // faceKeyPointList is read at the same indexes as faceImageList, so the two lists must be
        // parallel. Index 0 is the best face and index 1 is the screen best face.
        if (faceImageList != null && faceImageList.size() > 0) {
            bestFaceBytes = faceImageList.get(0);
            bestFaceKeyPoints = faceKeyPointList.get(0);
        }

        // Static shared state that other classes may read; restartActionDetect clears it.
        Builder.bestFace = bestFaceBytes;
        Builder.clipedBestFace = clipedBestFace;
        // Becomes true if any of the three callbacks is configured; with none, the code always
        // goes to the result page.
        boolean callbackDelivered = false;

        // 前端求活组件
        if (mConfig.getFrontLiveCallback() != null) {
            callbackDelivered = true;
            byte[] screenBestFaceByte = null;
            String screenBestFaceKeyPoints = null;
            // The second image and its key points are passed only when at least two images exist,
            // otherwise null.
            if (faceImageList != null && faceImageList.size() > 1) {
                screenBestFaceByte = faceImageList.get(1);
                screenBestFaceKeyPoints = faceKeyPointList.get(1);
            }
            mConfig.getFrontLiveCallback().onFrontLivessFinished(bestFaceBytes, bestFaceKeyPoints, screenBestFaceByte, screenBestFaceKeyPoints, clipedBestFace, verified);
        }

        // 求活成功的图片回调
        if (mConfig.getFrontDetectCallback() != null) {
            callbackDelivered = true;
            // The success path reads faceImageList without a null check, so callers passing the OK
            // code must also pass the lists, as onAllActionFinish does.
            if (code == CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK) {
                StringBuilder base64List = new StringBuilder();
                for (int i = 0, size = faceImageList.size(); i < size; i++) {
                    String faceKeyPoints = faceKeyPointList.get(i);
                    String nearestBase64 = Base64Util.encode(faceImageList.get(i), Base64.NO_WRAP);
                    if (i > 0) {
                        base64List.append("_");
                    }
                    // Entries are "encodedImage,keyPoints" joined by "_". For two images this
                    // gives "A0,B0_A1,B1".
                    base64List.append(String.format("%s,%s", nearestBase64, faceKeyPoints));
                }

                mConfig.getFrontDetectCallback().onLivenessSuccess(new LiveInfo(bestFaceBytes, clipedBestFace, base64List.toString()));
            } else {
                mConfig.getFrontDetectCallback().onLivenessFail(code);
            }
        }

        // 结果回调
        if(mConfig.getResultCallBack()!=null) {
            callbackDelivered = true;
            // isCommit fills both leading flags; the remaining arguments are fixed values.
            mConfig.getResultCallBack().result(isCommit,isCommit,"",0.0,code,bestFaceBytes,clipedBestFace,null);
        }

        // A configured callback with isMove false shows the loading dialog instead of the result
        // page. For example, the SDK init failure passes isMove true and always reaches
        // start2ResultPage(720).
        if (callbackDelivered && !isMove) {  // 显示后端Hack loading框
            handler.sendEmptyMessage(MESSAGE_SHOW_HACK_DIALOG);
            return;
        }
        start2ResultPage(code);
    }

    /**
     * 更新预览View控件
     */
    protected void adjustPreviewView(Size resolutionSize, Point screenSize, int orientation) {
        // Called only from onCameraOpened when the resolution changes.
        LoggerUtil.d("CwBaseLiveFragment.adjustPreviewView \u66f4\u65b0\u9884\u89c8\u63a7\u4ef6\u5927\u5c0f");
    }

    /**
     * 开始预览动画
     */
    protected void startPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.startPreviewAnim \u5f00\u59cb\u9884\u89c8\u52a8\u753b");
    }

    /**
     * 停止预览动画
     */
    protected void stopPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.stopPreviewAnim \u505c\u6b62\u9884\u89c8\u52a8\u753b");
    }

    /**
     * 开始语音提示
     *
     * @param actionId
     */
    protected void startTipsVoice(int actionId) {
        // Receives action ids from MESSAGE_PLAY_VOICE or VOICE_TYPE_PASS from onActionFinish.
        LoggerUtil.d("CwBaseLiveFragment.startTipsVoice \u64ad\u653e\u63d0\u793a\u97f3\uff1a" + actionId);
    }

    /**
     * 停止提示
     */
    protected void stopTipsVoice() {
        LoggerUtil.d("CwBaseLiveFragment.stopTipsVoice \u505c\u6b62\u63d0\u793a\u97f3\uff1a");
    }

    /**
     * 设置最大倒计时
     */
    protected void setMaxProgress(int pro) {
        // Receives the countdown length in seconds.
        LoggerUtil.d("CwBaseLiveFragment.setMaxProgress \u8bbe\u7f6e\u6700\u5927\u5012\u8ba1\u65f6\uff1a");
    }

    /**
     * 更新倒计时
     */
    protected void updateProgressBar(int pro) {
        // Receives the remaining seconds, counting down from the full length to 1.
        LoggerUtil.d("CwBaseLiveFragment.updateProgressBar \u66f4\u65b0\u5012\u8ba1\u65f6\uff1a" + pro);
    }

    /**
     * 隐藏或显示倒计时控件
     */
    protected void dismissProgress(int visibility) {
        // Receives the arg1 set in startCountDown, either 0 to show or 4 to hide.
        LoggerUtil.d("CwBaseLiveFragment.dismissProgress \u9690\u85cf\u6216\u663e\u793a\u5012\u8ba1\u65f6\u63a7\u4ef6\uff1a" + visibility);
    }

    /**
     * 更新提示信息
     */
    protected void updateTipsView(int info, int antion) {
        // Gets the throttled tip and action pair from onSwitchTips.
        LoggerUtil.d(String.format(Locale.CHINA,
            "CwBaseLiveFragment.updateTipsView\uff1a\u66f4\u65b0\u63d0\u793a\u4fe1\u606f\uff08info = %d,antion = %d\uff09", info, antion));
    }

    /**
     * 更新当前动作步骤提醒
     *
     * @param action
     */
    protected void updateStepView(int action) {
        // Gets the action id of the step just scheduled.
        LoggerUtil.d("CwBaseLiveFragment.updateStepView \u66f4\u65b0\u52a8\u4f5c\u63d0\u793a\u4fe1\u606f\uff1a" + action);
    }

    /**
     * 显示Hack提示对话框
     */
    protected void showHackDialog() {
        // Posted by doCallback when a callback exists and the result page is skipped.
        LoggerUtil.d("CwBaseLiveFragment.showHackDialog \u663e\u793a\u540e\u7aefHack loading\u6846 ");
    }

    /**
     * 隐藏Hack提示对话框
     */
    protected void dismissHackDialog() {
        LoggerUtil.d("CwBaseLiveFragment.dismissHackDialog \u9690\u85cf\u540e\u7aefHack loading\u6846 ");
    }

    /**
     * 显示活体超时对话框
     */

    protected void showTimeOutDialog() {
        // Stops detection itself, so overrides that skip super must stop it themselves.
        mPresenter.stopLiveness();
        LoggerUtil.d("CwBaseLiveFragment.showTimeOutDialog \u663e\u793a\u8d85\u65f6\u5bf9\u8bdd\u6846  ");
    }

    /**
     * 隐藏超时对话框
     */
    protected void dismissTimeOutDialog() {
        LoggerUtil.d("CwBaseLiveFragment.dismissTimeOutDialog \u9690\u85cf\u8d85\u65f6\u5bf9\u8bdd\u6846  ");
    }

    /**
     * 跳转结果页
     */
    protected void start2ResultPage(int code) {
        // Reached from doCallback and from broadcast results.
        LoggerUtil.d("CwBaseLiveFragment.start2ResultPage \u8df3\u8f6c\u81f3\u7ed3\u679c\u9875\u9762  " + code);
    }

    /**
     * 按动作顺序配置好动作语音、动作图片、提示语
     *
     * @param delayAction    更新动作提示信息间隔时长
     * @param actionDetectDelay 动作切换间隔时长
     */
    protected final void startNextActionDetect(int delayAction, int actionDetectDelay) {
        // Does nothing once every action has been scheduled, so an extra call cannot overrun the
        // list.
        if (execActionList.size() != currentStep) {
            // Post-increment: the action at the old index is scheduled, and currentStep then
            // points past it.
            int action = execActionList.get(currentStep++);

            Message actionMsg = handler.obtainMessage(MESSAGE_STEP_VIEW, action, 0); // 更新动作提示语信息、图标信息
            handler.sendMessageDelayed(actionMsg, delayAction);

            // 配置需要倒计时的动作
            int tips_time = 0;
            // Action 1 uses the prepare timeout and a fixed start delay of 1500 or 1000 ms in
            // place of the caller's value.
            if (action == 1) { // 人脸没在框内，需要额外间隔语音时长
                tips_time = mConfig.getPrepareStageTimeout();
                actionDetectDelay = mConfig.isPlaySound() ? 1500 : 1000; // 动作切换间隔时长
            } else {
                tips_time = mConfig.getActionStageTimeout();
            }
            // The countdown, step view and voice all fire after delayAction, and detection starts
            // after actionDetectDelay. For a non-prepare step with sound this gives UI at 1000 ms
            // and detection at 1300 ms.
            startCountDown(delayAction, tips_time);

            // 配置动作语音
            Message voiceMsg = handler.obtainMessage(MESSAGE_PLAY_VOICE, action, 0);
            handler.sendMessageDelayed(voiceMsg, delayAction);

            // 动作切换
            Message detectMsg = handler.obtainMessage(MESSAGE_ACTION_FINISH, action, 0);
            handler.sendMessageDelayed(detectMsg, actionDetectDelay);
        }
    }

    /**
     * 重新开始动作检测
     */
    protected final void restartActionDetect() {
        LoggerUtil.d("CwBaseLiveFragment.restartActionDetect\uff1a\u91cd\u7f6e\u6d3b\u4f53\u68c0\u6d4b\uff1a");

        // 重置活体检测流程
        mPresenter.stopLiveness();
        // Detection stops before the presenter state is reset, so no frame is processed against a
        // half-reset state.
        mPresenter.resetLiveness();

        // 重置随机动作序列 切换动作组
        execActionList = mConfig.getRandomActionList();
        currentStep = 0;
        // Clears best-face data from any earlier attempt so that a retry cannot report stale
        // images.
        Builder.bestFace = null;
        Builder.clipedBestFace = null;

        // 更新提示信息
        int delayAction = 0; // 无延时更新UI
        // The first step's UI appears immediately; detection starts after 1300 or 200 ms, or after
        // the prepare delay if the first action is 1.
        int actionDelay = mConfig.isPlaySound() ? DEFAULT_DELAY_ACTION_DETECT : 200; // 默认动作切换间隔时长
        startNextActionDetect(delayAction, actionDelay);
    }

    /**
     * Empty here; subclasses may override it to draw face positions.
     */
    @Override public void onFaceInfo(FaceInfo[] info, int code) {
    }

    @Override public final void onAttack(int code) {
        LoggerUtil.d("CwBaseLiveFragment.onAttack\uff1a\u68c0\u6d4b\u5230\u653b\u51fb\uff0c\u653b\u51fb\u7c7b\u578b\uff1a" + code);
        mPresenter.stopLiveness();
        // Uses the same group downgrade as a timeout. With one group left, the attack code goes
        // straight to the result page with no lists.
        if (mConfig.getActionGroup() > 1) { // 动作组数大于1，按动作组数降一级
            mConfig.actionGroup(mConfig.getActionGroup() - 1);
            restartActionDetect();
        } else {
            doCallback(true, false, false, code, null, null, null);
        }
    }

    /**
     * 用于上层业务处理handler消息
     */
    protected void dispatchHandleMessage(Message msg) {
    }
}
