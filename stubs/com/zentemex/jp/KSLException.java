/*
 * Stand-in for the ad SDK's encoded-file library: its unchecked error, with the code of what failed.
 */
package com.zentemex.jp;

public class KSLException extends RuntimeException {
	private final int errorCode;

	public KSLException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
