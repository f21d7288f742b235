/*
 * Integer codes for liveness actions and outcomes; they share the -1, -2 and 100 values with the
 * string codes in Constants, but the action numbers differ, e.g. pitch up is "5" there while nod
 * up is 7 here.
 */
package com.meldavik.phoneface.model;

public class CheckAction {
    public static final int NO_ACTION = -1;
    public static final int NO_CHECK = -2;
    public static final int ACTION_VERFY_SUCCESS = 100;
    public static final int ACTION_BLINK = 1; //眨眼
    public static final int ACTION_OPEN_MOUTH = 2; //张嘴
    public static final int ACTION_TURNED = 3; //摇头
    public static final int ACTION_NOD = 4;  //点头
    public static final int ACTION_TURN_LEFT = 5; //左转
    public static final int ACTION_TURN_RIGHT = 6; //右转
    public static final int ACTION_NOD_UP = 7;  //抬头
    public static final int ACTION_NOD_DOWN = 8; //低头
    public static final int ACTION_CLOSER = 9; //再近点
    public static final int ACTION_FURTHER = 10; //再远点
    public static final int ACTION_IN_BOX = 11;  //移到中间
    public static final int ACTION_FRONT = 12;
    public static final int ACTION_OCCLUTION = 13; //遮挡
    /**
     * 21 stands apart from the 1 to 13 run used by the other actions.
     */
    public static final int ACTION_HINT_FRONT= 21; //面向手机摄像头
}
