package com.android.business.dpsdk.entity;

/**
 * 登录结果
 */
public class LoginResp {
    /** 错误码，0为成功 **/
    public int errorCode;
    /** 平台分配的用户ID **/
    public int userId;
}
