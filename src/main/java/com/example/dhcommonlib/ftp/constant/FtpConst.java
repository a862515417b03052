/*
 * Shared constants for the FTP feature. They cover local folders under external storage for
 * downloaded video and pictures, the ftp scheme and remote directory names, test login values, and
 * integer codes used as message, command and error identifiers.
 */
package com.example.dhcommonlib.ftp.constant;

import android.os.Environment;

import java.io.File;

public class FtpConst {
    /**
     * This is evaluated once at class initialization from the external storage root, so it keeps
     * that root for the life of the process.
     */
    public static final String LOCAL_FTP_VIDEO_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "gDSS/ftp/video";
    public static final String LOCAL_FTP_PIC_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "gDSS/ftp/pic";
    public static final String SCHEME_FTP = "ftp://";
    public static final String FTP_VIDEO_DIR = "/video/";
    public static final String FTP_PIC_DIR = "/pic/";

    // 测试用ftp地址
    public static final String TEST_FTP_HOSTNAME = "203.0.113.10";
    public static final String TEST_FTP_PWD = "PLACEHOLDER_PASSWORD";
    public static final String TEST_FTP_USERNAME = "testuser";


    /**
     * The MSG_, CMD_ and ERROR_ groups each use their own range. CMD_RETRY and
     * ERROR_FTP_CODE_INFO_EMPTY are both 0x02, so codes are distinct only within a group.
     */
    public static final int MSG_FTP_CONNECT_SUCCESS = 0x30;
    public static final int MSG_FTP_CONNECT_FAIL = 0x31;
    public static final int MSG_FTP_GET_FAIL = 0x32;
    public static final int MSG_FTP_GET_SUCCESS = 0x33;
    public static final int MSG_FTP_START_GET = 0x34;

    public static final int CMD_RETRY = 0x02;
    public static final int CMD_START = 0x10;
    public static final int CMD_SHOW = 0x11;
    public static final int CMD_STOP = 0x12;
    public static final int CMD_RESUME = 0x13;
    public static final int CMD_PAUSE = 0x14;
    public static final int CMD_REFRESH = 0x15;
    public static final int CMD_LOAD_MORE = 0x16;

    public static final int ERROR_FTP_CODE_CONNECT_FAIL = 0x01;
    public static final int ERROR_FTP_CODE_INFO_EMPTY = 0x02;


}
