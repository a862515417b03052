/*
 * Translates RTSP player state codes into play-status and talk-result values. Any code without a
 * case, including a ready state, yields the unknown value.
 */
package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.ITalkListener;

public class RtspUtil {

	static final int STATE_PACKET_FRAME_ERROR = 0;

	static final int STATE_RTSP_TEARDOWN_ERROR = 1;

	static final int STATE_RTSP_DESCRIBE_READY = 2;

	static final int STATE_RTSP_AUTHORIZATION_FAIL = 3;

	static final int STATE_RTSP_PLAY_READY = 4;

	static final int STATE_RTSP_FILE_PLAY_OVER = 5;

	/**
	 * Codes 0, 1 and 3 map to ePlayFailed and 5 maps to ePlayEnd. Codes 2, 4 and any other value
	 * stay eStatusUnknow.
	 */
	public static IMediaPlayListener.PlayStatusType changePlayStatus(int state) {
		IMediaPlayListener.PlayStatusType type = IMediaPlayListener.PlayStatusType.eStatusUnknow;
		switch (state) {
		case STATE_PACKET_FRAME_ERROR:
		case STATE_RTSP_TEARDOWN_ERROR:
			type = IMediaPlayListener.PlayStatusType.ePlayFailed;
			break;
		case STATE_RTSP_FILE_PLAY_OVER:
			type = IMediaPlayListener.PlayStatusType.ePlayEnd;
			break;
		case STATE_RTSP_AUTHORIZATION_FAIL:
			type = IMediaPlayListener.PlayStatusType.ePlayFailed;
			break;
		case STATE_RTSP_PLAY_READY:
		case STATE_RTSP_DESCRIBE_READY:
		default:
			break;
		}
		return type;
	}

	/**
	 * Codes 0, 1 and 3 map to eTalkFailed, and every other code, including 5, stays eTalkUnknow.
	 */
	public static ITalkListener.TalkResultType changeTalkerStatus(int state) {
		ITalkListener.TalkResultType type = ITalkListener.TalkResultType.eTalkUnknow;
		switch (state) {
		case STATE_PACKET_FRAME_ERROR:
		case STATE_RTSP_TEARDOWN_ERROR:
		case STATE_RTSP_AUTHORIZATION_FAIL:
			type = ITalkListener.TalkResultType.eTalkFailed;
			break;
		default:
			break;
		}
		return type;

	}

}
