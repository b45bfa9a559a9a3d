package com.wellebex.frameworkgmu;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165203;
        public static final int activity_vertical_margin = 2131165257;
    }

    public static final class id {
        public static final int TabButton1 = 2131624223;
        public static final int TabButton2 = 2131624224;
        public static final int TabButton3 = 2131624225;
        public static final int TabButton4 = 2131624226;
        public static final int TabButton5 = 2131624227;
        public static final int framework_footer = 2131624220;
        public static final int framework_tab_bar = 2131624222;
        public static final int framework_tab_bar_sep_line = 2131624221;
    }

    public static final class layout {
        public static final int activity_gmu = 2130903065;
    }

    public static final class string {
        public static final int app_name = 2131230751;
        public static final int hscloudServerHost = 2131231327;
        public static final int lightAppid = 2131231333;
    }

    public static final class style {
        public static final int main_tab_bottom = 2131362229;
    }
}
