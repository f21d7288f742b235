/*
 * Gathers the SDK's face-detection types and status codes under one interface. Nested abstract
 * classes and interfaces give local names to the image format, angle, mirror, error-code, action
 * and switch definitions from lansatec.live.define. Two constant groups hold the liveness mode
 * values and the integer codes reported by detection, liveness checks, the server and local
 * checks. Callers compare returned results against these constants; the interface holds no state
 * and no methods.
 */
package cn.lansatec.sdk;

import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;
import lansatec.live.define.IFaceAction;
import lansatec.live.define.IFaceSwich;

public interface FaceInterface {

    /** 人脸检测错误码 */
    abstract class CW_FaceDETCode extends CwFaceErrcode {
    }

    /** 图片格式，数据格式 */
    abstract class ImageForm extends CwImageFormat {
        /**
         * Passes the mode value straight to the library base class; because the class is abstract,
         * only a subclass can be created.
         */
        public ImageForm(int mode) {
            super(mode);
        }
    }

    /** 图片角度 */
    abstract class ImageAngle extends CwImageAngle {
        /**
         * Passes the degree value unchanged to the library base class.
         */
        public ImageAngle(int degree) {
            super(degree);
        }
    }

    /**镜像翻转*/
    abstract class ImageMirror extends CwImageMirror {
        /**
         * Passes the mirror value unchanged to the library base class.
         */
        public ImageMirror(int mirror) {
            super(mirror);
        }
    }

    /** 动作活体标示位*/
    interface LivessFlag extends IFaceAction {
    }

    /** 人脸检测类型 */
    interface FaceDetType extends IFaceSwich {
    }

    /** 模式 */
    interface HackMode {
        /** 正面模式*/
        int CW_LIVE_FRONT_HACK = 1;
        /** 服务端模式 */
        int CW_LIVE_SERVER_HACK = 2;
    }

    // ------------------------- 扩充接口的错误说明 ------------------------- //

    interface  CW_LivenessCode {
        /** ------------------------- 人脸检测状态码-------------------------*/
        int CW_FACE_INFO_TOO_FAR = 2 ;	        /* 人太远*/
        /**
         * Codes in this group are positive and describe the face or image in the current frame;
         * the liveness failures below are negative.
         */
        int CW_FACE_INFO_TOO_CLOSE = 3;	        /* 人太近*/
        int CW_FACE_INFO_NOT_FRONTAL = 4;     	/* 非正脸照*/
        int CW_FACE_INFO_NOT_STABLE = 5;	    /* 模糊*/
        int CW_FACE_INFO_TOO_DARK = 6;	        /* 光线较暗*/
        int CW_FACE_INFO_TOO_BRIGHT = 7;	    /* 亮度过高*/
        int CW_FACE_INFO_NOT_CENTER	= 8;	    /* 人脸不在框中*/
        int CW_FACE_INFO_NO_FACE = 9;	        /* 无人脸  */
        int CW_FACE_INFO_FACE_SHIELD = 10;	    /* 人脸可能被遮挡*/
        int CW_FACE_INFO_EYE = 14;		        /* 请睁眼*/
        int CW_FACE_INFO_GLASS = 15;		    /*请勿带眼镜*/
        int CW_FACE_INFO_MASK = 16;	            /*请勿使用口罩*/
        int CW_FACE_INFO_MOUTH = 13	;           /* 请闭嘴*/
        int CW_FACE_INFO_WAIT_NEXT_FRAME = 0;          /* 人脸通过，但是未计算完成，等待下一帧的结果*/
        int CW_FACE_INFO_ALGORITHM_OK = 1;             /* 算法通过*/
        int CW_FACE_INFO_ALGORITHM_FRONT = 20000;      /* 网络没有问题*/

        /** ------------------------- 活体检测状态码------------------------- */
        int CW_FACE_INFO_FACECHANGE_ATTACK = -1;	            /* 换脸攻击*/
        int CW_FACE_INFO_MOUTH_DEDUCTION = -2;                  /* 嘴部扣分*/
        int CW_FACE_INFO_EYES_DEDUCTION= -3;                    /* 眼部扣分*/
        int CW_FACE_INFO_ALGORITHM_PICTURE_ATTACK = -4;         /* 照片攻击*/
        int CW_FACE_INFO_BORDER_ATTACK = -5;	                /* 边框攻击*/
        int CW_FACE_INFO_PAPER_ATTACK = -6;	                    /* 纸片攻击*/
        int CW_FACE_INFO_PEOPLECHANGED_ATTACK = -7;	            /* 人员更换*/
        int CW_FACE_ACTION_NOT_STANDARD = -8;	                /* 人员动作不规范*/


        /**-------------------------  活体服务器返回码------------------------- */
        int CW_FACE_LIVENESS_MULTIPEOPLE = 701;	                /* 多人*/
        /**
         * Server results fall between 700 and 708, with 618 as the single pass value.
         */
        int CW_FACE_LIVENESS_ATTACK_PICTURE = 704;				/* 检测通过，检测到攻击行为*/
        int CW_FACE_LIVENESS_AUTH_ERROR = 720;                   /*鉴权不通过*/


        /**
         * Local device and setup checks use the 30000 to 30002 range, apart from the detection and
         * server codes.
         */
        int CW_FACE_LIVENESS_NOT_CAMERA_PERMISSION  = 30002;     /**相机权限不足*/
        int CW_FACE_LIVENESS_UI_NOT_SUPPORT = 30001;          /**ui不完整*/
        int CW_FACE_LIVENESS_ROOT_DEVICE = 30000;             /**ROOT设备*/

        /**
         * Negative, and so a different value from the server's 704; the sign has to be compared as
         * well.
         */
        int CW_FACE_LIVENESS_PACKAGE_NAME_ERR = -704;             /* 包名错误*/
        int CW_FACE_LIVENESS_OVERTIME = 703;	                /* 超时	*/
        int CW_FACE_LIVENESS_NOPEOPLE = 700;                      /*没有人脸*/
        int CW_FACE_LIVENESS_PEOPLECHANGED = 702;                /*多人-人员更换*/
        int CW_FACE_LIVENESS_FACEDEC_OK = 618;	                /* 活体检测通过	*/
        int CW_FACE_LIVENESS_FACEDEC_ERR = 706;	                /* 活体检测不通过，服务端的算法计算结果	*/
        int CW_FACE_LIVENESS_OCK_AND_TOBACK = 705;               /* 检测通过，有（墨镜、口罩、头盔）相关攻击*/
        int CW_FACE_NETWORK_ERR = 708;	                        /* 网络异常	*/
    }

}
