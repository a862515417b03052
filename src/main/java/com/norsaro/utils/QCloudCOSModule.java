package com.norsaro.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.norsaro.api.ConstantValues;
import com.norsaro.chat.interf.ToCloudInterf;
import com.tencent.cos.CosStorage;

import java.io.File;
import java.io.IOException;

/**
 * Uploads chat pictures and videos to Tencent Cloud's object storage (the bucket of
 * ConstantValues), for the class album and the customer messages.
 */
public class QCloudCOSModule extends ReactContextBaseJavaModule {

    public QCloudCOSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QCloudCOSModule";
    }

    /**
     * Stores the file at path under prefix + "userId_time_fileName" and resolves with its download
     * URL (ConstantValues.downloadPath + key); a missing file or a failed upload rejects.
     */
    public static void nativePutImageToTencentCloud(String prefix, long time, String path, String userId,
                                                    ToCloudInterf callback) {
        // A null path is reported as a missing file instead of throwing.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.reject("file_not_found", "file not found: " + path);
            return;
        }
        // Example: prefix "album/", userId "42", time 1700000000 and "a.jpg" give
        // "album/42_1700000000_a.jpg". The same user, time and name give the same key again.
        String key = prefix + userId + "_" + time + "_" + file.getName();
        try {
            CosStorage.put(ConstantValues.bucket, key, file);
        } catch (IOException e) {
            callback.reject("upload_failed", e.getMessage());
            return;
        }
        // Reached only after put returned, so every path calls the callback exactly once.
        callback.resolve(ConstantValues.downloadPath + key);
    }
}
