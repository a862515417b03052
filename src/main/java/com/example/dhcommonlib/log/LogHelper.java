/*
 * Forwards debug messages unchanged, with the same tag, to android.util.Log.d.
 */
package com.example.dhcommonlib.log;

import android.util.Log;

public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
