package com.db.ta.sdk;

public final class R {
    public static final class attr {
        public static final int TMBr_size = 2130772299;
        public static final int TMNa_size = 2130772300;
        public static final int countTime = 2130772301;
        public static final int gif = 2130772236;
        public static final int paused = 2130772237;
        public static final int shape = 2130772298;
    }

    public static final class drawable {
        public static final int default_image_background = 2130837835;
        public static final int progress_bar_bg = 2130837838;
        public static final int tm_ad_icon = 2130837809;
        public static final int tm_btn_back_normal = 2130837810;
        public static final int tm_btn_photograph = 2130837811;
        public static final int tm_close = 2130837812;
        public static final int tm_count_down_bg = 2130837813;
        public static final int tm_new_close = 2130837814;
        public static final int tm_progress_bar_horizontal = 2130837815;
    }

    public static final class id {
        public static final int TMBr = 2131624031;
        public static final int TMNa_750_180 = 2131624033;
        public static final int TMNa_750_420 = 2131624034;
        public static final int ad_icon = 2131624353;
        public static final int browser_controller_back = 2131624347;
        public static final int browser_controller_back2 = 2131624349;
        public static final int browser_controller_title = 2131624348;
        public static final int circular = 2131624029;
        public static final int close_button = 2131624352;
        public static final int image_content = 2131624350;
        public static final int image_gif = 2131624351;
        public static final int lander_TMBr = 2131624032;
        public static final int layout_frame = 2131624355;
        public static final int my_profile_tracker = 2131624354;
        public static final int square = 2131624030;
        public static final int time_button = 2131624356;
        public static final int tm_common_web_browser_layout = 2131624346;
    }

    public static final class layout {
        public static final int tm_activity_webview_in_sdk = 2130903198;
        public static final int tm_browser_controller = 2130903199;
        public static final int tm_dialog_tmit = 2130903200;
        public static final int tm_progress_horizontal = 2130903201;
        public static final int tm_splash_container = 2130903202;
    }

    public static final class string {
        public static final int app_name = 2131165233;
    }

    public static final class style {
        public static final int MyTheme = 2131296475;
        public static final int Theme_CustomDialog = 2131296552;
        public static final int Widget_GifView = 2131296648;
    }

    public static final class styleable {
        public static final int[] GifView = {2130772236, 2130772237};
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int[] TMAwView = {2130772298};
        public static final int TMAwView_shape = 0;
        public static final int[] TMBrTmView = {2130772299};
        public static final int TMBrTmView_TMBr_size = 0;
        public static final int[] TMNaTmView = {2130772300};
        public static final int TMNaTmView_TMNa_size = 0;
        public static final int[] TMShTmView = {2130772301};
        public static final int TMShTmView_countTime = 0;
    }
}
