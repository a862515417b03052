/*
 * Exception whose message is "FTP error " plus the code; for example, code 1 gives "FTP error 1".
 */
package com.example.dhcommonlib.ftp.model;

/**
 * FTP异常, 带FTP应答码 (1 表示连接出错)
 */
public class FtpException extends Exception {

    public FtpException(int code) {
        super("FTP error " + code);
    }
}
