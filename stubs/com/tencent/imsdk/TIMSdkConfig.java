/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** The SDK's settings; the in-memory IM has no app ids, crash reports or logs, so none is read back. */
public class TIMSdkConfig {

    public TIMSdkConfig(int appId) {
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        return this;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        return this;
    }
}
