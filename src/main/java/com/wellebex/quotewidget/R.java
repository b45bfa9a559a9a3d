package com.wellebex.quotewidget;

public final class R {

    public static final class color {
        public static final int black = 2131558418;
        public static final int gray = 2131558461;
        public static final int hlkb_keyboard_bg = 2131558488;
        public static final int hlkb_keyboard_divider_bg = 2131558489;
        public static final int hlkb_keyboard_pressed_bg = 2131558490;

        public static final int hlqb_c494949 = 2131558531;
        public static final int hlqb_common_hsv_splite_line_bg = 2131558536;
        public static final int hlqb_common_hsv_tv_default = 2131558537;
        public static final int hlqb_gmu_business_icon_text = 2131558542;
        public static final int hlqb_gmu_market_icon_fu = 2131558543;
        public static final int hlqb_gmu_market_icon_hk = 2131558544;
        public static final int hlqb_gmu_market_icon_us = 2131558545;
        public static final int hlqb_qii_app_accordion_background = 2131558548;
        public static final int hlqb_qii_app_accordion_title_color = 2131558549;
        public static final int hlqb_qii_app_navi_bar_font_color_selected = 2131558550;
        public static final int hlqb_qii_quote_label = 2131558559;
        public static final int hlqb_qii_quote_nomal_text_color = 2131558560;
        public static final int hlqb_stock_code_color = 2131558563;
        public static final int hlqb_stock_name_color = 2131558564;
        public static final int hlqb_stock_price_color = 2131558565;
        public static final int hlqb_transparent = 2131558567;
        public static final int hlqg_block_content_color = 2131558571;
        public static final int hlqg_block_title_color = 2131558572;
        public static final int hlsdb_CommonLoadingMoreTxtColor = 2131558602;
        public static final int hlsdb_QW_quote_label = 2131558603;
        public static final int hlsdb_QW_quote_nomal_text_color = 2131558604;
        public static final int hlsdb_action_sheet_item_color = 2131558605;
        public static final int hlsdb_app_accordion_background = 2131558606;
        public static final int hlsdb_app_accordion_title_color = 2131558607;
        public static final int hlsdb_app_navi_bar_font_color = 2131558608;
        public static final int hlsdb_app_navi_bar_font_color_selected = 2131558609;
        public static final int hlsdb_button_hit = 2131558610;
        public static final int hlsdb_c494949 = 2131558611;
        public static final int hlsdb_c8e8e8e = 2131558612;
        public static final int hlsdb_ceaeaea = 2131558613;
        public static final int hlsdb_common_hsv_bg = 2131558614;
        public static final int hlsdb_common_hsv_splite_line_bg = 2131558615;
        public static final int hlsdb_common_hsv_tv_default = 2131558616;
        public static final int hlsdb_gmu_market_icon_fu = 2131558617;
        public static final int hlsdb_gmu_market_icon_hk = 2131558618;
        public static final int hlsdb_gmu_market_icon_us = 2131558619;
        public static final int hlsdb_info_list_date = 2131558620;
        public static final int hlsdb_list_cache_color_hint = 2131558621;
        public static final int hlsdb_listview_shape_gradient_end_color = 2131558622;
        public static final int hlsdb_listview_shape_gradient_start_color = 2131558623;
        public static final int hlsdb_listview_shape_stroke_color = 2131558624;
        public static final int hlsdb_main_bg = 2131558625;
        public static final int hlsdb_quote_bar_label = 2131558626;
        public static final int hlsdb_scan_bar_code_show_content_font_color = 2131558627;
        public static final int hlsdb_solid_dark_gray = 2131558628;
        public static final int hlsdb_stock_amount_color = 2131558629;
        public static final int hlsdb_stock_code_color = 2131558630;
        public static final int hlsdb_stock_name_color = 2131558631;
        public static final int hlsdb_stock_price_color_dark = 2131558632;
        public static final int hlsdb_transparent = 2131558633;
        public static final int hlsdb_white_c = 2131558634;
        public static final int hlsdb_window_background = 2131558635;

        public static final int hlsdlg_QW_quote_label = 2131558675;
        public static final int hlsdlg_QW_quote_nomal_text_color = 2131558676;
        public static final int hlsdlg_focusinfo_line_color = 2131558685;
        public static final int hlsdlg_qii_app_navi_bar_font_color = 2131558693;
        public static final int hlsdlg_qii_app_navi_bar_font_color_selected = 2131558694;
        public static final int hlsdlg_qii_button_hit = 2131558695;
        public static final int hlsdlg_qii_listview_shape_gradient_end_color = 2131558696;
        public static final int hlsdlg_qii_listview_shape_gradient_start_color = 2131558697;
        public static final int hlsdlg_qii_listview_shape_stroke_color = 2131558698;
        public static final int hlsdlg_qii_quote_bar_label = 2131558700;
        public static final int hlsdlg_qii_quote_trend_background_color = 2131558701;
        public static final int hlsdlg_qii_scan_bar_code_show_content_font_color = 2131558702;
        public static final int hlsdlg_stock_amount_color = 2131558705;
        public static final int hlsdlg_stock_code_color = 2131558706;
        public static final int hlsdlg_stock_name_color = 2131558707;
        public static final int hlsdlg_stock_price_color_dark = 2131558708;
        public static final int hlsdlg_title_button_color = 2131558709;
        public static final int hlsdlg_window_background = 2131558713;

        public static final int red = 2131558813;
        public static final int transparent = 2131558834;
        public static final int white = 2131558835;
        public static final int white_c = 2131558836;
    }

    public static final class dimen {
        public static final int font_size_10 = 2131165274;
        public static final int font_size_11 = 2131165275;
        public static final int font_size_12 = 2131165276;
        public static final int font_size_13 = 2131165277;
        public static final int font_size_14 = 2131165278;
        public static final int font_size_15 = 2131165279;
        public static final int font_size_16 = 2131165280;
        public static final int font_size_17 = 2131165281;
        public static final int font_size_18 = 2131165282;
        public static final int font_size_19 = 2131165283;
        public static final int font_size_20 = 2131165284;
        public static final int font_size_22 = 2131165285;
        public static final int font_size_24 = 2131165286;
        public static final int font_size_28 = 2131165287;
        public static final int font_size_32 = 2131165288;
        public static final int font_size_36 = 2131165289;
        public static final int font_size_44 = 2131165290;
        public static final int font_size_48 = 2131165291;
        public static final int font_size_8 = 2131165292;
        public static final int hlkb_keyboard_eng_btn_xpadding = 2131165297;
        public static final int hlkb_keyboard_num_btn_xpadding = 2131165298;
        public static final int hlkb_keyboard_num_btn_ypadding = 2131165299;
        public static final int hlkb_keyboard_padding_screen = 2131165300;
        public static final int hlqb_business_flag_cell_heigth = 2131165315;
        public static final int hlqb_business_flag_cell_width = 2131165316;
        public static final int hlqb_business_flag_font_size = 2131165317;
        public static final int hlqb_first_business_flag_cell_left_margin = 2131165318;
        public static final int hlqb_first_business_flag_cell_right_margin = 2131165319;

        public static final int hlqb_navigate_bar_selected_line_height = 2131165324;
        public static final int hlqb_second_business_flag_cell_left_margin = 2131165326;
        public static final int hlqb_second_business_flag_cell_right_margin = 2131165327;
        public static final int hlqb_table_item_height = 2131165328;
        public static final int hlsdb_5daytrend_line_width = 2131165335;
        public static final int hlsdb_activity_horizontal_margin = 2131165336;
        public static final int hlsdb_activity_vertical_margin = 2131165337;
        public static final int hlsdb_gridView_oneLine_Height = 2131165338;
        public static final int hlsdb_gridview_column_width = 2131165339;
        public static final int hlsdb_gridview_horizontal_vertical_spacing = 2131165340;
        public static final int hlsdb_gridview_padding = 2131165341;
        public static final int hlsdb_keyboard_num_btn_ypadding = 2131165342;
        public static final int hlsdb_kline_spacetozhibiao_height = 2131165343;
        public static final int hlsdb_navigate_bar_height = 2131165344;
        public static final int hlsdb_navigate_bar_selected_line_height = 2131165345;
        public static final int hlsdb_scroll_table_item_height = 2131165346;
        public static final int hlsdb_table_item_height = 2131165347;
        public static final int hlsdb_trend_line_width = 2131165348;
    }

