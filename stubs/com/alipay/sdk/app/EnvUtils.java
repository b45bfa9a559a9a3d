// Stand-in for the Alipay SDK (com.alipay.sdk.app): which Alipay environment PayTask talks to.
package com.alipay.sdk.app;

public class EnvUtils {
	public static EnvEnum env = EnvEnum.ONLINE;

	public enum EnvEnum {
		ONLINE, SANDBOX
	}

	public static void setEnv(EnvEnum e) {
		env = e;
	}
}
