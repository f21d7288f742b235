/*
 * Builds a PlatformSupportManager for OpenCameraInterface that starts from
 * DefaultOpenCameraInterface and registers the Gingerbread implementation, by class name, under
 * the Gingerbread SDK level.
 */
package com.meldavik.phoneface.ui.camera.open;

import android.os.Build;

/**
 * 相机管理器
 */
public final class OpenCameraManager extends PlatformSupportManager<OpenCameraInterface> {
    public OpenCameraManager() {
        super(OpenCameraInterface.class, new DefaultOpenCameraInterface());

        // 设置兼容版本的相机接口类名
        addImplementationClass(Build.VERSION_CODES.GINGERBREAD, "com.meldavik.phoneface.ui.camera.open.GingerbreadOpenCameraInterface");
    }



}
