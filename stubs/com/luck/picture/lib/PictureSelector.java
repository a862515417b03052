/*
 * Stand-in for PictureSelector (com.luck.picture.lib), the gallery picker library, which the
 * registry doesn't serve. create(activity).openGallery(mimeType)...forResult(requestCode) opens
 * PictureSelectorActivity; obtainMultipleResult reads the picked media from the result it returns.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "picture_result";
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The media picked, in the order they were ticked; empty when there is no result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = data == null ? null
                : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return media == null ? new ArrayList<LocalMedia>() : media;
    }
}
