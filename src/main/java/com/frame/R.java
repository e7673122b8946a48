package com.frame;

public final class R {
    public static final class color {
        public static final int black=0x7f060002;
        public static final int common_btn_bg=0x7f060004;
        public static final int common_btn_bg_pressed=0x7f060003;
        public static final int net_error_bg=0x7f060000;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int padding_large=0x7f070002;
        public static final int padding_medium=0x7f070001;
        public static final int padding_small=0x7f070000;
    }
    public static final class drawable {
        public static final int sel_net_error_round_btn_bg=0x7f02006e;
        public static final int shape_net_error_round_btn=0x7f02006f;
        public static final int shape_net_error_round_btn_pressed=0x7f020070;
    }
    public static final class id {
        public static final int loadingText=0x7f0a0005;
        public static final int retry=0x7f0a0006;
        public static final int webview=0x7f0a0001;
    }
    public static final class layout {
        public static final int act_net_error=0x7f030000;
        public static final int dlg_defense=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int net_error=0x7f080003;
        public static final int net_error_and_retry=0x7f080002;
        public static final int retry=0x7f080004;
        public static final int title_activity_main_activity=0x7f080001;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
    public static final class xml {
        public static final int classrepository=0x7f050000;
        public static final int config=0x7f050001;
        public static final int image_settings=0x7f050002;
        public static final int url=0x7f050003;
    }
}
