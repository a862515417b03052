/*
 * Exercises the play window and the download singleton under Robolectric. Both listeners append to
 * one events list, and drain runs the main looper's queued tasks before reading and clearing it,
 * so callbacks posted to the main thread count only after a drain. The download test reads events
 * without idling, because all its states arrive synchronously.
 */
package com.lorreno.dsssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mm.Api.DPSRTCamera;
import com.mm.Api.DPSRTCameraParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DssSDKTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A nonzero dpHandle makes the JSON a DPSRTCamera rather than the REST form, as
     * PlayWindowManagerTest checks.
     */
    private static String camera() {
        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setDpHandle("7");
        param.setCameraID("1000001$1$0$0");
        return new DPSRTCamera(param).toJsonString();
    }

    private DssSDK_PlayWindow window() {
        DssSDK_PlayWindow window = new DssSDK_PlayWindow(RuntimeEnvironment.getApplication());
        window.setWindowListener(new DssSDK_PlayerListener() {
            @Override public void onPlayerResult(int index, String code, int type) { events.add("result " + index + " " + code); }
            @Override public void onPlayBegan(int index) { events.add("began " + index); }
        });
        window.setIndex(3);
        return window;
    }

    private String drain() {
        shadowOf(Looper.getMainLooper()).idle();
        String all = events.toString();
        events.clear();
        return all;
    }

    @Test
    public void playReportsWithTheWindowIndexAndStopPlayStops() {
        DssSDK_PlayWindow window = window();
        assertEquals(0, window.playWithJsonString(camera()));
        assertEquals("[result 3 1, began 3]", drain());
        // The first stop returns 0; a second stop finds nothing playing and returns -1.
        assertEquals(0, window.stopPlay());
        assertEquals(-1, window.stopPlay());
    }

    @Test
    public void resultsOfAnEarlierOrStoppedPlayAreDropped() {
        DssSDK_PlayWindow window = window();
        window.playWithJsonString(camera());
        // Only one result-and-began pair survives two plays, so the first play's callbacks are
        // dropped once the second starts; stopping before a drain likewise leaves the third play
        // with none.
        window.playWithJsonString(camera());
        assertEquals("[result 3 1, began 3]", drain());
        window.playWithJsonString(camera());
        window.stopPlay();
        assertEquals("[]", drain());
    }

    @Test
    public void downloadStartAndStopReachTheListener() {
        DssSDK_Download download = DssSDK_Download.getInstance();
        download.setListener(new DssSDK_DownloadListener() {
            @Override public void onDownloadState(int downloadID, int state) { events.add(downloadID + ":" + state); }
        });
        // A start of an id already running and a stop of one already stopped both return false and
        // add no event; the camera JSON "{}" fails to start and reports state 3, after state 1 for
        // the start and 2 for the stop.
        assertTrue(download.startDownload(5, camera()));
        assertFalse(download.startDownload(5, camera()));
        assertTrue(download.stopDownload(5));
        assertFalse(download.stopDownload(5));
        assertFalse(download.startDownload(6, "{}"));
        assertEquals("[5:1, 5:2, 6:3]", events.toString());
    }
}
