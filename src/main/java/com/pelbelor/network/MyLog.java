package com.pelbelor.network;

import android.util.Log;

public class MyLog {
    public static void d(String s){
        // Every message goes to the fixed "NorsaRoApp" tag at debug level.
        Log.d("NorsaRoApp", s);
    }
}
