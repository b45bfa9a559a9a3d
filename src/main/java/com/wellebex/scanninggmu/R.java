package com.wellebex.scanninggmu;

public final class R {

    public static final class anim {
        public static final int push_up_in_morequick = 2130968619;
        public static final int push_up_out_morequick = 2130968620;
    }

    public static final class attr {
        public static final int drag_edge = 2130772043;
        public static final int horizontalSwipeOffset = 2130772044;
        public static final int show_mode = 2130772046;
        public static final int verticalSwipeOffset = 2130772045;
    }

    public static final class drawable {
        public static final int can_delete_refresh_listview_arrow = 2130837584;
        public static final int common_btn_style_1 = 2130837675;
        public static final int common_btn_style_2 = 2130837676;
        public static final int common_list_divider = 2130837677;
        public static final int common_list_selector_background = 2130837678;
        public static final int common_list_selector_background_focus = 2130837679;
        public static final int gmu_can_delete_refresh_lv_trash = 2130837692;
        public static final int scan_top_back = 2130838058;
        public static final int scananalyze = 2130838059;
        public static final int scanform = 2130838060;
        public static final int scanlink = 2130838061;
        public static final int scanninggmu_btn_normal = 2130838062;
        public static final int scanninggmu_btn_pressed = 2130838063;
        public static final int scanninggmu_button_color_selector = 2130838064;
        public static final int scanninggmu_button_selector = 2130838065;
        public static final int scantextview_border = 2130838066;
        public static final int table_frame_gray = 2130838078;
    }

    public static final class id {
        public static final int CanDeleteRefreshFooterLableTv = 2131624269;
        public static final int CanDeleteRefreshFooterProgressBar = 2131624268;
        public static final int CanDeleteRefreshFooterRl = 2131624267;
        public static final int CanDeleteRefreshHeaderArrowIv = 2131624272;
        public static final int CanDeleteRefreshHeaderLableTv = 2131624271;
        public static final int CanDeleteRefreshHeaderProgressBar = 2131624273;
        public static final int CanDeleteRefreshHeaderRl = 2131624270;
        public static final int CanDeleteRefreshLvSwipeItem = 2131625647;
        public static final int CanDeleteRefreshLvSwipeItemTrashIv = 2131625649;
        public static final int CanDeleteRefreshLvSwipeItemTrashLL = 2131625648;
        public static final int OrCodeTv = 2131625651;
        public static final int ScanBarCodeShowTV02 = 2131625622;
        public static final int ScaningMainLL = 2131625646;
        public static final int analyzeCode = 2131625626;
        public static final int analyzeHideButton = 2131625636;
        public static final int auto_focus = 2131623943;
        public static final int bottom = 2131624162;
        public static final int codeAnalyzeLayout = 2131625628;
        public static final int codeProvider = 2131625629;
        public static final int decode = 2131623944;
        public static final int decode_failed = 2131623945;
        public static final int decode_local_failed = 2131623946;
        public static final int decode_succeeded = 2131623947;
        public static final int decode_withoutrec = 2131623948;
        public static final int empty = 2131624787;
        public static final int encode_failed = 2131623949;
        public static final int encode_succeeded = 2131623950;
        public static final int extraContainer = 2131625635;
        public static final int extraContainerScrollView = 2131625634;
        public static final int extraContainerScrollViewtopLine = 2131625633;
        public static final int extraInfo = 2131625632;
        public static final int extraInfoLayout = 2131625631;
        public static final int key = 2131625397;
        public static final int launch_product_query = 2131624113;
        public static final int lay_down = 2131624166;
        public static final int left = 2131624163;
        public static final int noteInfo = 2131625624;
        public static final int path = 2131625630;
        public static final int pull_out = 2131624167;
        public static final int qii_qr_code_add_link = 2131625627;
        public static final int qii_qr_code_cancel = 2131625645;
        public static final int qii_qr_code_input = 2131625643;
        public static final int qii_qr_code_label = 2131625623;
        public static final int qii_qr_code_open_link = 2131625625;
        public static final int qii_qr_code_save = 2131625644;
        public static final int quit = 2131624129;
        public static final int refresh_list = 2131625484;
        public static final int restart_preview = 2131624130;
        public static final int return_scan_result = 2131624131;
        public static final int right = 2131624164;
        public static final int scanLL = 2131625640;
        public static final int scanningBackbutton = 2131625638;
        public static final int scanninggmu_preview_view = 2131625637;
        public static final int scanninggmu_viewfinder_view = 2131625642;
        public static final int search_book_contents_failed = 2131624132;
        public static final int search_book_contents_succeeded = 2131624133;
        public static final int text_hint = 2131625641;
        public static final int textalbum = 2131625639;
        public static final int top = 2131624165;
        public static final int value = 2131625398;
        public static final int QiiCommonInteractItem = 2131625650;
    }

    public static final class layout {
        public static final int can_delete_refresh_listview_footer = 2130903074;
        public static final int can_delete_refresh_listview_header = 2130903075;
        public static final int qr_code_result_activity = 2130903295;
        public static final int scananalyze_result = 2130903296;
        public static final int scanning_gmu_activity = 2130903297;
        public static final int scanninggmu_qr_code_confirm_dlg = 2130903298;
        public static final int scanninggmu_qr_code_index_activity = 2130903299;
        public static final int scanninggmu_result_item = 2130903300;
        public static final int scanninggum_qrcode_lv_item = 2130903301;
    }

    public static final class raw {
        public static final int beep = 2131099648;
    }

    public static final class dimen {
        public static final int font_size_14 = 2131165278;
        public static final int font_size_18 = 2131165282;
        public static final int font_size_20 = 2131165284;
    }

    public static final class string {
        public static final int LoadingData = 2131230748;
        public static final int app_name = 2131230751;
        public static final int scanning_hint = 2131231412;
    }

    public static final class styleable {
        public static final int[] SwipeItem = {2130772043, 2130772044, 2130772045, 2130772046};
        public static final int SwipeItem_drag_edge = 0;
        public static final int SwipeItem_horizontalSwipeOffset = 1;
        public static final int SwipeItem_show_mode = 3;
        public static final int SwipeItem_verticalSwipeOffset = 2;
    }

    public static final class style {
        public static final int popupAnimation = 2131362235;
    }
}
