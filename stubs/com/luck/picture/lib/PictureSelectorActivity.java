/*
 * Stand-in for PictureSelector's gallery screen (com.luck.picture.lib, the gallery picker library,
 * which the registry doesn't serve): a plain list of the pictures and videos under the public
 * DCIM, Pictures, Movies and Download folders, newest first. The ticked files come back as
 * LocalMedia, in the order they were ticked; a single picture asked to be cropped is cut to the
 * centre at the aspect ratio asked for, and pictures asked to be compressed are scaled down and
 * stored again as JPEG (a picture under the minimum size is kept as it is).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Here media are found by walking the folders on disk and matching file-name extensions, not by
 * querying the media store as the public library does, so files in other folders or with other
 * extensions never show. The screen is a single ListView whose own check state is the selection,
 * and ticked is kept only for the order of ticking. finishPick writes any cut or compressed copy
 * as a JPEG temporary file in the cache folder and returns the list under EXTRA_RESULT.
 */
public class PictureSelectorActivity extends Activity {
    static final String MIME_TYPE = "mimeType", THEME = "theme", MAX = "max", MIN = "min",
            MULTIPLE = "multiple", CROP = "crop", ASPECT_X = "aspectX", ASPECT_Y = "aspectY",
            COMPRESS = "compress", MIN_COMPRESS_KB = "minCompressKb", QUALITY = "quality", GIF = "gif";
    private static final int MAX_SIDE = 1280;
    private final List<File> files = new ArrayList<>();
    private final List<Integer> ticked = new ArrayList<>();
    private ListView list;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent in = getIntent();
        if (in.getIntExtra(THEME, 0) != 0) {
            setTheme(in.getIntExtra(THEME, 0));
        }
        super.onCreate(savedInstanceState);
        int mimeType = in.getIntExtra(MIME_TYPE, PictureMimeType.ofAll());
        String[] dirs = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};
        for (String dir : dirs) {
            collect(Environment.getExternalStoragePublicDirectory(dir),
                    mimeType != PictureMimeType.ofVideo(), mimeType != PictureMimeType.ofImage(),
                    in.getBooleanExtra(GIF, false));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        final int max = in.getIntExtra(MAX, 9);
        boolean multiple = in.getBooleanExtra(MULTIPLE, true) && max > 1;
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                }
                ticked.remove(Integer.valueOf(position));
                if (list.isItemChecked(position)) {
                    ticked.add(position);
                }
                done.setText("完成(" + list.getCheckedItemCount() + "/" + max + ")");
            }
        });
        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成(0/" + max + ")");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPick(in);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir, boolean images, boolean videos, boolean gif) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, images, videos, gif);
            } else if ((images && isImage(child, gif)) || (videos && isVideo(child))) {
                files.add(child);
            }
        }
    }

    private static boolean isImage(File file, boolean gif) {
        String n = file.getName().toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")
                || (gif && n.endsWith(".gif"));
    }

    private static boolean isVideo(File file) {
        String n = file.getName().toLowerCase();
        return n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mkv") || n.endsWith(".webm");
    }

    private void finishPick(Intent in) {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i : ticked) {
            if (checked.get(i)) {
                picked.add(new LocalMedia(files.get(i).getAbsolutePath()));
            }
        }
        if (picked.isEmpty() || picked.size() < in.getIntExtra(MIN, 1)) {
            Toast.makeText(this, "至少选择" + Math.max(1, in.getIntExtra(MIN, 1)) + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean crop = in.getBooleanExtra(CROP, false) && picked.size() == 1;
        boolean compress = in.getBooleanExtra(COMPRESS, false);
        try {
            for (LocalMedia media : picked) {
                File file = new File(media.getPath());
                if (!isImage(file, true) || !(crop || compress)) {
                    continue;
                }
                if (crop) {
                    file = cut(file, in.getIntExtra(ASPECT_X, 0), in.getIntExtra(ASPECT_Y, 0));
                }
                if (compress && file.length() > in.getIntExtra(MIN_COMPRESS_KB, 100) * 1024L) {
                    file = compress(file, in.getIntExtra(QUALITY, 90));
                }
                media.setCompressPath(file.getAbsolutePath());
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked));
        finish();
    }

    /** The largest centred part of the picture with the ratio x:y (all of it when there is none). */
    private File cut(File file, int x, int y) throws IOException {
        Bitmap src = decode(file, 1);
        int w = src.getWidth(), h = src.getHeight();
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                w = h * x / y;
            } else {
                h = w * y / x;
            }
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        return write(cut, "cut_", 100);
    }

    private File compress(File file, int quality) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // The size is lowered only by doubling the decode sample until the longer side is at most
        // 1280, with quality used as the JPEG setting. For example, a 4000 by 3000 picture goes
        // from sample 1 (4000) to 2 (2000) to 4 (1000), so it is stored at about 1000 by 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return write(decode(file, sample), "compress_", quality);
    }

    private static Bitmap decode(File file, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        return bitmap;
    }

    private File write(Bitmap bitmap, String prefix, int quality) throws IOException {
        File out = File.createTempFile(prefix, ".jpg", getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
