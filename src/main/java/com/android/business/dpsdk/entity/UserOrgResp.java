package com.android.business.dpsdk.entity;

/**
 * 用户所在组织
 */
public class UserOrgResp {
    /** 错误码，0为成功 **/
    public int errorCode;
    /** 组织编码 **/
    public String orgCode;
    /** 组织名称 **/
    public String orgName;
}
