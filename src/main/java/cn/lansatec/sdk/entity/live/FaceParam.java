/*
 * Collects the string keys used to configure face actions and liveness checks. Each constant's
 * value is exactly the part of its name after the prefix; for example,
 * CWLivenessConfigParam_pitch_thres is "pitch_thres". The 5 CWActionConfigParam_ keys and the 31
 * CWLivenessConfigParam_ keys form two groups.
 */
package cn.lansatec.sdk.entity.live;

public interface FaceParam {

    /**
     * Interface fields are implicitly public static final, and string constants are inlined into
     * the classes that use them, so changing a value requires recompiling those classes.
     */
    String  CWActionConfigParam_maxFaceNumPerImg = "maxFaceNumPerImg";
    String  CWActionConfigParam_perfmonLevel = "perfmonLevel";
    String  CWActionConfigParam_liveness_quality_op = "liveness_quality_op";
    String  CWActionConfigParam_quality_detection_quality_op = "quality_detection_quality_op";
    String  CWActionConfigParam_anti_hijacking = "anti_hijacking";


    /**
     * Threshold keys end in _thres, margin keys in _margin, and face size and brightness limits
     * come as max_/min_ pairs.
     */
    String  CWLivenessConfigParam_zero_action = "zero_action";
    String  CWLivenessConfigParam_strict_action = "strict_action";
    String  CWLivenessConfigParam_occlusion = "occlusion";
    String  CWLivenessConfigParam_stable = "stable";
    String  CWLivenessConfigParam_headyaw_max_thres = "headyaw_max_thres";
    String  CWLivenessConfigParam_max_face = "max_face";
    String  CWLivenessConfigParam_min_face = "min_face";
    String  CWLivenessConfigParam_pitch_thres = "pitch_thres";
    String  CWLivenessConfigParam_yaw_thres = "yaw_thres";
    String  CWLivenessConfigParam_roll_thres = "roll_thres";
    String  CWLivenessConfigParam_occ_thres = "occ_thres";
    String  CWLivenessConfigParam_attack_op = "attack_op";
    String  CWLivenessConfigParam_mask = "mask";                                    // 面具
    String  CWLivenessConfigParam_sunglass = "sunglass";                                    //太阳镜
    String  CWLivenessConfigParam_spooflevel = "spooflevel";
    String  CWLivenessConfigParam_max_brightness = "max_brightness";
    String  CWLivenessConfigParam_min_brightness = "min_brightness";
    String  CWLivenessConfigParam_clarity_thres = "clarity_thres";
    String  CWLivenessConfigParam_flow_thres = "flow_thres";
    /**
     * mask_thres, mask_attack_thres and mask3d_thres are three separate keys; choose one by its
     * exact name.
     */
    String  CWLivenessConfigParam_mask_thres = "mask_thres";
    String  CWLivenessConfigParam_mask_attack_thres = "mask_attack_thres";
    String  CWLivenessConfigParam_texture_thres = "texture_thres";
    String  CWLivenessConfigParam_paper_thres = "paper_thres";
    String  CWLivenessConfigParam_card_thres = "card_thres";
    String  CWLivenessConfigParam_border_thres = "border_thres";
    String  CWLivenessConfigParam_bottom_margin = "bottom_margin";
    String  CWLivenessConfigParam_left_margin = "left_margin";
    String  CWLivenessConfigParam_right_margin = "right_margin";
    String  CWLivenessConfigParam_top_margin = "top_margin";
    String  CWLivenessConfigParam_texture3d_thres = "texture3d_thres";
    String  CWLivenessConfigParam_mask3d_thres = "mask3d_thres";
}
