package com.norsaro.chat.utils;

import android.media.MediaMetadataRetriever;

/** The length of a media file; the chat screens play nothing through it, so stop has nothing to stop. */
public class MediaUtil {
    private static final MediaUtil instance = new MediaUtil();

    public static MediaUtil getInstance() {
        return instance;
    }

    public void stop() {
    }

    /** The length of a video or audio file in seconds, 0 when it can't be read. */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }
}
