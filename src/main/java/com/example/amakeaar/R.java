package com.example.amakeaar;

public final class R {

    public static final class anim {
        public static final int cw_common_tips_in_anim = 2130771980;
        public static final int cw_common_tips_out_anim = 2130771981;
        public static final int cw_dialog_anim_bottom2top_in = 2130771982;
        public static final int cw_dialog_anim_bottom2top_out = 2130771983;
        public static final int cw_dialog_anim_fade_in = 2130771984;
        public static final int cw_dialog_anim_fade_out = 2130771985;
        public static final int cw_dialog_anim_scale_in = 2130771986;
        public static final int cw_dialog_anim_scale_out = 2130771987;
        public static final int cw_dialog_anim_top2bottom_in = 2130771988;
        public static final int cw_dialog_anim_top2bottom_out = 2130771989;

        private anim() {
        }
    }

    public static final class attr {
        public static final int autoFocus = 2130903092;
        public static final int borderColor = 2130903105;
        public static final int borderWidth = 2130903106;
        public static final int circleColor = 2130903126;
        public static final int facing = 2130903173;
        public static final int flash = 2130903183;
        public static final int previewSize = 2130903319;
        public static final int showInnerCircle = 2130903375;
        public static final int showOuterCircle = 2130903376;
        public static final int showText = 2130903377;
        public static final int showTickMarks = 2130903378;
        public static final int textBackground = 2130903410;
        public static final int textColor = 2130903411;
        public static final int tickMarksColor = 2130903422;
        public static final int tickMarksColor2 = 2130903423;
        public static final int tickMarksCount = 2130903424;
        public static final int tickMarksLength = 2130903425;

        private attr() {
        }
    }

    public static final class color {
        public static final int cw_black = 2131034165;
        public static final int cw_green_44d7b6 = 2131034166;
        public static final int cw_grey_A0A0A0 = 2131034167;
        public static final int cw_red = 2131034168;
        public static final int cw_red_70f44e58 = 2131034169;
        public static final int cw_red_F44E58 = 2131034170;
        public static final int cw_red_fff44e58 = 2131034171;
        public static final int cw_white = 2131034172;
        public static final int cw_yellow_fffbc400 = 2131034173;
        public static final int kprogresshud_default_color = 2131034219;
        public static final int kprogresshud_grey_color = 2131034220;

        private color() {
        }
    }

