/*
 * Default callbacks for a window manager. Every method does nothing, and each boolean method
 * returns false, meaning "not handled". The player callbacks at the end receive events that
 * PlayerWindowListener forwards with the window's index. A subclass overrides only the events it
 * needs.
 */
package com.mm.Api;

/**
 * 播放窗口回调：PlayWindowManager的界面请求，以及各窗口播放器的回调（带窗口索引）。
 * 只需重写用到的方法；返回true表示已处理。
 */
public class IWindowCall
{
	// 界面
	public void onStreamStartRequest(int winIndex) {}

	/**
	 * The three long-click callbacks get the window index and the touch position.
	 */
	public boolean onLongClickMoveBegin(int winIndex, float x, float y) { return false; }

	public boolean onLongClickMoving(int winIndex, float x, float y) { return false; }

	public boolean onLongClickMoveEnd(int winIndex, float x, float y) { return false; }

	public void onNomorePage(boolean isPrePage) {}

	/**
	 * @param event 0翻页, 1全屏, 2退出全屏
	 */
	public void doPageChange(int newPage, int oldPage, int winIndex, int event) {}

	/**
	 * pos is the window position to enlarge (doMaxCell) or to restore (doResumeCell).
	 */
	public boolean doMaxCell(int pos) { return false; }

	public boolean doResumeCell(int pos) { return false; }

	public void onSelectWinIndexChange(int newIndex, int oldIndex) {}

	public void doShowFocusCell(int pos) {}

	public void doHideFocusCell(int pos) {}

	public void onSplitNumber(int cellNumber, int curPage, int preCellNumber, int prePage) {}

	// 播放器
	public void onPlayerResult(int winIndex, String code, int type) {}

	public void onPlayBegan(int winIndex) {}
}
