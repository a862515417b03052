// Stand-in for Dahua's native player SDK (com.lorreno.common.play): one player. The decoder and
// renderer can't run here, so a play of a parameter that names a camera just begins; results come
// later on the main thread, with the DPS player's status codes (see DssUtil): "1" first frame,
// "4" play failed (nothing to play).
package com.lorreno.common.play;

import android.os.Handler;
import android.os.Looper;

public class PlayManager {
	public static final String RESULT_FIRST_FRAME = "1";
	public static final String RESULT_PLAY_FAILED = "4";

	private static final int STATE_STOPPED = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_DESTROYED = 3;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IPlayListener mListener;
	private String mSource;
	private int mState = STATE_STOPPED;

	public void setPlayerListener(IPlayListener listener) {
		mListener = listener;
	}

	/** Sets what to play: a player parameter (JSON); a playing one is stopped first. */
	public boolean createPlayer(String source) {
		stop();
		mSource = source;
		if (mState == STATE_DESTROYED) {
			mState = STATE_STOPPED;
		}
		return true;
	}

	/** There is no network to wait for here. */
	public void setNetWaitTime(int seconds) {
	}

	public int playAsync() {
		if (mState == STATE_DESTROYED || mSource == null) {
			return -1;
		}
		final PlayerParam param = new PlayerParam(mSource);
		final String context = param.getContext();
		final boolean ok = param.hasCamera();
		mState = ok ? STATE_PLAYING : STATE_STOPPED;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				IPlayListener listener = mListener;
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onPlayerResult(context, RESULT_FIRST_FRAME, 0);
					listener.onPlayBegan(context);
				} else {
					listener.onPlayerResult(context, RESULT_PLAY_FAILED, 0);
				}
			}
		});
		return 0;
	}

	/** Returns 0 when a play was stopped, -1 when nothing played. */
	public int stop() {
		if (mState != STATE_PLAYING && mState != STATE_PAUSED) {
			return -1;
		}
		mState = STATE_STOPPED;
		return 0;
	}

	public int stopAsync() {
		return stop();
	}

	public int pause() {
		if (mState != STATE_PLAYING) {
			return -1;
		}
		mState = STATE_PAUSED;
		return 0;
	}

	public int resume() {
		if (mState != STATE_PAUSED) {
			return -1;
		}
		mState = STATE_PLAYING;
		return 0;
	}

	// No caller opens audio or starts a record on this player, so none is ever on.
	public int stopAudio() {
		return -1;
	}

	public boolean isRecording() {
		return false;
	}

	public int stopRecord() {
		return -1;
	}

	public void destroyObject() {
		stop();
		mState = STATE_DESTROYED;
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}
}
