/*
 * Wraps a native face detection and liveness handle. cwInit copies the model assets into the app
 * files directory, creates the detector from them and starts one worker thread; cwRelease stops
 * that thread before destroying the handle. Frames given to cwPushFrame go into a queue that the
 * worker drains, passing each taken frame to the static cwFaceDetect, which checks the buffer
 * length, calls the native detect-and-track and reports faces through the result callback. The
 * other methods read or set parameters, fetch or verify the best face image and reset the liveness
 * target on the same handle. Both callbacks are static, so every instance shares them, and every
 * error report here uses error type 1.
 */
package cn.lansatec.sdk.sdk.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import lansatec.live.api.CwApiLive;
import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;
import lansatec.live.struct.CwFace;
import lansatec.live.struct.CwFloat;
import lansatec.live.struct.CwImage;
import lansatec.live.struct.CwInt;
import lansatec.live.struct.LivingImageFrame;

import cn.lansatec.sdk.callback.CwFaceDetectCallback;
import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.util.assets.AssetsUtil;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;

public class FaceDetectSdk
{
    private static final String TAG = "FaceDetectSdk";
    private static final String MODEL_ASSETS_DIR = "live_models_6_6_2_ketpoint";
    // 人脸检测模型
    private static final String FACE_DETECT_FILE_PATH = new StringBuilder(MODEL_ASSETS_DIR).append(File.separator).append("faceDetector3_27_dpn").toString();
    // 图像质量模型 faceanalyze_20210118_quality15.dpn
    private static final String FACE_QUALITY_FILE_PATH = new StringBuilder(MODEL_ASSETS_DIR).append(File.separator).append("faceanalyze_20210118_quality15.dpn").toString();
    //活体检测模型
    private static final String FACE_LIVENESS_FILE_PATH = new StringBuilder(MODEL_ASSETS_DIR).append(File.separator).append("liveness201209_attack119.dpn").toString();
    // 关键点检测模型
    private static final String FACE_KEYPT_DETECT_FILE_PATH = new StringBuilder(MODEL_ASSETS_DIR).append(File.separator).append("keypt_detect_model_sdm_9pts.bin").toString();
    // 关键点追踪模型
    private static final String FACE_KEYPT_TRACK_FILE_PATH = new StringBuilder(MODEL_ASSETS_DIR).append(File.separator).append("keypt_track_model_sdm_9pts.bin").toString();

    /**
     * Native detector handle, where 0 means not initialized. Release, the parameter methods, the
     * best-face methods, the log setter and the version getter check it before any native call.
     */
    private long handle;
    private static CwFaceDetectCallback mCwFaceDetectCallback;
    private static CwNativeErrorCallback mCwNativeErrorCallback;
    public final static int BEST_FACE_INDEX = 0;
    // 次优人脸
    public final static int BEST_NEXT_FACE_INDEX = 1;
    //队列，存储检测帧
    private final PriorityBlockingQueue<FaceDetectFrame> mFrameQueue = new PriorityBlockingQueue<>();
    /**
     * Set by cwSetPushFrame and cleared by cwRelease; volatile because the caller thread writes it
     * while the worker thread reads it on every loop pass.
     */
    private volatile boolean pushFrame;
    private Thread videoThread;
    /**
     * Start of the current rate window. It stays 0 until the first accepted frame, and the worker
     * moves it forward each time it logs.
     */
    private long startTime;
    /**
     * Frames accepted by cwPushFrame and frames detected by the worker in the current window; both
     * go back to 0 when the rates are logged.
     */
    private int pushFrameCount;
    private int detectFrameCount;

    /**
     * Returns true only when the native detector was created and the worker started.
     * Re-initializing goes through cwRelease, which turns feeding off and clears both callbacks,
     * so callers must set callbacks and call cwSetPushFrame(true) after this returns.
     */
    public boolean cwInit(Context context, String licence)
    {
        String ModelPath = context.getFilesDir().getAbsolutePath() + File.separator;
        // Assets are copied on every call, before any handle check, so the model files sit under
        // ModelPath plus MODEL_ASSETS_DIR by the time their paths are built below.
        AssetsUtil.copyAsset(context, MODEL_ASSETS_DIR, ModelPath);
        // A live handle is released first, which also joins its worker, so the old thread has
        // stopped before a new one is started below.
        if (0 != handle)
        {
            cwRelease();
        }
        String Detect_Model = ModelPath + FACE_DETECT_FILE_PATH;
        String Quality_Model = ModelPath + FACE_QUALITY_FILE_PATH;
        String Liveness_Model = ModelPath + FACE_LIVENESS_FILE_PATH;
        String Keypt_Detect_Model = ModelPath + FACE_KEYPT_DETECT_FILE_PATH;
        String Keypt_Track_Model = ModelPath + FACE_KEYPT_TRACK_FILE_PATH;

        CwFaceErrcode cwErrCode = new CwFaceErrcode();
        handle = CwApiLive.instance().cwCreateDetector(
                cwErrCode, 0,
                licence,
                Detect_Model,
                Keypt_Detect_Model,
                Keypt_Track_Model,
                Quality_Model,
                Liveness_Model
                );
        Log.w("cm_init", 0 != handle ? "success" : String.format("cwErrCode(%d)", cwErrCode.getValue()));

        // A non-zero error code fails the call even when a handle came back; in either failure
        // case no worker thread is started.
        if (0 == handle || cwErrCode.getValue() != 0)
        {
            cwOnNativeErrorCallback(1, cwErrCode.getValue(), "cwCreateHandle", "cwCreateDetector");
            return false;
        }

        // The worker reads the handle field for each frame, so it is started only after the field
        // holds the new value.
        videoThread = new Thread(new FrameDetectRunnable(), "cwFaceDetect");
        videoThread.start();
        return true;
    }


