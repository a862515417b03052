/*
 * Plain result holder for the FTP server's address and credentials, whose other fields apply only
 * when errorCode is 0.
 */
package com.android.business.dpsdk.entity;

/**
 * FTP服务器参数
 */
public class FtpQueryResponse {
    /** 错误码，0为成功 **/
    public int errorCode;
    public String ip;
    public int port;
    public String userName;
    public String password;
}
