package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.lansatec.util.LoggerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览控件：打开前置（或后置）摄像头，在内部TextureView上预览，并把每一帧NV21数据交给回调。
 * 回调参数依次为：数据、宽、高、图像格式(5 = NV21)、镜像(前置为1)、图像角度。
 */
public class CwCameraView extends FrameLayout implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    private static final int FORMAT_NV21 = 5;
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;

    private final TextureView textureView;
    /**
     * Dispatch loops copy this list, so a callback may add or remove callbacks while being called.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    /**
     * 0x0 until a camera opens; then the preview size the driver accepted.
     */
    private Size resolutionSize = new Size(0, 0);
    private int mirror;
    private int angle;

    public CwCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param facing 0 后置，1 前置
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    /**
     * 圆形预览：maskRes 盖在预览之上，colorRes 为底色，border 不为空时替代底色
     */
    public void roundPreview(int maskRes, int colorRes, Drawable border) {
        setForeground(getResources().getDrawable(maskRes));
        if (border != null) {
            setBackground(border);
        } else {
            setBackgroundResource(colorRes);
        }
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public Size getResolutionSize() {
        return resolutionSize;
    }

    public void start() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = null;
        int cameraId = -1;
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.CameraInfo candidate = new Camera.CameraInfo();
            Camera.getCameraInfo(i, candidate);
            // The first camera is kept as a fallback; the first one with the wanted facing
            // replaces it and ends the search.
            if (info == null || candidate.facing == facing) {
                info = candidate;
                cameraId = i;
            }
            if (candidate.facing == facing) {
                break;
            }
        }
        try {
            // With no cameras listed, Camera.open() is used, which opens the first back camera or
            // gives null.
            camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
        } catch (RuntimeException e) {
            LoggerUtil.e("CwCameraView.start: " + e);
        }
        // A failed open is only logged; the view stays closed and start() may be called again.
        if (camera == null) {
            return;
        }
        int sensorAngle = info == null ? 0 : info.orientation;
        boolean front = info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int displayDegrees = getDisplayDegrees();
        mirror = front ? 1 : 0;
        // Example: front sensor 270 on an upright display gives 270; back sensor 90 with the
        // display at 90 gives 0.
        angle = front ? (sensorAngle + displayDegrees) % 360 : (sensorAngle - displayDegrees + 360) % 360;

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            // Picks the size closest in area to 640x480 (307200); ties keep the earlier one.
            // Example: 720x480 (off by 38400) beats 1280x720.
            if (best == null || Math.abs(s.width * s.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)
                    < Math.abs(best.width * best.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)) {
                best = s;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
        camera.setParameters(parameters);
        // Read back, as the driver may adjust the size; frames are reported with this one.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        resolutionSize = new Size(previewSize.width, previewSize.height);
        // The front preview is mirrored, so its display rotation runs the other way: angle 270
        // gives 90.
        camera.setDisplayOrientation(front ? (360 - angle) % 360 : angle);
        camera.setPreviewCallback(this);
        // Preview starts here if the surface exists, else in onSurfaceTextureAvailable, whichever
        // of the two comes last.
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        // Cleared before release so no frame arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    public void focus() {
        if (camera != null) {
            try {
                // autoFocus throws when the preview is not running or focusing fails; that is only
                // logged.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                LoggerUtil.e("CwCameraView.focus: " + e);
            }
        }
    }

    private int getDisplayDegrees() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void startPreview(SurfaceTexture texture) {
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LoggerUtil.e("CwCameraView.startPreview: " + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames arrive on the thread that opened the camera if it has a looper, otherwise on the
        // main thread.
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onPreviewFrame(this, data, resolutionSize.getWidth(), resolutionSize.getHeight(),
                    FORMAT_NV21, mirror, angle);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Lets the view release the texture; the camera keeps running until stop().
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 相机状态与预览帧回调
     */
    public abstract static class Callback {

        public void onCameraOpened(CwCameraView cameraView) {
        }

        public void onCameraClosed(CwCameraView cameraView) {
        }

        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height,
                                   int format, int mirror, int angle) {
        }
    }
}
