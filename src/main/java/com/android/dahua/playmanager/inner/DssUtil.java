/*
 * Translates integer status values from the player and talk layers into the listener enums
 * PlayStatusType and TalkResultType. Each translator starts from an "unknown" enum value and
 * overwrites it only when the input matches one of the package-private constants below, so
 * unexpected inputs never throw. The two methods share no state and can be called in any order.
 */
package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;
import com.android.dahua.playmanager.ITalkListener.TalkResultType;

public class DssUtil {

	/**
	 * These values do not follow the enum ordinals: ePlayFirstFrame is ordinal 2 in PlayStatusType
	 * but status 1 here. That is why the mapping is done case by case.
	 */
	static final int STATUS_ePlayFirstFrame = 1;
	static final int STATUS_ePlayEnd = 2;
	static final int STATUS_eNetworkaAbort = 3;
	static final int STATUS_ePlayFailed = 4;
	static final int STATUS_eBadFile = 5;
	static final int STATUS_eSeekFailed = 6;
	static final int STATUS_eSeekSuccess = 7;
	static final int STATUS_eSeekCrossBorder = 8;

	/**
	 * 根据DPPlayer的状态返回通道播放器的播放状态
	 * 
	 * @param value
	 * @return
	 */
	public static PlayStatusType changePlayStatus(int value) {
		// The default eStatusUnknow covers 0, negatives and anything above 8.
		PlayStatusType playstatus = PlayStatusType.eStatusUnknow;
		// For example, value 3 matches STATUS_eNetworkaAbort and returns eNetworkaAbort.
		switch(value) {
		case STATUS_eBadFile:
			 playstatus = PlayStatusType.eBadFile;
			 break;
		case STATUS_eNetworkaAbort:
			playstatus = PlayStatusType.eNetworkaAbort;
			break;
		case STATUS_ePlayEnd:
			playstatus = PlayStatusType.ePlayEnd;
			break;
		case STATUS_ePlayFailed:
			playstatus = PlayStatusType.ePlayFailed;
			break;
		case STATUS_ePlayFirstFrame:
			playstatus = PlayStatusType.ePlayFirstFrame;
			break;
		case STATUS_eSeekCrossBorder:
			playstatus = PlayStatusType.eSeekCrossBorder;
			break;
		case STATUS_eSeekFailed:
			playstatus = PlayStatusType.eSeekFailed;
			break;
		case STATUS_eSeekSuccess:
			playstatus = PlayStatusType.eSeekSuccess;
			break;
		default:
			break;
		}
		
		return playstatus;
	}

	 /**
	  * Talk codes run from 1 to 6, but only 1, 2 and 6 map to a specific result.
	  */
	 static final int PLATFORM_STARK_TALK_SUCCESS = 1;
	 static final int PLATFORM_STARK_TALK_FAILED = 2; 
	 static final int PLATFORM_RESTART_TALK = 3;
	 static final int PLATFORM_STOP_TALK_FAILED = 4;  
	 static final int PLATFORM_STOP_TALK_SUCCESS = 5; 
	 static final int PLATFORM_TALK_EXPECTION = 6;
	 
	/**
	 * 返回talker状态
	 * 
	 * @param value
	 * @return
	 */
	public static TalkResultType changeTalkerStatus(int value) {
		TalkResultType resultType = TalkResultType.eTalkUnknow;
		switch(value) {
		
		case PLATFORM_STARK_TALK_SUCCESS:
			resultType = TalkResultType.eTalkSuccess;
			break;
			
		// This case falls through, so a start failure (2) and an exception (6) both give
		// eTalkFailed.
		case PLATFORM_STARK_TALK_FAILED:

		case PLATFORM_TALK_EXPECTION:
			resultType = TalkResultType.eTalkFailed;
			break;
			
		// Codes 3, 4 and 5, and any other value, leave eTalkUnknow.
		default:
			break;
		}
		
		return resultType;
	}
}
