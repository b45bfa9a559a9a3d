package com.wellebex.sharegmu;

public final class R {
    public static final class color {
        public static final int action_sheet_item_color = 2131558411;
        public static final int gray = 2131558461;
        public static final int window_background = 2131558837;
    }

    public static final class drawable {
        public static final int action_sheet_button_rect = 2130837573;
        public static final int action_sheet_corners_bg = 2130837574;
        public static final int qii_copy_icon = 2130838016;
        public static final int qii_dingding_icon = 2130838018;
        public static final int qii_more_icon = 2130838020;
        public static final int qii_qq_icon = 2130838024;
        public static final int qii_sina_weibo_icon = 2130838037;
        public static final int qii_weixin_friends_icon = 2130838044;
        public static final int qii_weixin_iocn = 2130838045;
        public static final int retry_btn_default = 2130838055;
        public static final int retry_btn_press = 2130838056;
        public static final int retry_btn_selector = 2130838057;
        public static final int weibosdk_common_shadow_top = 2130838080;
        public static final int weibosdk_empty_failed = 2130838081;
    }

    public static final class id {
        public static final int itemImage = 2131625527;
        public static final int itemName = 2131625528;
        public static final int loginbutton = 2131625620;
        public static final int logoutbutton = 2131625621;
        public static final int share_button = 2131624664;
        public static final int share_gridView = 2131625530;
        public static final int share_title = 2131625529;
    }

    public static final class layout {
        public static final int hlsdg_share_diaglog_gridview_item = 2130903250;
        public static final int hlsdg_share_dialog = 2130903251;
        public static final int qqtestll = 2130903294;
        public static final int wbtestll = 2130903306;
        public static final int wxtestll = 2130903308;
    }

    public static final class string {
        public static final int app_name = 2131230751;
        public static final int copied = 2131230783;
    }
}
