/*
 * Wraps the native liveness detector in a lazily created singleton that loads the native library
 * once and sends every call through one CwNativeLive object. Callers create a detector to get a
 * long handle, then pass that handle to every other method until cwReleaseDetector. Native calls
 * that return data hand back a Map. The wrapper copies its entries by key into the caller's output
 * objects, using CwUtils so that a missing or unparsable entry becomes a default such as 0 or -1.
 * Error codes come either from that Map or from getLastErrorCode, read straight after the native
 * call.
 */
package lansatec.live.api;

import android.os.Build;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;
import lansatec.live.struct.CwFace;
import lansatec.live.struct.CwFaceAligned;
import lansatec.live.struct.CwFaceHeadPose;
import lansatec.live.struct.CwFaceKeypt;
import lansatec.live.struct.CwFaceLiveness;
import lansatec.live.struct.CwFacePoint;
import lansatec.live.struct.CwFaceQuality;
import lansatec.live.struct.CwFaceRect;
import lansatec.live.struct.CwFloat;
import lansatec.live.struct.CwImage;
import lansatec.live.struct.CwInt;
import lansatec.live.struct.LivingImageFrame;

import java.util.Map;

public class CwApiLive {

    /**
     * Shared instance, set once by instance(); null until the first call succeeds.
     */
    static CwApiLive mInst;

    /**
     * The single native binding that all methods go through; it is created only after lansatec_sdk
     * is loaded, so its native methods can be linked.
     */
    CwNativeLive mCwNativeLive = null;


