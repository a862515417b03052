/*
 * Decrypts image files that begin with a four-byte marker, for use as a Universal Image Loader
 * file decoder. fileImageDecode reads the first four bytes and turns them into an int through
 * Analyze4DH.bytes2Int. It compares that int with the marker, and on a match
 * ProtocolHelper.PicDecrypt writes a decrypted copy next to the source, using the key given at
 * construction. Files without the marker, or whose reading or decryption fails, are returned as
 * they came.
 */
package com.example.dhcommonlib.ImageLoader;

import com.dh.mm.android.client.ProtocolHelper;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DHFileImageDecode implements FileImageDecoder {

    private String key;
    private final static String TEMP_IMAGE_POSTFIX = ".dh";

    public DHFileImageDecode(String key) {
        this.key = key;
    }

    static class Analyze4DH {
        public static final int Image4DH = 0x56414844; // "DHAV" read little-endian

        /**
         * Builds the int little-endian from the first four bytes, so {0x01, 0x02, 0x00, 0x00}
         * gives 0x0201 = 513; a null or shorter array gives 0.
         */
        public static int bytes2Int(byte[] values) {
            int addr = 0;
            if (values != null) {
                if (values.length >= 4) {
                    for (int i = 0; i < 4; i++) {
                        addr += (values[i] & 0xFF) << (8 * i);
                    }
                }
            }

            return addr;
        }
    }

    @Override
    public File fileImageDecode(File sourceFile) {
        if (sourceFile != null) {
            FileInputStream in = null;
            try {
                File targetFile = null;
                byte[] values = new byte[4];
                in = new FileInputStream(sourceFile);
                in.read(values);
                int flag = Analyze4DH.bytes2Int(values);
                // Only encrypted images carry the magic header; anything else is returned unchanged
                if (flag == Analyze4DH.Image4DH) {
                    // The decrypted copy sits beside the source with the postfix appended, so
                    // a.jpg becomes a.jpg.dh.
                    targetFile = new File(sourceFile.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
                    // An existing copy is only marked for deletion when the VM exits, not removed
                    // here.
                    if (targetFile.exists())
                        targetFile.deleteOnExit();
                    // A zero result counts as success: the encrypted source is deleted and the
                    // copy is returned in its place.
                    if (ProtocolHelper.PicDecrypt(targetFile.getAbsolutePath(), sourceFile.getAbsolutePath(),
                            key) == 0) {
                        sourceFile.delete();
                        return targetFile;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null)
                        in.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the marker is absent, when decryption returns non-zero, or after an I/O
        // error has been printed.
        return sourceFile;
    }
}
