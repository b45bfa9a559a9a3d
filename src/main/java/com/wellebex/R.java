package com.wellebex;

public final class R {

	public static final class layout {
		public static final int alipaylayout = 0x7f030021;

		public static final int wxpaylayout = 0x7f03010b;
	}

	public static final class id {
		public static final int alipayButton = 0x7f0e014a;

		public static final int qii_btn_alipay = 0x7f0e00b9;

		public static final int qii_btn_wxpay = 0x7f0e00c0;

		public static final int wxpayButton = 0x7f0e06b4;
	}
	public static final class string {
		public static final int app_name = 0x7f08001f;
	}
}
