/*
 * Saves media into the public DCIM folder. saveBitmap encodes a bitmap as JPEG, and copyFile
 * copies an existing file byte for byte. Both get the destination from target and finish with
 * done. done asks the media scanner to index the file only on success and shows a success or
 * failure toast either way.
 */
package com.norsaro.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.norsaro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存到相册: writes a picture or copies a video into the public DCIM folder and has the media
 * scanner add it to the gallery; a toast tells how it went.
 */
public class Save2PhotoUtil {

    private static final Save2PhotoUtil instance = new Save2PhotoUtil();

    public static Save2PhotoUtil getInstance() {
        return instance;
    }

    public void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = target(fileName);
        // A null bitmap counts as a failure, but the failure toast still shows.
        boolean ok = bitmap != null;
        if (ok) {
            try (OutputStream out = new FileOutputStream(file)) {
                // The result of compress decides success; 100 is the highest JPEG quality.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                ok = false;
            }
        }
        done(context, file, ok);
    }

    public void copyFile(Context context, String path, String fileName) {
        File file = target(fileName);
        // A null path, a missing file or a directory fails without opening any stream.
        boolean ok = path != null && new File(path).isFile();
        if (ok) {
            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies until read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                ok = false;
            }
        }
        done(context, file, ok);
    }

    private File target(String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs' result is ignored. If the folder can't be made, opening the output fails and the
        // failure toast shows.
        dir.mkdirs();
        // A file of the same name already in the folder is overwritten.
        return new File(dir, fileName);
    }

    private void done(Context context, File file, boolean ok) {
        if (ok) {
            // With a null MIME type the scanner works out the type itself. No callback is passed,
            // so nothing waits for the scan.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        Toast.makeText(context, ok ? R.string.save_succ : R.string.save_fail, Toast.LENGTH_SHORT).show();
    }
}
