package com.wellebex.dialoggmu;

public final class R {
	
	public static final class id {
		public static final int rela_common = 2131624612;
		public static final int rela_dialog = 2131624613;
		public static final int dialog_title = 2131624614;
		public static final int text_dialog = 2131624616;
		public static final int pic_img_dialog = 2131624617;
		public static final int rela_bom = 2131624618;
		public static final int close_dialog = 2131624619;
		public static final int linear_bom = 2131624620;
		public static final int linear_line_horizontal = 2131624621;
		public static final int scroll = 2131624615;
	}
	
	public static final class drawable {
	    public static final int close_dialog = 2130837587;
	}
	
	public static final class layout {
		public static final int hlgb_common_dialog_layout = 2130903114;
	}
	
	
	public static final class string {
        public static final int app_name = 2131230751;
	}
	

}
