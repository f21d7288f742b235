/*
 * Collects the string keys that name liveness configuration settings. Each value is the part of
 * its constant's name after the CWActionConfigParam_ or CWLivenessConfigParam_ prefix, so
 * CWLivenessConfigParam_mask_thres holds "mask_thres". As interface fields, the constants are
 * implicitly public, static and final, and the interface declares no methods.
 */
package lansatec.live.define;

/** 活体检测配置参数的键名 */
public interface CwLivenessConfigParam {

    /**
     * The first seven keys mix the two prefixes, but the prefix only changes the Java name, not
     * the key string. The key strings keep camel case in perfmonLevel and maxFaceNumPerImg, while
     * the rest use lower case with underscores.
     */
    public final static String CWActionConfigParam_perfmonLevel = "perfmonLevel";
    public final static String CWLivenessConfigParam_zero_action = "zero_action";
    public final static String CWActionConfigParam_anti_hijacking = "anti_hijacking";
    public final static String CWActionConfigParam_liveness_quality_op = "liveness_quality_op";
    public final static String CWActionConfigParam_quality_detection_quality_op = "quality_detection_quality_op";
    public final static String CWActionConfigParam_maxFaceNumPerImg = "maxFaceNumPerImg";
    public final static String CWLivenessConfigParam_strict_action = "strict_action";

    /**
     * All remaining keys use the CWLivenessConfigParam_ prefix. Several come in pairs, such as
     * min_face and max_face or min_brightness and max_brightness, and four name margins: top,
     * right, bottom and left.
     */
    public final static String CWLivenessConfigParam_headyaw_max_thres = "headyaw_max_thres";
    public final static String CWLivenessConfigParam_texture_thres = "texture_thres";
    public final static String CWLivenessConfigParam_mask_thres = "mask_thres";
    public final static String CWLivenessConfigParam_flow_thres = "flow_thres";
    public final static String CWLivenessConfigParam_spooflevel = "spooflevel";
    public final static String CWLivenessConfigParam_card_thres = "card_thres";
    public final static String CWLivenessConfigParam_occ_thres = "occ_thres";
    public final static String CWLivenessConfigParam_stable = "stable";
    public final static String CWLivenessConfigParam_attack_op = "attack_op";
    public final static String CWLivenessConfigParam_clarity_thres = "clarity_thres";
    public final static String CWLivenessConfigParam_border_thres = "border_thres";
    public final static String CWLivenessConfigParam_mask_attack_thres = "mask_attack_thres";
    public final static String CWLivenessConfigParam_top_margin = "top_margin";
    public final static String CWLivenessConfigParam_min_brightness = "min_brightness";
    public final static String CWLivenessConfigParam_right_margin = "right_margin";
    public final static String CWLivenessConfigParam_sunglass = "sunglass";
    public final static String CWLivenessConfigParam_pitch_thres = "pitch_thres";
    public final static String CWLivenessConfigParam_yaw_thres = "yaw_thres";
    public final static String CWLivenessConfigParam_roll_thres = "roll_thres";
    public final static String CWLivenessConfigParam_mask = "mask";
    public final static String CWLivenessConfigParam_min_face = "min_face";
    public final static String CWLivenessConfigParam_bottom_margin = "bottom_margin";
    public final static String CWLivenessConfigParam_texture3d_thres = "texture3d_thres";
    public final static String CWLivenessConfigParam_mask3d_thres = "mask3d_thres";
    public final static String CWLivenessConfigParam_left_margin = "left_margin";
    public final static String CWLivenessConfigParam_occlusion = "occlusion";
    public final static String CWLivenessConfigParam_max_face = "max_face";
    public final static String CWLivenessConfigParam_max_brightness = "max_brightness";
    public final static String CWLivenessConfigParam_paper_thres = "paper_thres";

}
