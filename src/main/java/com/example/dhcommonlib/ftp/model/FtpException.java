package com.example.dhcommonlib.ftp.model;

/**
 * FTP异常, 带FTP应答码 (1 表示连接出错)
 */
public class FtpException extends Exception {
    private final int code;

    public FtpException(int code) {
        super("FTP error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
