/*
 * Reads and writes string values in the private "dhcommonlib" SharedPreferences file.
 */
package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private final SharedPreferences preferences;

    private PreferencesHelper(Context context) {
        // Uses the application context, so the helper holds no reference to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("dhcommonlib", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new helper, but all of them share the same preferences file.
     */
    public static PreferencesHelper getInstance(Context context) {
        return new PreferencesHelper(context);
    }

    /** Returns null for a key that holds nothing. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void set(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
