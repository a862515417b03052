/*
 * Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib, the gallery picker
 * library, which the registry doesn't serve): the options of one pick, carried to
 * PictureSelectorActivity. The plain list of that activity has no previews, camera entry, grid,
 * animation, sound or crop frame: the options for those are taken and have no effect.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Here every option only becomes an intent extra for this package's own activity, and forResult
 * just starts that activity. selectionMode keeps only whether the mode equals MULTIPLE, so any
 * other mode gives a single pick. The public library records every option in its selection
 * settings, but imageSpanCount through recordVideoSecond here ignore their argument and return
 * this.
 */
public final class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.MIME_TYPE, mimeType);
    }

    private PictureSelectionModel put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public PictureSelectionModel theme(int themeId) {
        return put(PictureSelectorActivity.THEME, themeId);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return put(PictureSelectorActivity.MAX, max);
    }

    public PictureSelectionModel minSelectNum(int min) {
        return put(PictureSelectorActivity.MIN, min);
    }

    public PictureSelectionModel selectionMode(int mode) {
        return put(PictureSelectorActivity.MULTIPLE, mode == PictureConfig.MULTIPLE);
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        return put(PictureSelectorActivity.CROP, crop);
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        put(PictureSelectorActivity.ASPECT_X, x);
        return put(PictureSelectorActivity.ASPECT_Y, y);
    }

    public PictureSelectionModel compress(boolean compress) {
        return put(PictureSelectorActivity.COMPRESS, compress);
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return put(PictureSelectorActivity.MIN_COMPRESS_KB, kb);
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return put(PictureSelectorActivity.QUALITY, quality);
    }

    public PictureSelectionModel isGif(boolean gif) {
        return put(PictureSelectorActivity.GIF, gif);
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean anim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scale) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
