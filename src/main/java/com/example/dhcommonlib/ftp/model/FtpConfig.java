/*
 * Connection settings for an FTP server. Each value is set once in the constructor and only read
 * afterwards, because there are no setters. No value is checked: the port, buffer size and
 * credentials are stored as given.
 */
package com.example.dhcommonlib.ftp.model;

/**
 * FTP服务器配置
 */
public class FtpConfig {
    private String hostName;
    private int port;
    private String userName;
    private String password;
    private int bufferSize;

    public FtpConfig(String hostName, int port, String userName, String password, int bufferSize) {
        this.hostName = hostName;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.bufferSize = bufferSize;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
