package com.wellebex.gmubase;

public final class R {

    public static final class anim {
        public static final int hlgb_loading_animation = 2130968588;
        public static final int hlgb_slide_in_left = 2130968589;
        public static final int hlgb_slide_in_right = 2130968590;
        public static final int hlgb_slide_out_left = 2130968591;
        public static final int hlgb_slide_out_right = 2130968592;
    }

    public static final class color {
        public static final int action_sheet_item_color = 2131558411;
        public static final int gray = 2131558461;
        public static final int hlgb_dark_red = 2131558467;
        public static final int hlgb_label_color = 2131558468;
        public static final int hlgb_press_gray = 2131558469;
        public static final int hlgb_qii_feedback_reply_bgc = 2131558470;
        public static final int hlgb_qii_quote_nomal_text_color = 2131558471;
        public static final int hlgb_red = 2131558472;
        public static final int hlgb_solid_blue = 2131558473;
        public static final int hlgb_solid_green = 2131558474;
        public static final int hlgb_solid_red = 2131558475;
        public static final int hlgb_solid_white = 2131558476;
        public static final int hlgb_solid_yellow = 2131558477;
        public static final int hlgb_window_background = 2131558478;
        public static final int splash_text_color = 2131558821;
        public static final int window_background = 2131558837;
    }

    public static final class dimen {
        public static final int hlgb_activity_horizontal_margin = 2131165204;
        public static final int hlgb_activity_vertical_margin = 2131165296;
    }

    public static final class drawable {
        public static final int action_sheet_corners_bg = 2130837574;
        public static final int common_view_pager_dot = 2130837684;
        public static final int guide = 2130837695;
        public static final int guide_1776 = 2130837696;
        public static final int guide_dot_black = 2130837697;
        public static final int guide_dot_white = 2130837698;
        public static final int hlgb_custom_header_search = 2130837701;
        public static final int hlgb_gmu_business_icon = 2130837702;
        public static final int hlgb_qii_list_divider = 2130837703;
        public static final int hlgb_selector_popup_menu = 2130837704;
        public static final int hlgb_selector_title_back_btn = 2130837705;
        public static final int hlgb_selector_title_refresh_btn = 2130837706;
        public static final int hlgb_selector_title_search_btn = 2130837707;
        public static final int hlgb_selector_title_share_btn = 2130837708;
        public static final int hlgb_spinner_black_48 = 2130837709;
        public static final int hlgb_title_back_button = 2130837710;
        public static final int hlgb_title_refresh_button = 2130837711;
        public static final int hlgb_title_refresh_button_gray = 2130837712;
        public static final int hlgb_title_search_button = 2130837713;
        public static final int hlgb_title_search_button_gray = 2130837714;
        public static final int hlgb_title_share_button = 2130837715;
        public static final int hlgb_title_share_button_gray = 2130837716;
        public static final int hlgb_top_back = 2130837717;
        public static final int hlgb_top_back_gray = 2130837718;
        public static final int hlgb_x_style_rounded_rectangle_system_notification = 2130837719;
        public static final int hlqb_qw_list_refresh_header_arrow = 2130837838;
        public static final int iknow = 2130837984;
        public static final int pushnotice_redpoint = 2130838012;
        public static final int qii_list_divider = 2130838019;
        public static final int simulation_headerbg = 2130838073;
        public static final int simulation_headerbtnbgleft = 2130838074;
        public static final int simulation_headerbtnbgright = 2130838075;
        public static final int splash_bg = 2130838076;
    }

