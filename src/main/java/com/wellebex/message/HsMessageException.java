package com.wellebex.message;

/**
 * 报文格式错误
 */
public class HsMessageException extends Exception {

	/**
	 * Thrown when a frame header fails its check byte.
	 */
	public HsMessageException(String message) {
		super(message);
	}
}