    /**
     * Private so that instance() is the only way to construct, which keeps one binding object for
     * the whole process.
     */
    private CwApiLive() {
        // On API 17 and below, the dependency libraries are loaded one by one before
        // lansatec_sdk, because the system loader there does not pull an app library's
        // dependencies in by itself. Keep this order.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("log");
            System.loadLibrary("z");
            System.loadLibrary("m");
            System.loadLibrary("stdc++");
            System.loadLibrary("dl");
            System.loadLibrary("c");
            System.loadLibrary("DeepNet");
            System.loadLibrary("DeepNetV2");
        }
        // If any load throws UnsatisfiedLinkError, it propagates out of instance() and mInst stays
        // null, so a later call tries the loads again.
        System.loadLibrary("lansatec_sdk");
        mCwNativeLive = new CwNativeLive();
    }

    /**
     * 获取CwApiLive实例
     */
    public static CwApiLive instance() {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building one.
        if (mInst == null) {
            synchronized (CwApiLive.class) {
                if (mInst == null)
                    mInst = new CwApiLive();
            }
        }
        return mInst;
    }


    /**
     * 活体检测器实例化接口, 错误码写入 cwFaceErrcode
     *
     * @return 检测器句柄
     */
    public long cwCreateDetector(CwFaceErrcode cwFaceErrcode,
                                 int mode, String config, String keyP, String keyAlg,
                                 String keyF, String log, String resPath) {
        // The handle is returned whether or not creation worked; the only failure signal here is
        // the code copied into cwFaceErrcode, fetched with no other native call in between.
        long handler = mCwNativeLive.cwCreateDetector(mode, config, keyP,
                keyAlg, keyF, log, resPath);
        cwFaceErrcode.setValue(mCwNativeLive.getLastErrorCode());
        return handler;
    }

    /**
     * 算法检测器销毁
     */
    public void cwReleaseDetector(long handler) {
        mCwNativeLive.cwReleaseDetector(handler);
    }

    /**
     * 获取版本信息
     */
    public String cwGetVersionInfo(long handler) {
        return mCwNativeLive.cwGetVersionInfo(handler);
    }


    /**
     * One flag drives two settings: the per-handle log and image-saving option, and the logger
     * switch, which takes no handle.
     */
    public void cwSetLogAndSaveImage(long handler, boolean enableLog, String dir, boolean saveImg) {
        mCwNativeLive.setLogAndSaveImage(handler, enableLog, dir, saveImg);
		mCwNativeLive.enableLogger(enableLog);
    }

    /**
     * 获取参数, 出错时返回 null
     */
    public CwFaceErrcode cwGetParam(long handler, String key, CwFloat result) {
        // A null holder returns null without any native call, the same result a failed read gives.
        if (result == null)
            return null;

        // The float alone cannot signal failure, so the error code is read next; result is written
        // only when that code is 0, and the returned object then always holds 0.
        float ret = mCwNativeLive.cwGetParam(handler, key);
        int ecode = mCwNativeLive.getLastErrorCode();
        if (ecode != 0)
            return null;
        result.setValue(ret);
        return new CwFaceErrcode(ecode);
    }

    /**
     * 设置参数
     */
    public CwFaceErrcode cwSetParam(long handler, String key, CwFloat value) {
        // A null value returns null with no native call; otherwise the code returned by the native
        // setter is wrapped as is, and getLastErrorCode is not consulted.
        if (value == null)
            return null;

        int ecode = mCwNativeLive.cwSetParam(handler, key, value.getValue());
        return new CwFaceErrcode(ecode);
    }

    /**
     * 重置活体检测目标
     */
    public void cwResetLivenessTarget(long handler) {
        mCwNativeLive.resetLivenessTarget(handler);
    }

    public int cwVerifyBestImg(long handler, CwFloat cwFloat) {
        // A null Map gives -1 and leaves cwFloat unchanged; a Map without "code" also gives -1,
        // and one without "score" writes 0 into cwFloat.
        Object ret = mCwNativeLive.cwVerifyBestImg(handler);
        Map map = (Map) ret;
        int code = -1;
        if (ret != null) {
            code = CwUtils.getIntVal(map.get("code"), -1);
            float score = CwUtils.getFloatVal(map.get("score"), 0);
            if (cwFloat != null) {
                cwFloat.setValue(score);
            }
        }
        return code;
    }


    /**
     * 对指定帧进行检测和跟踪
     *
     * @param cwImg      输入图像
     * @param faceArray  检测结果输出
     * @param faceNumOut 检测到的人脸数
     * @param toStageOut 检测结束到达的模块
     */
    public CwFaceErrcode cwFaceDetectTrack(long handler, CwImage cwImg, CwFace[] faceArray, int fromStage,
                                           CwInt faceNumOut, CwInt toStageOut, int flag) {
        // The image is unpacked into primitives because the native signature takes them flat;
        // cwImg and its format, angle and mirror must be non-null or this throws
        // NullPointerException.
        byte[] data = cwImg.data;
        int dataLen = cwImg.dataLen;
        int width = cwImg.width;
        int height = cwImg.height;
        int format = cwImg.format.getValue();
        int angle = cwImg.angle.getValue();
        int mirror = cwImg.mirror.getValue();
        int coordMap = cwImg.coordMap;
        int stageflag = cwImg.stageflag;
        long ts = cwImg.timestamp;
        int r = cwImg.r;
        int g = cwImg.g;
        int b = cwImg.b;
        float alpha = cwImg.alpha;

        Object ret = mCwNativeLive.cwFaceDetectTrack(handler, data, dataLen, width, height, format,
                angle, mirror, coordMap, stageflag, ts, r, g, b,
                alpha, fromStage, flag);
        // This code is the result only when the native call returns null; a returned Map's
        // "errcode" entry overrides it, and a Map lacking that entry gives -1.
        int errCode = mCwNativeLive.getLastErrorCode();
        Map map = (Map) ret;
        if (map != null) {
            errCode = CwUtils.getIntVal(map.get("errcode"), -1);
            // When a Map comes back, faceNumOut and toStageOut must be non-null, and faceArray
            // must hold at least nFace slots, since slot i is written for each i below nFace;
            // slots from nFace on keep their old contents.
            faceNumOut.value = CwUtils.getIntVal(map.get("nFace"), 0);
            toStageOut.value = CwUtils.getIntVal(map.get("to_next_stage"), 0);
            for (int i = 0; i < faceNumOut.value; i++) {
                CwFace face = new CwFace();
                faceArray[i] = face;
                // Each face's values sit under flat keys built from its index, e.g. the rect x of
                // face 2 is "cw_face_2_faceRect.x"; absent entries default to 0.
                face.detected = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "detected")), 0);
                face.faceId = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceId")), 0);
                face.faceRect = new CwFaceRect();
                face.faceRect.x = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceRect.x")), 0);
                face.faceRect.y = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceRect.y")), 0);
                face.faceRect.width = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceRect.width")), 0);
                face.faceRect.height = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceRect.height")), 0);

                face.keypt = new CwFaceKeypt();
                face.keypt.keyptScore = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "keypt.keyptScore")), 0);
                face.keypt.nkeypt = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "keypt.nkeypt")), 0);
                // 关键点格式: "x,y;x,y;..."
                // A missing entry leaves the string empty, so no points are parsed.
                Object pointsVal = map.get(String.format("cw_face_%d_%s", i, "keypt.points"));
                String pointsText = pointsVal == null ? "" : pointsVal.toString();
                // Stays null, not an empty array, when there is no points text.
                CwFacePoint[] points = null;
                if (!TextUtils.isEmpty(pointsText)) {
                    // Example: "12.5,30;40,31" splits into two parts and yields points (12.5,30)
                    // and (40,31). String.split drops trailing empty strings, so "12.5,30;" yields
                    // one point, and a coordinate that is not a number becomes 0. The array length
                    // follows the text, not nkeypt.
                    String[] split = pointsText.split(";");
                    if (split != null && split.length > 0) {
                        points = new CwFacePoint[split.length];
                        for (int j = 0; j < split.length; j++) {
                            String[] xy = split[j].split(",");
                            // A part with fewer than two values leaves a null entry, as in
                            // cwGetLivingImageSample.
                            if (xy.length >= 2) {
                                float x = CwUtils.getFloatVal(xy[0], 0);
                                float y = CwUtils.getFloatVal(xy[1], 0);
                                points[j] = new CwFacePoint(x, y);
                            }
                        }
                    }
                }
                face.keypt.points = points;
                face.headPose = new CwFaceHeadPose();
                face.headPose.pitch = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "headPose.pitch")), 0);
                face.headPose.roll = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "headPose.roll")), 0);
                face.headPose.yaw = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "headPose.yaw")), 0);

                face.faceAligned = new CwFaceAligned();
                face.faceAligned.nChannels = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceAligned.nChannels")), 0);
                face.faceAligned.width = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceAligned.width")), 0);
                face.faceAligned.height = CwUtils.getIntVal(map.get(String.format("cw_face_%d_%s", i, "faceAligned.height")), 0);
                // Null when the key is absent; any value that is not a byte[] makes the cast throw
                // ClassCastException.
                face.faceAligned.data = (byte[]) map.get(String.format("cw_face_%d_%s", i, "faceAligned.data"));

                face.quality = new CwFaceQuality();
                // Quality keys carry an extra "face." after the index, e.g.
                // "cw_face_0_face.quality.clarity", unlike the plain "quality.clarity" used by
                // cwGetLivingImageSample.
                face.quality.confidence = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.confidence")), 0);
                face.quality.clarity = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.clarity")), 0);
                face.quality.brightness = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.brightness")), 0);
                face.quality.yaw = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.yaw")), 0);
                face.quality.pitch = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.pitch")), 0);
                face.quality.roll = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.roll")), 0);
                face.quality.mouthOpening = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.mouthOpening")), 0);
                face.quality.leftEyeOpening = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.leftEyeOpening")), 0);
                face.quality.rightEyeOpening = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.rightEyeOpening")), 0);
                face.quality.blackframeglassProb = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.blackframeglassProb")), 0);
                face.quality.sunglassProb = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.sunglassProb")), 0);
                face.quality.skinScore = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.skinScore")), 0);
                face.quality.proceduremask = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.proceduremask")), 0);
                face.quality.occlusion = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion")), 0);
                face.quality.occlusion_face = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion_face")), 0);
                face.quality.occlusion_nose = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion_nose")), 0);
                face.quality.occlusion_lefteye = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion_lefteye")), 0);
                face.quality.occlusion_righteye = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion_righteye")), 0);
                face.quality.occlusion_mouth = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.quality.occlusion_mouth")), 0);

                face.liveness = new CwFaceLiveness();
                // Parsed as a long, so a timestamp beyond int range survives; the liveness scores
                // that follow are floats defaulting to 0.
                face.liveness.timeStamp = CwUtils.getLongVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.timeStamp")), 0);
                face.liveness.video = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.video")), 0);
                face.liveness.paper = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.paper")), 0);
                face.liveness.border = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.border")), 0);
                face.liveness.mask = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.mask")), 0);
                face.liveness.card = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.card")), 0);
                face.liveness.mask3d = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.mask3d")), 0);
                face.liveness.liveness_confidence = CwUtils.getFloatVal(map.get(String.format("cw_face_%d_%s", i, "face.liveness.liveness_confidence")), 0);
            }
        }
        return new CwFaceErrcode(errCode);
    }

    /**
     * 获取sdk内部保存的活体图片
     *
     * @param imgType 图片类型
     * @param imgOut  图片输出
     */
    public CwFaceErrcode cwGetLivingImageSample(long handler, int imgType, LivingImageFrame imgOut) {

        // The error code is read whether or not a Map comes back; imgOut is filled only when one
        // does, and must then be non-null, otherwise it is left as it was.
        Object ret = mCwNativeLive.cwGetLivingImageSample(handler, imgType);
        Map map = (Map) ret;
        int ecode = mCwNativeLive.getLastErrorCode();
        if (ret != null) {
            // Keys here are flat names with no index prefix; String.format with no arguments and
            // no '%' returns the key unchanged.
            imgOut.nChannels = CwUtils.getIntVal(map.get(String.format("nChannels")), 0);
            imgOut.width = CwUtils.getIntVal(map.get(String.format("width")), 0);
            imgOut.height = CwUtils.getIntVal(map.get(String.format("height")), 0);
            imgOut.data = (byte[]) map.get(String.format("data"));
            imgOut.timestamp = CwUtils.getLongVal(map.get(String.format("timestamp")), 0);
            imgOut.pitch = CwUtils.getFloatVal(map.get(String.format("pitch")), 0);
            imgOut.roll = CwUtils.getFloatVal(map.get(String.format("roll")), 0);
            imgOut.yaw = CwUtils.getFloatVal(map.get(String.format("yaw")), 0);
            imgOut.faceId = CwUtils.getIntVal(map.get(String.format("faceId")), 0);
            imgOut.rect_x = CwUtils.getIntVal(map.get(String.format("rect_x")), 0);
            imgOut.rect_y = CwUtils.getIntVal(map.get(String.format("rect_y")), 0);
            imgOut.rect_width = CwUtils.getIntVal(map.get(String.format("rect_width")), 0);
            imgOut.rect_height = CwUtils.getIntVal(map.get(String.format("rect_height")), 0);
            imgOut.stage = CwUtils.getIntVal(map.get(String.format("stage")), 0);
            imgOut.r = CwUtils.getIntVal(map.get(String.format("r")), 0);
            imgOut.g = CwUtils.getIntVal(map.get(String.format("g")), 0);
            imgOut.b = CwUtils.getIntVal(map.get(String.format("b")), 0);
            imgOut.alpha = CwUtils.getFloatVal(map.get(String.format("alpha")), 0);
            imgOut.keypoint_score = CwUtils.getFloatVal(map.get(String.format("keypoint_score")), 0);
            imgOut.nkeypt = CwUtils.getIntVal(map.get(String.format("nkeypt")), 0);
            // keypoints 解析
            Object pointsVal = map.get(String.format("keypoints"));
            // Parsed the same way as in cwFaceDetectTrack, so keypoints is null when the entry is
            // absent or empty, and its length counts the ';'-separated parts rather than nkeypt.
            String pointsText = pointsVal == null ? "" : pointsVal.toString();
            CwFacePoint[] points = null;
            if (!TextUtils.isEmpty(pointsText)) {
                String[] split = pointsText.split(";");
                if (split != null && split.length > 0) {
                    points = new CwFacePoint[split.length];
                    for (int j = 0; j < split.length; j++) {
                        String[] xy = split[j].split(",");
                        if (xy != null && xy.length >= 2) {
                            float x = CwUtils.getFloatVal(xy[0], 0);
                            float y = CwUtils.getFloatVal(xy[1], 0);
                            points[j] = new CwFacePoint(x, y);
                        }
                    }
                }
            }
            imgOut.keypoints = points;
            // quality 解析
            imgOut.quality = new CwFaceQuality();
            // A new CwFaceQuality is built on every successful call, replacing any earlier one;
            // absent keys give 0.
            imgOut.quality.confidence = CwUtils.getFloatVal(map.get(String.format("quality.confidence")), 0);
            imgOut.quality.clarity = CwUtils.getFloatVal(map.get(String.format("quality.clarity")), 0);
            imgOut.quality.brightness = CwUtils.getFloatVal(map.get(String.format("quality.brightness")), 0);
            imgOut.quality.yaw = CwUtils.getFloatVal(map.get(String.format("quality.yaw")), 0);
            imgOut.quality.pitch = CwUtils.getFloatVal(map.get(String.format("quality.pitch")), 0);
            imgOut.quality.roll = CwUtils.getFloatVal(map.get(String.format("quality.roll")), 0);
            imgOut.quality.mouthOpening = CwUtils.getFloatVal(map.get(String.format("quality.mouthOpening")), 0);
            imgOut.quality.leftEyeOpening = CwUtils.getFloatVal(map.get(String.format("quality.leftEyeOpening")), 0);
            imgOut.quality.rightEyeOpening = CwUtils.getFloatVal(map.get(String.format("quality.rightEyeOpening")), 0);
            imgOut.quality.blackframeglassProb = CwUtils.getFloatVal(map.get(String.format("quality.blackframeglassProb")), 0);
            imgOut.quality.sunglassProb = CwUtils.getFloatVal(map.get(String.format("quality.sunglassProb")), 0);
            imgOut.quality.skinScore = CwUtils.getFloatVal(map.get(String.format("quality.skinScore")), 0);
            imgOut.quality.proceduremask = CwUtils.getFloatVal(map.get(String.format("quality.proceduremask")), 0);
            imgOut.quality.occlusion = CwUtils.getFloatVal(map.get(String.format("quality.occlusion")), 0);
            imgOut.quality.occlusion_face = CwUtils.getFloatVal(map.get(String.format("quality.occlusion_face")), 0);
            imgOut.quality.occlusion_nose = CwUtils.getFloatVal(map.get(String.format("quality.occlusion_nose")), 0);
            imgOut.quality.occlusion_lefteye = CwUtils.getFloatVal(map.get(String.format("quality.occlusion_lefteye")), 0);
            imgOut.quality.occlusion_righteye = CwUtils.getFloatVal(map.get(String.format("quality.occlusion_righteye")), 0);
            imgOut.quality.occlusion_mouth = CwUtils.getFloatVal(map.get(String.format("quality.occlusion_mouth")), 0);
        }
        // Unlike cwFaceDetectTrack, the returned code comes only from getLastErrorCode; nothing in
        // the Map changes it.
        return new CwFaceErrcode(ecode);
    }

}