    public static final class dimen {
        public static final int BiggerTextSize = 2131099648;
        public static final int InputEditTextMinHeight = 2131099649;
        public static final int MiddleTextSize = 2131099650;
        public static final int NormalPadding = 2131099651;
        public static final int NormalTextSize = 2131099652;
        public static final int OneDPPadding = 2131099653;
        public static final int SmallListHeight = 2131099654;
        public static final int SmallTextSize = 2131099655;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int lansatec_progresshud_spinner = 2131165300;
        public static final int cw_action_bar_back = 2131165303;
        public static final int cw_btn_shape_red = 2131165304;
        public static final int cw_dialog_shape_red = 2131165305;
        public static final int cw_dialog_shape_white = 2131165306;
        public static final int cw_live_back = 2131165307;
        public static final int cw_live_eye_01 = 2131165308;
        public static final int cw_live_eye_02 = 2131165309;
        public static final int cw_live_eye_03 = 2131165310;
        public static final int cw_live_eye_04 = 2131165311;
        public static final int cw_live_eye_05 = 2131165312;
        public static final int cw_live_eye_06 = 2131165313;
        public static final int cw_live_eye_07 = 2131165314;
        public static final int cw_live_eye_08 = 2131165315;
        public static final int cw_live_eye_09 = 2131165316;
        public static final int cw_live_eye_10 = 2131165317;
        public static final int cw_live_eye_11 = 2131165318;
        public static final int cw_live_eye_12 = 2131165319;
        public static final int cw_live_eye_13 = 2131165320;
        public static final int cw_live_eye_14 = 2131165321;
        public static final int cw_live_eye_15 = 2131165322;
        public static final int cw_live_eye_16 = 2131165323;
        public static final int cw_live_eye_17 = 2131165324;
        public static final int cw_live_eye_18 = 2131165325;
        public static final int cw_live_eye_19 = 2131165326;
        public static final int cw_live_eye_20 = 2131165327;
        public static final int cw_live_eye_21 = 2131165328;
        public static final int cw_live_eye_22 = 2131165329;
        public static final int cw_live_eye_23 = 2131165330;
        public static final int cw_live_eye_24 = 2131165331;
        public static final int cw_live_eye_25 = 2131165332;
        public static final int cw_live_eye_26 = 2131165333;
        public static final int cw_live_eye_27 = 2131165334;
        public static final int cw_live_eye_28 = 2131165335;
        public static final int cw_live_eye_29 = 2131165336;
        public static final int cw_live_eye_30 = 2131165337;
        public static final int cw_live_eye_31 = 2131165338;
        public static final int cw_live_eye_32 = 2131165339;
        public static final int cw_live_eye_33 = 2131165340;
        public static final int cw_live_eye_34 = 2131165341;
        public static final int cw_live_eye_35 = 2131165342;
        public static final int cw_live_eye_anim = 2131165343;
        public static final int cw_live_fail_00 = 2131165344;
        public static final int cw_live_fail_01 = 2131165345;
        public static final int cw_live_fail_02 = 2131165346;
        public static final int cw_live_guide = 2131165347;
        public static final int cw_live_head_left_01 = 2131165348;
        public static final int cw_live_head_left_02 = 2131165349;
        public static final int cw_live_head_left_03 = 2131165350;
        public static final int cw_live_head_left_04 = 2131165351;
        public static final int cw_live_head_left_05 = 2131165352;
        public static final int cw_live_head_left_06 = 2131165353;
        public static final int cw_live_head_left_07 = 2131165354;
        public static final int cw_live_head_left_08 = 2131165355;
        public static final int cw_live_head_left_09 = 2131165356;
        public static final int cw_live_head_left_10 = 2131165357;
        public static final int cw_live_head_left_11 = 2131165358;
        public static final int cw_live_head_left_12 = 2131165359;
        public static final int cw_live_head_left_13 = 2131165360;
        public static final int cw_live_head_left_14 = 2131165361;
        public static final int cw_live_head_left_15 = 2131165362;
        public static final int cw_live_head_left_16 = 2131165363;
        public static final int cw_live_head_left_17 = 2131165364;
        public static final int cw_live_head_left_18 = 2131165365;
        public static final int cw_live_head_left_19 = 2131165366;
        public static final int cw_live_head_left_20 = 2131165367;
        public static final int cw_live_head_left_21 = 2131165368;
        public static final int cw_live_head_left_22 = 2131165369;
        public static final int cw_live_head_left_23 = 2131165370;
        public static final int cw_live_head_left_24 = 2131165371;
        public static final int cw_live_head_left_25 = 2131165372;
        public static final int cw_live_head_left_26 = 2131165373;
        public static final int cw_live_head_left_27 = 2131165374;
        public static final int cw_live_head_left_28 = 2131165375;
        public static final int cw_live_head_left_29 = 2131165376;
        public static final int cw_live_head_left_30 = 2131165377;
        public static final int cw_live_head_left_31 = 2131165378;
        public static final int cw_live_head_left_32 = 2131165379;
        public static final int cw_live_head_left_33 = 2131165380;
        public static final int cw_live_head_left_34 = 2131165381;
        public static final int cw_live_head_left_35 = 2131165382;
        public static final int cw_live_head_left_anim = 2131165383;
        public static final int cw_live_head_right_01 = 2131165384;
        public static final int cw_live_head_right_02 = 2131165385;
        public static final int cw_live_head_right_03 = 2131165386;
        public static final int cw_live_head_right_04 = 2131165387;
        public static final int cw_live_head_right_05 = 2131165388;
        public static final int cw_live_head_right_06 = 2131165389;
        public static final int cw_live_head_right_07 = 2131165390;
        public static final int cw_live_head_right_08 = 2131165391;
        public static final int cw_live_head_right_09 = 2131165392;
        public static final int cw_live_head_right_10 = 2131165393;
        public static final int cw_live_head_right_11 = 2131165394;
        public static final int cw_live_head_right_12 = 2131165395;
        public static final int cw_live_head_right_13 = 2131165396;
        public static final int cw_live_head_right_14 = 2131165397;
        public static final int cw_live_head_right_15 = 2131165398;
        public static final int cw_live_head_right_16 = 2131165399;
        public static final int cw_live_head_right_17 = 2131165400;
        public static final int cw_live_head_right_18 = 2131165401;
        public static final int cw_live_head_right_19 = 2131165402;
        public static final int cw_live_head_right_20 = 2131165403;
        public static final int cw_live_head_right_21 = 2131165404;
        public static final int cw_live_head_right_22 = 2131165405;
        public static final int cw_live_head_right_23 = 2131165406;
        public static final int cw_live_head_right_24 = 2131165407;
        public static final int cw_live_head_right_25 = 2131165408;
        public static final int cw_live_head_right_26 = 2131165409;
        public static final int cw_live_head_right_27 = 2131165410;
        public static final int cw_live_head_right_28 = 2131165411;
        public static final int cw_live_head_right_29 = 2131165412;
        public static final int cw_live_head_right_30 = 2131165413;
        public static final int cw_live_head_right_31 = 2131165414;
        public static final int cw_live_head_right_32 = 2131165415;
        public static final int cw_live_head_right_33 = 2131165416;
        public static final int cw_live_head_right_34 = 2131165417;
        public static final int cw_live_head_right_35 = 2131165418;
        public static final int cw_live_head_right_anim = 2131165419;
        public static final int cw_live_mouth_01 = 2131165420;
        public static final int cw_live_mouth_02 = 2131165421;
        public static final int cw_live_mouth_03 = 2131165422;
        public static final int cw_live_mouth_04 = 2131165423;
        public static final int cw_live_mouth_05 = 2131165424;
        public static final int cw_live_mouth_06 = 2131165425;
        public static final int cw_live_mouth_07 = 2131165426;
        public static final int cw_live_mouth_08 = 2131165427;
        public static final int cw_live_mouth_09 = 2131165428;
        public static final int cw_live_mouth_10 = 2131165429;
        public static final int cw_live_mouth_11 = 2131165430;
        public static final int cw_live_mouth_12 = 2131165431;
        public static final int cw_live_mouth_13 = 2131165432;
        public static final int cw_live_mouth_14 = 2131165433;
        public static final int cw_live_mouth_15 = 2131165434;
        public static final int cw_live_mouth_16 = 2131165435;
        public static final int cw_live_mouth_17 = 2131165436;
        public static final int cw_live_mouth_18 = 2131165437;
        public static final int cw_live_mouth_19 = 2131165438;
        public static final int cw_live_mouth_20 = 2131165439;
        public static final int cw_live_mouth_21 = 2131165440;
        public static final int cw_live_mouth_22 = 2131165441;
        public static final int cw_live_mouth_23 = 2131165442;
        public static final int cw_live_mouth_24 = 2131165443;
        public static final int cw_live_mouth_25 = 2131165444;
        public static final int cw_live_mouth_26 = 2131165445;
        public static final int cw_live_mouth_27 = 2131165446;
        public static final int cw_live_mouth_28 = 2131165447;
        public static final int cw_live_mouth_29 = 2131165448;
        public static final int cw_live_mouth_30 = 2131165449;
        public static final int cw_live_mouth_31 = 2131165450;
        public static final int cw_live_mouth_32 = 2131165451;
        public static final int cw_live_mouth_33 = 2131165452;
        public static final int cw_live_mouth_34 = 2131165453;
        public static final int cw_live_mouth_35 = 2131165454;
        public static final int cw_live_mouth_anim = 2131165455;
        public static final int cw_live_round_mask = 2131165456;
        public static final int cw_live_success = 2131165457;
        public static final int cw_ocr_bank_card_change = 2131165458;
        public static final int cw_ocr_id_card_mask_back = 2131165459;
        public static final int cw_ocr_id_card_mask_back_hor = 2131165460;
        public static final int cw_ocr_id_card_mask_front = 2131165461;
        public static final int cw_ocr_id_card_mask_front_hor = 2131165462;

