/*
 * Robolectric tests for the live camera screen, opened with a "channelId" extra. A shadow of
 * GeneralManager adds each JSON request given to generalJsonReq to a static list and then hands it
 * to ShadowGeneralManager, so the pan/tilt commands can be read back. Before each test the host,
 * port, user and password are saved through SaveObjectUtils, and the phone state and audio
 * permissions are granted. Each test opens a channel, clicks controls with click() and checks
 * activity.mPlayManager state for window 0, button text and selection, files written, or recorded
 * requests.
 */
package com.norsaro.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.business.dpsdk.GeneralManager;
import com.android.business.dpsdk.ShadowGeneralManager;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.mm.Api.DPSRTCamera;
import com.norsaro.R;
import com.norsaro.utils.SaveObjectUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayOnlineActivityTest.RecordingPlatform.class)
public class PlayOnlineActivityTest {
    /**
     * The channel the tests expect to be titled "Class 1 front" and to play; "1000009$1$0$0" is
     * used as an unknown channel.
     */
    private static final String FRONT = "1000001$1$0$0";

    /** The platform stand-in, keeping the JSON requests it is sent. */
    @Implements(GeneralManager.class)
    public static class RecordingPlatform extends ShadowGeneralManager {
        /**
         * Static and shared by every test, so saveAccount clears it before each one.
         */
        static final List<String> requests = new ArrayList<>();

        @Implementation
        protected static GenJsonResp generalJsonReq(String input, int auth, int reqId) {
            // Recorded before the request is passed on, so the list keeps the order of the calls.
            requests.add(input);
            return ShadowGeneralManager.generalJsonReq(input, auth, reqId);
        }
    }

    private ActivityController<PlayOnlineActivity> controller;
    private PlayOnlineActivity activity;

    @Before
    public void saveAccount() {
        RecordingPlatform.requests.clear();
        SaveObjectUtils saved = SaveObjectUtils.getInstance(RuntimeEnvironment.getApplication());
        saved.setObject("host", "127.0.0.1");
        saved.setObject("port", "9000");
        saved.setObject("userId", "teacher");
        saved.setObject("password", "secret");
        // Both permissions start granted; one test denies READ_PHONE_STATE again before opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
    }

