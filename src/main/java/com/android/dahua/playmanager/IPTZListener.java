/*
 * Callbacks for direction and zoom gestures on a window, which PlayManager.setOnPTZListener passes
 * to its PlayWindowListener.
 */
package com.android.dahua.playmanager;

/**
 * 云台操作回调: 方向控制和缩放
 */
public interface IPTZListener {

	/**
	 * Separate from ChannelInfo.PtzOperation: this enum adds the zoom directions and deFault and
	 * has no stop.
	 */
	enum PtzOperation {
		up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomin, zoomout, deFault
	}

	enum PtzZoomState {
		zoomBegin, zooming, zoomEnd
	}

	/**
	 * @param isStop true when the operation ends
	 */
	void onPTZControl(int windowIndex, PtzOperation oprType, boolean isStop, boolean isLongPress);

	void onPTZZooming(int windowIndex, float scale, PtzOperation oprType, PtzZoomState zoomState);
}