    public static final class id {
        public static final int CommonViewPagerLL = 2131624239;
        public static final int CommonViewPagerVP = 2131624238;
        public static final int TabButton1 = 2131624223;
        public static final int TabButton2 = 2131624224;
        public static final int TabButton3 = 2131624225;
        public static final int TabButton4 = 2131624226;
        public static final int TabButton5 = 2131624227;
        public static final int action_settings = 2131625653;
        public static final int back_button = 2131624661;
        public static final int cancelButton = 2131624636;
        public static final int content_layout = 2131624650;
        public static final int content_list = 2131624648;
        public static final int customSearchLL = 2131624632;
        public static final int footer_arrow = 2131624641;
        public static final int footer_hint_text = 2131624640;
        public static final int footer_layout = 2131624651;
        public static final int footer_progressbar = 2131624639;
        public static final int framework_footer = 2131624220;
        public static final int framework_tab_bar = 2131624222;
        public static final int framework_tab_bar_sep_line = 2131624221;
        public static final int header_arrow = 2131624647;
        public static final int header_content = 2131624642;
        public static final int header_hint_text = 2131624644;
        public static final int header_hint_time = 2131624645;
        public static final int header_layout = 2131624649;
        public static final int header_progressbar = 2131624646;
        public static final int header_text_layout = 2131624643;
        public static final int hlgb_hl_hybrid_tab_host = 2131623951;
        public static final int item_icon = 2131624622;
        public static final int item_red_point = 2131624624;
        public static final int item_title = 2131624623;
        public static final int left_btn_c = 2131624660;
        public static final int loading_img = 2131624626;
        public static final int menu_item_lv = 2131624625;
        public static final int more_button = 2131624665;
        public static final int pdfjsRelativeLayout = 2131624654;
        public static final int pdfjsView = 2131624655;
        public static final int point = 2131625616;
        public static final int progress = 2131624242;
        public static final int qii_msg_loadding_clew = 2131624627;
        public static final int qii_splash_bg_image = 2131624240;
        public static final int quotre_bid_sell_table = 2131624628;
        public static final int refresh_button = 2131624662;
        public static final int right_btn_c = 2131624663;
        public static final int screen = 2131624150;
        public static final int searchEditText = 2131624635;
        public static final int searchFrame = 2131624633;
        public static final int searchImageView = 2131624634;
        public static final int searchInitEditText = 2131624638;
        public static final int searchInitImageView = 2131624637;
        public static final int search_button = 2131624210;
        public static final int second_title = 2131624658;
        public static final int second_title_container = 2131624657;
        public static final int second_title_ex = 2131624659;
        public static final int share_button = 2131624664;
        public static final int splash_text3 = 2131624243;
        public static final int splash_version = 2131624241;
        public static final int system_notification_button = 2131624631;
        public static final int system_notification_content = 2131624630;
        public static final int system_notification_title = 2131624629;
        public static final int tag_red_point = 2131624137;
        public static final int title = 2131624182;
        public static final int titlelayout = 2131624656;
        public static final int webgmu_content = 2131624652;
        public static final int webgmu_scrollview = 2131624653;
    }

    public static final class layout {
        public static final int activity_qii_other_guide_page = 2130903069;
        public static final int activity_tabbar = 2130903072;
        public static final int common_splash = 2130903107;
        public static final int hlgb_activity_gmu = 2130903113;
        public static final int hlgb_menu_dialog_item = 2130903115;
        public static final int hlgb_menu_dialog_layout = 2130903116;
        public static final int hlgb_navigation_fr = 2130903117;
        public static final int hlgb_qii_progress_dialog = 2130903118;
        public static final int hlgb_qii_widget_system_notification = 2130903119;
        public static final int hlgb_search_custom_header_clicked = 2130903120;
        public static final int hlgb_search_custom_init_header = 2130903121;
        public static final int hlgb_vw_footer = 2130903122;
        public static final int hlgb_vw_header = 2130903123;
        public static final int hlgb_vw_scroll_view_content = 2130903124;
        public static final int hlgb_vw_xscrollview_layout = 2130903125;
        public static final int hlgb_web_gmu = 2130903126;
        public static final int hlgb_widget_page_header = 2130903127;
        public static final int presplash_point = 2130903291;
    }

    public static final class menu {
        public static final int hlgb_menu_gmu = 2131689472;
    }

    public static final class string {
        public static final int hlgb_action_quite = 2131230789;
        public static final int hlgb_action_settings = 2131230790;
        public static final int hlgb_app_name = 2131230791;
        public static final int hlgb_hello_world = 2131230792;
        public static final int hlgb_web_server_root = 2131230793;
        public static final int hlgb_web_server_root_img_address = 2131230794;
        public static final int hlgb_web_server_root_resource_update = 2131230795;
        public static final int hlgb_web_server_root_resource_update_part = 2131230796;
        public static final int hscloudServerHost = 2131231327;
        public static final int lightAppid = 2131231333;
        public static final int permissions_hint = 2131231345;
        public static final int permissions_hint_content = 2131231346;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361978;
        public static final int AppTheme = 2131361980;
        public static final int Dialog_No_Border = 2131362026;
        public static final int hlgb_head_widget_title_button_style = 2131362190;
        public static final int hlgb_qii_progress_dialog = 2131362191;
        public static final int main_tab_bottom = 2131362229;
    }
}
