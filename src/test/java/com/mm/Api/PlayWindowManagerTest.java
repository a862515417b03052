/*
 * Tests PlayWindowManager with Host standing in for the window view. Host logs stream requests,
 * began and no-more-page notices into events and routes page changes, maximise and resume straight
 * back into the manager, so one manager call runs the whole round trip. Before each test, a split
 * of 16 cells at 4 per page is set and windows 0 to 4 get players, which gives two pages. drain
 * idles the main looper, then returns a copy of what was logged and clears the log.
 */
package com.mm.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayWindowManagerTest {
    private final PlayWindowManager mgr = new PlayWindowManager();
    private final List<String> events = new ArrayList<>();

    /** Plays the window view's part: hands page and cell changes back to the manager. */
    private class Host extends IWindowCall {
        @Override public void onStreamStartRequest(int winIndex) { events.add("request " + winIndex); }
        @Override public void onPlayBegan(int winIndex) { events.add("began " + winIndex); }
        @Override public void onNomorePage(boolean isPrePage) { events.add("no more " + isPrePage); }
        @Override public void doPageChange(int newPage, int oldPage, int winIndex, int event) {
            mgr.onChangePage(newPage, oldPage, event);
        }
        @Override public boolean doMaxCell(int pos) {
            // Position divided by 4 cells per page gives the page, e.g. position 5 is on page 1.
            mgr.onMaxWindow(mgr.getWinIndexByPostion(pos), pos / 4, 4);
            return true;
        }
        @Override public boolean doResumeCell(int pos) {
            mgr.onResumeWindow(mgr.getWinIndexByPostion(pos), pos / 4, 4);
            return true;
        }
    }

    static String camera(String id) {
        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setDpHandle("7");
        param.setCameraID(id);
        return new DPSRTCamera(param).toJsonString();
    }

    private List<String> drain() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> copy = new ArrayList<>(events);
        events.clear();
        return copy;
    }

    @Before
    public void fillFirstPage() {
        mgr.setListener(new Host());
        // Accepted here; under freeze mode the same call returns false.
        assertTrue(mgr.onPreSetSpllitWindow(16, 4));
        for (int i = 0; i < 4; i++) mgr.createPlayer(i, camera("1000001$1$0$" + i));
        // Window 4 does not fit on the first four-cell page, so the manager adds a second page.
        mgr.createPlayer(4, camera("1000001$1$0$4"));
    }

    @Test
    public void dpsRTCameraByHandle() throws Exception {
        // dpHandle "7" gives a DPSRTCamera holding only the dpsRTCamera object; dpHandle "0" with
        // server IP and port gives a DPRestRTCamera holding only dprestRTCamera, with cameraID and
        // server_port.
        JSONObject dps = new JSONObject(camera("c1"));
        assertEquals("DPSRTCamera", dps.getString("className"));
        assertEquals("7", dps.getJSONObject("dpsRTCamera").getString("dpHandle"));
        assertFalse(dps.has("dprestRTCamera"));

        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setDpHandle("0");
        param.setCameraID("c2");
        param.setServerIp("127.0.0.1");
        param.setServerPort(9000);
        JSONObject rest = new JSONObject(new DPSRTCamera(param).toJsonString());
        assertEquals("DPRestRTCamera", rest.getString("className"));
        assertEquals("c2", rest.getJSONObject("dprestRTCamera").getString("cameraID"));
        assertEquals(9000, rest.getJSONObject("dprestRTCamera").getInt("server_port"));
        assertFalse(rest.has("dpsRTCamera"));
    }

    @Test
    public void fullPageGrowsAndSwitchingPlaysTheNewPage() {
        assertEquals(2, mgr.getTotalPageNumber());
        mgr.playCurPageAsync();
        assertEquals(8, drain().size()); // a request and a began for each of 0..3

        // Moving on selects window 4, the first of page 1, and requests and starts only that
        // window, as the drained events show.
        mgr.doNextPageTask();
        assertEquals(1, mgr.getCurrentPageIndex());
        assertEquals(4, mgr.getSelectWinIndex());
        assertEquals(-1, mgr.getPlayer(0).stop()); // page 0 was stopped
        assertEquals("[request 4, began 4]", drain().toString());

        // Page 1 is the last page, so the manager reports no more pages with isPrePage false
        // instead of moving.
        mgr.doNextPageTask();
        assertEquals("[no more false]", drain().toString());
    }

    @Test
    public void singleWindowSplitGivesEachNewPageACell() {
        // With one cell per page, the page count keeps a free cell after the last player: 5
        // players give 6 pages, and 7 give 8.
        assertTrue(mgr.onPreSetSpllitWindow(16, 1));
        assertEquals(6, mgr.getTotalPageNumber());
        mgr.createPlayer(5, camera("1000001$1$0$5"));
        mgr.createPlayer(6, camera("1000001$1$0$6"));
        assertTrue(mgr.isPlayerExist(6));
        assertEquals(8, mgr.getTotalPageNumber());
    }

    @Test
    public void maximiseStopsTheOthersAndResumePlaysThem() {
        mgr.playCurPageAsync();
        drain();
        // The double click reaches Host.doMaxCell. Window 1 keeps playing (pause returns 0) while
        // the others are stopped, and the page count reads 8 while the cell is maximised.
        assertTrue(mgr.onDBClick(1));
        assertTrue(mgr.isMaxingCell());
        assertEquals(1, mgr.getMaxingCellWinIndex());
        assertEquals(8, mgr.getTotalPageNumber());
        assertEquals(-1, mgr.getPlayer(0).stop());
        assertEquals(0, mgr.getPlayer(1).pause());

        // The second double click resumes through Host.doResumeCell; windows 0, 2 and 3 are all
        // requested before any began arrives.
        assertTrue(mgr.onDBClick(1));
        assertFalse(mgr.isMaxingCell());
        assertEquals("[request 0, request 2, request 3, began 0, began 2, began 3]", drain().toString());
    }

    @Test
    public void swapMovesCellsAndTwoEmptyCellsRefuse() {
        // Swapping position 0 with empty position 5 puts window 5 at position 0 and window 0 at
        // position 5, leaving cell 0 empty; positions 6 and 7 both lack a player, so that swap is
        // refused.
        assertTrue(mgr.doSwapCell(0, 5));
        assertEquals(5, mgr.getWinIndexByPostion(0));
        assertEquals(5, mgr.getPositionByWinIndex(0));
        assertTrue(mgr.isCellEmpty(0));
        assertFalse(mgr.doSwapCell(6, 7));
    }

    @Test
    public void freezeAndMoveModes() {
        // Freeze blocks double click, page change and resplitting until setFreezeMode(false).
        mgr.setUIControlMode(PlayWindowManager.Key_Freeze, 1);
        assertEquals(1, mgr.getUIControlMode(PlayWindowManager.Key_Freeze));
        assertFalse(mgr.onDBClick(0));
        mgr.doNextPageTask();
        assertEquals(0, mgr.getCurrentPageIndex());
        assertFalse(mgr.onPreSetSpllitWindow(16, 9));
        mgr.setFreezeMode(false);

        // Turning move off sets Key_BanMoving to 1 and refuses a drag; once move is back on, a
        // long click on window 2 selects it, and the drag ends with onLongClickMoveEnd.
        mgr.setMoveMode(false);
        assertEquals(1, mgr.getUIControlMode(PlayWindowManager.Key_BanMoving));
        assertFalse(mgr.onLongClickBegin(2, 0, 0));
        mgr.setMoveMode(true);
        assertTrue(mgr.onLongClickBegin(2, 0, 0));
        assertEquals(2, mgr.getSelectWinIndex());
        assertFalse(mgr.onLongClickBegin(3, 0, 0)); // already dragging
        assertTrue(mgr.onLongClickMoveEnd(2, 0, 0));
    }

    @Test
    public void destroyAllLeavesOneEmptyPageAndFullScreen() {
        // Destroying from a maximised cell on page 1 also ends maximising and resets to one empty
        // page with window 0 selected; getPlayer then returns null.
        mgr.doNextPageTask();
        assertTrue(mgr.onDBClick(4));
        mgr.destroyAllPlayer();
        assertFalse(mgr.isMaxingCell());
        assertEquals(1, mgr.getTotalPageNumber());
        assertEquals(0, mgr.getSelectWinIndex());
        assertFalse(mgr.isPlayerExist(0));
        assertEquals(null, mgr.getPlayer(4));
    }
}