        private drawable() {
        }
    }

    public static final class id {
        public static final int auto = 2131230769;
        public static final int back = 2131230777;
        public static final int background = 2131230778;
        public static final int container = 2131230830;
        public static final int cwFragmentLayout = 2131230851;
        public static final int cw_action_bar = 2131230852;
        public static final int cw_action_bar_left_image = 2131230853;
        public static final int cw_action_bar_right_image = 2131230854;
        public static final int cw_action_bar_right_text = 2131230855;
        public static final int cw_action_bar_title = 2131230856;
        public static final int cw_cancel = 2131230857;
        public static final int cw_live_back = 2131230858;
        public static final int cw_live_cancel = 2131230859;
        public static final int cw_live_guide = 2131230860;
        public static final int cw_live_mask_view = 2131230861;
        public static final int cw_live_preview_view = 2131230862;
        public static final int cw_live_restart = 2131230863;
        public static final int cw_live_result_pass = 2131230864;
        public static final int cw_live_success_imageview = 2131230865;
        public static final int cw_live_success_mask = 2131230866;
        public static final int cw_live_success_view = 2131230867;
        public static final int cw_live_time_out = 2131230868;
        public static final int cw_live_tips_imageview = 2131230869;
        public static final int cw_live_tips_textswitcher = 2131230870;
        public static final int cw_ocr_back_landscape = 2131230871;
        public static final int cw_ocr_back_portrait = 2131230872;
        public static final int cw_ocr_change_card_type = 2131230873;
        public static final int cw_ocr_maskview = 2131230874;
        public static final int cw_ocr_preview = 2131230875;
        public static final int cw_pass = 2131230876;
        public static final int cw_start_live_button = 2131230877;
        public static final int details_label = 2131230920;
        public static final int front = 2131231002;
        public static final int glsurface_view = 2131231059;
        public static final int label = 2131231124;
        public static final int off = 2131231183;
        public static final int on = 2131231187;
        public static final int surface_view = 2131231303;
        public static final int texture_view = 2131231326;

