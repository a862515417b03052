/*
 * Base class for player callbacks whose every method has an empty body, so an event that is not
 * overridden is dropped silently. Each callback names the window it concerns by index; subclasses
 * override only the events they need.
 */
package com.lorreno.dsssdk;

/**
 * 播放回调，index为窗口索引，只需重写用到的方法
 */
public class DssSDK_PlayerListener {
	public void onPlayerResult(int index, String code, int type) {
	}

	public void onResolutionChanged(int index, int width, int height) {
	}

	public void onPlayBegan(int index) {
	}

	public void onRecordStop(int index, int status) {
	}

	public void onReceiveData(int index, int bufSize) {
	}

	public void onPlayFinished(int index) {
	}

	public void onFileTime(int index, long beginTime, long endTime) {
	}

	public void onPlayerTime(int index, long stamp) {
	}

	public void onBadFile(int index) {
	}

	public void onIVSInfo(int index, String ruleId, long streamId, long ssrc, long dataLen) {
	}

	public void onPlayerTimeAndStamp(int index, long time, long stamp) {
	}
}
