package lansatec.ocr.api;

/**
 * JNI bindings of the card detector in the lansatec_sdk library, which CwApiCardfront loads.
 * detectCard hands back a Map keyed by field name.
 */
class CwNativeCardFront {

    /**
     * lansatec_sdk must be loaded first. The handle goes to setCardType and detectCard and is
     * released by destroyCardHandle.
     */
    public static native long createCardHandle(String key, String modelDir);

    public static native int destroyCardHandle(long handle);

    public static native String getVersion();

    public static native int getLastErrorCode();

    public static native int setCardType(long handle, int cardType);

    public static native Object detectCard(long handle, byte[] image, int width, int height, int format,
                                           int angle, int mirror, int qualityThreshold, int minFaceSize);
}
