package com.norsaro.utils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.norsaro.R;
import com.norsaro.api.entity.PreViewEntity;
import com.luck.picture.lib.PictureSelector;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.widget.PreDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MLImagePicker extends ReactContextBaseJavaModule {

    /**
     * Static, so it is shared by every instance. Each `showImagePicker` call overwrites it, which
     * replaces any earlier pending promise.
     */
    public static Promise mPromise;
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Kept so the preview dialog can reach the current activity from inside the UI-thread
     * runnable.
     */
    public ReactApplicationContext mContext;
    private final int PERMISSION_REQUEST_CODE = 0x01;

    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";

    public MLImagePicker(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * Expects `map` to hold an int `index` and an array `fileArray` of maps, each with the string
     * keys `type`, `url` and `thumbnailUrl`. `index` is the entry the dialog opens on; for
     * example, index 2 with three entries opens on the last one.
     */
    @ReactMethod
    public void previewImageOrVideo(ReadableMap map) {
        int index = map.getInt("index");
        ReadableArray fileList = map.getArray("fileArray");
        final List<PreViewEntity> preViewEntityLists = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            ReadableMap imageInfo = fileList.getMap(i);
            String type = imageInfo.getString("type");
            String url = imageInfo.getString("url");
            String thumbnailUrl = imageInfo.getString("thumbnailUrl");
            PreViewEntity entity = new PreViewEntity();
            entity.setType(type);
            entity.setUrl(url);
            entity.setThumbnailUrl(thumbnailUrl);
            preViewEntityLists.add(entity);
        }
        // Android shows dialogs only from the main thread, and bridge methods do not run there, so
        // the dialog is built and shown inside `runOnUiThread`.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PreDialog(mContext.getCurrentActivity(),R.style.DialogTheme)
                        .setPreviewList(preViewEntityLists)
                        .setPosition(index)
                        .show(getCurrentActivity().getFragmentManager(),"");
            }
        });
        Log.d("previewImageOrVideo","previewImageOrVideo: " + index + ",size:" + preViewEntityLists.size());
    }

    /**
     * `count` arrives as a string and is parsed with `Integer.parseInt`, so a non-numeric value
     * throws before the picker opens. When `type` is "video", video mode is chosen; any other
     * value picks images.
     */
    @ReactMethod
    public void showImagePicker(ReadableMap map, Promise promise) {
        String type = map.getString("type");
        String count = map.getString("count");
        int picType = PictureMimeType.ofImage();
        if (type.equals("video")) {//视频
            picType = PictureMimeType.ofVideo();
            String maximumDuration = map.getString("maximumDuration");
            PictureSelector.create(getCurrentActivity())
                    .openGallery(picType)
                    .maxSelectNum(Integer.parseInt(count))
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            // With exactly one image, the caller's `enableCrop` flag decides cropping, and the
            // crop view starts at a 1:1 ratio. With several images, cropping is turned off and
            // only compression applies.
            if ("1".equals(count)) {
                boolean enableCrop = map.getBoolean("enableCrop");
                PictureSelector.create(getCurrentActivity())
                        .openGallery(picType)
                        .compress(true)
                        .enableCrop(enableCrop)
                        .sizeMultiplier(0.5f)
                        .freeStyleCropEnabled(true)
                        .scaleEnabled(true)
                        .cropCompressQuality(50)
                        .withAspectRatio(1, 1)
                        .minimumCompressSize(50)
                        .maxSelectNum(Integer.parseInt(count))
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                PictureSelector.create(getCurrentActivity())
                        .openGallery(picType)
                        .compress(true)
                        .enableCrop(false)
                        .sizeMultiplier(0.5f)
                        .maxSelectNum(Integer.parseInt(count))
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
        // The promise is stored, not resolved, so this method returns before the user has chosen
        // anything.
        mPromise = promise;
    }

    /**
     * JS looks the module up by this string, so changing it breaks every JS call site.
     */
    @Override
    public String getName() {
        return "MLImagePicker";
    }

    /**
     * Downloads `url` with a plain GET, using 5-second connect and read timeouts, decodes the body
     * into a Bitmap and saves it as "ML" plus the current millisecond time. A malformed URL or an
     * I/O error rejects with code "9999". Any other throwable first resolves with a failure
     * message and is then rethrown.
     */
    @ReactMethod
    public void saveImageToPhotoLibrary(ReadableMap map,Promise promise) {
        String uri = map.getString("url");
        String path;
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // Reading the response code makes the request run before the input stream is
                // opened.
                conn.getResponseCode();
                Bitmap image = BitmapFactory.decodeStream(conn.getInputStream());
                String fileName = "ML" + System.currentTimeMillis();
                path = saveImage(image,fileName);
            } catch (MalformedURLException e) {
                promise.reject("9999", "保存图片失败");
                path = null;
                return;
            } catch (IOException e) {
                promise.reject("9999", "保存图片失败");
                path = null;
                return;
            } finally {
                // The connection is dropped on every path, including the early returns from the
                // catch blocks.
                if (conn != null) conn.disconnect();
            }
        } catch (Throwable e) {
            WritableMap saveResult = Arguments.createMap();
            saveResult.putString("message","图片保存失败");
            promise.resolve(saveResult);
            throw e;
        }
        WritableMap saveResult = Arguments.createMap();
        // `saveImage` returns null when decoding produced no bitmap or the write failed, so the
        // promise still resolves, only with the failure message.
        if (path != null) {
            saveResult.putString("message","图片保存成功");
        } else {
            saveResult.putString("message","图片保存失败");
        }
        promise.resolve(saveResult);
    }

    @ReactMethod
    public void firstFrameWithVideoURL(ReadableMap map, Promise promise) {
        try {
            String videoUrl = map.getString("url");
            String[] urlsList = videoUrl.split("/");
            String videoName = urlsList[urlsList.length - 1];
            String name = videoName.split("\\.")[0];
            String path = isExist(name);
            WritableArray updateParams = new WritableNativeArray();
            // Any URL containing "http", which also covers "https", is treated as remote. A cached
            // frame with the same base name is returned at once without touching the network.
            if (videoUrl.contains("http") || videoUrl.contains("https")) {
                if (path != null) {
                    updateParams.pushString(path);
                    promise.resolve(updateParams);
                    return;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                Log.i("NorsaRo", "url firstFram = " + videoUrl);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // The overload that takes a header map is the one that accepts remote
                        // URLs; an empty map sends no extra headers.
                        mmr.setDataSource(videoUrl, new HashMap<String, String>());
                    } else {
                        mmr.setDataSource(videoUrl);
                    }
                    // `getFrameAtTime()` with no argument picks a frame near the start. A null
                    // frame makes `saveImage` return null, which leads to the rejection below.
                    path = saveImage(mmr.getFrameAtTime(), name);
                    if (path != null) {
                        updateParams.pushString(path);
                        promise.resolve(updateParams);
                    } else {
                        promise.reject("9999", "图片信息获取失败，请重试");
                    }
                } catch (final IllegalArgumentException e) {
                    promise.reject("9999", "图片信息获取失败，请重试");
                } catch (final RuntimeException e) {
                    promise.reject("9999", "图片获取异常，请重试");
                } finally {
                    // `release` can itself throw, and that is swallowed here so it cannot replace
                    // the result already sent to the promise.
                    try {
                        mmr.release();
                    } catch (final RuntimeException e) {
                        ;
                    }
                }
            } else {

                if (videoUrl.contains("file://")) {
                    videoUrl = videoUrl.split("file://")[1];
                }
                Log.d("NorsaRo","firstFrameWithVideoURL: " + videoUrl);
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
                // Local thumbnails skip the MLApp cache and get a fresh timestamp name on each
                // call, such as "20240101_120000.jpg" in yyyyMMdd_HHmmss form.
                path = FileUtil.createFile(frame,new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                if (path == null) {
                    promise.reject("9999", "图片信息获取失败，请重试");
                    return;
                }
                path = "file://" + path;
                updateParams.pushString(path);
                promise.resolve(updateParams);
            }
        } catch (Throwable t) {
            // The throwable is rethrown unchanged without declaring it. The return value only lets
            // the `throw` statement compile.
            throw sneakyThrow(t);
        }
    }

    /**
     * 查找MLApp目录中是否已存在该名字的图片
     *
     * @param name 图片名字
     * @return 存在时返回file://路径，否则返回null
     */
    public String isExist(String name) {
        // Checks the same Pictures/MLApp folder and ".jpg" suffix that `saveImage` writes to, so a
        // name saved there is found here.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MLApp");
        if (!file.exists()) {
            return null;
        }
        File imageFile = new File(file, name + ".jpg");
        if (imageFile.exists()) {
            return "file://" + imageFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 保存bitmap到公共图片目录下的MLApp文件夹中
     *
     * @param bmp 要保存的图片
     * @param filename 不带扩展名的文件名
     * @return 返回图片到本地的路径，bitmap为空、目录无法创建或写入失败时返回null
     */
    public String saveImage(Bitmap bmp, String filename) {
        if (bmp == null) {
            return null;
        }
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MLApp");
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                return null;
            }
        }
        filename = filename + ".jpg";
        File imageFile = new File(appDir, filename);
        // An existing file with that name is returned without being overwritten, so repeated saves
        // under one name keep the first image.
        if (imageFile.exists()) {
            return "file://" + imageFile.getAbsolutePath();
        }
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting for `Bitmap.compress`.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A media-scanner broadcast is sent whenever an activity exists, so the gallery
            // indexes the file.
            if (getCurrentActivity() != null) {
                getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getAbsolutePath()))));
            }
            // Because this `return` sits in `finally`, the method always ends with either a path
            // or null and never lets an exception through.
            return saved ? "file://" + imageFile.getAbsolutePath() : null;
        }
    }

    // 不声明受检异常而原样抛出（如release()可能抛出的IOException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
