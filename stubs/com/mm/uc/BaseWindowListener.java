// Stand-in for Dahua's play window SDK (com.mm.uc): a listener that ignores every callback, for
// subclasses to override the ones they need.
package com.mm.uc;

import android.view.MotionEvent;

import com.mm.Api.Time;

public class BaseWindowListener implements IWindowListener {
    @Override
    public void onPlayerResult(int nWinIndex, int error, int param) { }

    @Override
    public void onStreamStartRequest(int nWinIndex) { }

    @Override
    public void onStreamPlayed(int nWinIndex) { }

    @Override
    public void onNetworkDisconnected(int nWinIndex) { }

    @Override
    public void onMoveWindowBegin(int nWinIndex) { }

    @Override
    public void onMovingWindow(int nWinIndex, float dx, float dy) { }

    @Override
    public boolean onMoveWindowEnd(int nWinIndex, float dx, float dy) {
        return false;
    }

    @Override
    public void onWindowSelected(int nWinIndex) { }

    @Override
    public void onWindowUnSelected(int nWinIndex) { }

    @Override
    public void onPageChange(int newPageNum, int oldPageNum, int pageSize) { }

    @Override
    public void onMaximineWindowSize(int nWndIndex, int width, int height) { }

    @Override
    public void onResumeWindowSize(int nWndIndex, int width, int height) { }

    @Override
    public void onNoMorePage(boolean bHasMore) { }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nCellNumber) {
        return false;
    }

    @Override
    public void onSplitNumber(int nCellNumber, int nSrcNumPerPage, int nPreCellNumber, int nPrePage) { }

    @Override
    public void onSwapCell(int nWinIndexA, int nWinIndexB) { }

    @Override
    public boolean onWindowLongPressed(int nWinIndex) {
        return false;
    }

    @Override
    public boolean onWindowLongPressBegin(int nWinIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int nWinIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd(int nWinIndex, Direction direction) {
        return false;
    }

    @Override
    public void onSlippingBegin(Direction slidingDirection) { }

    @Override
    public void onSlippingEnd(Direction slidingDirection) { }

    @Override
    public boolean onTouch(int index, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFlingMoveing(int pos, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction direction) {
        return false;
    }

    @Override
    public boolean onScrollMoveing(int pos, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction) {
        return false;
    }

    @Override
    public boolean onTranslateBegin(int nCurWnd) {
        return false;
    }

    @Override
    public void onTranslate(int nCurWnd, float x, float y) { }

    @Override
    public boolean onTranslateEnd(int nCurWnd) {
        return false;
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

    @Override
    public void onEZoomBegin(int nWinIndex) { }

    @Override
    public void onEZooming(int nWinIndex, float scale) { }

    @Override
    public void onEZoomEnd(int nWinIndex) { }

    @Override
    public boolean onEvent(EventType eventType, String info, String type) {
        return false;
    }

    @Override
    public void onFrameLost(int nWinIndex) { }

    @Override
    public void onReceiveData(int nWinIndex, byte[] buffer, int nBufLen) { }

    @Override
    public void onReceiveData(int nWinIndex, int reCodeSum) { }

    @Override
    public void onRecordStop(int nWinIndex, int reason) { }

    @Override
    public void onResolutionChanged(int nWinIndex, int width, int height) { }

    @Override
    public void onPlayerTime(int nWindowIndex, Time time, int mediaTimeStamp) { }

    @Override
    public void onPlayReady(int nWinIndex) { }

    @Override
    public void onSurfaceCreated(CellWindow wnd, int nIndex) { }

    @Override
    public void onSurfaceChanged(CellWindow wnd, int nIndex) { }

    @Override
    public void onControlClick(int nControlClickIndex, ControlType type) { }

    @Override
    public void onSelectWinIndexChange(int nNewIndex, int nOldIndex) { }

    @Override
    public void onPTZZoomBegin(int nWinIndex) { }

    @Override
    public void onPTZZoomEnd(int nWinIndex, ZoomType type) { }

    @Override
    public void onPTZZooming(int nWinIndex, float scale) { }

    @Override
    public void onBadFile(int nWndIndex) { }

    @Override
    public void onFileTime(int nWinIndex, Time startTime, Time endTime) { }

    @Override
    public void onPlayFinished(int nWinIndex) { }

    @Override
    public void onPlayerTimeAndStamp(int nWinIndex, String time, long currentStamp, long nTimeStamp) { }
}
