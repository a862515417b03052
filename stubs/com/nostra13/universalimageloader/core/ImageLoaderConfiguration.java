package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Stand-in for the Universal Image Loader fork's configuration (the builder members the callers
 * use). The stand-in keeps one picture per URI in memory, so denyCacheImageMultipleSizesInMemory
 * is already so.
 */
public final class ImageLoaderConfiguration {
    final Context context;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;
    final boolean writeLogs;

    private ImageLoaderConfiguration(Builder builder) {
        context = builder.context;
        threadPriority = builder.threadPriority;
        tasksProcessingType = builder.tasksProcessingType;
        writeLogs = builder.writeLogs;
    }

    public static class Builder {
        private final Context context;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        private boolean writeLogs;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The value is kept as given, unlike the library, which clamps it to 1..10; out of that
         * range Thread.setPriority throws when ImageLoader's pool makes its first thread.
         */
        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            this.tasksProcessingType = tasksProcessingType;
            return this;
        }

        public Builder writeDebugLogs() {
            writeLogs = true;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
