/*
 * Callback contract for an FTP operation, covering preparation, opening, progress in percent,
 * success, failure, cancellation and a final result object with a string.
 */
package com.example.dhcommonlib.ftp.model;

/**
 * 通用的FTP接口
 */
public interface FtpListener {
    void onPrepare();

    void onCancel();

    void onOpen();

    void onSuccess();

    void onFail();

    void onTrack(int percen);

    void onFinish(Object obj, String str);
}