    public static final class drawable {

        public static final int hlkb_common_list_divider = 2130837722;
        public static final int hlkb_keyboard_btn_clean = 2130837728;
        public static final int hlkb_keyboard_btn_delet = 2130837729;
        public static final int hlkb_keyboard_btn_keyboard = 2130837730;
        public static final int hlkb_keyboard_btn_search = 2130837731;
        public static final int hlkb_keyboard_btn_upcase = 2130837732;
        public static final int hlkb_keyboard_but_a = 2130837733;
        public static final int hlkb_keyboard_but_a1 = 2130837734;
        public static final int hlkb_keyboard_but_a2 = 2130837735;
        public static final int hlkb_keyboard_but_a3 = 2130837736;
        public static final int hlkb_keyboard_but_a4 = 2130837737;
        public static final int hlkb_keyboard_but_a4_selected = 2130837738;
        public static final int hlkb_keyboard_but_b = 2130837739;
        public static final int hlkb_keyboard_but_b1 = 2130837740;
        public static final int hlkb_keyboard_but_b2 = 2130837741;
        public static final int hlkb_keyboard_but_c = 2130837742;
        public static final int hlkb_keyboard_but_delete = 2130837743;
        public static final int hlkb_keyboard_but_delete_disable = 2130837744;
        public static final int hlkb_keyboard_but_delete_normal = 2130837745;
        public static final int hlkb_keyboard_but_delete_pressed = 2130837746;
        public static final int hlkb_list_divider = 2130837747;

        public static final int hlqb_future_item_bg_selector = 2130837813;
        public static final int hlqb_gmu_business_icon = 2130837814;
        public static final int hlqb_gmu_market_icon_futrue = 2130837815;
        public static final int hlqb_gmu_market_icon_hk = 2130837816;
        public static final int hlqb_gmu_market_icon_us = 2130837817;
        public static final int hlqb_qii_tabbar_button_focus_bg = 2130837834;
        public static final int hlqb_qii_tabbar_button_normal_bg = 2130837835;
        public static final int hlqb_qii_widget_tab_button_bg = 2130837836;
        public static final int hlqb_qii_widget_tab_button_bg2 = 2130837837;

        public static final int hlqb_selector_tabbar_btn = 2130837839;
        public static final int hlqb_trendblackarrowdown = 2130837843;
        public static final int hlqb_widget_qii_quote_future_item_bg = 2130837844;
        public static final int hlqb_widget_qii_quote_future_item_bg2 = 2130837845;
        public static final int hlqw_circle_loading = 2130837884;
        public static final int hlqw_klinel_listbg = 2130837885;

        public static final int hlsdb_accordion_more = 2130837886;
        public static final int hlsdb_accordion_type1logo = 2130837887;
        public static final int hlsdb_action_sheet_corners_bg = 2130837888;
        public static final int hlsdb_common_list_divider = 2130837889;
        public static final int hlsdb_common_list_selector_background = 2130837890;
        public static final int hlsdb_common_list_selector_background_focus = 2130837891;
        public static final int hlsdb_common_page_fresh_progress = 2130837892;
        public static final int hlsdb_common_splite_line_solid = 2130837893;
        public static final int hlsdb_level2_btn_style = 2130837894;
        public static final int hlsdb_level2_detail_imgbtn = 2130837895;
        public static final int hlsdb_level2_detail_imgbtn2 = 2130837896;
        public static final int hlsdb_round_bord = 2130837897;
        public static final int hlsdb_selector_home_button_color = 2130837898;
        public static final int hlsdb_selector_tabbar_btn = 2130837899;
        public static final int hlsdb_selector_top_tabbar_btn_background = 2130837900;
        public static final int hlsdb_stock_related_block_icon = 2130837901;
        public static final int hlsdb_tabbar_button_focus_bg = 2130837902;
        public static final int hlsdb_tabbar_button_normal_bg = 2130837903;
        public static final int hlsdb_tabitem_background_checked = 2130837904;
        public static final int hlsdb_widget_tab_button_bg = 2130837905;


        public static final int hlsdlg_action_sheet_corners_bg = 2130837946;
        public static final int hlsdlg_common_splite_line_solid = 2130837947;
        public static final int hlsdlg_keyboard_but_a2 = 2130837948;
        public static final int hlsdlg_level2_btn_style = 2130837949;
        public static final int hlsdlg_qii_btn_back = 2130837950;
        public static final int hlsdlg_qii_btn_refresh = 2130837951;
        public static final int hlsdlg_qii_btn_refresh_gray = 2130837952;
        public static final int hlsdlg_qii_btn_search = 2130837953;
        public static final int hlsdlg_qii_btn_share_new = 2130837954;
        public static final int hlsdlg_qii_level2_detail_imgbtn = 2130837955;
        public static final int hlsdlg_qii_level2_detail_imgbtn2 = 2130837956;
        public static final int hlsdlg_qii_quote_landscape_close = 2130837957;
        public static final int hlsdlg_qii_tabbar_button_transparent_focus_bg = 2130837960;
        public static final int hlsdlg_qii_tabbar_button_transparent_normal_bg = 2130837961;
        public static final int hlsdlg_qii_tabitem_background_checked = 2130837962;
        public static final int hlsdlg_qii_widget_tab_button_bg = 2130837963;
        public static final int hlsdlg_round_bord = 2130837964;
        public static final int hlsdlg_selector_tabbar_transparent_btn = 2130837967;
        public static final int hlsdlg_selector_title_back_btn = 2130837968;
        public static final int hlsdlg_selector_title_refresh_btn = 2130837969;
        public static final int hlsdlg_selector_title_search_btn = 2130837970;
        public static final int hlsdlg_selector_title_share_btn = 2130837971;
        public static final int hlsdlg_selector_top_tabbar_btn_background = 2130837972;
        public static final int hlsdlg_stock_related_block_icon = 2130837973;

        public static final int hs_back_arrow_blue = 2130837977;
        public static final int hs_back_arrow_red = 2130837978;

        public static final int imaginary_line = 2130837985;
        public static final int imaginary_line_ = 2130837986;


        public static final int nb_arrow_down = 2130838006;
        public static final int nb_arrow_up = 2130838007;
        public static final int new_function_dotview = 2130838008;
    }

    /**
     * Convenience class that declares resource IDs in the package.
     * <p/>
     * The Android resource compiler assigns an integer to each resource ID
     * found in the res/ directory of the package. This class makes these
     * IDs easier to use.
     */
    public static final class id {

        public static final int MyStockBusiIcon1 = 2131624863;
        public static final int MyStockBusiIcon2 = 2131624864;
        public static final int MyStockCodeBusiContainerLL = 2131624861;
        public static final int MyStockMarketLL = 2131624855;
        public static final int MyStockMarketNull = 2131624857;
        public static final int MyStockMarketTv = 2131624856;

        public static final int B1 = 2131625401;
        public static final int B2 = 2131625402;
        public static final int B3 = 2131625403;
        public static final int B4 = 2131625404;


        public static final int C1 = 2131625405;
        public static final int C2 = 2131625406;
        public static final int C3 = 2131625407;
        public static final int C4 = 2131625408;

        public static final int amount = 2131625396;
        public static final int back_button = 2131624661;
        public static final int base_bg = 2131624915;
        public static final int base_line = 2131624914;

        public static final int button_text = 2131624913;

        public static final int buyButton = 2131625417;
        public static final int fenbi_left_list = 2131625127;
        public static final int fenbi_right_list = 2131625128;

        public static final int buy_five_list = 2131625123;

        public static final int sell_five_list = 2131625122;

        public static final int buy_list = 2131625142;

        public static final int sell_list = 2131625141;


        public static final int continueButton = 2131625418;

