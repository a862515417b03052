package com.example.dhcommonlib.util;

import android.os.Environment;

import java.io.File;

public class FileStorageUtil {
    /** Whether external storage is mounted and writable. */
    public static boolean checkSDCard() {
        // A read-only mount reports a different state, so it returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The path of the file in the folder; the folder is made when it is missing. */
    public static String getCommonPath(String folderPath, String fileName) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the folder
            // could not be made.
            folder.mkdirs();
        }
        return new File(folder, fileName).getPath();
    }
}