        private id() {
        }
    }

    public static final class integer {
        public static final int new_live_action_anim_duration = 2131296260;
        public static final int old_live_action_anim_duration = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_cw_live = 2131361821;
        public static final int cw_actionbar_layout = 2131361842;
        public static final int cw_glsurface_view = 2131361843;
        public static final int cw_progresshud_layout = 2131361844;
        public static final int cw_surface_view = 2131361845;
        public static final int cw_texture_view = 2131361846;
        public static final int dialog_cw_live_time_out = 2131361883;
        public static final int dialog_cw_premission = 2131361884;
        public static final int fragment_cw_live = 2131361894;
        public static final int fragment_cw_live_result_fail = 2131361895;
        public static final int fragment_cw_live_result_success = 2131361896;
        public static final int fragment_cw_live_start = 2131361897;
        public static final int fragment_cw_ocr = 2131361898;

        private layout() {
        }
    }

    public static final class raw {
        public static final int lansatec_again = 2131558401;
        public static final int lansatec_failed = 2131558402;
        public static final int lansatec_failed_timeout = 2131558403;
        public static final int lansatec_good = 2131558404;
        public static final int lansatec_live_eye = 2131558405;
        public static final int lansatec_live_left = 2131558406;
        public static final int lansatec_live_mouth = 2131558407;
        public static final int lansatec_live_right = 2131558408;
        public static final int lansatec_main = 2131558409;
        public static final int lansatec_net_fail = 2131558410;
        public static final int lansatec_open_widely = 2131558411;
        public static final int lansatec_success = 2131558412;
        public static final int lansatec_verfy_fail = 2131558413;

        private raw() {
        }
    }

