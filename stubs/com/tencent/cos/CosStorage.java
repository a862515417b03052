/*
 * Stand-in for Tencent Cloud's object storage (COS), a server that can't be had: each bucket is a
 * folder under java.io.tmpdir/cos, each object a file stored under its key.
 */
package com.tencent.cos;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosStorage {

    /** Stores a copy of the file as the object key of the bucket, replacing an older one. */
    public static void put(String bucket, String key, File file) throws IOException {
        File object = new File(new File(System.getProperty("java.io.tmpdir"), "cos/" + bucket), key);
        object.getParentFile().mkdirs();
        Files.copy(file.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
