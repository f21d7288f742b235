package com.baidu.idl.face.example;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the face SDK sample's settings holder: the liveness actions to ask for, and their order. */
public class ExampleApplication {
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;
}
