package com.mm.mid.widgets;

public final class R {
    public static final class attr {
        public static final int SpliteText=0x7f010000;
        public static final int Text=0x7f010001;
        public static final int postfixColor=0x7f010002;
        public static final int prefixColor=0x7f010003;
        public static final int postfixSize=0x7f010004;
        public static final int prefixSize=0x7f010005;
        public static final int ViewNums=0x7f010006;
        public static final int ViewOffsetX=0x7f010007;
        public static final int ViewOffsetY=0x7f010008;
        public static final int ImageViewWidth=0x7f010009;
        public static final int ImageViewHeight=0x7f01000a;
        public static final int ColorChecked=0x7f01000b;
        public static final int ColorUnchecked=0x7f01000c;
        public static final int LeftText=0x7f01000d;
        public static final int RightText=0x7f01000e;
        public static final int TextSize=0x7f01000f;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrHeaderBackground=0x7f010011;
        public static final int ptrHeaderTextColor=0x7f010012;
        public static final int ptrMode=0x7f010013;
    }
    public static final class color {
        public static final int net_error_bg=0x7f060000;
        public static final int white=0x7f060001;
        public static final int black=0x7f060002;
        public static final int common_btn_bg_pressed=0x7f060003;
        public static final int common_btn_bg=0x7f060004;
        public static final int common_list_splite_line=0x7f060005;
        public static final int common_title=0x7f060006;
        public static final int common_list_title=0x7f060007;
        public static final int common_list_title_pressed=0x7f060008;
        public static final int common_subtitle=0x7f060009;
        public static final int common_subtitle_pressed=0x7f06000a;
        public static final int common_list_bg=0x7f06000b;
        public static final int common_list_item_bg_pressed=0x7f06000c;
        public static final int common_list_item_bg=0x7f06000d;
    }
    public static final class dimen {
        public static final int padding_small=0x7f070000;
        public static final int padding_medium=0x7f070001;
        public static final int padding_large=0x7f070002;
    }
    public static final class drawable {
        public static final int ic_pulltorefresh_arrow=0x7f02000e;
        public static final int sel_net_error_round_btn_bg=0x7f02006e;
        public static final int shape_net_error_round_btn=0x7f02006f;
        public static final int shape_net_error_round_btn_pressed=0x7f020070;
        public static final int pulltorefresh_down_arrow=0x7f02006a;
        public static final int pulltorefresh_up_arrow=0x7f02006b;
        public static final int switch_back=0x7f020079;
        public static final int switch_btn=0x7f02007a;
    }
    public static final class id {
        public static final int gridview=0x7f0a0000;
        public static final int webview=0x7f0a0001;
        public static final int both=0x7f0a0002;
        public static final int pullDownFromTop=0x7f0a0003;
        public static final int pullUpFromBottom=0x7f0a0004;
        public static final int loadingText=0x7f0a0005;
        public static final int retry=0x7f0a0006;
        public static final int pull_to_refresh_text=0x7f0a0084;
        public static final int pull_to_refresh_sub_text=0x7f0a0085;
        public static final int pull_to_refresh_progress=0x7f0a0086;
        public static final int pull_to_refresh_image=0x7f0a0087;
        public static final int pull_refresh_list=0x7f0a0088;
        public static final int pull_to_refresh_header=0x7f0a0089;
        public static final int pull_to_refresh_updated_at=0x7f0a008a;
        public static final int pb_footer=0x7f0a008c;
        public static final int tv_footer=0x7f0a008b;
        public static final int head_contentLayout=0x7f0a008d;
        public static final int head_arrowImageView=0x7f0a008e;
        public static final int head_progressBar=0x7f0a008f;
        public static final int head_tipsTextView=0x7f0a0090;
    }
    public static final class layout {
        public static final int act_net_error=0x7f030000;
        public static final int pull_to_refresh_header=0x7f03001e;
        public static final int pull_to_refresh_list=0x7f03001f;
        public static final int refresh_header=0x7f030020;
        public static final int refresh_header_background=0x7f030021;
        public static final int refreshmore_listview_footer=0x7f030022;
        public static final int refreshmore_listview_header=0x7f030023;
        public static final int dlg_defense=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int title_activity_main_activity=0x7f080001;
        public static final int net_error_and_retry=0x7f080002;
        public static final int retry=0x7f080004;
        public static final int net_error=0x7f080003;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080006;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080007;
        public static final int pull_to_refresh_pull=0x7f080008;
        public static final int pull_to_refresh_release_label=0x7f080009;
        public static final int pull_to_refresh_loading=0x7f08000a;
        public static final int pull_to_refresh_tap_label=0x7f08000b;
        public static final int pull_to_refresh=0x7f08000d;
        public static final int release_to_refresh=0x7f08000c;
        public static final int refreshing=0x7f08000e;
        public static final int footer_load_failed=0x7f08000f;
        public static final int footer_idle=0x7f080010;
        public static final int footer_no_data=0x7f080011;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
    public static final class styleable {
        public static final int[] ScoreLabelView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005    };
        public static final int ScoreLabelView_SpliteText=0;
        public static final int ScoreLabelView_Text=1;
        public static final int ScoreLabelView_postfixColor=2;
        public static final int ScoreLabelView_postfixSize=4;
        public static final int ScoreLabelView_prefixColor=3;
        public static final int ScoreLabelView_prefixSize=5;
        public static final int[] StackView={
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a    };
        public static final int StackView_ImageViewHeight=4;
        public static final int StackView_ImageViewWidth=3;
        public static final int StackView_ViewNums=0;
        public static final int StackView_ViewOffsetX=1;
        public static final int StackView_ViewOffsetY=2;
        public static final int[] SwitchView={
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f        };
        public static final int SwitchView_ColorChecked=0;
        public static final int SwitchView_ColorUnchecked=1;
        public static final int SwitchView_LeftText=2;
        public static final int SwitchView_RightText=3;
        public static final int SwitchView_TextSize=4;
        public static final int[] PullToRefresh={
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013    };
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrMode=3;
    }
    public static final class xml {
        public static final int classrepository=0x7f050000;
        public static final int config=0x7f050001;
        public static final int image_settings=0x7f050002;
        public static final int url=0x7f050003;
    }
}
