/*
 * Relays talk callbacks for a single window index to an ITalkListener, marking the window as
 * talking and translating error codes according to its camera type.
 */
package com.android.dahua.playmanager.inner;

import android.util.Log;

import com.android.dahua.playmanager.ITalkListener;
import com.android.dahua.playmanager.PlayManager;
import com.lorreno.common.talk.TalkerListener;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.RTSPCamera;

public class TalkListener implements TalkerListener {
	private int mIndex = -1;
	private ITalkListener mListener = null;
	private PlayManager mOwner = null;

	public TalkListener(int index, ITalkListener listener, PlayManager owner) {
		mIndex = index;
		mListener = listener;
		mOwner = owner;
	}

	@Override
	public void onTalkPlayReady() {
		// Marks the window bound at construction as talking once talk playback is ready.
		mOwner.getWindowChannelInfo(mIndex).setTalking(true);
	}

	@Override
	public void onTalkResult(String errorCode, int param) {
		Log.d("TalkListener", "Talker error " + errorCode);
		if (mListener != null) {
			WindowChannelInfo info = mOwner.getWindowChannelInfo(mIndex);
			ITalkListener.TalkResultType result = ITalkListener.TalkResultType.eTalkUnknow;
			// The code string is parsed with Integer.valueOf, which throws NumberFormatException
			// for non-numeric text. Camera types other than these two report eTalkUnknow.
			if (info.getCameraParam() instanceof RTSPCamera) {
				result = RtspUtil.changeTalkerStatus(Integer
						.valueOf(errorCode));
			} else if (info.getCameraParam() instanceof DPSRTCamera) {
				result = DssUtil.changeTalkerStatus(Integer
						.valueOf(errorCode));
			}
			mListener.onTalkResult(mIndex, result);
		}
	}
}
