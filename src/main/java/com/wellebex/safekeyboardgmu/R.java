package com.wellebex.safekeyboardgmu;

public final class R {

    public static final class anim {
        public static final int hlskb_pop_enter_anim = 2130968615;
        public static final int hlskb_pop_exit_anim = 2130968616;
    }

    public static final class color {
        public static final int hlskb_C8C8C8 = 2131558714;
        public static final int hlskb_CF5F5F5 = 2131558715;
        public static final int hlskb_DCDCDC = 2131558716;
        public static final int hlskb_E505050 = 2131558717;
        public static final int hlskb_E787878 = 2131558718;
        public static final int hlskb_ECECEC = 2131558719;
        public static final int hlskb_F0F0F0 = 2131558720;
        public static final int hlskb_FF545A = 2131558721;
        public static final int hlskb_background_tab_pressed = 2131558722;
        public static final int hlskb_black = 2131558723;
        public static final int hlskb_blue = 2131558724;
        public static final int hlskb_colorAccent = 2131558725;
        public static final int hlskb_colorPrimary = 2131558726;
        public static final int hlskb_colorPrimaryDark = 2131558727;
        public static final int hlskb_common_list_divider = 2131558728;
        public static final int hlskb_freshblogsbg = 2131558729;
        public static final int hlskb_green = 2131558730;
        public static final int hlskb_grey = 2131558731;
        public static final int hlskb_greytow = 2131558732;
        public static final int hlskb_hotsblogsbg = 2131558733;
        public static final int hlskb_light_gray_text = 2131558734;
        public static final int hlskb_menu_bottom_bg = 2131558735;
        public static final int hlskb_new_tex_content = 2131558736;
        public static final int hlskb_pink = 2131558737;
        public static final int hlskb_red = 2131558738;
        public static final int hlskb_transparent = 2131558739;
        public static final int hlskb_transparentwhite = 2131558740;
        public static final int hlskb_view_pressed = 2131558741;
        public static final int hlskb_view_unpressed = 2131558742;
        public static final int hlskb_white = 2131558743;
    }

    public static final class drawable {
        public static final int hlskb_button_off = 2130837974;
        public static final int hlskb_button_on = 2130837975;
    }

    public static final class id {
        public static final int LetterGroup = 2131625587;
        public static final int NumberGroup = 2131625585;
        public static final int clearBT = 2131625589;
        public static final int number = 2131624830;
        public static final int numberA = 2131625590;
        public static final int numberChageBT = 2131625586;
        public static final int numberpad_kb = 2131625583;
        public static final int symbol = 2131625591;
        public static final int symbol_kb = 2131625584;
        public static final int titleText = 2131625580;
        public static final int keyBoard_ll = 2131625578;
        public static final int prompt_linearL = 2131625579;
        public static final int finish = 2131625581;
        public static final int passguard_kb = 2131625582;
        public static final int turnBT = 2131625588;
    }

    public static final class layout {
        public static final int hlskb_keyboard = 2130903274;
        public static final int hlskb_numpad_s = 2130903275;
        public static final int hlskb_passguard_s = 2130903276;
        public static final int hlskb_symbol_s = 2130903277;
    }

    public static final class style {
        public static final int hlskb_take_photo_anim = 2131362228;
    }
}
