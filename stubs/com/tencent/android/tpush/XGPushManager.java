/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served and whose push
 * service can't be had. The account bound to this device is kept in the preferences "XGPush".
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class XGPushManager {
    public static final int ERR_EMPTY_ACCOUNT = 10001;
    private static final String KEY = "account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
    }

    /** Binds the account to this device, so that pushes for it reach here. */
    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (TextUtils.isEmpty(account)) {
            if (callback != null) callback.onFail(null, ERR_EMPTY_ACCOUNT, "account is empty");
            return;
        }
        prefs(context).edit().putString(KEY, account).apply();
        if (callback != null) callback.onSuccess(null, 0);
    }

    public static void bindAccount(Context context, String account) {
        bindAccount(context, account, null);
    }

    /** Unbinds the account if it is the one bound here. */
    public static void delAccount(Context context, String account) {
        if (account != null && account.equals(prefs(context).getString(KEY, null))) {
            prefs(context).edit().remove(KEY).apply();
        }
    }
}
