package com.meldavik.phoneface.model;

/**
 * Failure reasons of a liveness run. ERROR_TIME_OUT is deprecated, and the next two codes split a
 * timeout by whether a face was seen.
 */
public enum  LiveCode {
    /*超时*/
    @Deprecated ERROR_TIME_OUT,
    /*超时_没有人脸*/
    ERROR_TIME_OUT_NO_FACE,
    /*超时_没有动作*/
    ERROR_TIME_OUT_NO_ACTION,
    /*攻击*/
    ERROR_LIVE_HACK,
    /*移动背景*/
    ERROR_LIVE_OVER_MOTION,
    /*遮挡*/
    ERROR_LIVE_OCCLUTION,
    /*license过期*/
    ERROR_LICENSE_TIMEOUT,
    /*license不存在*/
    ERROR_LICENSE_NOT_EXIST,
    /*License无效：包名不合法*/
    ERROR_LICENSE_PACKAGE_NOT_MATCH,
    /*License无效：签名不合法*/
    ERROR_LICENSE_NOT_MATCH,


}
