package com.norsaro.chat.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

/** Playback of chat media, and the length of a media file. */
public class MediaUtil {
    private static final MediaUtil instance = new MediaUtil();
    private MediaPlayer player;

    public static MediaUtil getInstance() {
        return instance;
    }

    /** Stops what is playing, if anything. */
    public void stop() {
        if (player != null && player.isPlaying()) player.stop();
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