        public static final int gridview_text_1 = 2131625095;
        public static final int gridview_text_10 = 2131625113;
        public static final int gridview_text_11 = 2131625115;
        public static final int gridview_text_2 = 2131625097;
        public static final int gridview_text_3 = 2131625099;
        public static final int gridview_text_4 = 2131625101;
        public static final int gridview_text_5 = 2131625103;
        public static final int gridview_text_6 = 2131625105;
        public static final int gridview_text_7 = 2131625107;
        public static final int gridview_text_8 = 2131625109;
        public static final int gridview_text_9 = 2131625111;
        public static final int gridview_textname_1 = 2131625094;
        public static final int gridview_textname_10 = 2131625112;
        public static final int gridview_textname_11 = 2131625114;
        public static final int gridview_textname_2 = 2131625096;
        public static final int gridview_textname_3 = 2131625098;
        public static final int gridview_textname_4 = 2131625100;
        public static final int gridview_textname_5 = 2131625102;
        public static final int gridview_textname_6 = 2131625104;
        public static final int gridview_textname_7 = 2131625106;
        public static final int gridview_textname_8 = 2131625108;
        public static final int gridview_textname_9 = 2131625110;

        public static final int hlsdb_E1 = 2131624952;
        public static final int hlsdb_E2 = 2131624953;
        public static final int hlsdb_E3 = 2131624954;
        public static final int hlsdb_E4 = 2131624955;
        public static final int hlkb_StockSearchInputEtLL = 2131624728;
        public static final int hlkb_alphabet_stub = 2131624666;
        public static final int hlkb_a_line_layout = 2131624680;
        public static final int hlkb_eng_a = 2131624681;
        public static final int hlkb_eng_b = 2131624696;
        public static final int hlkb_eng_c = 2131624694;
        public static final int hlkb_eng_d = 2131624683;
        public static final int hlkb_eng_e = 2131624672;
        public static final int hlkb_eng_f = 2131624684;
        public static final int hlkb_eng_g = 2131624685;
        public static final int hlkb_eng_h = 2131624686;
        public static final int hlkb_eng_i = 2131624677;
        public static final int hlkb_eng_j = 2131624687;
        public static final int hlkb_eng_k = 2131624688;
        public static final int hlkb_eng_l = 2131624689;
        public static final int hlkb_eng_m = 2131624698;
        public static final int hlkb_eng_n = 2131624697;
        public static final int hlkb_eng_o = 2131624678;
        public static final int hlkb_eng_p = 2131624679;
        public static final int hlkb_eng_q = 2131624670;
        public static final int hlkb_eng_r = 2131624673;
        public static final int hlkb_eng_s = 2131624682;
        public static final int hlkb_eng_t = 2131624674;
        public static final int hlkb_eng_u = 2131624676;
        public static final int hlkb_eng_v = 2131624695;
        public static final int hlkb_eng_w = 2131624671;
        public static final int hlkb_eng_x = 2131624693;
        public static final int hlkb_eng_y = 2131624675;
        public static final int hlkb_eng_z = 2131624692;
        public static final int hlkb_english = 2131624669;

        public static final int hlkb_history_title = 2131624734;
        public static final int hlkb_keyboard_alphabet = 2131624667;
        public static final int hlkb_keyboard_eng_123_button = 2131624700;
        public static final int hlkb_keyboard_eng_clear_button = 2131624701;
        public static final int hlkb_keyboard_eng_delete_button = 2131624699;
        public static final int hlkb_keyboard_eng_enter_button = 2131624702;
        public static final int hlkb_keyboard_eng_hide_button = 2131624690;
        public static final int hlkb_keyboard_num_abc = 2131624721;
        public static final int hlkb_keyboard_num_clear_button = 2131624720;
        public static final int hlkb_keyboard_num_delete_button = 2131624712;
        public static final int hlkb_keyboard_num_enter_button = 2131624723;
        public static final int hlkb_keyboard_num_hide_button = 2131624716;
        public static final int hlkb_num_0 = 2131624722;
        public static final int hlkb_num_000 = 2131624706;
        public static final int hlkb_num_002 = 2131624707;
        public static final int hlkb_num_1 = 2131624709;
        public static final int hlkb_num_2 = 2131624710;
        public static final int hlkb_num_3 = 2131624711;
        public static final int hlkb_num_300 = 2131624708;
        public static final int hlkb_num_4 = 2131624713;
        public static final int hlkb_num_5 = 2131624714;
        public static final int hlkb_num_6 = 2131624715;
        public static final int hlkb_num_600 = 2131624704;
        public static final int hlkb_num_601 = 2131624705;
        public static final int hlkb_num_7 = 2131624717;
        public static final int hlkb_num_8 = 2131624718;
        public static final int hlkb_num_9 = 2131624719;
        public static final int hlkb_number = 2131624703;
        public static final int hlkb_number_keyboard = 2131624668;
        public static final int hlkb_qw_code_edit = 2131624730;
        public static final int hlkb_qw_m_keyboardview = 2131624736;
        public static final int hlkb_qw_stock_list = 2131624735;
        public static final int hlkb_search_clean = 2131624731;
        public static final int hlkb_search_edit_content = 2131624729;
        public static final int hlkb_z_line_layout = 2131624691;

        public static final int hlqb_Key_Widget_NavigateView_ImageView_Id = 2131623972;
        public static final int hlqb_Key_Widget_NavigateView_TextView_Id = 2131623973;
        public static final int hlqb_future_list_item_display_iv = 2131624931;
        public static final int hlqb_future_list_item_display_tv = 2131624932;
        public static final int hlqg_qii_bar_kline_period_minutes_button = 2131623986;


        public static final int hlsdb_B1 = 2131625083;
        public static final int hlsdb_B2 = 2131625084;
        public static final int hlsdb_B3 = 2131625085;
        public static final int hlsdb_B4 = 2131625086;
        public static final int hlsdb_C1 = 2131625087;
        public static final int hlsdb_C2 = 2131625088;
        public static final int hlsdb_C3 = 2131625089;
        public static final int hlsdb_C4 = 2131625090;
        public static final int hlsdb_CommonLoadingMoreUpLine = 2131625267;
        public static final int hlsdb_CommonLoadingMoreTV = 2131625268;
        public static final int hlsdb_LoadingMoreClewTV = 2131625073;
        public static final int hlsdb_LoadingMoreOnClickTV = 2131625070;
        public static final int hlsdb_LoadingMoreProgressBar = 2131625072;
        public static final int hlsdb_LoadingMoreProgressBarLayout = 2131625071;
        public static final int hlsdb_LoadingMoreReturnClewTV = 2131625069;
        public static final int hlsdb_LoadingRequestLL = 2131625062;
        public static final int hlsdb_Level2DataLandspaceWidget = 2131625140;
        public static final int hlsdb_Level2DataPortraitWidget = 2131625132;
        public static final int hlsdb_Level2DataViewStub = 2131625130;
        public static final int hlsdb_Level2LandspaceDataViewStub = 2131625131;
        public static final int hlsdb_Level2ProcessViewStub = 2131625129;
        public static final int hlsdb_Level2processBtn = 2131625162;
        public static final int hlsdb_Level2processBtnLL = 2131625161;
        public static final int hlsdb_Level2processInfo01 = 2131625157;
        public static final int hlsdb_Level2processInfo02 = 2131625159;
        public static final int hlsdb_Level2processInfo03 = 2131625163;
        public static final int hlsdb_Level2processInfoTv01 = 2131625158;
        public static final int hlsdb_Level2processInfoTv02 = 2131625160;
        public static final int hlsdb_Level2processInfoTv03 = 2131625164;
        public static final int hlsdb_RefreshClewTV = 2131625065;
        public static final int hlsdb_RefreshLayout = 2131625063;

