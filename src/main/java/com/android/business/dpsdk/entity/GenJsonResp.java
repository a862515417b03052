package com.android.business.dpsdk.entity;

/**
 * 通用Json请求的应答
 */
public class GenJsonResp {
    /** 错误码，0为成功 **/
    public int errorCode;
    /** 应答Json **/
    public String json;
}
