package com.baidu.idl.face.platform;

/** Stand-in for the face SDK's result status; the stand-in only ever ends with the licence refusal. */
public enum FaceStatusEnum {
    Error_License
}
