/*
 * Runs a staged face liveness check over camera frames and reports each stage's outcome to the
 * view. The constructor links itself to the view and sets the number of successful results still
 * required; initSdk must succeed before frames are useful. startLiveness records the current stage
 * and opens the frame gate, pushDetectFrame forwards frames only while that gate is open, and
 * onFaceDetect sorts each detector result into a tip, an attack or a finished stage. When the
 * remaining count reaches zero it gathers the best faces and hands them to the view. releaseSdk
 * nulls the detector, context, config and view, so no other method may be called after it.
 */
package cn.lansatec.libproject.live;

import android.content.Context;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.sdk.FaceInterface.CW_LivenessCode;
import cn.lansatec.sdk.callback.CwFaceDetectCallback;
import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.sdk.sdk.live.FaceDetectSdk;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 高清可见光活体检测
 */
public class CwLivePresenter implements CwLiveContract.Presenter,CwFaceDetectCallback,CwNativeErrorCallback {

    // 最大人脸数
    private static final int MAX_FACE_NUM = 1;
    //最小人脸大小:范围80-250，越小对图像质量要求越低，误检率越高
    private static final int MIN_FACE = 170;
    //最大人脸大小：范围180-480，推荐250，越大目标是否比对成功越严格
    private static final int MAX_FACE = 280;
    //过曝检测阈值0.7-0.95，推荐0.95，数值越小，越严格
    private static final float MAX_BRIGHTNESS = 0.95f;
    //临近帧相似性检测阈值0.0-1.0，推荐0.6，数值越小，越严格
    private static final float FLOW_THRES = 0.6f;
    //默认检测参数
    private static final int DEFAULT_DETECT_OPS = 32;

    private static final String TAG = "CwLivePresenter";
    private FaceDetectSdk faceDetectSdk;
    // 是否正在推帧
    private volatile boolean pushFrame;
    // 当前动作配置
    private volatile int stageFlag;
    // 剩余待完成的动作数
    private volatile int actionCount;
    // 检测参数
    private int detectOps = DEFAULT_DETECT_OPS;

    private CwLiveConfig mConfig;
    private Context mContext;
    private CwLiveContract.View mView;

    public CwLivePresenter(Context context, CwLiveConfig config, CwLiveContract.View view) {
        view.setPresenter(this);
        view.setLiveConfig(config);
        mConfig = Util.checkNotNull(config);
        mView = Util.checkNotNull(view);
        mContext = Util.checkNotNull(context);
        faceDetectSdk = new FaceDetectSdk();
        // One more than the configured action count, so onFaceDetect needs that many results equal
        // to 1 before it collects faces; for example, 2 configured actions need 3 successes.
        actionCount = config.getActionCount() + 1;
    }

    /**
     * Read on every pushed frame, so a change takes effect from the next frame onward; until then
     * the default of 32 is used.
     */
    public void setDetectOps(int detectOps) {
        this.detectOps = detectOps;
    }

    @Override
    public void startLiveness(int stageFlag) {
        // stageFlag is stored here so that every frame pushed and every result handled after this
        // call carries the same stage.
        pushFrame = true;
        this.stageFlag = stageFlag;
        faceDetectSdk.cwSetResultCallback(this);
        faceDetectSdk.cwSetPushFrame(true);
    }

    @Override
    public void stopLiveness() {
        // The result callback is detached before the gate closes; stageFlag returns to 0, which
        // onFaceDetect treats as a stage without the no-face attack check.
        faceDetectSdk.cwSetResultCallback(null);
        pushFrame = false;
        faceDetectSdk.cwSetPushFrame(false);
        stageFlag = 0;
    }

    @Override
    public void resetLiveness() {
        // Only the detector target and the counter are reset; pushFrame and stageFlag keep their
        // values, so a running check continues with the same stage.
        faceDetectSdk.cwResetLivenessTarget();
        actionCount = mConfig.getActionCount() + 1;
    }

    @Override
    public void pushDetectFrame(byte[] nv21, int width, int height, int format, int mirror, int orientation) {
        // Frames that arrive while the gate is closed are dropped without reaching the detector;
        // the whole array length is passed as the data size, and at most one face is requested.
        if (pushFrame) {
            faceDetectSdk.cwPushFrame(new FaceDetectFrame(nv21, nv21.length, width, height, mirror, format, orientation, detectOps, stageFlag, MAX_FACE_NUM));
        }
    }

