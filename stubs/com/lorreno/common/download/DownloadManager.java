// Stand-in for Dahua's native download SDK (com.lorreno.common.download). Fetching a record needs
// the device, which can't be had: a download of a parameter that names a camera (its className)
// begins and runs until it is stopped, and the listener hears it begin, stop or fail.
package com.lorreno.common.download;

import com.lorreno.dsssdk.DssSDK_DownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class DownloadManager {
	private static DssSDK_DownloadListener sListener;
	private static final Set<Integer> sRunning = new HashSet<Integer>();

	public static void setListener(DssSDK_DownloadListener listener) {
		sListener = listener;
	}

	/** Fails for an id that is already downloading, and for a parameter naming no camera. */
	public static synchronized boolean startDownload(int downloadID, String json) {
		if (sRunning.contains(downloadID)) {
			return false;
		}
		if (!namesCamera(json)) {
			report(downloadID, DssSDK_DownloadListener.DOWNLOAD_FAILED);
			return false;
		}
		sRunning.add(downloadID);
		report(downloadID, DssSDK_DownloadListener.DOWNLOAD_BEGIN);
		return true;
	}

	public static synchronized boolean stopDownload(int downloadID) {
		if (!sRunning.remove(downloadID)) {
			return false;
		}
		report(downloadID, DssSDK_DownloadListener.DOWNLOAD_STOPPED);
		return true;
	}

	private static boolean namesCamera(String json) {
		try {
			return new JSONObject(json).optString("className", "").length() > 0;
		} catch (JSONException | NullPointerException e) {
			return false;
		}
	}

	private static void report(int downloadID, int state) {
		if (sListener != null) {
			sListener.onDownloadState(downloadID, state);
		}
	}
}
