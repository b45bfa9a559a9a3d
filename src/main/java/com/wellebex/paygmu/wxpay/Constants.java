/*
 * Holds the application identifier as a public constant for the payment package.
 */
package com.wellebex.paygmu.wxpay;

public class Constants {
	public static final String APP_ID = "YOUR_WX_APP_ID";
}
