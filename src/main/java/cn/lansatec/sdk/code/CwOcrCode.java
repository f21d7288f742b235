/*
 * Holds integer constants in two nested interfaces: the card types a capture can target (0 to 3)
 * and the return codes of a card capture, where 0 means success and every failure is negative.
 * Both groups are plain ints, so a card type and a return code can share a number, such as 0.
 * Callers must know which group a value belongs to. Failures fall into two ranges: -1 to -10, and
 * -701 to -706.
 */
package cn.lansatec.sdk.code;

public interface CwOcrCode {

    /**
     * 卡证类型
     */
    interface CardType {
        /**
         * 身份证正面
         */
        int ID_CARD_FRONT = 0;

        /**
         * 身份证反面
         */
        int ID_CARD_BACK = 1;

        /**
         * 银行卡(横向)
         */
        int BANK_CARD_HOR = 2;

        /**
         * 银行卡(竖向)
         */
        int BANK_CARD_VER = 3;

    }

    /**
     * 卡证采集返回码
     */
    interface CardCaptureCode {

        /**
         * 操作成功
         */
        int CW_SUCCESS = 0;

        /**
         * 图像为空
         */
        int CW_EMPTY_IMAGE_ERROR = -1;

        /**
         * 坐标信息错误
         */
        int CW_COORDINATE_ERROR = -2;

        /**
         * 图像转换失败
         */
        int CW_IMAGE_CONVER_ERROR = -3;

        int CW_NO_BANK_CARD_ERROR = -4;
        int CW_NO_ID_CARD_ERROR = -5;
        int CW_ID_CARD_ERROR = -6;

        /**
         * 身份证角度不正
         */
        int CW_ID_CARD_ANGLE_ERROR = -7;

        /**
         * 身份证区域占比错误
         */
        int CW_ID_CARD_AREA_ERROR = -8;

        /**
         * 正面身份证无照片
         */
        int CW_ID_CARD_FRONT_NO_FACE_ERROR = -9;

        /**
         * 银行卡识别错误
         */
        int CW_CBAD_LINE_ERROR = -10;

        /**
         * The codes from -701 to -706 are not declared in numeric order, because -704 and -702
         * come further down. Check the whole block before choosing a new value.
         */
        int CW_LICENCE_ERROR = -701;

        int CW_CARD_TYPE_ERROR = -703;

        /**
         * 当前OCR不支持
         */
        int CW_OCR_NOT_SUPPORT = -705;

        /**
         * 当前OCR不支持 离线模式
         */
        int CW_OCR_NOT_SUPPORT_OFF_LINE = -706;

        /**
         * 当前包名错误
         */
        int CW_OCR_PACKAGE_NAME_ERR = -704;

        /**
         * 参数错误
         */
        int CW_PARAM_ERROR = -702;

    }
}
