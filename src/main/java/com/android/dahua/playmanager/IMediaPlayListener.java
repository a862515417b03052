package com.android.dahua.playmanager;

/**
 * This is a class with empty method bodies, so subclasses override only the callbacks they need
 * and the rest do nothing.
 */
public class IMediaPlayListener {

	/**
	 * changePlayStatus never produces eStreamStartRequest, eStreamPlayed or eStatusTimeOut. Those
	 * states must come from elsewhere.
	 */
	public enum PlayStatusType {
		eStreamStartRequest, /* 正在请求数据 1 */
		eStreamPlayed, /*正在播放 1*/
		ePlayFirstFrame, // 播放第一帧 0
		ePlayEnd, // 播放结束 0
		eNetworkaAbort, // 网络异常 0
		ePlayFailed, // 播放失败 1
		eBadFile, // 文件损坏 1
		eSeekFailed, // seek失败 1
		eSeekSuccess, // seek成功 0
		eSeekCrossBorder, // seek超出缓冲 0
		eStatusUnknow, // 未知状态 0xffff
		eStatusTimeOut;
	}

	/** 播放时间
	 * @param playerHandle
	 * @param playTime 时间
	 * */
	public void onPlayTime(int playerHandle, long playTime) {
	}

    /**
     * 返回码率值
     */
    public void onShowBitrate(int playerHandle, float bitrate){}

	/**
	 * 当前播放文件的时间
	 * */
	public void onFileTime(int playerHandle, long startTime, long endTime){}

	/** 播放状态
	 * @see PlayStatusType
	 * @param playerHandle
	 * @param ePlayStatus
	 * */
	public void onPlayeStatusCallback(int playerHandle,
			PlayStatusType ePlayStatus) {
	}

	/**
	 * 返回播放时间戳
	 * 
	 * @param playerHandle
	 * @param dwTimeStamp
	 */
	public void onPlayerTimeAndStamp(int playerHandle, long dwTimeStamp){}
}
