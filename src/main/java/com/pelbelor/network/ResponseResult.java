package com.pelbelor.network;

import java.io.Serializable;

/**
 * The server's envelope around every answer: a result code, its message and the data.
 * The code "0000" means success, as in the results the app hands on to JS.
 */
public class ResponseResult<T> implements Serializable {

    public static final String SUCCESS = "0000";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // SUCCESS comes first, so a missing code counts as failure instead of throwing.
        return SUCCESS.equals(code);
    }
}
