/*
 * Opens one android Camera through OpenCameraManager, binds its preview to a SurfaceTexture or
 * SurfaceHolder, and applies orientation and parameters through CameraConfigManager. The expected
 * order is openDriver, then startPreview, which installs the frame callback and a new
 * AutoFocusManager. requestPreviewFrame then hands the latest stored frame to a Handler, and
 * stopPreview and closeDriver undo these steps. A framing rectangle is either computed lazily from
 * the screen resolution or set manually; a manual size requested before the first open is kept
 * until openDriver applies it. Methods that read or change the camera are synchronized on the
 * manager.
 */
package com.meldavik.phoneface.ui.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.meldavik.phoneface.ui.camera.open.GingerbreadOpenCameraInterface;
import com.meldavik.phoneface.ui.camera.open.OpenCameraManager;
import com.meldavik.utils.Logs;

import java.io.IOException;

/**
 * 打开和关闭摄像机的相关
 */
public final class CameraManager {

  private static final String TAG = "CameraManager";
  private static final int MIN_FRAME_WIDTH = 440;
  private static final int MIN_FRAME_HEIGHT = 360;
  private static final int MAX_FRAME_WIDTH = 960;
  private static final int MAX_FRAME_HEIGHT = 540;

  private final Context context;
  private final CameraConfigManager configManager;
  private Camera camera; //摄像头
  private AutoFocusManager autoFocusManager; //自动聚焦管理
  /**
   * Set on the first openDriver and never cleared, so initFromCameraParameters runs once per
   * manager even after closeDriver and a later open.
   */
  private boolean initialized;
  /**
   * True only between startPreview and stopPreview; it makes repeated start or stop calls no-ops
   * and gates requestPreviewFrame.
   */
  private boolean previewing;
  /**
   * Nonzero only while a manual size was requested before initialization; openDriver consumes both
   * and resets them to 0.
   */
  private int requestedFramingRectWidth;//取景框的宽
  private int requestedFramingRectHeight;//取景框的长

  /**
   * Cached result; null means getFramingRect recomputes it, and closeDriver nulls it so the next
   * camera gets a fresh one.
   */
  private RectF framingRect;//取景框
  private Rect framingRectInPreview;
  /**
   * -1 means unset; setCameraDisplayOrientation fills it only while it is still -1, so a value
   * from setOrientation is kept.
   */
  private int mOrientation = -1;//预览旋转的角度
  /**
   * -1 means openDriver computes it from the display rotation; any other value is applied
   * directly, and once computed it is reused on later opens.
   */
  private int mDisplayOrientation = -1;//预览显示旋转的角度
  /**
   * Holds the same array reference the preview callback last received, and stays null until the
   * first frame arrives.
   */
  private byte[] mYuvBytes;//预览数据容器

  /**
   * Preconditions for initialization: The Context (or Activity) and parent View (whose bounds the
   * preview will fill) are known. Other configuration from resources is optional.
   */
  public CameraManager(Context context, View parentView) { //相机管理初始化
    mOrientation = -1;
    mDisplayOrientation = -1;
    this.context = context;
    this.configManager = new CameraConfigManager(context, parentView);
  }