    public static final class string {
        public static final int cw_live_action_blink_eye = 2131623989;
        public static final int cw_live_action_head_left = 2131623990;
        public static final int cw_live_action_head_right = 2131623991;
        public static final int cw_live_action_open_mouth = 2131623992;
        public static final int cw_live_action_ready = 2131623993;
        public static final int cw_live_result_exit = 2131623994;
        public static final int cw_live_result_fail = 2131623995;
        public static final int cw_live_result_fail_tips_00 = 2131623996;
        public static final int cw_live_result_fail_tips_01 = 2131623997;
        public static final int cw_live_result_fail_tips_02 = 2131623998;
        public static final int cw_live_result_fail_tips_03 = 2131623999;
        public static final int cw_live_result_ok = 2131624000;
        public static final int cw_live_result_retry = 2131624001;
        public static final int cw_live_result_success = 2131624002;
        public static final int cw_live_start_tips_01 = 2131624003;
        public static final int cw_live_start_tips_02 = 2131624004;
        public static final int cw_live_tips_balck_glass = 2131624005;
        public static final int cw_live_tips_dialog_timeout = 2131624006;
        public static final int cw_live_tips_dialog_tips = 2131624007;
        public static final int cw_live_tips_mask = 2131624008;
        public static final int cw_live_tips_not_center = 2131624009;
        public static final int cw_live_tips_not_stable = 2131624010;
        public static final int cw_live_tips_occlusion = 2131624011;
        public static final int cw_live_tips_server_live = 2131624012;
        public static final int cw_live_tips_too_bright = 2131624013;
        public static final int cw_live_tips_too_close = 2131624014;
        public static final int cw_live_tips_too_dark = 2131624015;
        public static final int cw_live_tips_too_far = 2131624016;
        public static final int cw_live_title = 2131624017;

        private string() {
        }
    }

    public static final class style {
        public static final int bigText = 2131689864;
        public static final int bigTextwhite = 2131689865;
        public static final int cw_dialog_anim_alpha = 2131689867;
        public static final int cw_dialog_anim_bottom2top = 2131689868;
        public static final int cw_dialog_anim_scale = 2131689869;
        public static final int cw_dialog_anim_top2bottom = 2131689870;
        public static final int middleText = 2131689879;
        public static final int middleTextwhite = 2131689880;
        public static final int normalText = 2131689881;
        public static final int normalTextwhite = 2131689882;
        public static final int smallText = 2131689883;
        public static final int smallTexttwhite = 2131689884;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CwCameraView_autoFocus = 0;
        public static final int CwCameraView_facing = 1;
        public static final int CwCameraView_flash = 2;
        public static final int CwCameraView_previewSize = 3;
        public static final int NewLiveMaskView_circleColor = 0;
        public static final int NewLiveMaskView_showInnerCircle = 1;
        public static final int NewLiveMaskView_showOuterCircle = 2;
        public static final int NewLiveMaskView_showText = 3;
        public static final int NewLiveMaskView_showTickMarks = 4;
        public static final int NewLiveMaskView_textBackground = 5;
        public static final int NewLiveMaskView_textColor = 6;
        public static final int NewLiveMaskView_tickMarksColor = 7;
        public static final int NewLiveMaskView_tickMarksColor2 = 8;
        public static final int NewLiveMaskView_tickMarksCount = 9;
        public static final int NewLiveMaskView_tickMarksLength = 10;
        public static final int RoundImageView_borderColor = 0;
        public static final int RoundImageView_borderWidth = 1;
        public static final int[] CwCameraView = {attr.autoFocus, attr.facing, attr.flash, attr.previewSize};
        public static final int[] NewLiveMaskView = {attr.circleColor, attr.showInnerCircle, attr.showOuterCircle, attr.showText, attr.showTickMarks, attr.textBackground, attr.textColor, attr.tickMarksColor, attr.tickMarksColor2, attr.tickMarksCount, attr.tickMarksLength};
        public static final int[] RoundImageView = {attr.borderColor, attr.borderWidth};

        private styleable() {
        }
    }

    private R() {
    }
}
