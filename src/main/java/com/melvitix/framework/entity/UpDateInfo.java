package com.melvitix.framework.entity;

/**
 * The client update the server offers (the reply of ClientVersionQry.do).
 */
public class UpDateInfo {

    /**
     * "0" means a newer client is offered; any other value means no update (see UpdateManager).
     */
    private String isUpdate;
    private String updateHint;
    /**
     * Opened with ACTION_VIEW so the new APK can be downloaded there.
     */
    private String updateUrl;
    private String updateVersionName;
    /**
     * "1" makes the update forced; the old client may not go on.
     */
    private String updateMode;
    private String interpolatedFlag;

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateHint() {
        return updateHint;
    }

    public void setUpdateHint(String updateHint) {
        this.updateHint = updateHint;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    public void setUpdateVersionName(String updateVersionName) {
        this.updateVersionName = updateVersionName;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getInterpolatedFlag() {
        return interpolatedFlag;
    }

    public void setInterpolatedFlag(String interpolatedFlag) {
        this.interpolatedFlag = interpolatedFlag;
    }
}
