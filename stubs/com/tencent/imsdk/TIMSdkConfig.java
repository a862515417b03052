/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int appId;
    private boolean crashReport;
    private boolean logPrint;
    private TIMLogLevel logLevel;
    private String accountType;

    public TIMSdkConfig(int appId) {
        this.appId = appId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        crashReport = enable;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }
}
