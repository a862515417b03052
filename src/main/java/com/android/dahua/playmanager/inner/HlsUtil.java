package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;

/**
 * Maps the status codes of the HLS player (cloud and HLS cameras) onto PlayStatusType. The HLS
 * player reports through the same player as the DPS cameras, so its codes are DssUtil's.
 */
public class HlsUtil {

	/**
	 * The mapping follows DssUtil's table, so any change there also changes what HLS cameras
	 * report.
	 */
	public static PlayStatusType changePlayStatus(int value) {
		return DssUtil.changePlayStatus(value);
	}
}
