package lansatec.ocr.api;

import android.os.Build;

import lansatec.ocr.define.CwCardFlag;
import lansatec.ocr.define.CwCardFloat;
import lansatec.ocr.define.CwCardInt;
import lansatec.ocr.define.CwHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class CwApiCardfront {
    static CwApiCardfront mInst;

    /**
     * Older Android needs the dependency libraries loaded before lansatec_sdk, in this order.
     */
    private CwApiCardfront() {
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
    public static CwApiCardfront instance() {
        if (mInst == null) {
            synchronized (CwApiCardfront.class) {
                if (mInst == null) {
                    mInst = new CwApiCardfront();
                }
            }
        }
        return mInst;
    }

    /**
     * @param hanlde 句柄对象
     * @param szModel 模型文件路径
     * @param info 模型文件内容
     * @return 最近一次错误码
     */
    public int createCardfrontHandle(CwHandle hanlde, String szModel, String info) {
        // This returns the library's last error code, so a failed createCardHandle shows up here. A
        // null hanlde still lets the native call run, and the handle is then dropped.
        long handle = CwNativeCardFront.createCardHandle(szModel, info);
        if (hanlde!=null) hanlde.setHanlde(handle);
        return CwNativeCardFront.getLastErrorCode();
    }

    public int destroyCardfrontHandle(CwHandle hanlde) {
        return CwNativeCardFront.destroyCardHandle(hanlde.getHanlde());
    }

    public int getCardFrontVersion(StringBuilder sbVersion) {
        sbVersion.append(CwNativeCardFront.getVersion());
        return CwNativeCardFront.getLastErrorCode();
    }

    public int setCardfrontType(CwHandle hanlde, CwCardFlag cardType) {
        return CwNativeCardFront.setCardType(hanlde.getHanlde(), cardType.getValue());
    }

    /**
     * 检测证件
     * @param hanlde 句柄对象
     * @param image 证件图像数据
     * @param width 图像宽度
     * @param height 图像高度
     * @param format 图像格式
     * @param angle 图像角度
     * @param mirror 图像镜像
     * @param qualityThreshold 质量阈值
     * @param minFaceSize 最小人脸像素大小
     * @param cardImage 证件图片数据
     * @param cardWidth 证件图片宽
     * @param cardHeight 证件图片高
     * @param qualityScore 证件图片质量评分
     * @param faceImage 人脸图片数据
     * @param faceWidth 人脸图片宽
     * @param faceHeight 人脸图片高
     * @return 检测结果码，结果为空时返回-1
     * @throws IOException
     */
    public int detectCardfront(CwHandle hanlde, byte[] image, int width, int height, int format, int angle, int mirror, int qualityThreshold, int minFaceSize,
                               ByteArrayOutputStream cardImage, CwCardInt cardWidth, CwCardInt cardHeight, CwCardFloat qualityScore,
                               ByteArrayOutputStream faceImage, CwCardInt faceWidth, CwCardInt faceHeight) throws IOException {
        Map<String, Object> det = (Map<String, Object>) CwNativeCardFront.detectCard(hanlde.getHanlde(), image, width, height, format, angle, mirror, qualityThreshold, minFaceSize);
        // Returns -1 when the library gives no map. Otherwise result defaults to -1, and each
        // width or height defaults to 0 when its key is missing or unparsable.
        if (det == null) return -1;
        int ret = CwUtils.getIntVal(det.get("result"), -1);
        float qlty = CwUtils.getFloatVal(det.get("quality_score"), 0f);

        byte[] pic = (byte[]) det.get("card_data");
        int picW = CwUtils.getIntVal(det.get("card_width"), 0);
        int picH = CwUtils.getIntVal(det.get("card_height"), 0);
        byte[] face = (byte[]) det.get("face_data");
        int faceW = CwUtils.getIntVal(det.get("face_width"), 0);
        int faceH = CwUtils.getIntVal(det.get("face_heitht"), 0);
        // qualityScore is written whenever a map came back, even if ret reports failure. Each
        // image and its size are written only when that byte array is present.
        qualityScore.setValue(qlty);
        if (pic != null) {
            // Appends to the caller's stream without resetting it, so reusing one stream across
            // calls accumulates bytes.
            cardImage.write(pic);
            cardWidth.setValue(picW);
            cardHeight.setValue(picH);
        }
        if (face != null) {
            faceImage.write(face);
            faceWidth.setValue(faceW);
            faceHeight.setValue(faceH);
        }
        return ret;
    }
}