    @Override
    public boolean initSdk() {
        LoggerUtil.d("============================================================================");
        faceDetectSdk.cwSetErrorCallback(CwLivePresenter.this);
        // On a failed init the method returns false without setting any detector parameters or the
        // log path.
        boolean initSuccess = faceDetectSdk.cwInit(mContext, mConfig.getLicence());
        if (initSuccess){
            //最小人脸大小:范围80-250，越小对图像质量要求越低，误检率越高
            faceDetectSdk.cwSetParams("min_face", MIN_FACE);
            //最大人脸大小：范围180-480，推荐250，越大目标是否比对成功越严格
            faceDetectSdk.cwSetParams("max_face", MAX_FACE);
            //最大人脸数
            faceDetectSdk.cwSetParams("maxFaceNumPerImg", MAX_FACE_NUM);
            //过曝检测阈值0.7-0.95，推荐0.95，数值越小，越严格
            faceDetectSdk.cwSetParams("max_brightness", MAX_BRIGHTNESS);
            //临近帧相似性检测阈值0.0-1.0，推荐0.6，数值越小，越严格
            faceDetectSdk.cwSetParams("flow_thres", FLOW_THRES);// 临近帧相似性检测阈值

            faceDetectSdk.cwSetParams("mask",1);

            //配置了日志路径时，SDK输出日志文件到该路径
            if (!TextUtils.isEmpty(mConfig.getSaveLogoPath())) {
                faceDetectSdk.cwSetLogPath(mConfig.getSaveLogoPath());
            }

            LoggerUtil.i(TAG + ".initSdk: SDK版本信息：" + faceDetectSdk.cwGetVersion());

            return true;
        }

        return false;
    }

    @Override
    public void releaseSdk() {
        if (faceDetectSdk != null) {
            faceDetectSdk.cwRelease();
            faceDetectSdk = null;
        }
        mContext = null;
        mConfig = null;
        mView = null;
    }

    @Override
    public void onFaceDetect(int actionResult, int errCode, int faceCount, FaceInfo[] faceInfos, FaceDetectFrame frame) {
        // The view receives the face boxes for every result before any branch runs, including
        // results with no face.
        mView.onFaceInfo(faceInfos,frame.getWidth());

        // 攻击检测(攻击检测只在普通模式下有效)
        if (errCode == CwFaceErrcode.CW_FACE_NO_FACE && stageFlag != 0 && stageFlag != 1) {
            mView.onAttack(CW_LivenessCode.CW_FACE_LIVENESS_NOPEOPLE);
            return;
        }

        // 质量不符合反馈用户
        if (actionResult > 20000) {
            mView.onSwitchTips(actionResult, stageFlag);
            return;
        }

        // 负值为攻击结果
        if (actionResult < 0) {
            mView.onAttack(actionResult);
            return;
        }

        // 动作未完成，提示用户
        if (actionResult != 1) {
            mView.onSwitchTips(actionResult, stageFlag);
            return;
        }

        // 活体检测成功
        mView.onActionFinish(stageFlag, frame);
        // The counter drops only when actionResult is 1. Because the test below uses equality,
        // further successes after zero push the count negative and never fire again until
        // resetLiveness.
        actionCount--;
        // 所有动作活体完成
        if (actionCount == 0) {
            // 获取配置数量的最佳人脸
            int hackCount = mConfig.getFaceHackCount();
            FaceLivingImg bestFace = null;
            List<byte[]> imageList = new ArrayList<>();
            List<String> keyList = new ArrayList<>();
            // The loop stops at the first null face, so the lists can hold fewer than hackCount
            // entries. Index 0 becomes bestFace, and if index 0 is null the view is never told
            // that all actions finished.
            for (int i = 0; i < hackCount; i++) {
                FaceLivingImg face = faceDetectSdk.cwGetBestFace(i);
                if (face == null) {
                    break;
                }
                if (i == 0) {
                    bestFace = face;
                }
                imageList.add(face.getJpgData(mConfig.getImageCompressionRatio()));
                keyList.add(face.getKeyPointStr());
            }
            // Logs the requested face count next to the count actually obtained, for example set =
            // 3, get = 2.
            LoggerUtil.w("faceCount", String.format("set = %d, get = %d", hackCount, imageList.size()));
            if (bestFace != null) {
                mView.onAllActionFinish(imageList, keyList,
                        bestFace.getClipFaceData(mConfig.getImageCompressionRatio()), faceDetectSdk.cwVerifyBestFace());
            }
        }
    }

    @Override
    public void onNativeErrorCallback(int type, int errorCode, String jniMethodName, String algoMethodName) {
        // Native errors are only logged here; the detection flow is not stopped or reported to the
        // view.
        LoggerUtil.e(String.format(Locale.CHINA, "native error info: sdk type = %d,errorCode = %d,jniMethodName = %s, algoMethodName = %s", type, errorCode, jniMethodName, algoMethodName));
    }
}
