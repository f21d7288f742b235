package com.meldavik.phoneface.ui.camera.open;

/**
 * 相机管理器
 */
public final class OpenCameraManager extends com.meldavik.a.a.a<OpenCameraInterface> {
    /**
     * Registers GingerbreadOpenCameraInterface for version 9 on top of the default implementation
     * given to the superclass.
     */
    public OpenCameraManager() {
        super(OpenCameraInterface.class, new a());

        // 设置兼容版本的相机接口类名
        addImplementationClass(9, "com.meldavik.phoneface.ui.camera.open.GingerbreadOpenCameraInterface");
    }



}
