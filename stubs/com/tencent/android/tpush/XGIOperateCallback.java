/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served and whose push
 * service can't be had. The account bound to this device is kept in the preferences "XGPush".
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