        public static final int hlsdb_RefreshProgressBar = 2131625064;
        public static final int hlsdb_RefreshRequestReturnClewTV = 2131625066;
        public static final int hlsdb_RefreshScrollView = 2131625067;
        public static final int hlsdb_SpliteLine01 = 2131625314;
        public static final int hlsdb_SpliteLine02 = 2131625329;
        public static final int hlsdb_SpliteLine03 = 2131625343;
        public static final int hlsdb_StockDetailsBottmMenu_AddMyStock = 2131623994;
        public static final int hlsdb_StockDetailsBottmMenu_Comment = 2131623995;
        public static final int hlsdb_StockDetailsBottmMenu_Custom = 2131623996;
        public static final int hlsdb_StockFinalView = 2131625270;
        public static final int hlsdb_StockInfoFinalsLL = 2131625271;
        public static final int hlsdb_StockInfoMeansLL = 2131625312;
        public static final int hlsdb_StockMeansView = 2131625269;

        public static final int hlsdb_key = 2131625074;
        public static final int hlsdb_value = 2131625075;

        public static final int hlsdb_Key_Widget_ConvertView_Tag = 2131623990;
        public static final int hlsdb_Key_Widget_NavigateView_ImageView_Id = 2131623991;
        public static final int hlsdb_Key_Widget_NavigateView_TextView_Id = 2131623992;
        public static final int hlsdb_Key_Widget_ScrolListView_Tag = 2131623993;
        public static final int hlsdb_assetsHeaderTextView = 2131625288;
        public static final int hlsdb_assets_liability_tl = 2131625286;
        public static final int hlsdb_assets_liability_tr = 2131625287;

        public static final int hlsdb_base_bg = 2131625349;
        public static final int hlsdb_basic_eps_key = 2131625278;
        public static final int hlsdb_basic_eps_tr = 2131625277;
        public static final int hlsdb_basic_eps_value = 2131625279;
        public static final int hlsdb_btn_camera = 2131624009;
        public static final int hlsdb_btn_photos = 2131624010;
        public static final int hlsdb_btn_share_cloud = 2131624011;
        public static final int hlsdb_btn_share_weibo = 2131624012;
        public static final int hlsdb_btn_share_weixin = 2131624013;
        public static final int hlsdb_btn_share_weixin_friend = 2131624014;
        public static final int hlsdb_businessIncomeTextView = 2131625274;
        public static final int hlsdb_business_income_tl = 2131625272;
        public static final int hlsdb_business_income_tl_ = 2131625276;
        public static final int hlsdb_business_income_tr = 2131625273;
        public static final int hlsdb_business_profits_add_radio_tr = 2131625300;
        public static final int hlsdb_button_text = 2131625350;
        public static final int hlsdb_buyButton = 2131625118;
        public static final int hlsdb_buylist_tv = 2131625137;
        public static final int hlsdb_capital_reserver_per_share_tr = 2131625283;

        public static final int hlsdb_capital_stock_circulation_a_radio_tab = 2131625338;

        public static final int hlsdb_capital_stock_circulation_a_radio_ten_tab = 2131625342;
        public static final int hlsdb_capital_stock_circulation_a_radio_tr = 2131625337;
        public static final int hlsdb_capital_stock_circulation_a_radio_value = 2131625339;

        public static final int hlsdb_capital_stock_circulation_a_tab = 2131625335;
        public static final int hlsdb_capital_stock_circulation_a_tr = 2131625334;

        public static final int hlsdb_capital_stock_circulation_a_value = 2131625336;

        public static final int hlsdb_capital_stock_tab = 2131625328;
        public static final int hlsdb_capital_stock_tl = 2131625330;

        public static final int hlsdb_capital_stock_total_tab = 2131625332;

        public static final int hlsdb_capital_stock_total_value = 2131625333;
        public static final int hlsdb_capital_stock_tr = 2131625331;

        public static final int hlsdb_company_industry_tab = 2131625320;
        public static final int hlsdb_company_industry_tr = 2131625319;

        public static final int hlsdb_company_industry_value = 2131625321;

        public static final int hlsdb_company_intruduce_tab = 2131625326;
        public static final int hlsdb_company_intruduce_tr = 2131625325;

        public static final int hlsdb_company_intruduce_value = 2131625327;
        public static final int hlsdb_company_name_tab = 2131625317;
        public static final int hlsdb_company_name_tr = 2131625316;
        public static final int hlsdb_company_name_value = 2131625318;
        public static final int hlsdb_company_profile_tab = 2131625313;
        public static final int hlsdb_company_profile_tl = 2131625315;
        public static final int hlsdb_company_work_address_tab = 2131625323;
        public static final int hlsdb_company_work_address_tr = 2131625322;
        public static final int hlsdb_company_work_address_value = 2131625324;
        public static final int hlsdb_continueButton = 2131625119;
        public static final int hlsdb_eps_key = 2131625284;
        public static final int hlsdb_eps_value = 2131625285;
        public static final int hlsdb_expandable = 2131624015;
        public static final int hlsdb_expandable_toggle_button = 2131624016;

        public static final int hlsdb_line1 = 2131625275;
        public static final int hlsdb_line2 = 2131625289;

        public static final int hlsdb_level2_already_txt = 2131625167;
        public static final int hlsdb_level2_divider = 2131625165;
        public static final int hlsdb_level2_infotip = 2131625117;
        public static final int hlsdb_level2_portrait_buy_perhand = 2131625151;
        public static final int hlsdb_level2_portrait_sell_perhand = 2131625149;
        public static final int hlsdb_level2_portrait_total_buy = 2131625150;
        public static final int hlsdb_level2_portrait_total_perbuy = 2131625147;
        public static final int hlsdb_level2_portrait_total_sell = 2131625148;
        public static final int hlsdb_level2_tel_txt = 2131625166;
        public static final int hlsdb_level2_totalbuy1 = 2131625138;
        public static final int hlsdb_level2_totalsell1 = 2131625136;

        public static final int hlsdb_naps_key = 2131625292;
        public static final int hlsdb_naps_tl = 2131625290;
        public static final int hlsdb_naps_tr = 2131625291;
        public static final int hlsdb_naps_value = 2131625293;
        public static final int hlsdb_nodata = 2131625125;

        public static final int hlsdb_quote_5daytrend_view = 2131625120;
        public static final int hlsdb_quote_bid_offer_view = 2131625121;
        public static final int hlsdb_quote_detail_div2 = 2131625263;
        public static final int hlsdb_quote_fund_flow_bar = 2131625264;
        public static final int hlsdb_quote_fund_flow_widget = 2131625265;

        public static final int hlsdb_quote_last = 2131625079;
        public static final int hlsdb_quote_trend_view = 2131625351;
        public static final int hlsdb_quote_updown = 2131625081;
        public static final int hlsdb_quote_updown_percent = 2131625082;
        public static final int hlsdb_quotre_bid1_tr = 2131625248;
        public static final int hlsdb_quotre_bid2_tr = 2131625251;
        public static final int hlsdb_quotre_bid3_tr = 2131625254;
        public static final int hlsdb_quotre_bid4_tr = 2131625257;
        public static final int hlsdb_quotre_bid5_tr = 2131625260;
        public static final int hlsdb_quotre_bid_name1 = 2131625235;
        public static final int hlsdb_quotre_bid_price1 = 2131625249;
        public static final int hlsdb_quotre_bid_price2 = 2131625252;
        public static final int hlsdb_quotre_bid_price3 = 2131625255;
        public static final int hlsdb_quotre_bid_price4 = 2131625258;
        public static final int hlsdb_quotre_bid_price5 = 2131625261;
        public static final int hlsdb_quotre_bid_sell_table = 2131625228;
        public static final int hlsdb_quotre_bid_volume1 = 2131625250;
        public static final int hlsdb_quotre_bid_volume2 = 2131625253;
        public static final int hlsdb_quotre_bid_volume3 = 2131625256;
        public static final int hlsdb_quotre_bid_volume4 = 2131625259;
        public static final int hlsdb_quotre_bid_volume5 = 2131625262;
        public static final int hlsdb_quotre_offer1_tr = 2131625244;
        public static final int hlsdb_quotre_offer2_tr = 2131625241;
        public static final int hlsdb_quotre_offer3_tr = 2131625238;
        public static final int hlsdb_quotre_offer4_tr = 2131625234;
        public static final int hlsdb_quotre_offer5_tr = 2131625229;
        public static final int hlsdb_quotre_offer_name1 = 2131625230;
        public static final int hlsdb_quotre_offer_price1 = 2131625245;
        public static final int hlsdb_quotre_offer_price2 = 2131625242;
        public static final int hlsdb_quotre_offer_price3 = 2131625239;
        public static final int hlsdb_quotre_offer_price4 = 2131625236;
        public static final int hlsdb_quotre_offer_price5 = 2131625231;
        public static final int hlsdb_quotre_offer_volume1 = 2131625246;
        public static final int hlsdb_quotre_offer_volume2 = 2131625243;
        public static final int hlsdb_quotre_offer_volume3 = 2131625240;
        public static final int hlsdb_quotre_offer_volume4 = 2131625237;

