/*
 * Unchecked exception for failed JSON decoding, so callers need not declare it.
 */
package com.taobao.illidan.common.utils.json;

/**
 * @ClassName DecodeException
 * @Description json decode Exception
 */
public class DecodeException extends RuntimeException {

	private static final long serialVersionUID = -973691829618455923L;

	/**
	 * Leaves the message null.
	 */
	public DecodeException() {

	}

	public DecodeException(String message) {
		super(message);
	}
}