  // 取分辨率的3/4，范围参数不参与计算
  private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
    // Multiplies before dividing so truncation happens once, e.g. 1080 gives 3*1080/4 = 810.
    return 3 * resolution / 4;
  }

  /**
   * Closes the camera driver if still in use. 释放摄像头
   */
  public synchronized void closeDriver() {
    Logs.i(TAG, "closeDriver...");
    if (camera != null) {
      // Clearing the callback before release stops further frames from being written into
      // mYuvBytes.
      camera.setPreviewCallback(null);//去掉摄像头的回调
      // Also stops autofocus and clears previewing, so startPreview starts again after the next open.
      stopPreview();//停止预览
      camera.release();//释放摄像头
      camera = null;
      framingRect = null;
      framingRectInPreview = null;
    }
  }

  public void destroy() {
    Logs.i(TAG, "destroy...");
  }

  /**
   * 获取取景框（就是扫描框。截取框）
   * 摄像头未打开时返回null
   */
  public synchronized RectF getFramingRect() {
    // Computed once and cached; returns null when no camera is open or the screen resolution is
    // not yet known, so callers must handle null.
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }
      Point screenResolution = configManager.getScreenResolution();//获取屏幕的分辨率
      Logs.d(TAG, "打印screenResolution : " + screenResolution);
      if (screenResolution == null) {
        // Called early, before init even finished
        return null;
      }
      int width = findDesiredDimensionInRange(screenResolution.x,
              MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
      int height = findDesiredDimensionInRange(screenResolution.y,
          MAX_FRAME_HEIGHT, MIN_FRAME_HEIGHT);
      // Centres the rect, e.g. a 1080x1920 screen gives 810x1440, offsets 135 and 240, so the rect
      // is (135, 240, 945, 1680).
      int leftOffset = (screenResolution.x - width) / 2;
      int topOffset = (screenResolution.y - height) / 2;
      //获取扫描的矩阵
      framingRect = new RectF(leftOffset, topOffset, leftOffset + width, topOffset + height);
      Logs.d(TAG, "Calculated framing rect: " + framingRect);
    }
    return framingRect;
  }

  public int getOrientation() {
    return mOrientation;
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  /**
   * 同步打开摄像头并初始化它
   */
  public synchronized void openDriver(SurfaceTexture surfaceTexture, int cameraId) throws IOException {
    // Reuses an already open camera, so a second call only rebinds the preview target and
    // reapplies orientation and parameters.
    Camera theCamera = camera;
    if (theCamera == null) {
      theCamera = new OpenCameraManager().build().open(cameraId);
      // Only when a new camera is opened, the caller's id is replaced by
      // GingerbreadOpenCameraInterface.sCameraId, which the orientation and parameter calls below
      // then use.
      cameraId = GingerbreadOpenCameraInterface.sCameraId;
      if (theCamera == null) {
        throw new IOException();
      }
      camera = theCamera;
    }
    //给相机，设置预览的载体
    theCamera.setPreviewTexture(surfaceTexture);

    // initialized must be true before setManualFramingRect runs, otherwise it would just store the
    // size again instead of building the rect.
    if (!initialized) {
      initialized = true;
      configManager.initFromCameraParameters(theCamera);
      if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
        setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
        requestedFramingRectWidth = 0;
        requestedFramingRectHeight = 0;
      }
    }
    // Snapshot of the current parameters as a flattened string, kept so they can be restored if
    // the desired settings throw.
    String parametersFlattened = null;
    Camera.Parameters parameters = theCamera.getParameters();
    parametersFlattened = parameters == null ? null : parameters.flatten();
    try {
      Logs.e(TAG, "setDesiredCameraParameters cameraId:" + cameraId);
      // A value from setDisplayOrientation or an earlier open is applied as is; otherwise it is
      // computed from the display rotation and cached.
      if (mDisplayOrientation != -1) {
        theCamera.setDisplayOrientation(mDisplayOrientation);
        Logs.i(TAG, "displayOrientation:" + mDisplayOrientation);
      } else {
        setCameraDisplayOrientation(context, cameraId, theCamera);
      }
      configManager.setDesiredCameraParameters(theCamera, false, cameraId);
      Logs.e(TAG, "setDesiredCameraParameters");
    } catch (RuntimeException re) {
      // Reset:
      Logs.d(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
      Logs.d(TAG, "Resetting to saved camera params: " + parametersFlattened);
      // Restores the snapshot onto fresh parameters and retries configuration with true, which the
      // log calls safe mode; a second failure is only logged and the camera stays open with
      // whatever it accepted.
      if (parametersFlattened != null) {
        parameters = theCamera.getParameters();
        parameters.unflatten(parametersFlattened);
        try {
          theCamera.setParameters(parameters);
          configManager.setDesiredCameraParameters(theCamera, true, cameraId);
        } catch (RuntimeException re2) {
          Logs.d(TAG, "Camera rejected even safe-mode parameters! No configuration");
        }
      }
    }
  }

  /**
   * Same sequence as the SurfaceTexture overload, but the preview is bound through
   * setPreviewDisplay on the holder.
   */
  public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
    Camera theCamera = camera;
    if (theCamera == null) {
      theCamera = new OpenCameraManager().build().open(cameraId);
      cameraId = GingerbreadOpenCameraInterface.sCameraId;
      if (theCamera == null) {
        throw new IOException();
      }
      camera = theCamera;
    }
    theCamera.setPreviewDisplay(holder);

    if (!initialized) {
      initialized = true;
      configManager.initFromCameraParameters(theCamera);
      if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
        setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
        requestedFramingRectWidth = 0;
        requestedFramingRectHeight = 0;
      }
    }

    String parametersFlattened = null;
    Camera.Parameters parameters = theCamera.getParameters();
    parametersFlattened = parameters == null ? null : parameters.flatten();
    try {
      Logs.e(TAG, "setDesiredCameraParameters cameraId:" + cameraId);
      if (mDisplayOrientation != -1) {
        theCamera.setDisplayOrientation(mDisplayOrientation);
        Logs.i(TAG, "displayOrientation:" + mDisplayOrientation);
      } else {
        setCameraDisplayOrientation(context, cameraId, theCamera);
      }
      configManager.setDesiredCameraParameters(theCamera, false, cameraId);
      Logs.e(TAG, "setDesiredCameraParameters");
    } catch (RuntimeException re) {
      // Reset:
      Logs.d(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
      Logs.d(TAG, "Resetting to saved camera params: " + parametersFlattened);
      if (parametersFlattened != null) {
        parameters = theCamera.getParameters();
        parameters.unflatten(parametersFlattened);
        try {
          theCamera.setParameters(parameters);
          configManager.setDesiredCameraParameters(theCamera, true, cameraId);
        } catch (RuntimeException re2) {
          Logs.d(TAG, "Camera rejected even safe-mode parameters! No configuration");
        }
      }
    }
  }

  /**
   * 把最近保存的预览数据发送给handler
   */
  public synchronized void requestPreviewFrame(Handler handler, int message) {
    // Sends the most recently stored frame, not a new capture, with the camera resolution width
    // and height as arg1 and arg2; before the first callback the data object is null.
    Camera theCamera = camera;
    if (theCamera != null && previewing) {
      Point cameraResolution = configManager.getCameraResolution();
      //handler 消息处理机制，发送图像数据
      handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, mYuvBytes).sendToTarget();
    }
  }

  /**
   * Computes the clockwise rotation that makes the preview upright for the current display
   * rotation; an unmatched rotation leaves degrees at 0.
   */
  public void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    int degrees = 0;
    switch (wm.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }
    int result;
    // Front cameras are mirrored, so the sum is inverted, e.g. orientation 270 and rotation 90
    // give (270+90)%360 = 0, then (360-0)%360 = 0; a back camera with orientation 90 and rotation
    // 270 gives (90-270+360)%360 = 180, where adding 360 keeps the result non-negative.
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + degrees) % 360;
      result = (360 - result) % 360;
    } else {
      result = (info.orientation - degrees + 360) % 360;
    }
    camera.setDisplayOrientation(result);
    // Caching this makes later openDriver calls reuse the same value and skip this method, even if
    // the display rotation has changed since.
    mDisplayOrientation = result;
    Logs.d(TAG, "result:" + result);
    Logs.d(TAG, "CameraInfo.orientation:" + info.orientation);
    Logs.d(TAG, "MODEL:" + Build.MODEL);

    if (mOrientation != -1) {
      return;
    }
    mOrientation = result;
    // On model "SK600" the reported orientation is forced to 90; the display orientation already
    // set on the camera is left unchanged.
    if ("SK600".equals(Build.MODEL)) {
      mOrientation = 90;
    }
  }

  /**
   * Only takes effect at the next openDriver; it does not rotate a camera that is already open.
   */
  public void setDisplayOrientation(int displayOrientation) {
    mDisplayOrientation = displayOrientation;
  }

  /**
   * Allows third party apps to specify the scanning rectangle dimensions, rather than determine
   * them automatically based on screen resolution.
   * 设置扫码框的尺寸
   * 未初始化时先保存所需的尺寸，初始化后再设置
   *
   * @param width The width in pixels to scan.
   * @param height The height in pixels to scan.
   */
  public synchronized void setManualFramingRect(int width, int height) {
    // After initialization the size is clamped to the view resolution, not the screen resolution
    // used by getFramingRect, then centred, e.g. view 720x1280 and request 800x600 gives width
    // 720, left 0, top (1280-600)/2 = 340.
    if (initialized) {
      Point screenResolution = configManager.getViewResolution();
      if (width > screenResolution.x) {
        width = screenResolution.x;
      }
      if (height > screenResolution.y) {
        height = screenResolution.y;
      }
      int leftOffset = (screenResolution.x - width) / 2;
      int topOffset = (screenResolution.y - height) / 2;
      framingRect = new RectF(leftOffset, topOffset, leftOffset + width, topOffset + height);
      Logs.d(TAG, "Calculated manual framing rect: " + framingRect);
      framingRectInPreview = null;
    } else {
      requestedFramingRectWidth = width;
      requestedFramingRectHeight = height;
    }
  }

  /**
   * Calling this before the first open keeps the value, because setCameraDisplayOrientation only
   * fills mOrientation while it is -1.
   */
  public void setOrientation(int orientation) {
    mOrientation = orientation;
  }

  /**
   * 设置手电筒灯的开关
   */
  public synchronized void setTorch(boolean newSetting) {
    // Acts only when the state would change and a camera is open; autofocus is stopped around the
    // torch change and restarted afterwards.
    if (newSetting != configManager.getTorchState(camera) && camera != null) {
      if (autoFocusManager != null) {
        autoFocusManager.stop();
      }
      configManager.setTorch(camera, newSetting);//开或者关手电筒
      if (autoFocusManager != null) {
        autoFocusManager.start();
      }
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen. 设置预览
   */
  public synchronized void startPreview() {
    Camera theCamera = camera;
    if (theCamera != null && !previewing) {
      theCamera.startPreview();
      // The callback is installed after the preview starts, and a fresh AutoFocusManager is
      // created on every start, which stopPreview later stops and discards.
      theCamera.setPreviewCallback(new PreviewFrameCallback());
      previewing = true;
      autoFocusManager = new AutoFocusManager(context, camera);
    }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   * 关闭自动聚焦，停止预览
   */
  public synchronized void stopPreview() {
    Logs.i(TAG, "stopPreview...");
    // Autofocus is stopped even when not previewing, so a manager left from an earlier start is
    // always cleared.
    if (autoFocusManager != null) {
      autoFocusManager.stop();
      autoFocusManager = null;
    }
    if (camera != null && previewing) {
      camera.stopPreview();
      previewing = false;
    }
  }

  /**
   * Keeps only the latest frame in mYuvBytes for requestPreviewFrame to hand out; earlier frames
   * are not kept.
   */
  private final class PreviewFrameCallback implements Camera.PreviewCallback {

    PreviewFrameCallback() {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
      mYuvBytes = data;
    }
  }

}