    private void open(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayOnlineActivity.class).putExtra("channelId", channelId);
        // setup() runs create, start and resume, so the screen has tried to play before open
        // returns.
        controller = Robolectric.buildActivity(PlayOnlineActivity.class, intent).setup();
        activity = controller.get();
    }

    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling lets work posted by the click finish before the caller asserts; the view is
        // returned so its selected state can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAndPlaysTheChannel() {
        open(FRONT);
        assertEquals("Class 1 front", text(R.id.monitor_title));
        assertTrue(activity.mPlayManager.isPlayed(0));
        // "停止" (stop) on the play button means the channel is playing.
        assertEquals("停止", text(R.id.play));
        assertTrue(activity.mPlayManager.isWindowMax());
    }

    @Test
    public void stopsAndPlaysAgainFromTheButtonAndAcrossAPause() {
        open(FRONT);
        // The first click stops playback and the label turns to "播放"; the second plays again.
        click(R.id.play);
        assertFalse(activity.mPlayManager.isPlaying(0));
        assertEquals("播放", text(R.id.play));
        click(R.id.play);
        assertTrue(activity.mPlayManager.isPlayed(0));
        assertEquals("停止", text(R.id.play));

        // Pausing stops the stream, and resuming plus an idle plays it again.
        controller.pause();
        assertFalse(activity.mPlayManager.isPlaying(0));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mPlayManager.isPlayed(0));
    }

    @Test
    public void captureSavesAPictureUnderDcimPictures() {
        open(FRONT);
        click(R.id.capture);
        File[] pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Pictures").listFiles();
        // Capture writes exactly one non-empty .jpg into DCIM/Pictures.
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg") && pictures[0].length() > 0);
    }

    @Test
    public void recordStartsAndStops() {
        open(FRONT);
        assertTrue(click(R.id.record).isSelected());
        assertTrue(activity.mPlayManager.isRecording(0));
        // recordPath[0] names the file being recorded for window 0, which exists as soon as
        // recording starts.
        assertTrue(new File(activity.recordPath[0]).exists());
        assertFalse(click(R.id.record).isSelected());
        assertFalse(activity.mPlayManager.isRecording(0));
    }

    @Test
    public void soundAndTalkTurnOnAndOff() {
        open(FRONT);
        assertTrue(click(R.id.sound).isSelected());
        assertTrue(activity.mPlayManager.isOpenAudio(0));
        assertFalse(click(R.id.sound).isSelected());
        assertFalse(activity.mPlayManager.isOpenAudio(0));

        assertTrue(click(R.id.talk).isSelected());
        assertTrue(activity.mPlayManager.isTalking(0));
        assertFalse(click(R.id.talk).isSelected());
        assertFalse(activity.mPlayManager.isTalking(0));
    }

    @Test
    public void ptzSendsTheDirectionOfADragToTheChannel() throws Exception {
        open(FRONT);
        // Selecting the cloud button opens pan/tilt while the window stays maximized.
        assertTrue(click(R.id.cloud).isSelected());
        assertTrue(activity.mPlayManager.isOpenPtz(0));
        assertTrue(activity.mPlayManager.isWindowMax());

        View window = activity.findViewById(R.id.play_window);
        long now = SystemClock.uptimeMillis();
        // The finger moves from y 200 to y 100 with x fixed, which is an upward drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The drag sends two requests: a start with direction "up", the channel id and stop false,
        // then one with stop true on release.
        assertEquals(2, RecordingPlatform.requests.size());
        JSONObject start = new JSONObject(RecordingPlatform.requests.get(0)).getJSONObject("params");
        assertEquals("up", start.getString("direction"));
        assertEquals(FRONT, start.getString("channelId"));
        assertFalse(start.getBoolean("stop"));
        assertTrue(new JSONObject(RecordingPlatform.requests.get(1)).getJSONObject("params").getBoolean("stop"));
    }

    @Test
    public void switchesBetweenTheThreeStreams() {
        open(FRONT);
        // The assist stream is selected on opening, and the third stream button is enabled.
        assertTrue(activity.findViewById(R.id.stream_assist).isSelected());
        assertTrue(activity.findViewById(R.id.stream_third).isEnabled());
        int[] buttons = {R.id.stream_main, R.id.stream_assist, R.id.stream_third};
        // Button index stream - 1 maps main, assist and third to stream types 1, 2 and 3, and the
        // channel keeps playing after each switch.
        for (int stream = 1; stream <= 3; stream++) {
            assertTrue(click(buttons[stream - 1]).isSelected());
            DPSRTCamera camera = (DPSRTCamera) activity.mPlayManager.getWindowChannelInfo(0).getCameraParam();
            assertEquals(stream, camera.getCameraParam().getStreamType());
            assertTrue(activity.mPlayManager.isPlayed(0));
        }
    }

    @Test
    public void backStopsTheChannelAndCloses() {
        open(FRONT);
        click(R.id.back);
        assertTrue(activity.isFinishing());
        // Leaving clears the channel map and unbinds window 0.
        assertTrue(activity.channelInfoMap.isEmpty());
        assertEquals(null, activity.mPlayManager.getWindowChannelInfo(0));
    }

    @Test
    public void anUnknownChannelShowsNoTitleAndPlaysNothing() {
        // An id the platform doesn't know leaves the title empty and nothing playing, with the
        // button reading "播放".
        open("1000009$1$0$0");
        assertEquals("", text(R.id.monitor_title));
        assertFalse(activity.mPlayManager.isPlaying(0));
        assertEquals("播放", text(R.id.play));
    }

    @Test
    public void withoutThePhonePermissionNothingPlaysUntilTheUserGrantsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        open(FRONT);
        assertEquals("", text(R.id.monitor_title));
        assertFalse(activity.mPlayManager.isPlaying(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivering the granted result to the fragment tagged "RxPermissions" lets the screen go
        // on to load the title and play.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Class 1 front", text(R.id.monitor_title));
        assertTrue(activity.mPlayManager.isPlayed(0));
    }
}
