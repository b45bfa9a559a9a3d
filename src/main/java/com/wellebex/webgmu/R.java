package com.wellebex.webgmu;

public final class R {
    public static final class anim {
        public static final int tip=2130968623;
    }
    public static final class drawable {
        public static final int arrow=2130837575;
        public static final int circle_loading=2130837586;
        public static final int share=2130838072;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131165203;
    }
    public static final class id {
        public static final int hlwg_activity_content=2131625592;
        public static final int hlwg_activity_scrollview=2131625593;
        public static final int lv_dialog=2131624560;
    }
    public static final class layout {
        public static final int custom_dialog=2130903108;
        public static final int hlwg_activity=2130903278;
        public static final int item_dialog=2130903279;
    }
    public static final class string {
        public static final int webgmu_app_name=2131231414;
    }
    public static final class style {
        public static final int CustomDialog=2131362025;
    }
}
