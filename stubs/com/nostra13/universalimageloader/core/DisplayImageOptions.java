package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the Universal Image Loader fork's display options (the builder members the callers
 * use). The stand-in shows the decoded picture as it is, so the scale type and EXIF flag are
 * ignored.
 */
public final class DisplayImageOptions {
    final int imageResOnLoading;
    final int imageResForEmptyUri;
    final int imageResOnFail;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;

    private DisplayImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
    }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
