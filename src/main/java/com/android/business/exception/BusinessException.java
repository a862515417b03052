/*
 * Checked exception whose numeric code is both a public field and part of the message.
 */
package com.android.business.exception;

/**
 * 业务层异常，携带错误码
 */
public class BusinessException extends Exception {

    public int errorCode;

    public BusinessException(int errorCode) {
        super("business error " + errorCode);
        this.errorCode = errorCode;
    }
}
