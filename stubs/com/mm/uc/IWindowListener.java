// Stand-in for Dahua's play window SDK (com.mm.uc): the callbacks a PlayWindow reports to its listener.
package com.mm.uc;

import android.view.MotionEvent;

import com.mm.Api.Time;

/**
 * Callbacks of a {@link PlayWindow}: stream and player results per window index, and the touch
 * gestures on its cells.
 */
public interface IWindowListener {

    enum ControlType { Control_Reflash }

    enum Direction { Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down }

    enum ZoomType { ZOOM_IN, ZOOM_OUT }

    enum EventType { }

    void onPlayerResult(int nWinIndex, int error, int param);

    void onStreamStartRequest(int nWinIndex);

    void onStreamPlayed(int nWinIndex);

    void onNetworkDisconnected(int nWinIndex);

    void onMoveWindowBegin(int nWinIndex);

    void onMovingWindow(int nWinIndex, float dx, float dy);

    boolean onMoveWindowEnd(int nWinIndex, float dx, float dy);

    void onWindowSelected(int nWinIndex);

    void onWindowUnSelected(int nWinIndex);

    void onPageChange(int newPageNum, int oldPageNum, int pageSize);

    void onMaximineWindowSize(int nWndIndex, int width, int height);

    void onResumeWindowSize(int nWndIndex, int width, int height);

    void onNoMorePage(boolean bHasMore);

    boolean onWindowDBClick(int nWinIndex, int nCellNumber);

    void onSplitNumber(int nCellNumber, int nSrcNumPerPage, int nPreCellNumber, int nPrePage);

    void onSwapCell(int nWinIndexA, int nWinIndexB);

    boolean onWindowLongPressed(int nWinIndex);

    boolean onWindowLongPressBegin(int nWinIndex, Direction direction);

    boolean onWindowLongPressing(int nWinIndex, Direction direction);

    boolean onWindowLongPressEnd(int nWinIndex, Direction direction);

    void onSlippingBegin(Direction slidingDirection);

    void onSlippingEnd(Direction slidingDirection);

    boolean onTouch(int index, MotionEvent event);

    boolean onFlingMoveing(int pos, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction direction);

    boolean onScrollMoveing(int pos, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);

    boolean onTranslateBegin(int nCurWnd);

    void onTranslate(int nCurWnd, float x, float y);

    boolean onTranslateEnd(int nCurWnd);

    boolean onDirectionEvent(Direction direction);

    void onEZoomBegin(int nWinIndex);

    void onEZooming(int nWinIndex, float scale);

    void onEZoomEnd(int nWinIndex);

    boolean onEvent(EventType eventType, String info, String type);

    void onFrameLost(int nWinIndex);

    void onReceiveData(int nWinIndex, byte[] buffer, int nBufLen);

    void onReceiveData(int nWinIndex, int reCodeSum);

    void onRecordStop(int nWinIndex, int reason);

    void onResolutionChanged(int nWinIndex, int width, int height);

    void onPlayerTime(int nWindowIndex, Time time, int mediaTimeStamp);

    void onPlayReady(int nWinIndex);

    void onSurfaceCreated(CellWindow wnd, int nIndex);

    void onSurfaceChanged(CellWindow wnd, int nIndex);

    void onControlClick(int nControlClickIndex, ControlType type);

    void onSelectWinIndexChange(int nNewIndex, int nOldIndex);

    void onPTZZoomBegin(int nWinIndex);

    void onPTZZoomEnd(int nWinIndex, ZoomType type);

    void onPTZZooming(int nWinIndex, float scale);

    void onBadFile(int nWndIndex);

    void onFileTime(int nWinIndex, Time startTime, Time endTime);

    void onPlayFinished(int nWinIndex);

    void onPlayerTimeAndStamp(int nWinIndex, String time, long currentStamp, long nTimeStamp);
}
