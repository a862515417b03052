/*
 * Records a short clip from the camera into the cache directory. The screen has a preview surface
 * and one toggle button. A non-null recorder is the only state that marks a recording in progress,
 * so the button calls start() or stop() from it. start() opens and unlocks the camera, then
 * configures MediaRecorder in the order that API requires, and any failure releases both and
 * closes the screen without a result. stop(), reached by a tap or at the time limit, measures the
 * duration, releases the devices, takes a cover frame and returns the result.
 */
package com.norsaro.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norsaro.R;
import com.norsaro.chat.utils.FileUtil;

import java.io.IOException;

/**
 * 小视频录制: records a short video (at most 15 seconds) from the camera with the Android media
 * API. The first tap starts, the second (or the time limit) ends it; the result holds videoPath,
 * coverPath (a frame of the video, null when none can be taken) and duration in seconds.
 */
public class TCVideoRecordActivity extends Activity {

    /**
     * Handed to setMaxDuration; the recorder reports when this limit is reached.
     */
    private static final int MAX_DURATION_MS = 15000;
    private SurfaceView preview;
    private Button record;
    private Camera camera;
    private MediaRecorder recorder;
    private String videoPath;
    /**
     * Taken from elapsedRealtime when recording begins, a clock that wall-clock changes don't
     * move.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        preview = new SurfaceView(this);
        layout.addView(preview);
        record = new Button(this);
        record.setText(R.string.video_record_start);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null recorder means idle, so the tap starts; otherwise the tap stops.
                if (recorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
        layout.addView(record, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
    }

    private void start() {
        // The current millisecond count keeps each file name distinct.
        videoPath = FileUtil.getCacheFilePath("video_" + System.currentTimeMillis() + ".mp4");
        try {
            camera = Camera.open();
            // Unlocking hands the camera to MediaRecorder, and it must come before setCamera.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // MediaRecorder needs the sources set before the output format, and the format before
            // the encoders. A different order throws IllegalStateException, which the catch below
            // turns into closing the screen.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOutputFile(videoPath);
            // The recorder draws its preview onto the SurfaceView's surface.
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // At the limit the recorder has already stopped itself. That is why stop()
                    // tolerates the exception from recorder.stop().
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stop();
                }
            });
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            record.setText(R.string.video_record_stop);
        } catch (IOException | RuntimeException e) {
            release();
            finish();
        }
    }

    private void stop() {
        // Integer division truncates to whole seconds: 14,700 ms gives 14, and 900 ms gives 0.
        long duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped already by the time limit
        }
        // Releasing nulls both fields, so recorder is null again before the screen finishes.
        release();
        // The cover frame is taken from the file just written and handed to FileUtil.createFile
        // under a distinct name. The path that call returns is the result's coverPath.
        String coverPath = FileUtil.createFile(ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND), "cover_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("coverPath", coverPath);
        // The duration is stored as a long extra.
        intent.putExtra("duration", duration);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void release() {
        // Each device is released once and then nulled, so calling release() a second time does
        // nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Leaving the screen while recording drops the recording. */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause during recording closes the screen; a pause while idle keeps it open.
        if (recorder != null) {
            release();
            finish();
        }
    }
}
