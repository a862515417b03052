package com.norsaro.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.norsaro.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files of the chat in the app's cache folder. */
public class FileUtil {

    public static String getCacheFilePath(String fileName) {
        // The system may delete files in the cache folder when storage runs low.
        return new File(MainApplication.getContext().getCacheDir(), fileName).getPath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /** Saves the bitmap as a JPEG in the cache; its path, or null without a bitmap or on failure. */
    public static String createFile(Bitmap bitmap, String filename) {
        if (bitmap == null) return null;
        String path = getCacheFilePath(filename);
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the least lossy JPEG setting. An existing file of the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * A file path for a picked uri: a file uri's own path; a content uri's file is copied into the
     * cache under its display name. Null when it can't be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A file uri already names a path, so nothing is copied.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Used as the name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
            cursor.close();
        }
        // getName keeps only the last part, so "a/b.jpg" is written as "b.jpg" inside the cache
        // folder.
        String path = getCacheFilePath(new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return path;
    }
}
