package com.wellebex.message;

/**
 * 会话创建失败
 */
public class HsSessionException extends Exception {

	/**
	 * Carries only a text message and no cause.
	 */
	public HsSessionException(String message) {
		super(message);
	}
}
