package com.lorreno.dsssdk;

/**
 * 下载回调，只需重写用到的方法
 */
public class DssSDK_DownloadListener {
	/**
	 * Values of state in onDownloadState; subclasses compare against these constants.
	 */
	public static final int DOWNLOAD_BEGIN = 1;		// 开始下载
	public static final int DOWNLOAD_STOPPED = 2;	// 停止下载
	public static final int DOWNLOAD_FAILED = 3;	// 下载失败

	/**
	 * 下载状态
	 *
	 * @param downloadID startDownload时给的下载ID
	 * @param state DOWNLOAD_BEGIN, DOWNLOAD_STOPPED 或 DOWNLOAD_FAILED
	 */
	public void onDownloadState(int downloadID, int state) {
	}
}
