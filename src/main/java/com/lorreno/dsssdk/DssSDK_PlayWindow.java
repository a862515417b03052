/*
 * Extends the player view so that playback is started from a JSON string and tagged with a fresh
 * numeric id for each play. setWindowListener wraps the caller's listener in a PlayAdaptListener
 * that holds this window weakly and compares each callback's context against mUUID. As a result,
 * events from a replaced or stopped play never reach the caller. The window index is stored in
 * that adapter, so setIndex has no effect until setWindowListener has been called. saveStreamFlag
 * is static and shared by every window.
 */
package com.lorreno.dsssdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.dsssdk.listener.PlayAdaptListener;
import com.lorreno.dsssdk.utils.Utils;

public class  DssSDK_PlayWindow extends PlayWindow{
	public long mUUID;
	public PlayAdaptListener mPlayListener;
	private static boolean saveStreamFlag;
	
	public static void setSaveStreamFlag(boolean saveStreamFlag) {
		DssSDK_PlayWindow.saveStreamFlag = saveStreamFlag;
	}
	
	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}
	
	public void setIndex(int index){
		if(!Utils.checkNULL(mPlayListener)){
			mPlayListener.setIndex(index);
		}
	}
	
	public int getIndex() {
		if(!Utils.checkNULL(mPlayListener)){
			return mPlayListener.getIndex();
		}
		else{
			// -99 is returned when no listener has been set, because the index lives only in the
			// adapter.
			return -99;
		}
	}
	
	/**
	 * Each call builds a new adapter, so an index set earlier is not carried over and reads as 0
	 * until setIndex is called again.
	 */
	public void setWindowListener(DssSDK_PlayerListener listener){
		mPlayListener = new PlayAdaptListener(listener, this);
		super.setPlayerListener(mPlayListener);
	}

	/**
	 * Requires setWindowListener to have been called first; otherwise mPlayListener is null.
	 */
	public DssSDK_PlayerListener getWindowListener() {
		return mPlayListener.getListener();
	}

	public DssSDK_PlayWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DssSDK_PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DssSDK_PlayWindow(Context context) {
		super(context);
	}

	/**
	 * The JSON is parsed into a PlayerParam so that the context field can be overwritten before it
	 * is re-serialized.
	 */
	public int playWithJsonString(String json) {
		PlayerParam param = new PlayerParam(json);
		return this.playInsideByParam(param);
	}

	private int playInsideByParam(PlayerParam param) {
		// the UUID is passed as context so callbacks from an older play can be ignored
		mUUID = Utils.generateUUID();
		param.setContext(String.valueOf(mUUID));
		Log.d("DssSDK", param.toJsonString());
		return super.playAsync(param.toJsonString());
	}

	public int stopPlay() {
		// mUUID is cleared before stopping, so callbacks still arriving with the stopped play's id
		// no longer match and are dropped.
		mUUID = 0;
		return super.stop();
	}

}
