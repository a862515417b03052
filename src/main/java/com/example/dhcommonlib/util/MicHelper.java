/*
 * Tests microphone access by starting a short-lived AudioRecord (22050 Hz, mono, 16-bit PCM) and
 * checking that it really entered the recording state.
 */
package com.example.dhcommonlib.util;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

public class MicHelper {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isVoicePermission() {
        AudioRecord ar = null;
        int bs = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bs);
            ar.startRecording();
            // A recorder can fail to start without throwing, so the state is checked as well as
            // exceptions, and either failure yields false.
            if (ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
                return false;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Release runs on every path, including both early returns, so the microphone is freed
            // after the probe.
            if (ar != null)
                ar.release();
        }
    }
}
