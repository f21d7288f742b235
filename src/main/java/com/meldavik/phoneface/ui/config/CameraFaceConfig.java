/*
 * Holds the settings for a camera face-detection session as a mutable bean. Public constants
 * supply default thresholds, and most instance fields are initialised from them or from literals,
 * so a new object can be used without any setter calls. Every getter and setter passes its value
 * straight through, with no range or null checks. The one coupled pair is the check-action list
 * and mAction. The constructor and setCheckActionList derive mAction from the list size, while
 * setAction overwrites it directly, so whichever of the two runs last decides the value.
 */
package com.meldavik.phoneface.ui.config;

import java.util.ArrayList;
import java.util.List;

public class CameraFaceConfig {
    /**
     * Default for mTimeoutS, in seconds, so 20 means a twenty-second limit.
     */
    public static final long TIME_OUT_DELAY_S = 20; //s
    /**
     * Values meant for cameraId; cameraId starts at CAMERA_FRONT, which is 0.
     */
    public static final int CAMERA_FRONT = 0;
    public static final int CAMERA_BACK = 1;
    /**
     * Lower and upper eye-distance bounds copied into mDistanceEyesMin and mDistanceEyesMax, so
     * changing them changes the defaults of every new config.
     */
    public static final int DISTANCE_EYES_MIN = 70;
    public static final int DISTANCE_EYES_MAX = 130;
    public static final int CLOSE_EYE_DEGREE = 10;
    public static final int MOUTH_DEGREE = 8;
    public static final int TURNED_DEGREE = 5;
    public static final int NOD_DEGREE = 4;
    /**
     * Seed for mConfidence; this class reads it only in that field initialiser.
     */
    public static final int CONFIDENCE = 200;
    public static final int FRONT_TURNED_MIN = -2;
    public static final int FRONT_TURNED_MAX = 14;
    public static final int FRONT_EYE_DEGREE = 3;
    public static final int FRONT_MOUTH_DEGREE = 20;
    public static final int YAW_LEFT_DEGREE = 5;
    public static final int YAW_RIGHT_DEGREE = 5;

    private boolean isSingle;
    private int cameraId = CAMERA_FRONT;
    private String faceId;
    /**
     * Default image size is 480 wide by 640 high, a portrait shape; the setters accept any int,
     * including zero or negative values.
     */
    private int mImgWidth = 480;
    private int mImgHeight = 640;
    private boolean isNetMode;
    private int mImgCompress = 85;
    private String mActionOrder;
    /**
     * The list and mAction stay in step only through the constructor and setCheckActionList.
     * Editing the list returned by getCheckActionList changes its size without updating mAction.
     */
    private List<Integer> mCheckActionList;
    private int mAction;
    private String mActionList;
    /**
     * Starts at 2; no constant in this class names this default.
     */
    private int mActived = 2;
    private boolean isAudio = true;
    private int mDefinitionAsk = 0;
    private boolean isEncrypt = false;
    private String mEncryptKey;
    private int mDistanceEyesMin = DISTANCE_EYES_MIN;
    private int mDistanceEyesMax = DISTANCE_EYES_MAX;
    private int mCloseEyeDegree = CLOSE_EYE_DEGREE;
    private int mOpenMouthDegree = MOUTH_DEGREE;
    private int mTurnLeftDegree = YAW_LEFT_DEGREE;
    private int mTurnRightDegree = YAW_RIGHT_DEGREE;
    private int mNodDegree = NOD_DEGREE;
    /**
     * The up and down nod thresholds both start at NOD_DEGREE (4), the same as mNodDegree, and
     * each can be changed on its own afterwards.
     */
    private int mNodUpDegree = NOD_DEGREE;
    private int mNodDownDegree = NOD_DEGREE;
    private int mTurnedDegree = TURNED_DEGREE;
    /**
     * Shake threshold uses the literal 70; no constant in this class names it.
     */
    private int mShakeDegree = 70;
    private int mInterfaceType;
    private int mConfidence = CONFIDENCE;
    /**
     * The four front-pose fields have no initialiser, so they hold 0 until their setters run; two
     * of those setters are protected.
     */
    private int mFrontTurnedMinDegree;
    private int mFrontTurnedMaxDegree;
    private int mFrontEyeDegree;
    private int mFrontMouthDegree;
    /**
     * Kept in seconds, like TIME_OUT_DELAY_S, and stored as a long, so setTimeoutS accepts the
     * full long range.
     */
    private long mTimeoutS = TIME_OUT_DELAY_S;
    private boolean isLog = true;
    /**
     * Defaults to 200; the class gives no unit for it.
     */
    private int mNoFaceTime = 200;
    private boolean isErrorContinueDetect = true;
    private boolean isDetectFaceId = true;
    private boolean isHackDetect = true;
    private boolean isOcclusionDetect = true;
    private int mHackThreshold = 90;
    private boolean isCheckLive = true;// 是否检测活体
    private boolean isShakeDetect = true;
    /**
     * Has no initialiser, so it starts false.
     */
    private boolean isRandomCheck;

