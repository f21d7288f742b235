package lansatec.ocr.api;

import android.os.Build;

import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetBankcard;

import java.util.HashMap;

public class CwApiBankcard {
    static CwApiBankcard mInst;

    /**
     * On API 17 and below, the dependency libraries are loaded one by one before lansatec_sdk.
     * Older Android loaders do not resolve a library's dependencies from the app, so this order
     * matters.
     */
    private CwApiBankcard() {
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
    public static CwApiBankcard instance() {
        // Lazy singleton. The first call loads the native libraries and throws
        // UnsatisfiedLinkError if one is missing.
        if (mInst == null) {
            synchronized (CwApiBankcard.class) {
                if (mInst == null) {
                    mInst = new CwApiBankcard();
                }
            }
        }
        return mInst;
    }

    /**
     * @param hanlde 句柄对象
     * @param szModel 模型文件路径
     * @param info 模型文件内容
     * @return 状态码：0，成功，否则，失败
     */
    public int createBankcardHandle(CwHandle hanlde, String szModel, String info) {
        // -1 means hanlde was null. A zero handle means init failed, and the library's last error
        // code is returned.
        long handle = CwNativeBankCard.init(szModel, info);
        if (hanlde==null) return -1;
        hanlde.setHanlde(handle);
        return 0 != handle ? 0 : CwNativeBankCard.getLastErrorCode();
    }

    public int destroyBankcardHandle(CwHandle hanlde) {
        return CwNativeBankCard.unInit(hanlde.getHanlde());
    }

    public int getBankcardVersion(StringBuilder sbVersion) {
        sbVersion.append(CwNativeBankCard.getVersion());
        return CwNativeBankCard.getLastErrorCode();
    }

    /**
     * 识别银行卡
     * @param hanlde 句柄对象
     * @param image 图像数据
     * @param w 图像宽度
     * @param h 图像高度
     * @param type 图像格式
     * @param bankRecog 返回数据
     * @return 状态码：0，成功，否则，失败
     */
    public int recogBankcard(CwHandle hanlde, byte[] image,
                             int w, int h, int type, CwRetBankcard bankRecog) {
        HashMap<String, Object> rec = CwNativeBankCard.recogBankCard(hanlde.getHanlde(), image, w, h, type, false);
        // ret starts at 1, so a null map or a missing card_recog_ret is reported as failure. Card
        // fields are filled only when ret is 0.
        int ret = 1;
        if (rec != null) {
            ret = CwUtils.getIntVal(rec.get("card_recog_ret"), ret);
            if (ret == 0) {
                bankRecog.bankName = (String) rec.get("bank_name");
                bankRecog.cardName = (String) rec.get("card_name");
                bankRecog.cardType = (String) rec.get("card_type");
                bankRecog.cardNum = (String) rec.get("card_num");
                bankRecog.validDate1 = (String) rec.get("valid_date_1");
                bankRecog.validDate2 = (String) rec.get("valid_date_2");
            }
        }
        return ret;
    }
}
