package com.norsaro.chat.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one voice message at a time, which the chat screens stop when they pause; the length of a media file. */
public class MediaUtil {
    private static final MediaUtil instance = new MediaUtil();
    private MediaPlayer player;

    public static MediaUtil getInstance() {
        return instance;
    }

    /** Plays the audio file at path, in place of what was playing. */
    public void play(String path) {
        // Releasing first keeps only one player alive, so a new voice cuts off the old one.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A file that can't be opened leaves nothing playing and no player held.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** The length of a video or audio file in seconds, 0 when it can't be read. */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is in milliseconds and is cut to whole seconds, so 2999 gives 2.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Released on every path, including a failed read, to free the retriever.
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }
}
