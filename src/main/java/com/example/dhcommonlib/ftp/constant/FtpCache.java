/*
 * Holds one process-wide FtpConfig behind a lazily created singleton. Callers get the shared
 * instance from getInstance and then read or replace the config through its getter and setter.
 */
package com.example.dhcommonlib.ftp.constant;

import com.example.dhcommonlib.ftp.model.FtpConfig;

public class FtpCache {
    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static FtpCache instance = null;
    public static FtpCache getInstance() {
        if (instance == null) {
            synchronized (FtpCache.class) {
                if (instance == null) {
                    instance = new FtpCache();
                }
            }
        }
        return instance;
    }

    /**
     * This stays null until setFConfig is called, and the setter does no synchronization.
     */
    private FtpConfig fConfig = null;
    public FtpConfig getFConfig() {
        return fConfig;
    }
    public void setFConfig(FtpConfig fConfig) {
        this.fConfig = fConfig;
    }


}
