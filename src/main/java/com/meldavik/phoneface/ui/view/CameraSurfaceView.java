/*
 * A SurfaceView that shows a camera preview for face liveness detection and opens the camera only
 * when the surface exists, the license status is valid and a face config is set. The init method
 * authorizes the SsDuck library once and reads the license expiry from an asset. The surface
 * callbacks and the host's onPause/onResume/onDestroy calls then open and close the camera through
 * CameraManager. When auto detection is on, a BaseCameraHandler is started; license failures are
 * reported through CameraFaceCallback.onLivingError. onMeasure sizes the view so it keeps a 3:4
 * (portrait) or 4:3 (landscape) ratio.
 */
package com.meldavik.phoneface.ui.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.meldavik.phoneface.model.LiveCode;
import com.meldavik.phoneface.ui.camera.CameraManager;
import com.meldavik.phoneface.ui.config.CameraFaceCallback;
import com.meldavik.phoneface.ui.config.CameraFaceConfig;
import com.meldavik.phoneface.ui.config.BaseCameraHandler;
import com.meldavik.utils.CustomUtil;
import com.meldavik.utils.Logs;
import com.smartshino.face.SsDuck;

import java.io.IOException;
import java.io.InputStream;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ICameraView {
    private static final String TAG = CameraSurfaceView.class.getSimpleName();
    private SurfaceHolder mSurfaceHolder;

    private Context mContext;

    private CameraManager mCameraManager;
    private BaseCameraHandler mBaseCameraHandler;
    private CameraFaceConfig mFaceConfig;
    private CameraFaceCallback mFaceCallback;

    private boolean isPortrait = true;

    /**
     * Reference preview size used only by onMeasure for the aspect ratio; the two values are
     * swapped when the view is not portrait.
     */
    private static final int sWidth = 480;
    private static final int sHeight = 640;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to decide whether to
     * open the camera now or wait for the callback.
     */
    private boolean hasSurface;

    /**
     * Filled once in init from authorize(); isLicOk treats any negative value as a failure.
     */
    private int mLicStatus = 0;
    private boolean isShowToast = false;
    private String mLicenseTime = "";
    private boolean isPermanent = false;
    private boolean isAutoDetect = true;

    public CameraSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CameraSurfaceView(Context context, boolean isPortrait) {
        super(context);
        init(context);
        // Assigned after init because init overwrites isPortrait from the current configuration;
        // this makes the argument win.
        this.isPortrait = isPortrait;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.mContext = context;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);

        SsDuck.getInstance(getContext().getApplicationContext()).init();
        mLicStatus = SsDuck.getInstance(getContext().getApplicationContext()).authorize();

        mCameraManager = new CameraManager(getContext().getApplicationContext(), this);
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        readLicenseTime();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logs.i(TAG, "surfaceCreated..." + hasSurface);
        // The flag keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface && holder != null) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera(SurfaceHolder holder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断版本
            if (mContext.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || mContext.
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Logs.e(TAG, "camera未授权...");
                return;
            }
        }

        // isLicOk reports the failure itself (toast plus callback), so this only needs to stop.
        if (!isLicOk()) {
            return;
        }

        if (!isPermanent) {
            showToast("测试版，到期：" + mLicenseTime);
        }

        // Without a config there is no camera id; setFaceConfig must be called before the surface
        // appears, or onResume must be called later to retry.
        if (getFaceConfig() == null) {
            Logs.e(TAG, "CameraFaceConfig is null!");
            return;
        }

        if (holder == null) {
            throw new IllegalStateException("SurfaceHolder is null");
        }
        CameraManager cameraManager = getCameraManager();
        // Returning here keeps an onResume that follows an earlier open from reopening the driver.
        if (cameraManager.isOpen()) {
            Logs.w(TAG, "Camera is opened！");
            return;
        }
        try {

            cameraManager.openDriver(holder,getFaceConfig().getCameraId());
            cameraManager.startPreview();
            if (isAutoDetect) {
                startLiveDetect();
            }
        } catch (IOException ioe) {
            Logs.e(TAG, ioe);
        } catch (RuntimeException e) {
            Logs.e(TAG, "摄像头初始化失败", e);
            // This toast calls Toast directly, so it appears even when setShowToast(false) is in
            // effect.
            Toast.makeText(mContext, "请检查Camera权限", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isLicOk() {
        // Checks run in order and the first match wins. Each listed status gets its own message
        // and LiveCode, and the last three listed share ERROR_LICENSE_TIMEOUT. Any other negative
        // value falls to the generic branch, and zero or a positive value passes.
        if (getLicStatus() == -18) {
            showToast("授权失败，授权文件不存在");
            livingError(LiveCode.ERROR_LICENSE_NOT_EXIST);
            return false;
        } else if (getLicStatus() == -20) {
            showToast("授权失败，过期" + mLicenseTime);
            livingError(LiveCode.ERROR_LICENSE_TIMEOUT);
            return false;
        } else if (getLicStatus() == -21) {
            showToast("授权失败，日期回调");
            livingError(LiveCode.ERROR_LICENSE_TIMEOUT);
            return false;
        } else if (getLicStatus() == -23) {
            showToast("授权失败，系统时间不正确");
            livingError(LiveCode.ERROR_LICENSE_TIMEOUT);
            return false;
        } else if (getLicStatus() == -7) {
            showToast("授权失败，包名不匹配");
            livingError(LiveCode.ERROR_LICENSE_PACKAGE_NOT_MATCH);
            return false;
        } else if (getLicStatus() == -188) {
            showToast("授权失败，授权文件不匹配");
            livingError(LiveCode.ERROR_LICENSE_NOT_MATCH);
            return false;
        } else if (getLicStatus() < 0) {
            showToast("授权失败 " + mLicStatus);
            livingError(LiveCode.ERROR_LICENSE_NOT_EXIST);
            return false;
        }
        return true;
    }

    private void livingError(LiveCode code) {
        // Does nothing when no callback has been set, so license errors raised before
        // setFaceCallback are not reported.
        if (mFaceCallback != null) {
            mFaceCallback.onLivingError(code);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Closing the driver here and clearing hasSurface means the next surfaceCreated opens the
        // camera from scratch.
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
        }
        hasSurface = false;
        Logs.i(TAG, "surfaceDestroyed..." + hasSurface);
    }


    @Override
    public BaseCameraHandler getBaseCameraHandler() {
        return mBaseCameraHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }


    @Override
    public int getOrientation() {
        // Returns 0 once onDestroy has cleared the manager.
        return mCameraManager == null ? 0:mCameraManager.getOrientation();
    }

    private void readLicenseTime() {
        try {
            InputStream open = mContext.getAssets().open("MeldaVikLive.lic");
            // Expects a line whose second space-separated token is the expiry. For example,
            // "LicenseTime Permanent" yields "Permanent" and marks the license as permanent. On
            // any other outcome mLicenseTime keeps its initial value.
            String line = CustomUtil.getLicenseTimeString(open, "LicenseTime");
            if (line == null) {
                return;
            }
            String[] split = line.split(" ");
            if (split == null) {
                return;
            }
            if (split.length < 2) {
                return;
            }
            mLicenseTime = split[1].trim();
            Logs.i(TAG, "licenseTime = " + mLicenseTime);
            if ("Permanent".equals(mLicenseTime)) {
                isPermanent = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String tip) {
        // All toasts raised through this method are suppressed unless setShowToast(true) was
        // called.
        if (isShowToast) {
            Toast toast = Toast.makeText(mContext, tip, Toast.LENGTH_SHORT);
            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            int cus_y;
            // Places the toast a third of the way down the screen; on a display 1920 pixels tall
            // the offset is 640.
            cus_y = outSize.y / 3;
            toast.setGravity(Gravity.TOP, 0, cus_y);
            toast.show();
        }
    }

    public void onPause() {
        if (mBaseCameraHandler != null) {
            mBaseCameraHandler.stopDetect();
            // Dropping the handler lets startLiveDetect create a fresh one after resume.
            mBaseCameraHandler = null;
        }
        if (mCameraManager != null) {
            mCameraManager.stopPreview(); //停止显示预览界面
            mCameraManager.closeDriver();//关闭摄像头
        }
        Logs.i(TAG, "onPause..." + hasSurface);
        // With no surface, the callback is removed; onResume adds it back, so surfaceCreated
        // drives the reopen.
        if (!hasSurface) {
            mSurfaceHolder.removeCallback(this);
        }
    }

    public void onResume() {
        Logs.i(TAG, "onResume..." + hasSurface);
        // Clears any handler so the initCamera path below can start detection anew.
        mBaseCameraHandler = null;
        if (hasSurface) {
            initCamera(mSurfaceHolder);
        } else {
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public void onDestroy() {
        // After this the view has no camera manager. Calling onResume with a live surface again
        // would call initCamera, which expects one.
        mFaceCallback = null;
        if (mCameraManager != null) {
            mCameraManager.destroy();
            mCameraManager = null;
        }
    }

    public int getLicStatus() {
        return mLicStatus;
    }

    public String getLicenseTime() {
        return mLicenseTime;
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    /**
     * 是否开启自动检测，默认true
     */
    public void setAutoDetect(boolean isAutoDetect) {
        this.isAutoDetect = isAutoDetect;
    }

    /**
     * 是否显示toast提示，默认false
     */
    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public void setFaceCallback(CameraFaceCallback callback) {
        // A null argument is ignored, so only onDestroy clears the callback.
        if (callback != null) {
            mFaceCallback = callback;
        }
    }

    @Override
    public CameraFaceCallback getFaceCallback() {
        return mFaceCallback;
    }

    /**
     * 开启活体检测
     */
    public void startLiveDetect() {
        // Creates and starts a handler only when none exists, so repeated calls do not start a
        // second detection loop.
        if (mBaseCameraHandler == null) {
            mBaseCameraHandler = new BaseCameraHandler(this);
            mBaseCameraHandler.startDetect();
        }
    }

    @Override
    public CameraFaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(CameraFaceConfig config) {
        this.mFaceConfig = config;
    }

    /**
     * 设置是否为竖屏,true表示竖屏，false表示横屏
     */
    public void setPortrait(boolean portrait) {
        // Takes effect on the next measure pass only; this method does not request a layout.
        isPortrait = portrait;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); //否则不生效

        Logs.i(TAG, "获取显示区域参数");
        int radioWidth = sHeight;
        int radioHeight = sWidth;
        if (isPortrait) { //竖屏状态切换
            radioWidth = sWidth;
            radioHeight = sHeight;
        }

        // Portrait gives 480/640 = 0.75 and landscape gives 640/480 ≈ 1.333.
        float radio = (float)radioWidth / radioHeight; //摄像头的宽高比（宽高通常为4:3 / 16:9）
        Logs.d(TAG, "获取显示区域参数 radio:" + radio);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //模式：父容器确定了我们的上下限（精确值、至多【上限】、不受限【下限】）
        int width = MeasureSpec.getSize(widthMeasureSpec); //大小：父容器实际想让我们设置的大小

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the parent size, and AT_MOST caps the reference size by it. With
        // UNSPECIFIED the 480×640 reference stays.
        if (widthMode == MeasureSpec.EXACTLY) { //精确值
            radioWidth = width;
        } else if (widthMode == MeasureSpec.AT_MOST) { //至多【上限】
            radioWidth = Math.min(radioWidth, width); //上限
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            radioHeight = height;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            radioHeight = Math.min(radioHeight, height);
        }

        //自定义逻辑（默认根据CSV期望的宽高比，先等比缩放，确定一个边，另一个边按比例计算）
        Logs.i(TAG, "CSV选择宽度:" + radioWidth + "  设定高度:" + radioHeight);
        // Grows the shorter side to restore the ratio, so the result can exceed the parent. For
        // example, in portrait with EXACTLY 1080×1920: 1080/1920 = 0.5625 is not greater than
        // 0.75, so the width becomes 1920×0.75 = 1440, giving 1440×1920. With AT_MOST 1080×1920
        // the result is 480×640.
        if ((float)radioWidth / radioHeight > radio) { //等比缩放
            radioHeight = (int) (radioWidth / radio); //按比例另一个边算出来（新的高）
        } else {
            radioWidth = (int) (radioHeight * radio); //按比例另一个边算出来（新的宽）
        }
        setMeasuredDimension(radioWidth, radioHeight); //一旦执行此方法，表示需要自己处理逻辑（不受super()影响）
        Logs.i(TAG, "CSV设定宽度:" + width + "  设定高度:" + height);
        Logs.i(TAG, "CSV实际宽度:" + radioWidth + "  实际高度:" + radioHeight);
        Logs.i(TAG, "显示比例：" + (float) radioWidth/radioHeight);
    }
}
