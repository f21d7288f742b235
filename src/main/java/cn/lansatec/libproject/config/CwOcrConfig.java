/*
 * Holds the settings for a card recognition run as a fluent builder whose setters return the same
 * instance, along with three transient callbacks that Java serialization leaves out. startActivty
 * does not open any screen: it only sends the error code -705 to the card capture callback when
 * one is set. The bank and ID card result callbacks are stored and returned but never invoked in
 * this class.
 */
package cn.lansatec.libproject.config;

import android.content.Context;

import cn.lansatec.libproject.callback.BankOcrResultCallback;
import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.callback.IDCardOcrResultCallback;

import java.io.Serializable;

/**
 * 识别配置
 */

public class CwOcrConfig implements Serializable {

    /**
     * 授权文件
     */
    private String licence = "";

    /**
     * 证件种类
     */
    private int cardType = 0;

    /**
     * 识别阈值
     */
    private float captureScorce = 0.7f;

    /**
     * 保存证件图片路径
     */
    private String saveRecogImage = "";

    /**
     * 保存证件过程图片路径
     */
    private String saveDebugImage = "";

    /**
     * 是否在线识别
     */
    private boolean isOnlineRecog = true;

    /**
     * 是否自动旋转输出的方向
     */
    private boolean isAutoRotate = false;

    /**
     * 回调
     */
    private transient CardCaptureCallback cardCaptureCallback;
    /**
     * Transient like cardCaptureCallback, so these fields are not serialized and are null after
     * deserialization.
     */
    private transient BankOcrResultCallback bankOcrResultCallback;
    private transient IDCardOcrResultCallback idCardOcrResultCallback;

    /**
     * 授权
     * @return
     */
    public String getLicence() {
        return licence;
    }

    public CwOcrConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    /**
     * 证件种类
     * @return
     */
    public int getCardType() {
        return cardType;
    }

    public CwOcrConfig cardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    /**
     * 识别阈值
     * @return
     */
    public float getCaptureScorce() {
        return captureScorce;
    }

    /**
     * Stored as given with no range check; the default is 0.7.
     */
    public CwOcrConfig captureScorce(float captureScorce) {
        this.captureScorce = captureScorce;
        return this;
    }

    /**
     * 保存图片路径
     * @return
     */
    public String getSaveRecogImage() {
        return saveRecogImage;
    }

    public CwOcrConfig saveRecogImage(String saveRecogImage) {
        this.saveRecogImage = saveRecogImage;
        return this;
    }


    /**
     * 保存图片路径
     * @return
     */
    public String getSaveDebugImage() {
        return saveDebugImage;
    }

    public CwOcrConfig saveDebugImage(String saveDebugImage) {
        this.saveDebugImage = saveDebugImage;
        return this;
    }

    public boolean isOnlineRecog() {
        return isOnlineRecog;
    }

    /**
     * Default true; only the flag is stored, and nothing in this class reads it besides the getter
     * and toString.
     */
    public CwOcrConfig onlineRecog(boolean onlineRecog) {
        isOnlineRecog = onlineRecog;
        return this;
    }

    public boolean isAutoRotate() {
        return isAutoRotate;
    }

    public CwOcrConfig autoRotate(boolean autoRotate) {
        isAutoRotate = autoRotate;
        return this;
    }

    /**
     * 回调信息
     * @return
     */
    public CardCaptureCallback getCardCaptureCallback() {
        return cardCaptureCallback;
    }

    public CwOcrConfig cardCaptureCallback(CardCaptureCallback cardCaptureCallback) {
        this.cardCaptureCallback = cardCaptureCallback;
        return this;
    }

    /**
     * Ocr回调信息
     * @return
     */
    public BankOcrResultCallback getBankOcrResultCallback() {
        return bankOcrResultCallback;
    }

    public CwOcrConfig bankOcrResultCallback(BankOcrResultCallback bankOcrResultCallback) {
        this.bankOcrResultCallback = bankOcrResultCallback;
        return this;
    }

    public IDCardOcrResultCallback getIdCardOcrResultCallback() {
        return idCardOcrResultCallback;
    }

    public CwOcrConfig idCardOcrResultCallback(IDCardOcrResultCallback idCardOcrResultCallback) {
        this.idCardOcrResultCallback = idCardOcrResultCallback;
        return this;
    }

    /**
     * 启动
     *
     * @param context
     */
    public void startActivty(Context context) {
        // The context is not used; the only effect is the error report, and with no
        // cardCaptureCallback set the call does nothing.
        doErrorCallback(-705);
    }

    /**
     * 错误处理
     * @param errorcode
     */
    private void doErrorCallback(int errorcode) {
        // The null check makes the capture callback optional: without it, startActivty finishes
        // silently instead of throwing.
        if( cardCaptureCallback != null ){
            cardCaptureCallback.onCaptureFail(errorcode);
        }
    }

    /**
     * toString
     * @return
     */
    @Override
    public String toString() {
        // Leaves out isAutoRotate and all three callbacks.
        return "CwOcrConfig{" +
                "licence='" + licence + '\'' +
                ", cardType=" + cardType +
                ", captureScorce=" + captureScorce +
                ", saveRecogImage='" + saveRecogImage + '\'' +
                ", saveDebugImage='" + saveDebugImage + '\'' +
                ", isOnlineRecog=" + isOnlineRecog +
                '}';
    }
}