        public static final int hlsdb_quotre_offer_volume5 = 2131625232;
        public static final int hlsdb_refresh_list = 2131625266;

        public static final int hlsdb_selllist_tv = 2131625134;
        public static final int hlsdb_bar_bid_offer_button = 2131623997;
        public static final int hlsdb_bar_deal_detail_button = 2131623998;
        public static final int hlsdb_bar_fund_net_worth_button = 2131623999;
        public static final int hlsdb_bar_level2_button = 2131624005;
        public static final int hlsdb_bar_level_description = 2131624006;
        public static final int hlsdb_bar_upgrade_strategy = 2131624007;
        public static final int hlsdb_bar_user_grade_content = 2131624008;
        public static final int hlsdb_future_related_index = 2131624017;
        public static final int hlsdb_hl_fragment_content = 2131624018;
        public static final int hlsdb_hs_badge_views = 2131624019;
        public static final int hlsdb_stock_related_block_icon = 2131625092;
        public static final int hlsdb_stock_related_block_icon_layout = 2131625091;
        public static final int hlsdb_mystock_key1 = 2131624020;

        public static final int hlsdb_mystock_key2 = 2131624021;
        public static final int hlsdb_quote_detail_share_btn = 2131624022;
        public static final int hlsdb_refresh_loading_id = 2131624023;
        public static final int hlsdb_stock_details_key = 2131624024;
        public static final int hlsdb_stock_info_ten_share_holder_value2_tab = 2131625346;
        public static final int hlsdb_stock_info_ten_share_holder_value3_tab = 2131625347;
        public static final int hlsdb_stock_recommend_id_key = 2131624025;
        public static final int hlsdb_stock_recommend_key = 2131624026;
        public static final int hlsdb_ten_share_holder_list_tl = 2131625344;
        public static final int hlsdb_ten_share_holder_list_tr = 2131625345;
        public static final int hlsdb_ten_share_holder_tl = 2131625340;
        public static final int hlsdb_ten_share_holder_tr = 2131625341;
        public static final int hlsdb_ten_share_holder_value_tl = 2131625348;
        public static final int hlsdb_topC = 2131625133;
        public static final int hlsdb_total_assets_key = 2131625301;
        public static final int hlsdb_total_assets_value = 2131625302;
        public static final int hlsdb_total_current_assets_key = 2131625298;
        public static final int hlsdb_total_current_assets_tr = 2131625297;
        public static final int hlsdb_total_current_assets_value = 2131625299;
        public static final int hlsdb_total_current_liability_key = 2131625304;
        public static final int hlsdb_total_current_liability_tr = 2131625303;
        public static final int hlsdb_total_current_liability_value = 2131625305;
        public static final int hlsdb_total_liability_key = 2131625307;
        public static final int hlsdb_total_liability_tr = 2131625306;
        public static final int hlsdb_total_liability_value = 2131625308;
        public static final int hlsdb_total_non_current_assets_key = 2131625295;
        public static final int hlsdb_total_non_current_assets_tr = 2131625294;
        public static final int hlsdb_total_non_current_assets_value = 2131625296;
        public static final int hlsdb_total_oper_revenueps_key = 2131625281;
        public static final int hlsdb_total_oper_revenueps_tr = 2131625280;
        public static final int hlsdb_total_oper_revenueps_value = 2131625282;
        public static final int hlsdb_total_shareholder_equity_key = 2131625310;
        public static final int hlsdb_total_shareholder_equity_tr = 2131625309;
        public static final int hlsdb_total_shareholder_equity_value = 2131625311;
        public static final int hlsdg_qii_bar_kline_period_minutes_button = 2131624050;
        public static final int hlsdlg_qii_bar_bid_offer_button = 2131624084;
        public static final int hlsdlg_qii_bar_deal_detail_button = 2131624085;

        public static final int level2_infotip = 2131625416;
        public static final int name_code_container = 2131624858;
        public static final int time = 2131625394;
        public static final int value = 2131625398;
        public static final int key = 2131625397;
        public static final int image_hide = 2131624740;
        public static final int lead_stock_change_percent = 2131624930;
        public static final int lead_stock_name = 2131624928;
        public static final int lead_stock_price_change = 2131624929;
        public static final int left_btn_c = 2131624660;
        public static final int more_button = 2131624665;
        public static final int myGridView = 2131625399;
        public static final int hlsdb_myGridView = 2131625077;
        public static final int hlsdb_RefreshListView = 2131625068;
        public static final int hlsdb_fenbi_detail = 2131625126;
        public static final int hlsdb_fenbi_detail_title_tv = 2131625124;

        public static final int keyboard_toolbar = 2131624737;
        public static final int keyboard_voicebutton = 2131624739;

        public static final int quotre_bid1_tr = 2131625467;
        public static final int quotre_bid2_tr = 2131625470;
        public static final int quotre_bid3_tr = 2131625473;
        public static final int quotre_bid4_tr = 2131625476;

        public static final int quotre_bid5_tr = 2131625479;
        public static final int quotre_bid_price1 = 2131625468;
        public static final int quotre_bid_price2 = 2131625471;
        public static final int quotre_bid_price3 = 2131625474;
        public static final int quotre_bid_price4 = 2131625477;

        public static final int quotre_bid_price5 = 2131625480;

        public static final int quotre_bid_volume1 = 2131625469;
        public static final int quotre_bid_volume2 = 2131625472;
        public static final int quotre_bid_volume3 = 2131625475;
        public static final int quotre_bid_volume4 = 2131625478;

        public static final int quotre_bid_volume5 = 2131625481;

        public static final int quotre_offer1_tr = 2131625464;

        public static final int quotre_offer2_tr = 2131625461;
        public static final int quotre_offer3_tr = 2131625458;

        public static final int quotre_offer4_tr = 2131625455;
        public static final int quotre_offer5_tr = 2131625452;
        public static final int quotre_offer_price1 = 2131625465;
        public static final int quotre_offer_price2 = 2131625462;
        public static final int quotre_offer_price3 = 2131625459;
        public static final int quotre_offer_price4 = 2131625456;

        public static final int quotre_offer_price5 = 2131625453;
        public static final int quotre_offer_volume1 = 2131625466;
        public static final int quotre_offer_volume2 = 2131625463;
        public static final int quotre_offer_volume3 = 2131625460;
        public static final int quotre_offer_volume4 = 2131625457;

        public static final int quotre_offer_volume5 = 2131625454;
        public static final int stock_related_block_icon = 2131625410;
        public static final int stock_related_block_icon_layout = 2131625409;

        public static final int quotre_bid_sell_table = 2131624628;
        public static final int rela_qgroup = 2131625352;

        public static final int right_btn_c = 2131624663;

        public static final int search_button = 2131624210;

        public static final int second_title = 2131624658;

        public static final int second_title_container = 2131624657;

        public static final int title = 2131624182;


        public static final int titlelayout = 2131624656;


