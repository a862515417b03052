/*
 * Unchecked exception that keeps an error code beside its detail message.
 */
package com.pelbelor.network;

public class ApiGsonException extends RuntimeException {
	private String mErrorCode;

	public ApiGsonException(String error_code, String detail) {
		super(detail);
		mErrorCode = error_code;
	}
}
