// Stand-in for Dahua's native player SDK callback (com.lorreno.common.play): every callback
// carries the context string of the play it belongs to. Empty bodies, override what you need.
package com.lorreno.common.play;

public class IPlayListener {
	public void onPlayerResult(String context, String errStr, int errcode) {
	}

	public void onResolutionChanged(String context, int width, int height) {
	}

	public void onPlayBegan(String context) {
	}

	public void onRecordStop(String context, int status) {
	}

	public void onReceiveData(String context, int bufSize) {
	}

	public void onPlayFinished(String context) {
	}

	public void onFileTime(String context, long beginTime, long endTime) {
	}

	public void onPlayerTime(String context, long stamp) {
	}

	public void onNetworkDisconnected(String context) {
	}

	public void onBadFile(String context) {
	}

	public void onIVSInfo(String context, String ruleId, long streamId, long ssrc, long dataLen) {
	}

	public void onPlayerTimeAndStamp(String context, long time, long stamp) {
	}
}
