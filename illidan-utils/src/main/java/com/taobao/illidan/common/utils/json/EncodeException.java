/*
 * Unchecked exception for failed JSON encoding, so callers need not declare it.
 */
package com.taobao.illidan.common.utils.json;

/**
 * @ClassName EncodeException
 * @Description json encode Exception
 */
public class EncodeException extends RuntimeException {
	private static final long serialVersionUID = -2643557086649063464L;

	public EncodeException(String message) {
		super(message);
	}

	/**
	 * Leaves the message null.
	 */
	public EncodeException() {

	}
}
