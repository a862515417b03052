/*
 * Two-level picture cache behind one process-wide instance: an in-memory LruCache measured in
 * bytes, and a DiskLruCache opened on first use. Callers hash their key with hashKeyForDisk before
 * the disk calls. writeToLruCache streams bytes into the disk cache and decodes the stored copy.
 * The memory cache is filled separately through addBitmapToMemoryCache. The disk cache is reopened
 * whenever it is missing or has been closed.
 */
package com.example.dhcommonlib.ftp.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.example.dhcommonlib.ftp.constant.FtpConst;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * FTP图片缓存: 内存缓存 (LruCache) 和磁盘缓存 (DiskLruCache, 位于 FtpConst.LOCAL_FTP_PIC_PATH)
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; past this total, DiskLruCache evicts the least recently
     * used entries.
     */
    private static final long DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CacheManager instance;

    /**
     * Capacity is one eighth of the VM's maximum heap in bytes; for example, a 256 MiB heap gives
     * 33,554,432 bytes.
     */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Measures each entry in bytes so it matches the byte capacity; without this,
                    // each bitmap would count as 1.
                    return bitmap.getByteCount();
                }
            };

    private DiskLruCache diskLruCache;

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** MD5 of the key in hex, usable as a DiskLruCache key. */
    public String hashKeyForDisk(String key) {
        try {
            // MD5 gives 16 bytes, which become 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking widens the byte to 0..255, so -1 becomes 255 and prints as "ff", always
                // two digits per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // The fallback is the decimal hashCode, which may begin with a minus sign and collides
            // more easily than the MD5 form.
            return String.valueOf(key.hashCode());
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Puts only when the key is absent, so a bitmap already cached under the key is kept and
        // the new one is not stored.
        if (getBitmapFromMemoryCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    /** The disk cache entry for the key, or null when there is none. The caller closes it. */
    public DiskLruCache.Snapshot getLruCache(String key) {
        try {
            // get returns null when the key has no readable entry.
            return getDiskLruCache().get(key);
        } catch (IOException e) {
            Log.e(TAG, "disk cache read failed", e);
            return null;
        }
    }

    /** Writes the stream (and closes it) into the disk cache under the key and decodes the cached picture. */
    public Bitmap writeToLruCache(String key, InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            DiskLruCache cache = getDiskLruCache();
            // edit returns null while another edit of the same key is open; then nothing is
            // written and null is returned.
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor == null) {
                return null;
            }
            // Value index 0 is the only one, because the cache was opened with one value per
            // entry; both streams close before the commit.
            try (InputStream in = is; OutputStream os = editor.newOutputStream(0)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // Aborting discards the partly written entry; the rethrow reaches the outer catch,
                // which logs it and returns null.
                editor.abort();
                throw e;
            }
            editor.commit();
            // Writes the journal to disk so that the committed entry is recorded there.
            cache.flush();

            // Reads the entry back, since the caller's stream has been consumed; the bitmap comes
            // from the cached file.
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            try {
                // decodeStream returns null when the stored bytes are not a decodable image.
                return BitmapFactory.decodeStream(snapshot.getInputStream(0));
            } finally {
                snapshot.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "disk cache write failed", e);
            return null;
        }
    }

    private synchronized DiskLruCache getDiskLruCache() throws IOException {
        // Synchronized, so concurrent callers share one open cache; arguments are app version 1
        // and one value per key.
        if (diskLruCache == null || diskLruCache.isClosed()) {
            diskLruCache = DiskLruCache.open(new File(FtpConst.LOCAL_FTP_PIC_PATH, "cache"), 1, 1, DISK_CACHE_SIZE);
        }
        return diskLruCache;
    }
}