    /**
     * Returns false when no handle exists, but the worker thread is stopped in either case; the
     * callbacks are cleared only on the successful path.
     */
    public boolean cwRelease()
    {
        // Feeding stops before the handle is destroyed. interrupt() only sets the flag, but it
        // wakes a thread blocked in take(); the join waits for a detect call still running on the
        // handle, after which the loop sees the flag and ends.
        cwSetPushFrame(false);
        if (null != videoThread)
        {
            videoThread.interrupt();
            try
            {
                videoThread.join();
            }
            catch (InterruptedException e)
            {
                // Restores the calling thread's interrupt status, which join cleared when it
                // threw.
                Thread.currentThread().interrupt();
            }
        }

        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwDestroyHandle", "NULL");
            return false;
        }
        CwApiLive.instance().cwReleaseDetector(handle);
        // Zeroing the field makes later calls on this instance report the uninitialized error
        // instead of passing a destroyed handle.
        handle = 0;

        cwSetResultCallback(null);
        cwSetErrorCallback(null);
        return true;
    }


    /**
     * Returns the named value, or null when uninitialized, when the native call fails, or when it
     * returns no error code; a missing code is reported as -1.
     */
    public Float cwGetParams(String paramName)
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwGetParams", "NULL");
            return null;
        }
        CwFloat param = new CwFloat();
        CwFaceErrcode cwErrCode = CwApiLive.instance().cwGetParam(handle, paramName, param);
        if(cwErrCode==null||cwErrCode.getValue() != 0){
            cwOnNativeErrorCallback(1, cwErrCode==null?-1:cwErrCode.getValue(), "cwGetParams", "cwGetParam");
            return null;
        }
        return param.getValue();
    }


    /**
     * Returns 0 on success and -1 when uninitialized or when the native call returns no error
     * code; otherwise it returns the native error code, which also goes to the error callback.
     */
    public int cwSetParams(String paramName, float value)
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwSetParams", "NULL");
            return -1;
        }
        CwFloat param = new CwFloat(value);
        CwFaceErrcode cwErrCode = CwApiLive.instance().cwSetParam(handle, paramName, param);
        if (cwErrCode == null || cwErrCode.getValue() != 0)
        {
            cwOnNativeErrorCallback(1, cwErrCode==null? -1 : cwErrCode.getValue(), "cwSetParams", "cwSetParam");
            return cwErrCode==null? -1 : cwErrCode.getValue();
        }
        return 0;
    }

    /**
     * 获取最佳人脸图像
     * @param index BEST_FACE_INDEX 或 BEST_NEXT_FACE_INDEX
     */
    public FaceLivingImg cwGetBestFace(int index)
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwFaceDetect", "NULL");
            return null;
        }
        // The native call fills this sample. A sample with null data returns null without an error
        // callback, so callers cannot tell it from a failure by the return value alone.
        LivingImageFrame sample = new LivingImageFrame();
        CwFaceErrcode cwErrCode = CwApiLive.instance().cwGetLivingImageSample(handle, index, sample);
        if (cwErrCode.getValue() != 0)
        {
            cwOnNativeErrorCallback(1, cwErrCode.getValue(), "cwGetLivingImageSample", "NULL");
            return null;
        }
        else if (sample.data == null)
        {
            return null;
        }
        return new FaceLivingImg(sample);
    }


    public boolean cwVerifyBestFace()
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwVerifyBestFace", "");
            return false;
        }
        // True only when the native verify returns 0; the score it writes into value is discarded.
        CwFloat value = new CwFloat();
        return CwApiLive.instance().cwVerifyBestImg(handle, value) == 0;
    }


    public boolean cwResetLivenessTarget()
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwResetLivenessTarget", "");
            return false;
        }
        // The native reset result is not checked, so true only means a handle existed.
        CwApiLive.instance().cwResetLivenessTarget(handle);
        return true;
    }


    public boolean cwSetLogPath(String logPath)
    {
        // The directory is created before the handle check, so a call on an uninitialized instance
        // can still create it and then return false. An empty or null path skips this step and is
        // passed to the native call unchanged.
        if (!TextUtils.isEmpty(logPath))
        {
            File logDir = new File(logPath);
            if (!logDir.exists())
            {
                boolean result = logDir.mkdirs();
                if (!result)
                {
                    return false;
                }
            }
        }
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwSetLog", "");
            return false;
        }
        CwApiLive.instance().cwSetLogAndSaveImage(handle, true, logPath, true);
        return true;
    }


    public String cwGetVersion()
    {
        if (0 == handle)
        {
            cwOnNativeErrorCallback(1, CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR, "cwGetVersion", "");
            return null;
        }
        return CwApiLive.instance().cwGetVersionInfo(handle);
    }


    public void cwSetResultCallback(CwFaceDetectCallback callback)
    {
        // Stored in a static field, so setting it through one instance replaces it for all;
        // cwRelease resets it to null.
        mCwFaceDetectCallback = callback;
    }


    public void cwSetErrorCallback(CwNativeErrorCallback callback)
    {
        mCwNativeErrorCallback = callback;
    }


    private static void cwOnNativeErrorCallback(int errType, int errCode, String errMethod, String errDescription)
    {
        // Does nothing when no error callback is set, so errors raised before one is registered go
        // unreported.
        if (null != mCwNativeErrorCallback)
        {
            mCwNativeErrorCallback.onNativeErrorCallback(errType, errCode, errMethod, errDescription);
        }
    }


    private static void cwOnFaceDetectCallback(int nextState, int errCode, int num, FaceInfo[] faces, FaceDetectFrame frame)
    {
        if (null != mCwFaceDetectCallback)
        {
            mCwFaceDetectCallback.onFaceDetect(nextState, errCode, num, faces, frame);
        }
    }

    /**
     * 使用库进行人脸检测
     * @param faceHandler 检测句柄
     * @param data 图像数据
     * @param timestamp 时间戳
     * @param width 图像宽
     * @param height 图像高
     * @param format 图像格式
     * @param angle 图像角度
     * @param mirror 镜像方式
     * @param ops 检测操作标志
     * @param stageflag 流程阶段标志
     * @param maxFaceNum 最大检测人脸个数
     * @return 错误码
     */
    public static int cwFaceDetect(long faceHandler, byte[] data, long timestamp, int width, int height, int format, int angle, int mirror, int ops, int stageflag, int maxFaceNum)
    {
        int errCode = 0;
        // Checks run in order: missing handle, null data, then buffer length. Each failure is
        // reported and its code returned without calling the native detector.
        if (0 == faceHandler)
        {
            errCode = CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR;
            cwOnNativeErrorCallback(1, errCode, "cwFaceDetect", "NULL");
            return errCode;
        }
        else if (null == data)
        {
            errCode = CwFaceErrcode.CW_FACE_FRAME_ERR;
            cwOnNativeErrorCallback(1, errCode, "cwFaceDetect", "NULL");
            return errCode;
        }

        int dataLen = data.length;
        boolean isDataLenValid = false;
        // 按图像格式校验数据长度，其他格式不校验
        switch (format)
        {
            // Format 0 needs exactly one byte per pixel.
            case 0:
                if (dataLen == width * height)
                {
                    isDataLenValid = true;
                }
                break;
            // For example, a 640x480 frame in format 1 must be exactly 640 * 480 * 3 = 921600
            // bytes; one byte more or less fails with the format error.
            case 1:
                if (dataLen == width * height * 3)
                {
                    isDataLenValid = true;
                }
                break;
            // Four bytes per pixel, so 640x480 needs 1228800 bytes.
            case 2:
                if (dataLen == width * height * 4)
                {
                    isDataLenValid = true;
                }
                break;
            // Formats 3 to 5 need 1.5 bytes per pixel: 640 * 480 * 3 / 2 = 460800 bytes. The
            // integer division rounds down when width * height is odd.
            case 3:
            case 4:
            case 5:
                if (dataLen == width * height * 3 / 2)
                {
                    isDataLenValid = true;
                }
                break;
            default:
                isDataLenValid = true;
                break;
        }
        if (!isDataLenValid)
        {
            errCode = CwFaceErrcode.CW_FACE_FORMAT_ERR;
            cwOnNativeErrorCallback(1, errCode, "cwFaceDetect", "NULL");
            return CwFaceErrcode.CW_FACE_FORMAT_ERR;
        }

        CwImage image = new CwImage();
        image.format = new CwImageFormat(format);
        image.mirror = new CwImageMirror(mirror);
        image.angle = new CwImageAngle(angle);
        image.width = width;
        image.height = height;
        image.data = data;
        image.dataLen = data.length;
        image.coordMap = 0;
        image.stageflag = stageflag;
        image.timestamp = timestamp;
        // The array length bounds how many faces the native call may fill. A negative maxFaceNum
        // throws NegativeArraySizeException here.
        CwFace[] faces = new CwFace[maxFaceNum];
        CwInt face_num = new CwInt(0);
        CwInt to_next_stage = new CwInt(0);
        // The native call writes the face count into face_num and the next-stage value into
        // to_next_stage.
        CwFaceErrcode cwErrCode = CwApiLive.instance().cwFaceDetectTrack(faceHandler, image, faces, faces.length, face_num, to_next_stage, ops);
        Log.w("cm_cwFaceDetectTrack", "face=" + face_num.value + " err=" + cwErrCode.getValue() + " to_next_stage = " + to_next_stage.value);
        // faceInfos stays null when no face was found, so the callback receives num 0 with a null
        // array rather than an empty one.
        FaceInfo faceInfos[] = null;
        if (face_num.getValue() > 0)
        {
            faceInfos = new FaceInfo[face_num.getValue()];
            // Relies on face_num not exceeding maxFaceNum, since it indexes the array that was
            // passed as output.
            for (int i = 0; i < face_num.getValue(); i++)
            {
                faceInfos[i] = new FaceInfo(faces[i]);
            }
        }
        // The callback frame is rebuilt from the arguments, and the timestamp is not among them.
        FaceDetectFrame frame = new FaceDetectFrame(data, data.length, width, height, mirror, format, angle, ops, stageflag, maxFaceNum);
        // Runs on the calling thread, which is the worker when frames arrive through cwPushFrame.
        // A native detect error goes to this result callback, not to the error callback.
        cwOnFaceDetectCallback(to_next_stage.getValue(), cwErrCode.getValue(), face_num.getValue(), faceInfos, frame);
        return cwErrCode.getValue();
    }

    /**
     * 推帧
     * @param frame 待检测帧
     */
    public void cwPushFrame(FaceDetectFrame frame){
        // Frames are refused, and any queued ones discarded, while feeding is off, before cwInit
        // has started the worker, or when frame is null.
        if (!pushFrame || videoThread == null || frame == null)
        {
            mFrameQueue.clear();
            return;
        }
        // The first accepted frame opens the rate window used by the worker's once-per-second log.
        if (startTime == 0)
        {
            startTime = System.currentTimeMillis();
        }
        pushFrameCount++;
        mFrameQueue.put(frame);
    }

    /**
     * 是否开启帧获取
     * @param state true:开启，false：关闭
     */
    public void cwSetPushFrame(boolean state){
        pushFrame = state;
    }

    /**
     * 截帧处理线程
     */
    private class FrameDetectRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // Runs until cwRelease interrupts it. While feeding is off, it keeps re-checking the
            // flag without taking frames.
            while (!Thread.currentThread().isInterrupted())
            {
                if (!pushFrame)
                {
                    continue;
                }
                try
                {
                    // Blocks until a frame is queued.
                    FaceDetectFrame frame = mFrameQueue.take();
                    // Passes the handle field as it reads it now; cwRelease joins this thread
                    // before destroying that handle.
                    FaceDetectSdk.cwFaceDetect(handle, frame.getData(), frame.getTimestamp(), frame.getWidth(), frame.getHeight(), frame.getFormat(),
                            frame.getAngle(), frame.getMirror(), frame.getOps(), frame.getStage(), frame.getMaxFaceNum());
                    detectFrameCount++;
                    // Example: with startTime 1000 and the clock at 2050, more than 1000 ms have
                    // passed, so the counts gathered since then are logged as per-second rates and
                    // both are reset.
                    if ((System.currentTimeMillis() - startTime) > 1000)
                    {
                        Log.i(TAG,String.format("每秒推帧率：%d，每秒检测帧率：%d", pushFrameCount, detectFrameCount));
                        startTime = System.currentTimeMillis();
                        pushFrameCount = 0;
                        detectFrameCount = 0;
                    }
                    // Frames pushed while the detection above ran are dropped, so the next take
                    // waits for a frame pushed after this point rather than working through a
                    // backlog.
                    mFrameQueue.clear();
                }
                catch (InterruptedException e)
                {
                    // 保留中断状态以便退出循环
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

}
