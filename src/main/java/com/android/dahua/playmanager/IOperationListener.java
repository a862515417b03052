/*
 * Callbacks for user actions on the play windows: selection, paging, split changes, control
 * clicks, double clicks and dragging a window. PlayManager.setOnOperationListener hands the
 * implementation to its PlayWindowListener.
 */
package com.android.dahua.playmanager;

import com.mm.uc.IWindowListener;

/**
 * 窗口操作回调: 选中, 翻页, 分割, 控件点击, 双击和拖动
 */
public interface IOperationListener {

	void onWindowSelected(int nWinIndex);

	void onPageChange(int nCurIndex, int nTotalIndex, int nFlag);

	void onSplitNumber(int nSplitNumber, int nCurrentWindow, int nCurrentPage, int nTotalPage);

	void onControlClick(int winIndex, IWindowListener.ControlType controlType);

	void onSelectWinIndexChange(int newIndex, int oldIndex);

	void onWindowDBClick(int windowIndex, int clickType);

	void onMoveWindowBegin(int winIndex);

	void onMovingWindow(int winIndex, float x, float y);

	boolean onMoveWindowEnd(int winIndex, float x, float y);
}