        public static final int linear3 = 2131625561;
        public static final int linear_line = 2131625358;
        public static final int linear_qii_nb_top = 2131625078;
        public static final int lineardown = 2131625093;
        public static final int linearline = 2131625116;
        public static final int price = 2131625395;
        public static final int qii_bid_offer_bar = 2131625353;
        public static final int qii_quote_focus_info_Line1 = 2131625573;
        public static final int qii_quote_focus_info_Line2 = 2131625574;
        public static final int qii_quote_focus_info_label_1 = 2131625547;
        public static final int qii_quote_focus_info_label_2 = 2131625549;
        public static final int qii_quote_focus_info_label_3 = 2131625551;
        public static final int qii_quote_focus_info_label_4 = 2131625553;
        public static final int qii_quote_focus_info_label_5 = 2131625555;
        public static final int qii_quote_focus_info_label_6 = 2131625557;
        public static final int qii_quote_focus_info_label_7 = 2131625559;
        public static final int linear_focus_1 = 2131625563;
        public static final int linear_focus_2 = 2131625572;
        public static final int qii_quote_focus_info_value_1 = 2131625548;
        public static final int qii_quote_focus_info_value_2 = 2131625550;
        public static final int qii_quote_focus_info_value_3 = 2131625552;
        public static final int qii_quote_focus_info_value_4 = 2131625554;
        public static final int qii_quote_focus_info_value_5 = 2131625556;
        public static final int qii_quote_focus_info_value_6 = 2131625558;
        public static final int qii_quote_focus_info_value_7 = 2131625560;
        public static final int qii_quote_focus_week = 2131625562;
        public static final int stock_code = 2131624862;
        public static final int stock_name = 2131624859;
        public static final int quote_deal_time = 2131625544;
        public static final int quote_deal_price = 2131625545;
        public static final int quote_deal_volume = 2131625546;
        public static final int quote_last = 2131625400;
        public static final int quote_updown = 2131624933;
        public static final int quote_updown_percent = 2131624927;

        public static final int landscapeGridview = 2131625541;
        public static final int landscape_back_button_image = 2131625542;
        public static final int rootview = 2131624727;
        public static final int select_tool = 2131624733;
        public static final int select_tool_container = 2131624732;

        public static final int refresh_button = 2131624662;
        public static final int share_button = 2131624664;
        public static final int stockInfomationlinearLayout = 2131625076;
        public static final int switch_keyboard = 2131624738;
        public static final int hlsdb_bar_kline_period_minute_15_button = 2131624000;

        public static final int hlsdb_bar_kline_period_minute_30_button = 2131624001;

        public static final int hlsdb_bar_kline_period_minute_5_button = 2131624002;

        public static final int hlsdb_bar_kline_period_minute_60_button = 2131624003;

        public static final int hlsdb_bar_kline_period_month_button = 2131624004;


        public static final int quote_bid_offer_view = 2131625355;
        public static final int quote_bid_offer_view2 = 2131625356;
        public static final int quote_bidoffer_deal_widget = 2131625354;
        public static final int quote_bidoffer_deal_widget2 = 2131625357;

        public static final int quote_kline_mode = 2131625576;
        public static final int quote_kline_tec = 2131625577;

        public static final int quote_kline_view = 2131625575;
        public static final int quote_trend_view = 2131625496;

        public static final int stock_price = 2131624865;

        public static final int quote_5daytrend_view = 2131625543;
        public static final int tingpai = 2131625080;
        public static final int text_point = 2131624912;

        public static final int hlsdb_left10_amount = 2131625197;
        public static final int hlsdb_left10_price = 2131625187;
        public static final int hlsdb_left1_amount = 2131625188;

        public static final int hlsdb_left1_price = 2131625178;

        public static final int hlsdb_left2_amount = 2131625189;
        public static final int hlsdb_left2_price = 2131625179;
        public static final int hlsdb_left3_amount = 2131625190;
        public static final int hlsdb_left3_price = 2131625180;
        public static final int hlsdb_left4_amount = 2131625191;
        public static final int hlsdb_left4_price = 2131625181;
        public static final int hlsdb_left5_amount = 2131625192;
        public static final int hlsdb_left5_price = 2131625182;

        public static final int hlsdb_left6_amount = 2131625193;
        public static final int hlsdb_left6_price = 2131625183;
        public static final int hlsdb_left7_amount = 2131625194;
        public static final int hlsdb_left7_price = 2131625184;
        public static final int hlsdb_left8_amount = 2131625195;
        public static final int hlsdb_left8_price = 2131625185;
        public static final int hlsdb_left9_amount = 2131625196;
        public static final int hlsdb_left9_price = 2131625186;
        public static final int hlsdb_left_lable_1 = 2131625168;

        public static final int hlsdb_left_lable_10 = 2131625177;
        public static final int hlsdb_left_lable_2 = 2131625169;
        public static final int hlsdb_left_lable_3 = 2131625170;
        public static final int hlsdb_left_lable_4 = 2131625171;
        public static final int hlsdb_left_lable_5 = 2131625172;
        public static final int hlsdb_left_lable_6 = 2131625173;
        public static final int hlsdb_left_lable_7 = 2131625174;
        public static final int hlsdb_left_lable_8 = 2131625175;
        public static final int hlsdb_left_lable_9 = 2131625176;

        public static final int hlsdb_ten_buy_sell_detail = 2131625152;
        public static final int hlsdb_ten_buy_sell_detail_title = 2131625143;


        public static final int hlsdb_right10_amount = 2131625227;
        public static final int hlsdb_right10_price = 2131625217;
        public static final int hlsdb_right1_amount = 2131625218;
        public static final int hlsdb_right1_price = 2131625208;
        public static final int hlsdb_right2_amount = 2131625219;

        public static final int hlsdb_right2_price = 2131625209;
        public static final int hlsdb_right3_amount = 2131625220;
        public static final int hlsdb_right3_price = 2131625210;
        public static final int hlsdb_right4_amount = 2131625221;
        public static final int hlsdb_right4_price = 2131625211;
        public static final int hlsdb_right5_amount = 2131625222;
        public static final int hlsdb_right5_price = 2131625212;

        public static final int hlsdb_right6_amount = 2131625223;
        public static final int hlsdb_right6_price = 2131625213;
        public static final int hlsdb_right7_amount = 2131625224;
        public static final int hlsdb_right7_price = 2131625214;
        public static final int hlsdb_right8_amount = 2131625225;
        public static final int hlsdb_right8_price = 2131625215;
        public static final int hlsdb_right9_amount = 2131625226;
        public static final int hlsdb_right9_price = 2131625216;
        public static final int hlsdb_right_lable_1 = 2131625198;

        public static final int hlsdb_right_lable_10 = 2131625207;
        public static final int hlsdb_right_lable_2 = 2131625199;
        public static final int hlsdb_right_lable_3 = 2131625200;
        public static final int hlsdb_right_lable_4 = 2131625201;
        public static final int hlsdb_right_lable_5 = 2131625202;
        public static final int hlsdb_right_lable_6 = 2131625203;
        public static final int hlsdb_right_lable_7 = 2131625204;
        public static final int hlsdb_right_lable_8 = 2131625205;
        public static final int hlsdb_right_lable_9 = 2131625206;
        public static final int hlsdb_widget_level2_detail_title_buy = 2131625145;
        public static final int hlsdb_widget_level2_detail_title_imagebtn = 2131625146;
        public static final int hlsdb_widget_level2_detail_title_sell = 2131625144;
        public static final int hlsdb_zhubi_detail = 2131625156;
        public static final int hlsdb_zhubi_detail_title = 2131625153;
        public static final int hlsdb_zhubi_detail_title_iv = 2131625155;
        public static final int hlsdb_zhubi_detail_title_tv = 2131625154;

        public static final int zhubi_left_list = 2131625135;
        public static final int zhubi_right_list = 2131625139;

        public static final int textView_focus_values_1 = 2131625565;
        public static final int textView_focus_1 = 2131625564;

        public static final int textView_focus_values_2 = 2131625567;
        public static final int textView_focus_2 = 2131625566;

        public static final int textView_focus_values_3 = 2131625569;
        public static final int textView_focus_3 = 2131625568;

        public static final int textView_focus_values_4 = 2131625571;
        public static final int textView_focus_4 = 2131625570;
        public static final int view_mid_line = 2131625247;
        public static final int view_top_line = 2131625233;
    }

    /**
     * Code生成的常量类
     */
    public static final class layout {

        public static final int hlkb_keyboard = 2130903128;
        public static final int hlkb_keyboard_alphabet = 2130903129;
        public static final int hlkb_keyboard_number = 2130903130;
        public static final int hlkb_qw_widget_search_view = 2130903132;

