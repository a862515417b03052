package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final SharedPreferences preferences;

    private PreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("dhcommonlib", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }

    /** Returns "" for a key that holds nothing. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
