/*
 * Supplies Universal Image Loader display options and a file decoder for encrypted images.
 * getOptions lazily builds one shared DisplayImageOptions with memory caching, disk caching and
 * EXIF handling. DHFileImageDecode reads a file's first four bytes and compares them with a magic
 * value. On a match it decrypts the file through ProtocolHelper into a sibling file, which then
 * replaces the original as the returned file.
 */
package com.example.dhcommonlib.util;

import com.dh.mm.android.client.ProtocolHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * UIL配置
 */
public class ImageLoadConfig {

    private static DisplayImageOptions mDisplayImageOptions;

    /**
     * The method is synchronized so that concurrent first calls build the options only once.
     */
    public synchronized static DisplayImageOptions getOptions() {

        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

        return mDisplayImageOptions;
    }

    public final static class DHFileImageDecode implements FileImageDecoder {

        static class Analyze4DH {
            /**
             * Compared against the file's first four bytes, read as a little-endian int.
             */
            public static final int Image4DH = 0x56414844;

            /**
             * Assembles four bytes little-endian, with b[0] lowest and b[3] highest. For example,
             * {0x01,0x02,0x00,0x00} gives 0x0201 = 513. A null array or one shorter than four
             * gives 0.
             */
            public static int bytes2Int(byte[] b) {
                int intValue = 0;
                if (b == null || b.length < 4)
                    return intValue;

                for (int i = 0; i < 4; i++) {
                    // Masking with 0xFF stops a negative byte from sign-extending into the upper
                    // bits.
                    intValue += (b[i] & 0xFF) << (8 * i);
                }
                return intValue;
            }
        }

        private static final String TEMP_IMAGE_POSTFIX = ".dh";
        private String key;

        /**
         * The caller's key is converted by ProtocolHelper once, at construction, and reused for
         * every decode.
         */
        public DHFileImageDecode(String key) {
            this.key = ProtocolHelper.GetPicKey(key);
        }

        @Override
        public File fileImageDecode(File file) {
            if (file != null) {
                FileInputStream stream = null;
                try {
                    byte[] values = new byte[4];
                    stream = new FileInputStream(file);
                    stream.read(values);
                    if (Analyze4DH.bytes2Int(values) == Analyze4DH.Image4DH) {
                        // The decrypted output goes to the same path with .dh appended.
                        File tempFile = new File(file.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
                        if (tempFile.exists()) {
                            tempFile.deleteOnExit();
                        }
                        // A return of 0 from PicDecrypt is treated as success: the encrypted
                        // original is deleted and the decrypted file is returned in its place. Any
                        // other result, a non-matching header, or an I/O error returns the
                        // original file unchanged.
                        if (ProtocolHelper.PicDecrypt(tempFile.getAbsolutePath(), file.getAbsolutePath(), this.key) == 0) {
                            file.delete();
                            file = tempFile;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return file;
        }
    }
}
