package com.mm.Api;

import com.lorreno.common.play.IPlayListener;

/**
 * 一个窗口的播放器回调，带上窗口索引转给PlayWindowManager的IWindowCall
 */
public class PlayerWindowListener extends IPlayListener
{
	private int mIndex;
	private PlayWindowManager mManager;

	public PlayerWindowListener(int index, PlayWindowManager manager)
	{
		mIndex = index;
		mManager = manager;
	}

	@Override
	public void onPlayerResult(String context, String errStr, int errcode)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayerResult(mIndex, errStr, errcode);
	}

	@Override
	public void onResolutionChanged(String context, int width, int height)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onResolutionChanged(mIndex, width, height);
	}

	@Override
	public void onPlayBegan(String context)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayBegan(mIndex);
	}

	@Override
	public void onRecordStop(String context, int status)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onRecordStop(mIndex, status);
	}

	@Override
	public void onReceiveData(String context, int bufSize)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onReceiveData(mIndex, bufSize);
	}

	@Override
	public void onPlayFinished(String context)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayFinished(mIndex);
	}

	@Override
	public void onFileTime(String context, long beginTime, long endTime)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onFileTime(mIndex, beginTime, endTime);
	}

	@Override
	public void onPlayerTime(String context, long stamp)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayerTime(mIndex, stamp);
	}

	@Override
	public void onNetworkDisconnected(String context)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onNetworkDisconnected(mIndex);
	}

	@Override
	public void onBadFile(String context)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onBadFile(mIndex);
	}

	@Override
	public void onIVSInfo(String context, String ruleId, long streamId, long ssrc, long dataLen)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onIVSInfo(mIndex, ruleId, streamId, ssrc, dataLen);
	}

	@Override
	public void onPlayerTimeAndStamp(String context, long time, long stamp)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayerTimeAndStamp(mIndex, time, stamp);
	}
}
