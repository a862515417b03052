/*
 * Holds the per-window state of a PlayManager window: the Camera it was built for, which never
 * changes, plus mutable flags and playback times. Every field is read and written only through
 * plain accessors, so nothing here keeps the flags consistent with each other; callers must set
 * playing, played, needReplay and the audio, record, talk and PTZ flags together as their flow
 * requires.
 */
package com.android.dahua.playmanager.inner;

import com.mm.Api.Camera;

/**
 * What one window of a PlayManager plays, and the window's play, audio, record, talk and PTZ state.
 */
public class WindowChannelInfo {
	/**
	 * Final and set only by the constructor, so playing a different source needs a new
	 * WindowChannelInfo; the constructor does not check for null.
	 */
	private final Camera cameraParam;
	private boolean playing;
	private boolean played;
	private boolean needReplay;
	private boolean openAudio;
	private boolean needOpenAudio;
	private boolean recording;
	private boolean talking;
	private boolean openPtz;
	private boolean resumeFlag;

	// progress of file and cloud playback
	private long mp4StartTime;
	/**
	 * The only field that starts true; every other flag of a fresh object reads false and every
	 * time reads 0.
	 */
	private boolean firstPlayResult = true;
	private long recordStartTime;
	private long recordEndTime;
	/**
	 * baseStamp and tsFlow start at 0 and false and change only through their setters.
	 */
	private long baseStamp;
	private boolean tsFlow;
	private long currentProgress;

	public WindowChannelInfo(Camera cameraParam) {
		this.cameraParam = cameraParam;
	}

	public Camera getCameraParam() {
		return cameraParam;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public boolean isNeedReplay() {
		return needReplay;
	}

	public void setNeedReplay(boolean needReplay) {
		this.needReplay = needReplay;
	}

	public boolean isOpenAudio() {
		return openAudio;
	}

	public void setOpenAudio(boolean openAudio) {
		this.openAudio = openAudio;
	}

	public boolean isNeedOpenAudio() {
		return needOpenAudio;
	}

	public void setNeedOpenAudio(boolean needOpenAudio) {
		this.needOpenAudio = needOpenAudio;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isTalking() {
		return talking;
	}

	public void setTalking(boolean talking) {
		this.talking = talking;
	}

	public boolean isOpenPtz() {
		return openPtz;
	}

	public void setOpenPtz(boolean openPtz) {
		this.openPtz = openPtz;
	}

	public boolean isResumeFlag() {
		return resumeFlag;
	}

	public void setResumeFlag(boolean resumeFlag) {
		this.resumeFlag = resumeFlag;
	}

	public long getMp4StartTime() {
		return mp4StartTime;
	}

	public void setMp4StartTime(long mp4StartTime) {
		this.mp4StartTime = mp4StartTime;
	}

	public boolean isFirstPlayResult() {
		return firstPlayResult;
	}

	public void setFirstPlayResult(boolean firstPlayResult) {
		this.firstPlayResult = firstPlayResult;
	}

	public long getRecordStartTime() {
		return recordStartTime;
	}

	public long getRecordEndTime() {
		return recordEndTime;
	}

	public long getBaseStamp() {
		return baseStamp;
	}

	public void setBaseStamp(long baseStamp) {
		this.baseStamp = baseStamp;
	}

	public boolean isTsFlow() {
		return tsFlow;
	}

	public void setTsFlow(boolean tsFlow) {
		this.tsFlow = tsFlow;
	}

	public void setCurrentProgress(long currentProgress) {
		this.currentProgress = currentProgress;
	}
}