    /**
     * Seeds the action list with the single entry 1, so a fresh config reports getAction() as 1.
     */
    public CameraFaceConfig() {
        mCheckActionList = new ArrayList<>();
        mCheckActionList.add(1);
        mAction = mCheckActionList.size();
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public int getImgWidth() {
        return mImgWidth;
    }

    public void setImgWidth(int width) {
        mImgWidth = width;
    }

    public int getImgHeight() {
        return mImgHeight;
    }

    public void setImgHeight(int height) {
        mImgHeight = height;
    }

    public boolean isNetMode() {return isNetMode; }

    public void setIsNetMode(boolean isNetMode) { this.isNetMode = isNetMode; }
    
    public int getImgCompress() {
        return mImgCompress;
    }

    public void setImgCompress(int compress) {
        mImgCompress = compress;
    }

    public String getActionOrder() {
        return mActionOrder;
    }

    public void setActionOrder(String actionOrder) {
        mActionOrder = actionOrder;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it with this object.
     */
    public List<Integer> getCheckActionList() {
        return mCheckActionList;
    }

    /**
     * Replaces the list and recomputes mAction from its size, so passing [1, 2, 3] gives mAction
     * 3. A null argument throws NullPointerException at size(), after the field has already been
     * set to null.
     */
    public void setCheckActionList(List<Integer> checkActionList) {
        mCheckActionList = checkActionList;
        mAction = mCheckActionList.size();
    }

    public int getAction() {
        return mAction;
    }

    /**
     * Overrides the count derived from the list; a later setCheckActionList call resets it to the
     * new list size.
     */
    public void setAction(int action) {
        mAction = action;
    }

    public String getActionList() {
        return mActionList;
    }

    public void setActionList(String actionList) {
        mActionList = actionList;
    }

    public int getActived() {
        return mActived;
    }

    public void setActived(int actived) {
        mActived = actived;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public int getDefinitionAsk() {
        return mDefinitionAsk;
    }

    public void setDefinitionAsk(int definitionAsk) {
        mDefinitionAsk = definitionAsk;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        mEncryptKey = encryptKey;
    }

    public int getDistanceEyesMin() {
        return mDistanceEyesMin;
    }

    public void setDistanceEyesMin(int distanceEyesMin) {
        mDistanceEyesMin = distanceEyesMin;
    }

    public int getDistanceEyesMax() {
        return mDistanceEyesMax;
    }

    public void setDistanceEyesMax(int distanceEyesMax) {
        mDistanceEyesMax = distanceEyesMax;
    }

    public int getCloseEyeDegree() {
        return mCloseEyeDegree;
    }

    public void setCloseEyeDegree(int closeEyeDegree) {
        mCloseEyeDegree = closeEyeDegree;
    }

    public int getOpenMouthDegree() {
        return mOpenMouthDegree;
    }

    public void setOpenMouthDegree(int openMouthDegree) {
        mOpenMouthDegree = openMouthDegree;
    }

    public int getTurnLeftDegree() {
        return mTurnLeftDegree;
    }

    public void setTurnLeftDegree(int turnLeftDegree) {
        mTurnLeftDegree = turnLeftDegree;
    }

    public int getTurnRightDegree() {
        return mTurnRightDegree;
    }

    public void setTurnRightDegree(int turnRightDegree) {
        mTurnRightDegree = turnRightDegree;
    }

    public int getNodDegree() {
        return mNodDegree;
    }

    /**
     * Protected, unlike most setters here, so only subclasses or classes in this package can
     * change mNodDegree.
     */
    protected void setNodDegree(int nodDegree) {
        mNodDegree = nodDegree;
    }

    public int getNodUpDegree() {
        return mNodUpDegree;
    }

    public void setNodUpDegree(int nodUpDegree) {
        mNodUpDegree = nodUpDegree;
    }

    public int getNodDownDegree() {
        return mNodDownDegree;
    }

    public void setNodDownDegree(int nodDownDegree) {
        mNodDownDegree = nodDownDegree;
    }

    public int getTurnedDegree() {
        return mTurnedDegree;
    }

    /**
     * Also protected, so outside code can read mTurnedDegree but cannot set it.
     */
    protected void setTurnedDegree(int turnedDegree) {
        mTurnedDegree = turnedDegree;
    }

    public int getShakeDegree() {
        return mShakeDegree;
    }

    public void setShakeDegree(int shakeDegree) {
        mShakeDegree = shakeDegree;
    }

    public int getInterfaceType() {
        return mInterfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        mInterfaceType = interfaceType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    public void setConfidence(int confidence) {
        mConfidence = confidence;
    }

    public int getFrontTurnedMinDegree() {
        return mFrontTurnedMinDegree;
    }

    /**
     * Protected; together with setFrontTurnedMaxDegree it sets the front-turn range, and neither
     * setter compares the two values.
     */
    protected void setFrontTurnedMinDegree(int frontTurnedMinDegree) {
        mFrontTurnedMinDegree = frontTurnedMinDegree;
    }

    public int getFrontTurnedMaxDegree() {
        return mFrontTurnedMaxDegree;
    }

    protected void setFrontTurnedMaxDegree(int frontTurnedMaxDegree) {
        mFrontTurnedMaxDegree = frontTurnedMaxDegree;
    }

    public int getFrontEyeDegree() {
        return mFrontEyeDegree;
    }

    public void setFrontEyeDegree(int frontEyeDegree) {
        mFrontEyeDegree = frontEyeDegree;
    }

    public int getFrontMouthDegree() {
        return mFrontMouthDegree;
    }

    public void setFrontMouthDegree(int frontMouthDegree) {
        mFrontMouthDegree = frontMouthDegree;
    }

    // 控制类 start
    public long getTimeoutS() {
        return mTimeoutS;
    }

    /**
     * No bound check is made, so a zero or negative timeout is stored unchanged.
     */
    public void setTimeoutS(long timeoutS) {
        mTimeoutS = timeoutS;
    }

    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }

    public int getNoFaceTime() {
        return mNoFaceTime;
    }

    public void setNoFaceTime(int noFaceTime) {
        mNoFaceTime = noFaceTime;
    }

    public boolean isErrorContinueDetect() {
        return isErrorContinueDetect;
    }

    /**
     * Only records whether detection continues after an error; the default is true.
     */
    public void setErrorContinueDetect(boolean errorContinueDetect) {
        isErrorContinueDetect = errorContinueDetect;
    }

    public boolean isDetectFaceId() {
        return isDetectFaceId;
    }

    public void setDetectFaceId(boolean detectFaceId) {
        isDetectFaceId = detectFaceId;
    }

    // 控制类 end

    // Hack检测 start
    public boolean isHackDetect() {
        return isHackDetect;
    }

    public void setHackDetect(boolean hackDetect) {
        isHackDetect = hackDetect;
    }

    public boolean isOcclusionDetect() {
        return isOcclusionDetect;
    }

    public void setOcclusionDetect(boolean occlusionDetect) {
        isOcclusionDetect = occlusionDetect;
    }

    public int getHackThreshold() {
        return mHackThreshold;
    }

    /**
     * Accepts any int; the default is 90.
     */
    public void setHackThreshold(int hackThreshold) {
        mHackThreshold = hackThreshold;
    }

    public boolean isCheckLive() {
        return isCheckLive;
    }

    public void setCheckLive(boolean checkLive) {
        isCheckLive = checkLive;
    }

    public boolean isShakeDetect() {
        return isShakeDetect;
    }

    public void setShakeDetect(boolean shakeDetect) {
        isShakeDetect = shakeDetect;
    }

    /**
     * The only accessor for isRandomCheck in this class, so the value can be written here but
     * cannot be read back through a getter.
     */
    public void setIsRandomCheck(boolean isRandomCheck) {
        this.isRandomCheck = isRandomCheck;
    }
    // Hack检测 end
}
