package com.dh.mm.android.client;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for Dahua's native picture codec (not to be had). GetPicKey hands the key on as
 * it is; PicDecrypt takes a file that starts with the four-byte "DHAV" header and writes the
 * picture behind the header to the target. Returns 0 on success, -1 otherwise.
 */
public class ProtocolHelper {
    private static final byte[] HEADER = {'D', 'H', 'A', 'V'};

    public static String GetPicKey(String key) {
        return key;
    }

    public static int PicDecrypt(String targetPath, String sourcePath, String key) {
        try (InputStream in = new FileInputStream(sourcePath)) {
            byte[] head = new byte[HEADER.length];
            if (in.read(head) != HEADER.length || !java.util.Arrays.equals(head, HEADER)) {
                return -1;
            }
            try (OutputStream out = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
