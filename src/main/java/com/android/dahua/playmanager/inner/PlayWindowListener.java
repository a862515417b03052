/*
 * Receives player and touch callbacks from the cell-window framework and turns them into status,
 * operation and PTZ events for three optional listeners, while updating the owning PlayManager's
 * per-window state and display. A Handler enforces a 20-second start timeout per window.
 * onStreamStartRequest posts a message whose what is the window index + 1, and onStreamPlayed,
 * onNetworkDisconnected, onPlayFinished, terminal onPlayerResult statuses and reSetState cancel
 * it; if it fires, the media listener receives eStatusTimeOut. Player error codes are translated
 * by RtspUtil, DssUtil or HlsUtil according to the camera type held in the window's
 * WindowChannelInfo. Once uninit has run, no listener is called and no new timeout is posted.
 */
package com.android.dahua.playmanager.inner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.IOperationListener;
import com.android.dahua.playmanager.IPTZListener;
import com.android.dahua.playmanager.PlayManager;
import com.mm.Api.CloudCamera;
import com.mm.Api.DHHlsCamera;
import com.mm.Api.DPSPBCamera;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowListener;

public class PlayWindowListener extends BaseWindowListener implements
		IWindowListener {
	/**
	 * Used only as the log tag.
	 */
	private static final String CLASS_LABEL = "LiveWindowListener";
	/**
	 * Any of the three listeners may be null, and every callback checks for null before
	 * forwarding.
	 */
	private IPTZListener mIPTZListener = null;
	private IMediaPlayListener mIMediaPlayListener = null;
	private IOperationListener mIOperationListener = null;
	/**
	 * Supplies each window's WindowChannelInfo and performs the on-screen request, played and stop
	 * displays.
	 */
	private PlayManager mOwner = null;

	public void setOnPTZListener(IPTZListener iListener) {
		mIPTZListener = iListener;

	}

	public void setOnMediaPlayListener(IMediaPlayListener mediaPlayListener) {
		mIMediaPlayListener = mediaPlayListener;
	}

	public void setOnOperationListener(IOperationListener oprationListener) {
		mIOperationListener = oprationListener;
	}

	public PlayWindowListener(PlayManager owner) {
		mOwner = owner;
	}

	/**
	 * Queued timeout messages can still arrive after this, but handleMessage finds the media
	 * listener null and does nothing.
	 */
	public void uninit() {
		mIPTZListener = null;
		mIMediaPlayListener = null;
		mIOperationListener = null;
		handler = null;
	}

	/**
	 * Cancels only this window's pending start timeout; window 2, for example, removes messages
	 * with what 3.
	 */
	public void reSetState(int nWinIndex) {

		if (handler != null) {

			handler.removeMessages(nWinIndex + 1);
		}
	}

	public void reSetAllState() {
		if (handler != null) {

			// A null token matches every message and callback, so the pending timeouts of all
			// windows are dropped.
			handler.removeCallbacksAndMessages(null);
		}
	}

	// Message "what" is window index + 1; fires when a stream start request times out
	private Handler handler = new Handler() {

		// Created with the no-argument constructor, the handler runs on the Looper of the thread
		// that built this listener, so that thread needs one.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mIMediaPlayListener != null) {

				// Subtracting 1 recovers the window index encoded by onStreamStartRequest; a
				// message with what 1 reports window 0.
				mIMediaPlayListener.onPlayeStatusCallback(msg.what - 1,
						IMediaPlayListener.PlayStatusType.eStatusTimeOut);
			}

		}

	};

	@Override
	public void onPlayerResult(int nWinIndex, int error, int param) {
		Log.e(CLASS_LABEL, "onPlayerResult---" + nWinIndex + "code:---" + error);
		if (mIMediaPlayListener != null) {
			IMediaPlayListener.PlayStatusType playStatus = IMediaPlayListener.PlayStatusType.eStatusUnknow;
			// Nothing is reported, and the stop is not shown, when the window has no info, no
			// camera parameter, or no media listener is set.
			WindowChannelInfo info = mOwner.getWindowChannelInfo(nWinIndex);
			if (info != null && info.getCameraParam() != null) {
				// Camera types not covered by these branches keep eStatusUnknow, and that status
				// is still reported and shown as a stop.
				if (info.getCameraParam() instanceof RTSPCamera) {
					playStatus = RtspUtil.changePlayStatus(error);
				} else if (info.getCameraParam() instanceof DPSRTCamera
						|| info.getCameraParam() instanceof DPSPBCamera) {
					playStatus = DssUtil.changePlayStatus(error);
				} else if (info.getCameraParam() instanceof CloudCamera
						|| info.getCameraParam() instanceof DHHlsCamera) {
					playStatus = HlsUtil.changePlayStatus(error);

				}
				// These four statuses end the attempt, so the pending timeout is removed;
				// otherwise a second, timeout status would follow the failure.
				if (playStatus == IMediaPlayListener.PlayStatusType.eNetworkaAbort
						|| playStatus == IMediaPlayListener.PlayStatusType.ePlayFailed
						|| playStatus == IMediaPlayListener.PlayStatusType.ePlayEnd
						|| playStatus == IMediaPlayListener.PlayStatusType.eBadFile) {

					if (handler != null) {

						handler.removeMessages(nWinIndex + 1);
					}
				}
				mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, playStatus);

				if (mOwner != null) {
					mOwner.showPlayStop(nWinIndex, playStatus);

				}
			}

		}
	}

	/**
	 * 起播请求 (发送起播请求，发送对讲请求成功)
	 *
	 * @param nWinIndex
	 *            窗口号
	 */
	@Override
	public void onStreamStartRequest(int nWinIndex) {
		Log.e(CLASS_LABEL, "onStreamStartRequest---" + nWinIndex);
		if (handler != null) {

			// Posted as 20000 ms, so window 3 queues what 4 due 20 seconds later. A repeated
			// request queues another message, and each removeMessages call clears all of them at
			// once.
			handler.sendEmptyMessageDelayed(nWinIndex + 1, 20000);
		}

		if (mIMediaPlayListener != null) {
			mIMediaPlayListener.onPlayeStatusCallback(nWinIndex,
					IMediaPlayListener.PlayStatusType.eStreamStartRequest);
		}
		if (mOwner != null) {
			mOwner.showPlayRequest(nWinIndex);

		}
	}

	/**
	 * 起播成功 (码流正常返回调用)
	 *
	 * @param nWinIndex
	 *            窗口号
	 */
	@Override
	public void onStreamPlayed(int nWinIndex) {
		super.onStreamPlayed(nWinIndex);
		Log.e(CLASS_LABEL, "onStreamPlayed---" + nWinIndex);
		if (handler != null) {

			// Cancels the start timeout before anything else, so a stream that has started is
			// never reported as timed out.
			handler.removeMessages(nWinIndex + 1);
		}
		if (mIMediaPlayListener != null) {
			mIMediaPlayListener.onPlayeStatusCallback(nWinIndex,
					IMediaPlayListener.PlayStatusType.eStreamPlayed);
		}
		if (mOwner != null) {

			mOwner.showStreamPlayed(nWinIndex);
		}
		if (mOwner != null) {

			// The owner records the window as both having played and currently playing.
			mOwner.setPlayed(nWinIndex, true);
		}

		if (mOwner != null) {

			mOwner.setPlaying(nWinIndex, true);
		}
	}

	/**
	 * 网络中断 当网络没有连上或者中断后调用
	 */
	@Override
	public void onNetworkDisconnected(int nWinIndex) {
		super.onNetworkDisconnected(nWinIndex);
		Log.e(CLASS_LABEL, "onNetworkDisconnected" + nWinIndex);

		if (handler != null) {

			// A disconnect ends the start attempt, so its timeout is dropped before the abort is
			// reported.
			handler.removeMessages(nWinIndex + 1);
		}

		if (mIMediaPlayListener != null) {
			mIMediaPlayListener.onPlayeStatusCallback(nWinIndex,
					IMediaPlayListener.PlayStatusType.eNetworkaAbort);
		}
		if (mOwner != null)
			mOwner.showPlayStop(nWinIndex, IMediaPlayListener.PlayStatusType.eNetworkaAbort);
	}

	@Override
	public void onMoveWindowBegin(int nWinIndex) {
		Log.e(CLASS_LABEL, "onMoveWindowBegin" + nWinIndex);
		super.onMoveWindowBegin(nWinIndex);
		if (mIOperationListener != null) {
			mIOperationListener.onMoveWindowBegin(nWinIndex);
		}
	}

	@Override
	public void onMovingWindow(int nWinIndex, float dx, float dy) {
		Log.e(CLASS_LABEL, "onMovingWindow" + nWinIndex + "x:" + dx + "y:" + dy);
		super.onMovingWindow(nWinIndex, dx, dy);
		if (mIOperationListener != null) {
			mIOperationListener.onMovingWindow(nWinIndex, dx, dy);
		}
	}

	@Override
	public boolean onMoveWindowEnd(int nWinIndex, float dx, float dy) {
		Log.e(CLASS_LABEL, "onMoveWindowEnd" + nWinIndex + "x:" + dx + "y:" + dy);
		super.onMoveWindowEnd(nWinIndex, dx, dy);
		if (mIOperationListener != null) {
			// Without an operation listener the move end is reported as unhandled (false). The
			// base class's return value is ignored.
			return mIOperationListener.onMoveWindowEnd(nWinIndex, dx, dy);

		}
		return false;
	}

	@Override
	public void onWindowSelected(int nWinIndex) {
		super.onWindowSelected(nWinIndex);
		Log.e(CLASS_LABEL, "onWindowSelected" + nWinIndex);
		if (mIOperationListener != null) {
			mIOperationListener.onWindowSelected(nWinIndex);
		}
	}

	@Override
	public void onWindowUnSelected(int nWinIndex) {
		super.onWindowUnSelected(nWinIndex);
	}

	@Override
	public void onPageChange(int newPageNum, int oldPageNum, int pageSize) {
		super.onPageChange(newPageNum, oldPageNum, pageSize);

		Log.e(CLASS_LABEL, "onPageChange---prePage:" + oldPageNum
				+ "---newPage:" + newPageNum);

		// The owner refreshes rendering for the new page before the operation listener is told
		// about it.
		mOwner.showRanderCurPage(newPageNum, oldPageNum, pageSize);

		if (mIOperationListener != null) {
			mIOperationListener
					.onPageChange(newPageNum, oldPageNum, pageSize);
		}

	}

	@Override
	public void onMaximineWindowSize(int nWndIndex, int width, int height) {
		super.onMaximineWindowSize(nWndIndex, width, height);
	}

	@Override
	public void onResumeWindowSize(int nWndIndex, int width, int height) {
		super.onResumeWindowSize(nWndIndex, width, height);
	}

	@Override
	public void onNoMorePage(boolean bHasMore) {
		super.onNoMorePage(bHasMore);
	}

	@Override
	public boolean onWindowDBClick(int nWinIndex, int nCellNumber) {

		Log.e(CLASS_LABEL, "onWindowDBClick---nWinIndex:" + nWinIndex);

		if (mIOperationListener != null) {
			mIOperationListener.onWindowDBClick(nWinIndex, nCellNumber);

		}

		// The operation listener's return value is discarded, and the base class decides whether
		// the double click was consumed.
		return super.onWindowDBClick(nWinIndex, nCellNumber);
	}

	@Override
	public void onSplitNumber(int nCellNumber, int nSrcNumPerPage,
			int nPreCellNumber, int nPrePage) {
		super.onSplitNumber(nCellNumber, nSrcNumPerPage, nPreCellNumber,
				nPrePage);

		Log.e(CLASS_LABEL, "onSplitNumber---prePage:" + nPrePage
				+ "---newPage:" + nSrcNumPerPage);
		Log.e(CLASS_LABEL, "onSplitNumber---nPreCellNumber:" + nPreCellNumber
				+ "---nCurCellNumber" + nCellNumber);

		if (mIOperationListener != null) {

			mIOperationListener.onSplitNumber(nCellNumber, nSrcNumPerPage,

			nPreCellNumber, nPrePage);
		}
	}

	@Override
	public void onSwapCell(int nWinIndexA, int nWinIndexB) {
		super.onSwapCell(nWinIndexA, nWinIndexB);
	}

	@Override
	public boolean onWindowLongPressed(int nWinIndex) {
		Log.e(CLASS_LABEL, "onWindowLongPressed" + nWinIndex);
		return super.onWindowLongPressed(nWinIndex);
	}

	@Override
	public boolean onWindowLongPressBegin(int nWinIndex, Direction direction) {
		Log.e(CLASS_LABEL, "onWindowLongPressBegin" + nWinIndex);

		if (mIPTZListener != null) {
			// The third argument is false here and true in onWindowLongPressEnd, which marks the
			// start and end of one movement. The fourth is true for long presses and false for
			// slides.
			mIPTZListener.onPTZControl(nWinIndex, direction2Ptz(direction),
					false, true);
		}
		return super.onWindowLongPressBegin(nWinIndex, direction);
	}

	@Override
	public boolean onWindowLongPressing(int nWinIndex, Direction direction) {
		Log.e(CLASS_LABEL, "onWindowLongPressing" + nWinIndex);
		return super.onWindowLongPressing(nWinIndex, direction);
	}

	@Override
	public boolean onWindowLongPressEnd(int nWinIndex, Direction direction) {
		Log.e(CLASS_LABEL, "onWindowLongPressEnd" + nWinIndex);
		if (mIPTZListener != null) {
			// Sends the same direction as the begin call with the third argument true, closing the
			// movement started by the long press.
			mIPTZListener.onPTZControl(nWinIndex, direction2Ptz(direction),
					true, true);
		}
		return super.onWindowLongPressEnd(nWinIndex, direction);
	}

	@Override
	public void onSlippingBegin(Direction slidingDirection) {
		Log.e(CLASS_LABEL, "onSlippingBegin" + slidingDirection.toString());
		super.onSlippingBegin(slidingDirection);
		if (mIPTZListener != null) {
			// Slides are not tied to a window, so -1 is passed as the index.
			mIPTZListener.onPTZControl(-1, direction2Ptz(slidingDirection),
					false, false);
		}
	}

	@Override
	public void onSlippingEnd(Direction slidingDirection) {
		Log.e(CLASS_LABEL, "onSlippingEnd" + slidingDirection.toString());
		super.onSlippingEnd(slidingDirection);
		if (mIPTZListener != null) {
			mIPTZListener.onPTZControl(-1, direction2Ptz(slidingDirection),
					true, false);
		}
	}

	@Override
	public boolean onTouch(int index, MotionEvent event) {
		return super.onTouch(index, event);
	}

	@Override
	public boolean onFlingMoveing(int pos, MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY, Direction direction) {
		return super
				.onFlingMoveing(pos, e1, e2, velocityX, velocityY, direction);
	}

	@Override
	public boolean onScrollMoveing(int pos, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, Direction direction) {
		return super.onScrollMoveing(pos, e1, e2, distanceX, distanceY,
				direction);
	}

	@Override
	public boolean onTranslateBegin(int nCurWnd) {
		super.onTranslateBegin(nCurWnd);
		return true;
	}

	@Override
	public void onTranslate(int nCurWnd, float x, float y) {
		super.onTranslate(nCurWnd, x, y);
	}

	@Override
	public boolean onTranslateEnd(int nCurWnd) {
		super.onTranslateEnd(nCurWnd);
		return true;
	}

	@Override
	public boolean onDirectionEvent(Direction direction) {
		return super.onDirectionEvent(direction);
	}

	@Override
	public void onEZoomBegin(int nWinIndex) {
		Log.e(CLASS_LABEL, "onEZoomBegin");
		super.onEZoomBegin(nWinIndex);
	}

	@Override
	public void onEZooming(int nWinIndex, float scale) {
		Log.e(CLASS_LABEL, "onEZooming" + scale);
		super.onEZooming(nWinIndex, scale);

	}

	@Override
	public void onEZoomEnd(int nWinIndex) {
		Log.e(CLASS_LABEL, "onEZoomEnd");
		super.onEZoomEnd(nWinIndex);
	}

	@Override
	public boolean onEvent(EventType eventType, String info, String type) {
		return super.onEvent(eventType, info, type);
	}

	@Override
	public void onFrameLost(int nWinIndex) {
	}

	@Override
	public void onReceiveData(int nWinIndex, byte[] buffer, int nBufLen) {
		super.onReceiveData(nWinIndex, buffer, nBufLen);
	}

	@Override
	public void onReceiveData(int nWinIndex, int reCodeSum) {
	}

	@Override
	public void onRecordStop(int nWinIndex, int reason) {

	}

	@Override
	public void onResolutionChanged(int nWinIndex, int width, int height) {
	}

	/**
	 * Reports playback time in seconds, computed differently for local MP4 files, cloud recordings
	 * and all other sources.
	 */
	@Override
	public void onPlayerTime(int nWindowIndex, Time time, int mediaTimeStamp) {
		super.onPlayerTime(nWindowIndex, time, mediaTimeStamp);
		if (mIMediaPlayListener != null) {
			WindowChannelInfo info = mOwner.getWindowChannelInfo(nWindowIndex);
			if (info != null && info.getCameraParam() != null) {
				// A positive MP4 start time is set only by onFileTime for a FileCamera whose path
				// contains "mp4", and only then is the media timestamp used.
				if (info.getCameraParam() instanceof FileCamera
						&& info.getMp4StartTime() > 0) {

					// The millisecond stamp is integer-divided, so 12999 is reported as 12.
					mIMediaPlayListener.onPlayTime(nWindowIndex, mediaTimeStamp / 1000);

				} else if (info.getCameraParam() instanceof CloudCamera) {

					// The choice between stream timestamps and player time is made once, on the
					// first time callback; clearing the flag below keeps it fixed for later
					// callbacks.
					if (info.isFirstPlayResult()) {
						// A large gap from the record start means the stream carries its own timestamps
						if (Math.abs(time.toSeconds()
								- info.getRecordStartTime()) > 150) {
							// The first media stamp becomes the zero point, so later stamps are
							// measured as offsets from the record start.
							info.setBaseStamp(mediaTimeStamp);
							info.setTsFlow(true);
							Log.e("isTsFlow", "true");
						} else {
							info.setTsFlow(false);
							Log.e("isTsFlow", "false");
						}
						info.setFirstPlayResult(false);

					}
					// With a record start of 1000, a base stamp of 50000 and a current stamp of
					// 65000, the result is 1000 + 15000 / 1000 = 1015 seconds.
					long curTime = info.isTsFlow() ? info
							.getRecordStartTime()
							+ (mediaTimeStamp - info.getBaseStamp()) / 1000
							: time.toSeconds();
					// Once the computed time reaches the record end, ePlayEnd is sent in place of
					// a time on every later callback.
					if (curTime < info.getRecordEndTime()) {
						mIMediaPlayListener.onPlayTime(nWindowIndex,curTime );

					} else {
						mIMediaPlayListener.onPlayeStatusCallback(
								nWindowIndex, IMediaPlayListener.PlayStatusType.ePlayEnd);
					}

				} else {

					// Applies to every other camera type, including a FileCamera with no positive
					// MP4 start time.
					mIMediaPlayListener.onPlayTime(nWindowIndex, time.toSeconds());
				}

			}

		}
	}

	@Override
	public void onPlayReady(int nWinIndex) {
		super.onPlayReady(nWinIndex);
	}

	@Override
	public void onSurfaceCreated(CellWindow wnd, int nIndex) {
		super.onSurfaceCreated(wnd, nIndex);
	}

	@Override
	public void onSurfaceChanged(CellWindow wnd, int nIndex) {
		super.onSurfaceChanged(wnd, nIndex);
	}

	@Override
	public void onControlClick(int nControlClickIndex, ControlType type) {
		super.onControlClick(nControlClickIndex, type);

		Log.e(CLASS_LABEL, "onControlClick" + nControlClickIndex);
		if (mIOperationListener != null) {
			mIOperationListener.onControlClick(nControlClickIndex, type);
		}

	}

	@Override
	public void onSelectWinIndexChange(int nNewIndex, int nOldIndex) {
		super.onSelectWinIndexChange(nNewIndex, nOldIndex);

		Log.e(CLASS_LABEL, "oldWinIndex:" + "---" + nOldIndex
				+ "---newWinIndex:" + nNewIndex);
		// A reselection of the same window is logged but not forwarded.
		if (nNewIndex != nOldIndex && mIOperationListener != null) {
			mIOperationListener.onSelectWinIndexChange(nNewIndex, nOldIndex);
		}
	}

	/**
	 * 更改回调里面方向的方向枚举
	 */
	private IPTZListener.PtzOperation direction2Ptz(Direction direction) {
		// Only the eight compass directions are mapped, and any other Direction returns null,
		// which is then passed on to onPTZControl as is.
		IPTZListener.PtzOperation ptzOperation = null;
		switch (direction) {
		case Down:
			ptzOperation = IPTZListener.PtzOperation.down;
			break;
		case Up:
			ptzOperation = IPTZListener.PtzOperation.up;
			break;

		case Left:
			ptzOperation = IPTZListener.PtzOperation.left;
			break;
		case Right:
			ptzOperation = IPTZListener.PtzOperation.right;
			break;
		case Left_up:
			ptzOperation = IPTZListener.PtzOperation.leftUp;
			break;
		case Left_down:
			ptzOperation = IPTZListener.PtzOperation.leftDown;
			break;
		case Right_up:
			ptzOperation = IPTZListener.PtzOperation.rightUp;
			break;
		case Right_down:
			ptzOperation = IPTZListener.PtzOperation.rightDown;
			break;
		default:
			break;

		}
		return ptzOperation;
	}

	/**
	 * 更改成PTZ需要的缩放操作
	 */
	private IPTZListener.PtzOperation zoomToPtz(ZoomType zoomType) {
		// ZOOM_IN and ZOOM_OUT are mapped, and any other ZoomType returns null.
		IPTZListener.PtzOperation ptzOperation = null;
		switch (zoomType) {
		case ZOOM_IN:
			ptzOperation = IPTZListener.PtzOperation.zoomin;
			break;
		case ZOOM_OUT:
			ptzOperation = IPTZListener.PtzOperation.zoomout;
			break;
		default:
			break;

		}
		return ptzOperation;
	}

	@Override
	public void onPTZZoomBegin(int nWinIndex) {

		Log.e(CLASS_LABEL, "onPTZZoomBegin");

		super.onPTZZoomBegin(nWinIndex);
		if (mIPTZListener != null) {
			// The begin event carries a scale of 0 and the deFault operation, because the zoom
			// direction is known only when the zoom ends.
			mIPTZListener.onPTZZooming(nWinIndex, 0, IPTZListener.PtzOperation.deFault,
					IPTZListener.PtzZoomState.zoomBegin);
		}

	}

	@Override
	public void onPTZZoomEnd(int nWinIndex, ZoomType type) {
		Log.e(CLASS_LABEL, "onPTZZoomEnd" + type.toString());
		super.onPTZZoomEnd(nWinIndex, type);
		// The zoom direction is resolved only here; a ZoomType other than ZOOM_IN or ZOOM_OUT
		// sends no end event.
		switch (type) {
		case ZOOM_IN:

			if (mIPTZListener != null) {
				mIPTZListener.onPTZZooming(nWinIndex, 0, IPTZListener.PtzOperation.zoomin,
						IPTZListener.PtzZoomState.zoomEnd);
			}
			break;
		case ZOOM_OUT:
			if (mIPTZListener != null) {
				mIPTZListener.onPTZZooming(nWinIndex, 0, IPTZListener.PtzOperation.zoomout,
						IPTZListener.PtzZoomState.zoomEnd);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onPTZZooming(int nWinIndex, float scale) {
		Log.e(CLASS_LABEL, "onPTZZooming" + scale);

		super.onPTZZooming(nWinIndex, scale);

		if (mIPTZListener != null) {
			// Intermediate scales are passed through unchanged, still with the deFault operation.
			mIPTZListener.onPTZZooming(nWinIndex, scale, IPTZListener.PtzOperation.deFault,
					IPTZListener.PtzZoomState.zooming);
		}

	}

	@Override
	public void onBadFile(int nWndIndex) {
		super.onBadFile(nWndIndex);
		if (mIMediaPlayListener != null) {
			mIMediaPlayListener.onPlayeStatusCallback(nWndIndex,
					IMediaPlayListener.PlayStatusType.eBadFile);
		}
	}

	@Override
	public void onFileTime(int nWinIndex, Time StartTime, Time EndTime) {
		super.onFileTime(nWinIndex, StartTime, EndTime);
		if (mIMediaPlayListener != null) {
			// The listener receives the start and end as seconds before the camera type is
			// checked.
			mIMediaPlayListener.onFileTime(nWinIndex, StartTime.toSeconds(),
					EndTime.toSeconds());
		}
		WindowChannelInfo info = mOwner.getWindowChannelInfo(nWinIndex);
		if (info != null && info.getCameraParam() != null) {
			// The match is a case-insensitive substring test anywhere in the file path, not only
			// in its extension.
			if (info.getCameraParam() instanceof FileCamera
					&& ((FileCamera) info.getCameraParam()).getFileCameraParam()
							.getFilePath().toLowerCase().contains("mp4")) {
				// A positive value stored here switches onPlayerTime to media-timestamp reporting
				// for this window.
				info.setMp4StartTime(StartTime.toSeconds());

			}
		}

	}

	@Override
	public void onPlayFinished(int nWinIndex) {
		super.onPlayFinished(nWinIndex);

		if (handler != null) {

			// Finishing ends any start attempt still waiting, so its timeout is removed before
			// ePlayEnd is reported.
			handler.removeMessages(nWinIndex + 1);
		}

		if (mIMediaPlayListener != null) {
			mIMediaPlayListener.onPlayeStatusCallback(nWinIndex,
					IMediaPlayListener.PlayStatusType.ePlayEnd);
		}

	}

	@Override
	public void onPlayerTimeAndStamp(int nWinIndex, String time,
			long currentStamp, long nTimeStamp) {
		super.onPlayerTimeAndStamp(nWinIndex, time, currentStamp, nTimeStamp);

		// The progress stamp is stored on the window's info even when no media listener is set.
		mOwner.getWindowChannelInfo(nWinIndex).setCurrentProgress(currentStamp);
		if (mIMediaPlayListener != null) {

			mIMediaPlayListener.onPlayerTimeAndStamp(nWinIndex, currentStamp);
		}

	}

}
