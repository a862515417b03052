/*
 * Lazily creates one shared instance that forwards download start and stop requests, each keyed by
 * an integer ID, to the static DownloadManager and returns its boolean result. The listener given
 * to setListener is both kept on the instance and registered with DownloadManager.
 */
package com.lorreno.dsssdk;

import android.util.Log;

import com.lorreno.common.download.DownloadManager;

public class DssSDK_Download {
	private static final String tag = "DssSDK";
	private static int mTimeOut = 30000;
	private static DssSDK_Download dssSDK_download = null;
	DssSDK_DownloadListener dssSDK_downloadListener;

	private DssSDK_Download() {

	}

	/**
	 * Synchronized so that two threads calling this first at the same time cannot create two
	 * instances.
	 */
	public static synchronized DssSDK_Download getInstance() {
		if (dssSDK_download == null) {
			dssSDK_download = new DssSDK_Download();
		}

		return dssSDK_download;
	}

	/**
	 * The listener is registered through DownloadManager's static setter, so it applies to
	 * downloads started from any caller, not only this instance.
	 */
	public void setListener(DssSDK_DownloadListener dssSDK_downloadListener) {
		this.dssSDK_downloadListener = dssSDK_downloadListener;
		DownloadManager.setListener(dssSDK_downloadListener);
	}

	private void setTimeOut(int timeout) {
		Log.d(tag, "DssSDK_Download set download timeout" + timeout);
		mTimeOut = timeout;
	}

	/**
	 * The JSON is passed through unchanged; the ID given here is what stopDownload later takes to
	 * stop the same download.
	 */
	public boolean startDownload(int downLoadID, String json) {
		Log.d(tag, "DssSDK_Download, index : " + downLoadID + ",json : " + json);
		return DownloadManager.startDownload(downLoadID, json);
	}

	public boolean stopDownload(int index) {
		Log.d(tag, "DssSDK_Download stopDownload" + index);
		return DownloadManager.stopDownload(index);
	}

}
