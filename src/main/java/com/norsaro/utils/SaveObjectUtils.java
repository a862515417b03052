/*
 * setObject writes two entries per key, the Gson JSON under key and the object's class name under
 * key + ".class"; getObject needs both and rebuilds the object with Gson as that class.
 * getInstance returns a new wrapper each call, all over the same preferences file.
 */
package com.norsaro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects in SharedPreferences, each as JSON beside the name of its class.
 */
public class SaveObjectUtils {
    private static final String PREFS_NAME = "save_object";
    private static final String CLASS_SUFFIX = ".class";
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private SaveObjectUtils(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SaveObjectUtils getInstance(Context context) {
        return new SaveObjectUtils(context);
    }

    public void setObject(String key, Object object) {
        if (object == null) {
            // Null removes both entries, so a later getObject returns its default.
            mPreferences.edit().remove(key).remove(key + CLASS_SUFFIX).apply();
            return;
        }
        mPreferences.edit()
                .putString(key, mGson.toJson(object))
                .putString(key + CLASS_SUFFIX, object.getClass().getName())
                .apply();
    }

    /**
     * @return the object kept under key, or defaultValue when there is none
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T defaultValue) {
        String json = mPreferences.getString(key, null);
        String className = mPreferences.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return defaultValue;
        }
        try {
            // The cast is unchecked: if T differs from the stored class, the ClassCastException
            // appears where the caller assigns the result.
            return (T) mGson.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
