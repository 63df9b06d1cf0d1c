package com.daltario.testlinkproject;

public final class R {

    public static final class color {
        public static final int background2 = 2131165186;
        public static final int blue_color = 2131165199;
        public static final int dark_orange = 2131165205;
        public static final int foreground1 = 2131165185;
        public static final int gray = 2131165201;
        public static final int green = 2131165200;
        public static final int light_blue = 2131165203;
        public static final int list_background = 2131165206;
        public static final int orange = 2131165202;
        public static final int possible_result_points = 2131165188;
        public static final int result_image_border = 2131165189;
        public static final int result_minor_text = 2131165190;
        public static final int result_points = 2131165191;
        public static final int result_text = 2131165192;
        public static final int result_view = 2131165193;
        public static final int status_text = 2131165194;
        public static final int title_separator = 2131165187;
        public static final int title_text = 2131165184;
        public static final int transparent = 2131165195;
        public static final int viewfinder_frame = 2131165196;
        public static final int viewfinder_laser = 2131165197;
        public static final int viewfinder_mask = 2131165198;
        public static final int white_divider = 2131165204;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230727;
        public static final int activity_vertical_margin = 2131230728;
        public static final int margin_small = 2131230726;
        public static final int text_large = 2131230725;
        public static final int text_medium = 2131230724;
        public static final int text_size_medium = 2131230722;
        public static final int text_smal = 2131230723;
        public static final int title_height = 2131230720;
        public static final int user_height = 2131230721;
    }

    public static final class drawable {
        public static final int alert = 2130837505;
        public static final int btn_green = 2130837521;
        public static final int btn_red = 2130837523;
        public static final int ic_launcher = 2130837608;
        public static final int list_divider_color = 2130837703;
    }

    public static final class id {
        public static final int action_settings = 2131493331;
        public static final int test = 2131492886;
    }

    public static final class layout {
        public static final int activity_main = 2130903041;
    }

    public static final class menu {
        public static final int main = 2131558404;
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296258;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int btn_lelt = 2131361794;
    }
}
