/*
 * Drives one PlayWindow and keeps a WindowChannelInfo per window index holding that window's
 * camera and its playing, played, audio, recording, talking and PTZ flags. playSingle records a
 * camera and plays it, and stop ends the window's talk, recording, PTZ and audio before stopping
 * the stream. The show methods update the playing and played flags for stream events. init has to
 * run before any call that reaches the PlayWindow or the listener setters, since it sets
 * mPlayWindow and creates the PlayWindowListener they forward to. Talk targets sit in a second
 * map, so each window has at most one talk at a time.
 */
package com.android.dahua.playmanager;

import android.content.Context;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;
import com.android.dahua.playmanager.inner.PlayWindowListener;
import com.android.dahua.playmanager.inner.TalkListener;
import com.android.dahua.playmanager.inner.WindowChannelInfo;
import com.mm.Api.Camera;
import com.mm.audiotalk.target.DPSTalkTarget;
import com.mm.uc.PlayWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays cameras in the windows of one PlayWindow and keeps each window's state (WindowChannelInfo).
 * Results come back through the listeners set here; methods returning int give 0 on success.
 */
public class PlayManager {
	private PlayWindow mPlayWindow;
	private PlayWindowListener mWindowListener;
	private ITalkListener mTalkListener;
	/**
	 * Stays 1 until init sets the number of windows per page.
	 */
	private int mPageCellNumber = 1;
	/**
	 * Keyed by window index; an entry is added by playSingle and removed by removeStop or by
	 * uninit.
	 */
	private final Map<Integer, WindowChannelInfo> mWindowChannelInfos = new HashMap<>();
	/**
	 * Keyed by window index; an entry exists from startTalk until stopTalk and blocks a second
	 * talk on the same window.
	 */
	private final Map<Integer, DPSTalkTarget> mTalkTargets = new HashMap<>();

	/**
	 * @param windowCount    窗口总数
	 * @param pageCellNumber 每页窗口数
	 */
	public void init(Context context, int windowCount, int pageCellNumber, PlayWindow playWindow) {
		// The listener is created and attached before PlayWindow.init, so the window has its
		// callbacks from the start.
		mPageCellNumber = pageCellNumber;
		mPlayWindow = playWindow;
		mWindowListener = new PlayWindowListener(this);
		mPlayWindow.setWindowListener(mWindowListener);
		mPlayWindow.init(windowCount, pageCellNumber);
	}

	public void uninit() {
		// Windows are stopped while the PlayWindow and listener are still attached, and the window
		// map is cleared last.
		stopAll(false);
		mWindowListener.uninit();
		mPlayWindow.setWindowListener(null);
		mWindowChannelInfos.clear();
	}

	public void setOnMediaPlayListener(IMediaPlayListener listener) {
		// Needs init first, since mWindowListener is null before it.
		mWindowListener.setOnMediaPlayListener(listener);
	}

	public void setOnPTZListener(IPTZListener listener) {
		mWindowListener.setOnPTZListener(listener);
	}

	public void setOnOperationListener(IOperationListener listener) {
		mWindowListener.setOnOperationListener(listener);
	}

	public void setOnTalkListener(ITalkListener listener) {
		// Kept here rather than on the window listener; startTalk passes the value current at that
		// call.
		mTalkListener = listener;
	}

	public WindowChannelInfo getWindowChannelInfo(int index) {
		return mWindowChannelInfos.get(index);
	}

	public int getPageCellNumber() {
		return mPageCellNumber;
	}

	/** Plays camera in window index, in place of what the window played before. */
	public int playSingle(int index, Camera camera) {
		// Stopping first ends any talk, recording or PTZ of the previous camera before its entry
		// is replaced; with no previous entry, stop returns -1 and that result is ignored.
		stop(index);
		mWindowChannelInfos.put(index, new WindowChannelInfo(camera));
		return play(index);
	}

	/** Plays again the camera that window index holds. */
	public int play(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		// Returns -1 without an entry or a camera parameter, and otherwise returns playAsync's
		// result.
		if (info == null || info.getCameraParam() == null) return -1;
		return mPlayWindow.playAsync(index, info.getCameraParam().toJsonString());
	}

	public int stop(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		// Returns -1 only when the window has no entry, and 0 otherwise.
		if (info == null) return -1;
		// Talk, recording and PTZ are ended through their own methods, so their flags are cleared
		// the same way as when the user ends them.
		if (info.isTalking()) stopTalk(index);
		if (info.isRecording()) stopRecord(index);
		if (info.isOpenPtz()) setEnablePtz(index, false);
		info.setOpenAudio(false);
		mWindowListener.reSetState(index);
		mPlayWindow.stopAsync(index);
		// The flags are cleared at once, without waiting for a stop event from the stream.
		info.setPlaying(false);
		info.setPlayed(false);
		return 0;
	}

	/** Stops window index and forgets its camera. */
	public void removeStop(int index) {
		stop(index);
		// The entry is removed only after stop, because stop needs it to tear the window down.
		mWindowChannelInfos.remove(index);
	}

	/** Stops every window; with bReplay the playing ones are played again by replay(). */
	public void stopAll(boolean bReplay) {
		for (Map.Entry<Integer, WindowChannelInfo> entry : mWindowChannelInfos.entrySet()) {
			// For example, with window 0 playing and window 1 stopped, stopAll(true) marks only
			// window 0, and replay later plays only window 0.
			entry.getValue().setNeedReplay(bReplay && entry.getValue().isPlaying());
			stop(entry.getKey());
		}
	}

	public void replay() {
		for (Map.Entry<Integer, WindowChannelInfo> entry : mWindowChannelInfos.entrySet()) {
			// The flag is cleared before playing, so a second replay does not play the window
			// again.
			if (entry.getValue().isNeedReplay()) {
				entry.getValue().setNeedReplay(false);
				play(entry.getKey());
			}
		}
	}

