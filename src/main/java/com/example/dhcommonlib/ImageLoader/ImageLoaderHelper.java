/*
 * Routes image loads into ImageViews through one of two libraries: images with a decryption key go
 * to Universal Image Loader with a DHFileImageDecode, and all others go to Glide. The class is a
 * lazily created singleton. initImageLoader must configure the shared ImageLoader before any keyed
 * load, and getOptions supplies the display options for those loads. The two main loader methods
 * differ only in how small images are scaled, while the circle loader always uses Glide and draws
 * the bitmap as a circle. encodeKey turns the caller's key into the form the decoder hands to
 * ProtocolHelper.
 */
package com.example.dhcommonlib.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dh.mm.android.client.ProtocolHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {

    public static ImageLoaderHelper getInstance() {
        return Instance.instance;
    }

    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Instance {
        static ImageLoaderHelper instance = new ImageLoaderHelper();
    }

    private ImageLoaderHelper() {

    }

    /**
     * 加載ImageView的配置屬性參數
     */
    public void initImageLoader(Context context) {
        // Uses the application context so the configuration keeps no Activity alive. Worker
        // threads run at priority 5 - 2 = 3, only one size of each image is kept in the memory
        // cache, and the newest queued request runs first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                 .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 獲取ImageView的顯示屬性
     *
     * @param placeholderId 占位圖片
     * @return DisplayImageOptions
     */
    public DisplayImageOptions getOptions(int placeholderId) {
        // One placeholder covers the loading, empty-URI and failed states, and results are cached
        // both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderId)//正在加載中的圖片等
                .showImageForEmptyUri(placeholderId)//圖片加載路徑爲空的圖片
                .showImageOnFail(placeholderId)//圖片加載失敗的的圖片
                .cacheInMemory(true)//設置下載的圖片是否緩存在內存中
                .cacheOnDisk(true)//設置下載的圖片是否緩存在SD卡中
                .considerExifParams(true)//是否考慮JPEG圖像EXIF參數（旋轉，翻轉）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//設置圖片以如何的編碼方式顯示
                .build();//構建完成
    }

    /**
     * 加載圖片到ImageView
     *
     * @param key 解密的key
     * @param isBig 是否爲大圖
     */
    public void GlideImageLoader(final Context context, String url, ImageView imageView, int placeholderId,
                                 String key, boolean isBig) {
        // An empty or null URL is replaced with a fixed string, so the startsWith checks below
        // never see null.
        if (TextUtils.isEmpty(url))
            url = "www.placeholder.example";
        // A non-empty key sends the load through Universal Image Loader, which decrypts with
        // DHFileImageDecode; isBig plays no part on this path.
        if (!TextUtils.isEmpty(key)) {
            ImageLoader.getInstance().displayImage(
                    url,//圖片路徑
                    imageView,
                    getOptions(placeholderId),
                    new DHFileImageDecode(encodeKey(key))
            );
        } else {
            // Large images are not cropped, and remote ones are decoded as full ARGB_8888 bitmaps.
            if (isBig) {
                // Local file URLs go to Glide as plain strings and get no placeholder.
                if (url.startsWith("file://")) {
                    Glide
                            .with(context.getApplicationContext())
                            .load(url)
                            .into(imageView);
                } else {
                    Glide
                            .with(context.getApplicationContext())
                            .load(new GlideUrlNoToken(url))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .placeholder(placeholderId)
                            .into(imageView);
                }
            } else {
                // Small images are centre-cropped to fill the view, and remote ones cross-fade in
                // over the placeholder.
                if (url.startsWith("file://")) {
                    Glide
                            .with(context.getApplicationContext())
                            .load(url)
                            .centerCrop()
                            .into(imageView);
                } else {
                    Glide
                            .with(context.getApplicationContext())
                            .load(new GlideUrlNoToken(url))
                            .centerCrop()
                            .placeholder(placeholderId)
                            .crossFade()
                            .into(imageView);
                }
            }
        }
    }

    /**
     * 寬或高中有一項適配IamgeView的大小
     * use ImageView's android:scaleType=”fitCenter” or android:scaleType=”centerInside”
     */
    public void GlideImageLoadFitCenter(final Context context, String url, ImageView imageView, int placeholderId,
                                        String key, boolean isBig) {
        // Same branching as GlideImageLoader, except that the small-image branches below use
        // fitCenter instead of centerCrop, so the whole picture stays visible.
        if (TextUtils.isEmpty(url))
            url = "www.placeholder.example";
        if (!TextUtils.isEmpty(key)) {
            ImageLoader.getInstance().displayImage(
                    url,//圖片路徑
                    imageView,
                    getOptions(placeholderId),
                    new DHFileImageDecode(encodeKey(key))
            );
        } else {
            if (isBig) {
                if (url.startsWith("file://")) {
                    Glide
                            .with(context.getApplicationContext())
                            .load(url)
                            .into(imageView);
                } else {
                    Glide
                            .with(context.getApplicationContext())
                            .load(new GlideUrlNoToken(url))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .placeholder(placeholderId)
                            .into(imageView);
                }
            } else {
                if (url.startsWith("file://")) {
                    Glide
                            .with(context.getApplicationContext())
                            .load(url)
                            .fitCenter()
                            .into(imageView);
                } else {
                    Glide
                            .with(context.getApplicationContext())
                            .load(new GlideUrlNoToken(url))
                            .fitCenter()
                            .placeholder(placeholderId)
                            .crossFade()
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Has no key path: every URL, remote or local, goes to Glide as a plain string rather than a
     * GlideUrlNoToken.
     */
    public void GlideCircleImageLoader(final Context context, String url, final ImageView imageView, int placeholderId) {
        if (TextUtils.isEmpty(url))
            url = "www.placeholder.example";
        Glide
                .with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .placeholder(placeholderId)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    // Replaces the default setResource so the loaded bitmap is wrapped in a
                    // circular drawable instead of being shown square.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getApplicationContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Null or empty keys come back unchanged without reaching ProtocolHelper.GetPicKey, which
     * converts any other key.
     */
    public static String encodeKey(String key) {
        if (TextUtils.isEmpty(key))
            return key;

        return ProtocolHelper.GetPicKey(key);
    }

}