        public static final int hlqb_qii_widget_tab_button_item = 2130903168;
        public static final int hlqb_qii_widget_tab_button_item2 = 2130903169;
        public static final int hlqb_widget_qii_quote_block_item = 2130903175;
        public static final int hlqb_widget_qii_quote_future_list_item = 2130903176;
        public static final int hlqb_widget_qii_quote_item = 2130903177;
        public static final int hlqb_widget_qii_quote_list_item = 2130903178;
        public static final int hlsdb_common_loading_more_request_listview_widget = 2130903199;

        public static final int hlsdb_common_loading_request_widget = 2130903200;
        public static final int hlsdb_gridview_layout = 2130903201;
        public static final int hlsdb_gridview_layout_parent = 2130903202;
        public static final int hlsdb_level2_infotip = 2130903203;
        public static final int hlsdb_widget_5daytrend = 2130903204;
        public static final int hlsdb_widget_level1 = 2130903205;
        public static final int hlsdb_widget_level2 = 2130903206;
        public static final int hlsdb_widget_level2_data = 2130903207;
        public static final int hlsdb_widget_level2_landspace = 2130903208;
        public static final int hlsdb_widget_level2_landspace_data = 2130903209;
        public static final int hlsdb_widget_level2_portrait = 2130903210;
        public static final int hlsdb_widget_level2_process = 2130903211;
        public static final int hlsdb_widget_level2_process2 = 2130903212;
        public static final int hlsdb_widget_level2_zhubi = 2130903213;
        public static final int hlsdb_widget_stock_bid_offer = 2130903214;
        public static final int hlsdb_widget_stock_fund_flow = 2130903215;
        public static final int hlsdb_widget_stock_info = 2130903216;
        public static final int hlsdb_widget_stock_info_final = 2130903217;
        public static final int hlsdb_widget_stock_info_means = 2130903218;
        public static final int hlsdb_widget_tab_button_item2 = 2130903219;
        public static final int hlsdb_widget_tab_button_item3 = 2130903220;
        public static final int hlsdb_widget_trend = 2130903221;
        public static final int hlsdg_fenbi_widget_item = 2130903231;

        public static final int hlsdg_levelwidget_item = 2130903234;

        public static final int hlsdlg_gridview_layout = 2130903258;
        public static final int hlsdlg_gridview_layout_parent = 2130903259;
        public static final int hlsdlg_landscape_gridview_layout_gmu = 2130903260;
        public static final int hlsdlg_landscape_gridview_layout_parent = 2130903261;
        public static final int hlsdlg_landscape_gridview_layout_parent2 = 2130903262;
        public static final int hlsdlg_qii_level2_infotip = 2130903263;
        public static final int hlsdlg_qii_widget_5daytrend_landspace = 2130903264;
        public static final int hlsdlg_qii_widget_deal_detail_item = 2130903265;
        public static final int hlsdlg_qii_widget_focus_info = 2130903266;
        public static final int hlsdlg_qii_widget_focus_info_porlrait = 2130903267;
        public static final int hlsdlg_qii_widget_kline_landscape = 2130903268;

        public static final int hlsdlg_qii_widget_stock_bid_offer = 2130903269;
        public static final int hlsdlg_qii_widget_tab_button_item2 = 2130903270;
        public static final int hlsdlg_qii_widget_trend_landspace = 2130903271;
        public static final int hlsdlg_simple_list_item = 2130903272;
        public static final int hlsdlg_widget_page_header = 2130903273;

    }

    public static final class string {
        public static final int app_name = 2131230751;
        public static final int hlkb_keyboard_delete_bigspace = 2131230800;
        public static final int hlkb_keyboard_eng_123 = 2131230801;
        public static final int hlkb_keyboard_num_0 = 2131230802;
        public static final int hlkb_keyboard_num_000 = 2131230803;
        public static final int hlkb_keyboard_num_002 = 2131230804;
        public static final int hlkb_keyboard_num_1 = 2131230805;
        public static final int hlkb_keyboard_num_2 = 2131230806;
        public static final int hlkb_keyboard_num_3 = 2131230807;
        public static final int hlkb_keyboard_num_300 = 2131230808;
        public static final int hlkb_keyboard_num_4 = 2131230809;
        public static final int hlkb_keyboard_num_5 = 2131230810;
        public static final int hlkb_keyboard_num_6 = 2131230811;
        public static final int hlkb_keyboard_num_600 = 2131230812;
        public static final int hlkb_keyboard_num_601 = 2131230813;
        public static final int hlkb_keyboard_num_7 = 2131230814;
        public static final int hlkb_keyboard_num_8 = 2131230815;
        public static final int hlkb_keyboard_num_9 = 2131230816;
        public static final int hlkb_keyboard_num_abc = 2131230817;
        public static final int hlkb_keyboard_num_clear = 2131230818;
        public static final int hlkb_keyboard_num_hide = 2131230819;
        public static final int hlkb_keybord_delete = 2131230820;
        public static final int hlkb_keybord_eng_enter = 2131230821;
        public static final int hlkb_keybord_num_enter = 2131230822;

        public static final int hlqb_qii_quote_price_null = 2131230894;
        public static final int hlqb_quote_financial_future_stock_index_name = 2131230896;
        public static final int hlsdb_CommonLoadingMoreDataLable = 2131230933;
        public static final int hlsdb_CommonLoadingMoreLable = 2131230934;
        public static final int hlsdb_CommonLoadingNoMoreDataLable = 2131230935;
        public static final int hlsdb_CommonLoadingRequestNoDataLable = 2131230936;
        public static final int hlsdb_CommonLondingMoreRequestDataLable = 2131230937;
        public static final int hlsdb_Level2_process_btn = 2131230938;
        public static final int hlsdb_Level2_process_info = 2131230939;
        public static final int hlsdb_assets_liability_lable = 2131230940;
        public static final int hlsdb_basic_eps_lable = 2131230941;
        public static final int hlsdb_bid10_label = 2131230942;
        public static final int hlsdb_bid1_label = 2131230943;
        public static final int hlsdb_bid2_label = 2131230944;
        public static final int hlsdb_bid3_label = 2131230945;
        public static final int hlsdb_bid4_label = 2131230946;
        public static final int hlsdb_bid5_label = 2131230947;
        public static final int hlsdb_bid6_label = 2131230948;
        public static final int hlsdb_bid7_label = 2131230949;
        public static final int hlsdb_bid8_label = 2131230950;
        public static final int hlsdb_bid9_label = 2131230951;
        public static final int hlsdb_bsi_my_double = 2131230952;
        public static final int hlsdb_business_income_Lable = 2131230953;
        public static final int hlsdb_capital_stock_Lable = 2131230954;
        public static final int hlsdb_capital_stock_circulation_a_Lable = 2131230955;
        public static final int hlsdb_capital_stock_circulation_a_radio_Lable = 2131230956;
        public static final int hlsdb_capital_stock_total_Lable = 2131230957;
        public static final int hlsdb_company_industry_Lable = 2131230958;
        public static final int hlsdb_company_intruduce_Lable = 2131230959;
        public static final int hlsdb_company_name_Lable = 2131230960;
        public static final int hlsdb_company_profile_Lable = 2131230961;
        public static final int hlsdb_company_work_address_Lable = 2131230962;
        public static final int hlsdb_eps_lable = 2131230963;
        public static final int hlsdb_hold_sum_lable = 2131230964;
        public static final int hlsdb_home_quote = 2131230965;
        public static final int hlsdb_is_insti_lable = 2131230966;
        public static final int hlsdb_level2_buy_already = 2131230967;
        public static final int hlsdb_level2_tel_number = 2131230968;
        public static final int hlsdb_middle_report_2014_Lable = 2131230969;
        public static final int hlsdb_mt_qii_news = 2131230970;
        public static final int hlsdb_mt_qii_notice = 2131230971;
        public static final int hlsdb_mt_qii_quote = 2131230972;
        public static final int hlsdb_naps_lable = 2131230973;
        public static final int hlsdb_offer10_label = 2131230974;
        public static final int hlsdb_offer1_label = 2131230975;
        public static final int hlsdb_offer2_label = 2131230976;
        public static final int hlsdb_offer3_label = 2131230977;
        public static final int hlsdb_offer4_label = 2131230978;
        public static final int hlsdb_offer5_label = 2131230979;
        public static final int hlsdb_offer6_label = 2131230980;
        public static final int hlsdb_offer7_label = 2131230981;
        public static final int hlsdb_offer8_label = 2131230982;
        public static final int hlsdb_offer9_label = 2131230983;
        public static final int hlsdb_pct_of_total_shares_lable = 2131230984;
        public static final int hlsdb_sh_list_lable = 2131230985;
        public static final int hlsdb_share_holder_Lable = 2131230986;
        public static final int hlsdb_share_holder_average_number_Lable = 2131230987;
        public static final int hlsdb_share_holder_first_Lable = 2131230988;
        public static final int hlsdb_share_holder_first_radio_Lable = 2131230989;
        public static final int hlsdb_share_holder_number_Lable = 2131230990;
        public static final int hlsdb_share_holder_orgination_radio_Lable = 2131230991;
        public static final int hlsdb_stock_info_finals = 2131230992;
        public static final int hlsdb_stock_info_means = 2131230993;
        public static final int hlsdb_ten_share_holder_lable = 2131230994;
        public static final int hlsdb_total_assets_lable = 2131230995;
        public static final int hlsdb_total_current_assets_lable = 2131230996;
        public static final int hlsdb_total_current_liability_lable = 2131230997;
        public static final int hlsdb_total_liability_lable = 2131230998;
        public static final int hlsdb_total_non_current_assets_lable = 2131230999;
        public static final int hlsdb_total_oper_revenueps_lable = 2131231000;
        public static final int hlsdb_total_shareholder_equity_lable = 2131231001;

