package com.baidu.idl.face.platform;

import java.util.List;

/** Stand-in for the face SDK's detection settings: it holds what the app sets. */
public class FaceConfig {
    private boolean sound = true;
    private boolean autoClipFaceImg;
    private List<LivenessTypeEnum> livenessTypeList;
    private boolean livenessRandom;
    private float blurnessValue;
    private float brightnessValue;
    private int cropFaceValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private boolean checkFaceQuality;
    private int faceDecodeNumberOfThreads;

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setAutoClipFaceImg(boolean autoClipFaceImg) {
        this.autoClipFaceImg = autoClipFaceImg;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        this.livenessTypeList = list;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setBlurnessValue(float v) {
        this.blurnessValue = v;
    }

    public void setBrightnessValue(float v) {
        this.brightnessValue = v;
    }

    public void setCropFaceValue(int v) {
        this.cropFaceValue = v;
    }

    public void setHeadPitchValue(int v) {
        this.headPitchValue = v;
    }

    public void setHeadRollValue(int v) {
        this.headRollValue = v;
    }

    public void setHeadYawValue(int v) {
        this.headYawValue = v;
    }

    public void setMinFaceSize(int v) {
        this.minFaceSize = v;
    }

    public void setNotFaceValue(float v) {
        this.notFaceValue = v;
    }

    public void setOcclusionValue(float v) {
        this.occlusionValue = v;
    }

    public void setCheckFaceQuality(boolean v) {
        this.checkFaceQuality = v;
    }

    public void setFaceDecodeNumberOfThreads(int v) {
        this.faceDecodeNumberOfThreads = v;
    }
}
