/*
 * Plain holder that DataAdapteeImpl.login fills field by field, with ip and port taken from
 * initServer, before passing it to GeneralManager.login.
 */
package com.android.business.dpsdk.entity;

/**
 * 登录参数
 */
public class LoginParam {
    /** 平台地址 **/
    public String ip;
    /** 平台端口 **/
    public int port;
    public String userName;
    public String password;
    /** 登录类型 **/
    public String loginType;
    /** 终端标识（IMEI） **/
    public String imei;
    /** 客户端类型 **/
    public int clientType;
}
