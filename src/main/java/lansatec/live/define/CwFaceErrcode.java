/*
 * Defines integer status codes for the face functions: CW_FACE_OK is 0, and every error code is an
 * offset from a base of 20000, grouped as frame and input errors, call errors, model or license
 * errors, and algorithm errors. An instance holds one such code in a mutable, serializable value
 * field.
 */
package lansatec.live.define;

import java.io.Serializable;

public class CwFaceErrcode implements Serializable {
    public static final int CW_FACE_OK = 0;
    /**
     * Base added to each error offset, so the codes run from 20000 (CW_FACE_FRAME_ERR) to 20020
     * (CW_FACE_TRACK_ERR) and never collide with CW_FACE_OK.
     */
    private static final int BEGIN = 20000;


    /**抽帧相关错误*/
    public static final int CW_FACE_FRAME_ERR = BEGIN + 0;
    /**图像格式错误*/
    public static final int CW_FACE_FORMAT_ERR = BEGIN + 1;
    /**图像中没有检测到人脸*/
    public static final int CW_FACE_NO_FACE = BEGIN + 2;
    /**设置的ROI不合法*/
    public static final int CW_FACE_ROI_ERR = BEGIN + 3;
    /**minFace和maxFace范围不合格或设置有问题*/
    public static final int CW_FACE_MINMAX_ERR = BEGIN + 4;
    /**参数范围错误*/
    public static final int CW_FACE_RANGE_ERR = BEGIN + 5;


    /**接口调用相关错误*/
    /**操作参数超出范围*/
    public static final int CW_FACE_OP_RANGE_ERR = BEGIN + 6;
    /**方法不可用*/
    public static final int CW_FACE_METHOD_UNAVAILABLE = BEGIN + 7;
    /**方法未授权*/
    public static final int CW_FACE_UNAUTHORIZED_ERR = BEGIN + 8;


    /**模型或license相关错误*/
    /**未初始化*/
    public static final int CW_FACE_UNINITIALIZED_ERR = BEGIN + 9;
    /**检测模型错误*/
    public static final int CW_FACE_DETECT_MODEL_ERR = BEGIN + 10;
    /**关键点模型错误*/
    public static final int CW_FACE_KEYPT_MODEL_ERR = BEGIN + 11;
    /**质量模型错误*/
    public static final int CW_FACE_QUALITY_MODEL_ERR = BEGIN + 12;
    /**活体模型错误*/
    public static final int CW_FACE_LIVENESS_MODEL_ERR = BEGIN + 13;
    /**跟踪模型错误*/
    public static final int CW_FACE_TRACK_MODEL_ERR = BEGIN + 14;


    /**算法服务相关错误*/
    /**人脸检测算法错误*/
    public static final int CW_FACE_DET_ERR = BEGIN + 15;
    /**人脸关键点算法错误*/
    public static final int CW_FACE_KEYPT_ERR = BEGIN + 16;
    /**人脸对齐算法错误*/
    public static final int CW_FACE_ALIGN_ERR = BEGIN + 17;
    /**人脸质量算法错误*/
    public static final int CW_FACE_QUALITY_ERR = BEGIN + 18;
    /**人脸活体算法错误*/
    public static final int CW_FACE_LIVENESS_ERR = BEGIN + 19;
    /**人脸跟踪算法错误*/
    public static final int CW_FACE_TRACK_ERR = BEGIN + 20;

    /**错误码的值*/
    private int value = -1;

    /**
     * Leaves value at -1, which matches neither CW_FACE_OK nor any error code.
     */
    public CwFaceErrcode(){
    }

    public CwFaceErrcode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns this so the setter can be chained onto construction.
     */
    public CwFaceErrcode setValue(int value) {
        this.value = value;
        return this;
    }
}
