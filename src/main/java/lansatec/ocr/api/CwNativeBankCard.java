package lansatec.ocr.api;

import java.util.HashMap;

/**
 * JNI bindings of the bank-card recogniser in the lansatec_sdk library, which CwApiBankcard loads.
 */
class CwNativeBankCard {

    /**
     * Calling before lansatec_sdk is loaded throws UnsatisfiedLinkError. The returned handle goes
     * to recogBankCard and unInit.
     */
    public static native long init(String key, String modelDir);

    public static native int unInit(long handle);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native HashMap<String, Object> recogBankCard(long handle, byte[] image, int width, int height,
                                                               int type, boolean debug);
}
