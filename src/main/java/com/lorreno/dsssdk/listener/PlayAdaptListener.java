/*
 * Turns player-engine callbacks, which carry a string context, into DssSDK_PlayerListener calls
 * that carry this window's index instead. Before forwarding, a callback parses the context as a
 * long and checks that the window is still reachable and that its current mUUID equals that
 * number. This filter drops events from an earlier or stopped play. The window is held weakly, so
 * a registered adapter does not keep the view alive. Once the window is collected, no further
 * callbacks are forwarded.
 */
package com.lorreno.dsssdk.listener;

import android.util.Log;

import com.lorreno.common.play.IPlayListener;
import com.lorreno.dsssdk.DssSDK_PlayWindow;
import com.lorreno.dsssdk.DssSDK_PlayerListener;

import java.lang.ref.WeakReference;

public class PlayAdaptListener extends IPlayListener{
	private DssSDK_PlayerListener mListener;
	/**
	 * This is the index handed to the caller's listener in every forwarded callback; it is 0 until
	 * setIndex is called.
	 */
	private int mIndex;
	/**
	 * Weak so that the engine's reference to this adapter does not pin the window; get() returns
	 * null after collection and the filter then rejects everything.
	 */
	private WeakReference<DssSDK_PlayWindow> mWeakPlayWindow;
	private static final String tag = "DssSDK";
	public PlayAdaptListener(DssSDK_PlayerListener listener, DssSDK_PlayWindow playWindow){
		mListener = listener;
		mWeakPlayWindow = new WeakReference<DssSDK_PlayWindow>(playWindow);
	}
	
	public void setIndex(int index){
		mIndex = index;
	}
	
	public int getIndex(){
		return mIndex;
	}
	
	public DssSDK_PlayerListener getListener() {
		return mListener;
	}
	
	@Override
	public void onPlayerResult(String context, String errStr, int errcode) {
		// The base handling and the log run for every result, including stale ones, because they
		// come before the id check.
		super.onPlayerResult(context, errStr, errcode);
		Log.d(tag, "onPlayerResult context " + context + " index " + mIndex + " code " + errStr
				+ " resultSource " + errcode);
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		// The context is expected to be the decimal text written by playInsideByParam; a
		// non-numeric context makes parseLong throw NumberFormatException.
		long uuid = Long.parseLong(context);
		// For example, a window plays with id 42 and then restarts with id 43; a late result with
		// context "42" parses to 42, which is not 43, so it is dropped.
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onPlayerResult(mIndex, errStr, errcode);
		}
	}

	@Override
	public void onResolutionChanged(String context, int width, int height) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onResolutionChanged(mIndex, width, height);
		}
	}

	@Override
	public void onPlayBegan(String context) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onPlayBegan(mIndex);
		}
	}

	@Override
	public void onRecordStop(String context, int status) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onRecordStop(mIndex, status);
		}
	}

	@Override
	public void onReceiveData(String context, final int bufSize) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		// The buffer size is forwarded as is, without buffering or aggregation here.
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onReceiveData(mIndex, bufSize);
		}
	}

	@Override
	public void onPlayFinished(String context) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onPlayFinished(mIndex);
		}
	}

	@Override
	public void onFileTime(String context, long beginTime, long endTime) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			// The begin and end times pass through unchanged; only the context is replaced by the
			// index.
			mListener.onFileTime(mIndex, beginTime, endTime);
		}
	}
	
	@Override
	public void onPlayerTime(String context, long stamp) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onPlayerTime(mIndex, stamp);
		}
	}

	@Override
	public void onNetworkDisconnected(String context) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
		}
	}

	@Override
	public void onBadFile(String context) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onBadFile(mIndex);
		}
	}
	
	@Override
	public void onIVSInfo(String context, String ruleId, long streamId, long ssrc,
			long dataLen) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			// The IVS fields are forwarded untouched, under the same id check as every other
			// callback.
			mListener.onIVSInfo(mIndex, ruleId, streamId, ssrc, dataLen);
		}
	}
	
	@Override
	public void onPlayerTimeAndStamp(String context, long time, long stamp) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (playWindow != null && playWindow.mUUID == uuid) {
			mListener.onPlayerTimeAndStamp(mIndex, time, stamp);
		}
	}
	

}
