package com.android.business.dpsdk.entity;

/**
 * 组织下的设备信息
 */
public class LoadDevicesResp {
    /** 错误码，0为成功 **/
    public int errorCode;
    /** 设备及其通道的XML **/
    public String xml;
}
