/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, the gallery picker library,
 * which the registry doesn't serve): the kinds of media a pick may show.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
