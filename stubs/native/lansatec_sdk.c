/*
 * Stand-in for liblansatec_sdk.so, the vendor's native liveness and card-OCR engines behind
 * lansatec.live.api.CwNativeLive and lansatec.ocr.api.CwNative{CardFront,IdCard,BankCard}.
 * The engines themselves are not rebuilt. Their licence check stays in force: this stand-in
 * refuses every licence, so no detector or card handle is ever created, and every call that
 * takes a handle answers "not initialised" through its last error code.
 */
#include <jni.h>
#include <stdio.h>

#define CW_FACE_OK 0
#define CW_FACE_UNAUTHORIZED_ERR 20008
#define CW_FACE_UNINITIALIZED_ERR 20009
#define CW_OCR_LICENCE_ERROR (-701)
#define CW_OCR_PARAM_ERROR (-702)

static const char *VERSION = "lansatec_sdk stand-in 1.0 (no licence accepted)";

/* ---------------- liveness: lansatec.live.api.CwNativeLive (instance methods) ---------------- */

static int live_last_error = CW_FACE_OK;
static jboolean live_logger = JNI_FALSE;

JNIEXPORT jlong JNICALL Java_lansatec_live_api_CwNativeLive_cwCreateDetector(JNIEnv *env, jobject self,
        jint type, jstring licence, jstring detect, jstring keyptDetect, jstring keyptTrack,
        jstring quality, jstring liveness) {
    live_last_error = CW_FACE_UNAUTHORIZED_ERR;
    if (live_logger) fprintf(stderr, "lansatec_sdk: licence refused\n");
    return 0;
}

JNIEXPORT void JNICALL Java_lansatec_live_api_CwNativeLive_cwReleaseDetector(JNIEnv *env, jobject self, jlong h) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
}

JNIEXPORT jstring JNICALL Java_lansatec_live_api_CwNativeLive_cwGetVersionInfo(JNIEnv *env, jobject self, jlong h) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jfloat JNICALL Java_lansatec_live_api_CwNativeLive_cwGetParam(JNIEnv *env, jobject self, jlong h, jstring key) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return 0;
}

JNIEXPORT jint JNICALL Java_lansatec_live_api_CwNativeLive_cwSetParam(JNIEnv *env, jobject self, jlong h, jstring key, jfloat value) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return live_last_error;
}

JNIEXPORT void JNICALL Java_lansatec_live_api_CwNativeLive_setLogAndSaveImage(JNIEnv *env, jobject self, jlong h,
        jboolean enableLog, jstring dir, jboolean saveImg) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
}

JNIEXPORT jint JNICALL Java_lansatec_live_api_CwNativeLive_getLastErrorCode(JNIEnv *env, jobject self) {
    return live_last_error;
}

JNIEXPORT void JNICALL Java_lansatec_live_api_CwNativeLive_clearLastErrorCode(JNIEnv *env, jobject self) {
    live_last_error = CW_FACE_OK;
}

JNIEXPORT void JNICALL Java_lansatec_live_api_CwNativeLive_resetLivenessTarget(JNIEnv *env, jobject self, jlong h) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
}

JNIEXPORT jobject JNICALL Java_lansatec_live_api_CwNativeLive_cwVerifyBestImg(JNIEnv *env, jobject self, jlong h) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return NULL;
}

JNIEXPORT void JNICALL Java_lansatec_live_api_CwNativeLive_enableLogger(JNIEnv *env, jobject self, jboolean flag) {
    live_logger = flag;
}

JNIEXPORT jstring JNICALL Java_lansatec_live_api_CwNativeLive_getDescErrorMsg(JNIEnv *env, jobject self, jint err) {
    const char *msg;
    switch (err) {
        case CW_FACE_OK: msg = "ok"; break;
        case 20000: msg = "empty frame"; break;
        case 20001: msg = "bad image format"; break;
        case 20002: msg = "no face"; break;
        case CW_FACE_UNAUTHORIZED_ERR: msg = "licence refused"; break;
        case CW_FACE_UNINITIALIZED_ERR: msg = "detector not initialised"; break;
        default: msg = "unknown error"; break;
    }
    return (*env)->NewStringUTF(env, msg);
}

