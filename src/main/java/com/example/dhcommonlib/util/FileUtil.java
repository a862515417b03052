/*
 * Static helpers for reading and writing whole files as text or bytes, counting lines and closing
 * quietly. Each method catches its own exceptions and prints them, so callers see null, zero or no
 * effect instead of an exception. Cleanup always goes through safeClose in finally blocks.
 */
package com.example.dhcommonlib.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;

public class FileUtil {
    /**
     * Creates the file if it is absent, then writes content either appended or overwriting. A null
     * encode falls back to the platform default charset. Streams are closed and nulled inside the
     * try, so on success the safeClose calls in finally receive null and do nothing; they only act
     * after a failure.
     */
    public static void writeString(String filePath, String content, String encode, boolean append) {
        File file = null;
        FileOutputStream os = null;
        OutputStreamWriter writer = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file, append);
            if (encode != null) {
                writer = new OutputStreamWriter(os, encode);
            } else {
                writer = new OutputStreamWriter(os);
            }
            writer.write(content);
            writer.flush();
            writer.close();
            writer = null;
            os.close();
            os = null;
        } catch (Exception e) {
            System.out.print(e.toString());
        } finally {
            safeClose(writer);
            safeClose(os);
        }
    }

    /**
     * Defaults the charset to UTF-8.
     */
    public static String readString(String filePath) {
        return readString(filePath, "UTF-8");
    }

    /**
     * Returns null when the file does not exist or reading fails. An existing empty file yields an
     * empty string, because the loop never runs.
     */
    public static String readString(String filePath, String encode) {
        File file = null;
        FileInputStream fis = null;
        byte[] readcontent = null;
        try {
            file = new File(filePath);
            if (file.exists()) {
                fis = new FileInputStream(file);
                // Reads in 8 MB chunks and decodes each chunk on its own. A full chunk decodes the
                // whole buffer. A shorter read is first copied into an array of exactly that size,
                // so stale bytes from an earlier, longer read are not decoded.
                readcontent = new byte[0x800000];// 8192*1024,8M
                String content = "";
                int size = 0;
                while ((size = fis.read(readcontent)) > 0) {
                    if (size >= readcontent.length)
                        content += new String(readcontent, encode);
                    else {
                        byte[] temp = new byte[size];
                        System.arraycopy(readcontent, 0, temp, 0, temp.length);
                        content += new String(temp, encode);
                    }
                }
                fis.close();
                fis = null;
                return content;
            }
        } catch (Exception e) {
            System.out.print(e.toString());
        } finally {
            safeClose(fis);
        }
        return null;
    }

    /**
     * Sizes a ByteBuffer to the file length up front, fills it from 8 MB reads, and returns its
     * backing array. For example, a 10 MB file takes an 8 MB read and then a 2 MB read. A missing
     * file or a read error gives null.
     */
    public static byte[] readByte(String filePath) {
        File file = null;
        FileInputStream fis = null;
        byte[] result = null;
        try {
            file = new File(filePath);
            if (file.exists()) {
                fis = new FileInputStream(file);
                ByteBuffer bytebuffer = ByteBuffer.allocate((int) file.length());
                byte[] readcontent = new byte[0x800000];// 8192*1024,8M
                int size = 0;
                while ((size = fis.read(readcontent)) > 0) {
                    bytebuffer.put(readcontent, 0, size);
                }
                fis.close();
                fis = null;
                result = bytebuffer.array();
                bytebuffer.clear();
                bytebuffer = null;
            }
        } catch (Exception e) {
            System.out.print(e.toString());
        } finally {
            safeClose(fis);
        }
        return result;
    }

    /**
     * Skips to the end through a LineNumberReader and returns its counter, which advances at each
     * line terminator read. A missing file or read error is printed and leaves the count at 0.
     */
    public static long getRows(File file) {
        LineNumberReader reader = null;
        int count = 0;
        try {
            reader = new LineNumberReader(new FileReader(file));
            reader.skip(Long.MAX_VALUE);
            count = reader.getLineNumber();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            safeClose(reader);
        }
        return count;
    }

    /**
     * Accepts null. An IOException from close is printed, not propagated.
     */
    public static void safeClose(Closeable close) {
        if (close != null) {
            try {
                close.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