        public static final int hlsdlg_Level2_process_btn = 2131231183;
        public static final int hlsdlg_Level2_process_info = 2131231184;
        public static final int hlsdlg_bid10_label = 2131231190;
        public static final int hlsdlg_bid1_label = 2131231191;
        public static final int hlsdlg_bid2_label = 2131231192;
        public static final int hlsdlg_bid3_label = 2131231193;
        public static final int hlsdlg_bid4_label = 2131231194;

        public static final int hlsdlg_bid5_label = 2131231195;
        public static final int hlsdlg_bid6_label = 2131231196;
        public static final int hlsdlg_bid7_label = 2131231197;
        public static final int hlsdlg_bid8_label = 2131231198;
        public static final int hlsdlg_bid9_label = 2131231199;
        public static final int hlsdlg_level2_buy_already = 2131231232;
        public static final int hlsdlg_level2_tel_number = 2131231233;
        public static final int hlsdlg_offer10_label = 2131231248;
        public static final int hlsdlg_offer1_label = 2131231249;
        public static final int hlsdlg_offer2_label = 2131231250;
        public static final int hlsdlg_offer3_label = 2131231251;
        public static final int hlsdlg_offer4_label = 2131231252;
        public static final int hlsdlg_offer5_label = 2131231253;
        public static final int hlsdlg_offer6_label = 2131231254;

        public static final int hlsdlg_offer7_label = 2131231255;
        public static final int hlsdlg_offer8_label = 2131231256;
        public static final int hlsdlg_offer9_label = 2131231257;
        public static final int hlsdlg_qii_bsi_my_double = 2131231262;
    }

    public static final class style {
        public static final int hlkb_QwKeyboardButtonStyle = 2131361793;
        public static final int hlkb_QwKeyboardDividerStyle = 2131361794;
        public static final int hlkb_QwKeyboardRowStyle = 2131361795;
        public static final int hlkb_QwKeyboardTableButtonStyle = 2131361796;
        public static final int hlqg_heat_block_nomal_label = 2131361797;
        public static final int hlsdb_QW_quote_nomal_label = 2131361798;
        public static final int hlsdb_bid_label_Text_Style = 2131361799;
        public static final int hlsdb_bid_price_Text_Style = 2131361800;
        public static final int hlsdb_bid_price_Text_Style2 = 2131361801;
        public static final int hlsdb_bid_volume_Text_Style = 2131361802;
        public static final int hlsdb_bid_volume_Text_Style2 = 2131361803;
        public static final int hlsdb_bidoffer_label_Text_Style = 2131361804;

        public static final int hlsdb_bidoffer_price_Text_Style = 2131361805;

        public static final int hlsdb_bidoffer_volume_Text_Style = 2131361806;

        public static final int hlsdb_fenbi_label_Text_Style = 2131361807;

        public static final int hlsdb_fenbi_price_Text_Style = 2131361808;

        public static final int hlsdb_fenbi_volume_Text_Style = 2131361809;

        public static final int hlsdb_home_bar_nomal_value = 2131361810;

        public static final int hlsdb_level2_label_Text_Style = 2131361811;

        public static final int hlsdb_level2_price_Text_Style = 2131361812;

        public static final int hlsdb_level2_volume_Text_Style = 2131361813;
        public static final int hlsdb_progress_dialog = 2131361814;
        public static final int hlsdb_quote_bar_nomal_value = 2131361815;
        public static final int hlsdb_stock_info_final_value_txt_style = 2131361816;

        public static final int hlsdb_stock_info_means_header_txt_style = 2131361817;

        public static final int hlsdb_stock_info_means_txt_style = 2131361818;

        public static final int hlsdb_stock_info_means_txt_style_two = 2131361819;

        public static final int hlsdb_stock_info_means_value_txt_style_one = 2131361820;
        public static final int hlsdb_stock_info_means_value_txt_style_three = 2131361821;

        public static final int hlsdb_stock_info_means_value_txt_style_two = 2131361822;

        public static final int hlsdb_stock_info_ten_share_holder_value2_style = 2131361823;

        public static final int hlsdb_stock_info_ten_share_holder_value3_style = 2131361824;
        public static final int hlsdlg_QW_quote_nomal_label = 2131361825;
        public static final int hlsdlg_qii_bidoffer_label_Text_Style = 2131361826;

        public static final int hlsdlg_qii_bidoffer_price_Text_Style = 2131361827;

        public static final int hlsdlg_qii_bidoffer_volume_Text_Style = 2131361828;
        public static final int hlsdlg_qii_head_title_button_style = 2131361829;

        public static final int hlsdlg_qii_level2_label_Text_Style = 2131361830;

        public static final int hlsdlg_qii_level2_price_Text_Style = 2131361831;

        public static final int hlsdlg_qii_level2_volume_Text_Style = 2131361832;

        public static final int hlsdlg_qii_quote_bar_nomal_value = 2131361833;
        public static final int hlsdlg_qii_quote_down_info_value = 2131361834;
        public static final int hlsdlg_qii_quote_focus_info_label = 2131361835;

        public static final int hlsdlg_qii_quote_focus_info_label_porlrait = 2131361836;

        public static final int hlsdlg_qii_quote_focus_info_label_porlrait2 = 2131361837;

        public static final int hlsdlg_qii_quote_focus_info_label_porlrait3 = 2131361838;

        public static final int hlsdlg_qii_quote_focus_info_label_porlrait4 = 2131361839;

        public static final int hlsdlg_qii_quote_focus_info_value = 2131361840;
        public static final int hlsdlg_stock_info_final_value_txt_style = 2131361841;

        public static final int hlsdlg_stock_info_means_header_txt_style = 2131361842;

        public static final int hlsdlg_stock_info_means_txt_style = 2131361843;

        public static final int hlsdlg_stock_info_means_txt_style_two = 2131361844;

        public static final int hlsdlg_stock_info_means_value_txt_style_one = 2131361845;
        public static final int hlsdlg_stock_info_means_value_txt_style_three = 2131361846;

        public static final int hlsdlg_stock_info_means_value_txt_style_two = 2131361847;
        public static final int hlsdlg_stock_info_ten_share_holder_value2_style = 2131361848;
        public static final int hlsdlg_stock_info_ten_share_holder_value3_style = 2131361849;
    }
}