JNIEXPORT jobject JNICALL Java_lansatec_live_api_CwNativeLive_cwFaceDetectTrack(JNIEnv *env, jobject self, jlong h,
        jbyteArray data, jint dataLen, jint width, jint height, jint format, jint angle, jint mirror,
        jint coordMap, jint stage, jlong timestamp, jint r, jint g, jint b, jfloat alpha, jint fromStage, jint flag) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return NULL;
}

JNIEXPORT jobject JNICALL Java_lansatec_live_api_CwNativeLive_cwGetLivingImageSample(JNIEnv *env, jobject self, jlong h, jint type) {
    live_last_error = CW_FACE_UNINITIALIZED_ERR;
    return NULL;
}

/* ---------------- card OCR: lansatec.ocr.api.CwNative* (static methods) ---------------- */

static int card_last_error = 0;
static int idcard_last_error = 0;
static int bankcard_last_error = 0;

JNIEXPORT jlong JNICALL Java_lansatec_ocr_api_CwNativeCardFront_createCardHandle(JNIEnv *env, jclass cls, jstring key, jstring dir) {
    card_last_error = CW_OCR_LICENCE_ERROR;
    return 0;
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeCardFront_destroyCardHandle(JNIEnv *env, jclass cls, jlong h) {
    card_last_error = CW_OCR_PARAM_ERROR;
    return card_last_error;
}

JNIEXPORT jstring JNICALL Java_lansatec_ocr_api_CwNativeCardFront_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeCardFront_getLastErrorCode(JNIEnv *env, jclass cls) {
    return card_last_error;
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeCardFront_setCardType(JNIEnv *env, jclass cls, jlong h, jint type) {
    card_last_error = CW_OCR_PARAM_ERROR;
    return card_last_error;
}

JNIEXPORT jobject JNICALL Java_lansatec_ocr_api_CwNativeCardFront_detectCard(JNIEnv *env, jclass cls, jlong h,
        jbyteArray data, jint width, jint height, jint format, jint angle, jint mirror, jint qualityThreshold,
        jint minFaceSize) {
    card_last_error = CW_OCR_PARAM_ERROR;
    return NULL;
}

JNIEXPORT jlong JNICALL Java_lansatec_ocr_api_CwNativeIdCard_init(JNIEnv *env, jclass cls, jstring key, jstring dir) {
    idcard_last_error = CW_OCR_LICENCE_ERROR;
    return 0;
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeIdCard_unInit(JNIEnv *env, jclass cls, jlong h) {
    idcard_last_error = CW_OCR_PARAM_ERROR;
    return idcard_last_error;
}

JNIEXPORT jstring JNICALL Java_lansatec_ocr_api_CwNativeIdCard_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeIdCard_getLastErrorCode(JNIEnv *env, jclass cls) {
    return idcard_last_error;
}

JNIEXPORT jobject JNICALL Java_lansatec_ocr_api_CwNativeIdCard_recogIdCard(JNIEnv *env, jclass cls, jlong h,
        jbyteArray data, jint width, jint height, jint channels, jint front, jboolean debug) {
    idcard_last_error = CW_OCR_PARAM_ERROR;
    return NULL;
}

JNIEXPORT jlong JNICALL Java_lansatec_ocr_api_CwNativeBankCard_init(JNIEnv *env, jclass cls, jstring key, jstring dir) {
    bankcard_last_error = CW_OCR_LICENCE_ERROR;
    return 0;
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeBankCard_unInit(JNIEnv *env, jclass cls, jlong h) {
    bankcard_last_error = CW_OCR_PARAM_ERROR;
    return bankcard_last_error;
}

JNIEXPORT jstring JNICALL Java_lansatec_ocr_api_CwNativeBankCard_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jint JNICALL Java_lansatec_ocr_api_CwNativeBankCard_getLastErrorCode(JNIEnv *env, jclass cls) {
    return bankcard_last_error;
}

JNIEXPORT jobject JNICALL Java_lansatec_ocr_api_CwNativeBankCard_recogBankCard(JNIEnv *env, jclass cls, jlong h,
        jbyteArray data, jint width, jint height, jint channels, jboolean debug) {
    bankcard_last_error = CW_OCR_PARAM_ERROR;
    return NULL;
}
