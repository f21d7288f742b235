package lansatec.ocr.api;

import android.os.Build;

import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetIdcard;

import java.util.HashMap;

public class CwApiIdcard {
    static CwApiIdcard mInst;

    private CwApiIdcard() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("log");
            System.loadLibrary("z");
            System.loadLibrary("m");
            System.loadLibrary("stdc++");
            System.loadLibrary("dl");
            System.loadLibrary("c");
            System.loadLibrary("DeepNet");
            System.loadLibrary("DeepNetV2");
        }
        System.loadLibrary("lansatec_sdk");
    }

    /**
     *
     * @return 单例模式的对象
     */
    public static CwApiIdcard instance() {
        if (mInst == null) {
            synchronized (CwApiIdcard.class) {
                if (mInst == null) {
                    mInst = new CwApiIdcard();
                }
            }
        }
        return mInst;
    }

    /**
     *
     * @param hanlde 句柄对象
     * @param szModel 模型文件路径
     * @param info 模型文件内容
     * @return 状态码：0，成功，否则，失败
     */
    public int createIdcardHandle(CwHandle hanlde, String szModel, String info) {
        // -1 means hanlde was null. A zero handle means init failed, and the library's last error
        // code is returned.
        long handle = CwNativeIdCard.init(szModel, info);
        if (hanlde==null) return -1;
        hanlde.setHanlde(handle);
        return 0 != handle ? 0 : CwNativeIdCard.getLastErrorCode();
    }

    public int destroyIdcardHandle(CwHandle hanlde) {
        return CwNativeIdCard.unInit(hanlde.getHanlde());
    }

    public int getIdcardVersion(StringBuilder sbVersion) {
        sbVersion.append(CwNativeIdCard.getVersion());
        return CwNativeIdCard.getLastErrorCode();
    }

    /**
     * @param hanlde 句柄对象
     * @param image 图像数据
     * @param w 图像宽度
     * @param h 图像高度
     * @param type 图像格式
     * @param cardType 证件类型
     * @param idcard 返回的id卡信息
     * @return 状态码：0，成功，否则，失败
     */
    public int recogIdcard(CwHandle hanlde, byte[] image,
            int w, int h, int type, int cardType, CwRetIdcard idcard) {
        // The native flag is the inverse of cardType: 0 passes 1, and any other value passes 0.
        // cardType itself is copied unchanged into idcard.type.
        HashMap<String, Object> rec = CwNativeIdCard.recogIdCard(hanlde.getHanlde(), image, w, h, type, cardType == 0 ? 1 : 0, false);
        // -4 keeps a missing result map apart from the library's own codes. A missing
        // card_recog_ret reads as 1, meaning failure.
        if (rec == null) return -4;
        int ret = CwUtils.getIntVal(rec.get("card_recog_ret"), 1);
        if (ret == 0) {
            idcard.type = cardType;
            idcard.cardno = (String) rec.get("id");
            idcard.name = (String) rec.get("name");
            idcard.sex = (String) rec.get("gender");
            idcard.folk = (String) rec.get("race");
            idcard.address = (String) rec.get("address");
            idcard.birthday = (String) rec.get("birth");
            idcard.province = (String) rec.get("province");
            idcard.city = (String) rec.get("city");
            idcard.authority = (String) rec.get("authority");
            idcard.validdate1 = (String) rec.get("validdate1");
            idcard.validdate2 = (String) rec.get("validdate2");
            // The face crop is optional. A missing size key becomes the text "null", which fails
            // to parse, so idcard.face is left as it was while the text fields stay filled.
            try {
                int faceWidth = Integer.valueOf("" + rec.get("face_image_width"));
                int faceHeight = Integer.valueOf("" + rec.get("face_image_height"));
                byte[] faceImage = (byte[]) rec.get("face_image_data");
                idcard.face = new CwRetIdcard.Face();
                idcard.face.width = faceWidth;
                idcard.face.height = faceHeight;
                idcard.face.image = faceImage;
            } catch (Exception e) {
            }
            // Stores a reference to the caller's input array, not a copy.
            idcard.idCardImg = image;
        }
        return ret;
    }
}
