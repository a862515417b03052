package com.norsaro.chat.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

/**
 * 录音工具: records a voice message from the microphone into a new file of the cache.
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        // Each recording gets a new file named by the current milliseconds, so earlier recordings
        // are not overwritten.
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // elapsedRealtime keeps counting even when the wall clock is changed.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // A failed start frees the recorder. The null tells stopRecording there is nothing to
            // stop.
            recorder.release();
            recorder = null;
        }
    }

    /** Stops and keeps the length; a recording that couldn't start has length 0. */
    public void stopRecording() {
        if (recorder == null) {
            timeInterval = 0;
            return;
        }
        // Whole seconds, so 1999 ms gives 1.
        timeInterval = (SystemClock.elapsedRealtime() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after the start: nothing was recorded
            timeInterval = 0;
        }
        // The recorder is released whether stop succeeded or not.
        recorder.release();
        recorder = null;
    }

    /** The length of the last recording in seconds. */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
