package com.baidu.idl.face.platform;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the face SDK's manager (a vendor AAR with native detection and a licence check). The licence
 * check stays in force: the stand-in has no verifier and refuses every licence, so the screens end with
 * {@link FaceStatusEnum#Error_License}.
 */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private String licenseMessage = "face SDK not initialised";

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Reads the licence file from the app's assets and refuses it. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            licenseMessage = "licence " + licenseId + " refused";
        } catch (IOException e) {
            licenseMessage = "licence file " + licenseFileName + " not found";
        }
    }

    /** Why the licence is not in force; there is no valid state. */
    public String getLicenseMessage() {
        return licenseMessage;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        this.faceConfig = config;
    }
}
