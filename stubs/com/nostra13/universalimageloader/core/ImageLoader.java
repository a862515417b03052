package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Universal Image Loader fork (not served; the served 1.9.5 has no
 * FileImageDecoder). displayImage shows the loading picture, copies the file:// or http(s) URI into
 * its disk cache on a worker thread, passes that file through the decoder, decodes the file the
 * decoder returns and shows it on the main thread, or the fail picture when any step fails.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> viewUris = new WeakHashMap<>();
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private ImageLoaderConfiguration configuration;
    private ExecutorService executor;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The first configuration stays, as in the library. */
    public synchronized void init(final ImageLoaderConfiguration configuration) {
        if (this.configuration != null) {
            return;
        }
        this.configuration = configuration;
        BlockingQueue<Runnable> queue = configuration.tasksProcessingType == QueueProcessingType.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable task) {
                        return offerFirst(task);
                    }
                } : new LinkedBlockingDeque<Runnable>();
        executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, queue, task -> {
            Thread thread = new Thread(task, "uil-loader");
            thread.setPriority(configuration.threadPriority);
            return thread;
        });
    }

    public void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options,
                             final FileImageDecoder decoder) {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        synchronized (viewUris) {
            viewUris.put(imageView, uri);
        }
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(options.imageResForEmptyUri);
            return;
        }
        Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (options.imageResOnLoading != 0) {
            imageView.setImageResource(options.imageResOnLoading);
        }
        executor.execute(() -> {
            final Bitmap bitmap = load(uri, options, decoder);
            handler.post(() -> {
                synchronized (viewUris) {
                    if (!uri.equals(viewUris.get(imageView))) {
                        return; // the view was handed another picture meanwhile
                    }
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // With no fail picture set, this passes 0 and clears the view, where the
                    // library leaves the loading picture showing.
                    imageView.setImageResource(options.imageResOnFail);
                }
            });
        });
    }

    private Bitmap load(String uri, DisplayImageOptions options, FileImageDecoder decoder) {
        try {
            File dir = new File(configuration.context.getCacheDir(), "uil-images");
            dir.mkdirs();
            File file = new File(dir, String.valueOf(uri.hashCode()));
            // With cacheOnDisk off, the picture is still copied into the cache folder over any
            // earlier copy, where the library skips the disk cache and decodes straight from the
            // stream.
            if (!options.cacheOnDisk || !file.exists()) {
                copy(uri, file);
            }
            File decoded = decoder != null ? decoder.fileImageDecode(file) : file;
            // The whole file is decoded at full size, not scaled down to the view as the library
            // does.
            Bitmap bitmap = decoded == null ? null : BitmapFactory.decodeFile(decoded.getPath());
            if (bitmap != null && options.cacheInMemory) {
                memoryCache.put(uri, bitmap);
            }
            if (configuration.writeLogs) {
                Log.d(TAG, (bitmap != null ? "Loaded " : "Failed to decode ") + uri);
            }
            return bitmap;
        } catch (IOException e) {
            if (configuration.writeLogs) {
                Log.d(TAG, "Failed to load " + uri, e);
            }
            return null;
        }
    }

    private static void copy(String uri, File target) throws IOException {
        InputStream in;
        if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            in = new URL(uri).openStream();
        } else {
            // Content, asset and drawable URIs fail here and get the fail picture, though the
            // library's downloader reads them.
            throw new IOException("Unsupported URI scheme: " + uri);
        }
        File part = new File(target.getPath() + ".part");
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        if (!part.renameTo(target)) {
            throw new IOException("Cannot cache " + target);
        }
    }
}