	public boolean isPlaying(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isPlaying();
	}

	public boolean isPlayed(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isPlayed();
	}

	/**
	 * Does nothing for a window with no entry.
	 */
	public void setPlaying(int index, boolean playing) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info != null) info.setPlaying(playing);
	}

	public void setPlayed(int index, boolean played) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info != null) info.setPlayed(played);
	}

	/** A requested stream counts as playing, so that it can be stopped before it arrives. */
	public void showPlayRequest(int index) {
		// A request sets playing true and played false; showStreamPlayed later sets played, which
		// snapShot and startRecord require.
		setPlaying(index, true);
		setPlayed(index, false);
	}

	public void showStreamPlayed(int index) {
		setPlayed(index, true);
	}

	/** A stream that failed, broke off or ended leaves its window stopped. */
	public void showPlayStop(int index, PlayStatusType status) {
		// Only these four statuses clear the flags; any other status leaves them as they are.
		if (status == PlayStatusType.ePlayFailed || status == PlayStatusType.eNetworkaAbort
				|| status == PlayStatusType.ePlayEnd || status == PlayStatusType.eBadFile) {
			setPlaying(index, false);
			setPlayed(index, false);
		}
	}

	/** All windows of this manager are rendered by one PlayWindow: a page change needs nothing. */
	public void showRanderCurPage(int newPageNum, int oldPageNum, int pageSize) {
	}

	public int openAudio(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		// PlayWindow.openAudio is reached only when the entry exists; on success the audio flag is
		// set and the pending need flag is cleared.
		if (info == null || mPlayWindow.openAudio(index) != 0) return -1;
		info.setOpenAudio(true);
		info.setNeedOpenAudio(false);
		return 0;
	}

	public int closeAudio(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info == null || mPlayWindow.closeAudio(index) != 0) return -1;
		info.setOpenAudio(false);
		return 0;
	}

	public boolean isOpenAudio(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isOpenAudio();
	}

	public boolean isNeedOpenAudio(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isNeedOpenAudio();
	}

	public void setNeedOpenAudio(int index, boolean need) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info != null) info.setNeedOpenAudio(need);
	}

	/**
	 * @param bJpeg JPEG, else PNG
	 */
	public int snapShot(int index, String path, boolean bJpeg) {
		// Requires played, not only playing, so a window still waiting for its stream gives -1.
		if (!isPlayed(index)) return -1;
		return mPlayWindow.snapShot(index, path, bJpeg);
	}

	/**
	 * @param paths the record file, then its picture
	 * @param recordType 0: the player's own format (.dav)
	 */
	public int startRecord(int index, String[] paths, int recordType) {
		// isPlayed is true only with an entry present, so the get on the next line is never null.
		if (!isPlayed(index) || mPlayWindow.startRecord(index, paths) != 0) return -1;
		mWindowChannelInfos.get(index).setRecording(true);
		return 0;
	}

	public int stopRecord(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		// Also returns -1 when the window is not recording, so PlayWindow.stopRecord is called
		// only for a recording window.
		if (info == null || !info.isRecording() || mPlayWindow.stopRecord(index) != 0) return -1;
		info.setRecording(false);
		return 0;
	}

	public boolean isRecording(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isRecording();
	}

	public boolean hasRecording() {
		// Checks every window that has an entry, whether or not it is on the current page.
		for (WindowChannelInfo info : mWindowChannelInfos.values()) {
			if (info.isRecording()) return true;
		}
		return false;
	}

	/** Starts a talk through window index; the result comes through the ITalkListener. */
	public int startTalk(int index, DPSTalkTarget target) {
		// Returns -1 when the window has no entry or already has a talk target; the target is
		// stored before it starts, so stopTalk can find it.
		if (mWindowChannelInfos.get(index) == null || mTalkTargets.containsKey(index)) return -1;
		mTalkTargets.put(index, target);
		return target.startTalk(new TalkListener(index, mTalkListener, this));
	}

	public int stopTalk(int index) {
		// Removing the target first means a second stopTalk on the same window returns -1.
		DPSTalkTarget target = mTalkTargets.remove(index);
		if (target == null) return -1;
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info != null) info.setTalking(false);
		return target.stopTalk();
	}

	public boolean isTalking(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isTalking();
	}

	public boolean hasTalking() {
		for (WindowChannelInfo info : mWindowChannelInfos.values()) {
			if (info.isTalking()) return true;
		}
		return false;
	}

	public int setEnablePtz(int index, boolean enable) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		// The PTZ flag changes only when PlayWindow accepts the change.
		if (info == null || mPlayWindow.setPTZEnable(index, enable) != 0) return -1;
		info.setOpenPtz(enable);
		return 0;
	}

	public boolean isOpenPtz(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isOpenPtz();
	}

	/** The resume flag marks a window that was maximised for PTZ, to be resumed when PTZ ends. */
	public void setResumeFlag(int index, boolean flag) {
		// Does nothing for a window with no entry.
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		if (info != null) info.setResumeFlag(flag);
	}

	public boolean isResumeFlag(int index) {
		WindowChannelInfo info = mWindowChannelInfos.get(index);
		return info != null && info.isResumeFlag();
	}

	public int setEnableElectronZoom(int index, boolean enable) {
		// Passed straight to the PlayWindow, with no state kept and no entry needed.
		return mPlayWindow.setEZoomEnable(index, enable);
	}

	public int maximizeWindow(int index) {
		return mPlayWindow.maximizeWindow(index);
	}

	public int resumeWindow(int index) {
		return mPlayWindow.resumeWindow(index);
	}

	public boolean isWindowMax() {
		return mPlayWindow.isWindowMax();
	}
}
