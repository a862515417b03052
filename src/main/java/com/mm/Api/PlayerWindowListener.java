/*
 * Binds one window index to a player's callbacks. It forwards each result or start event to the
 * manager's current IWindowCall, tagged with that index.
 */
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
		// Looks up the listener on every event, so a listener set after construction still gets
		// events; when none is set, the event is dropped.
		IWindowCall call = mManager.getListener();
		// errStr goes out as the code argument and errcode as the type argument; the context
		// string is not passed on.
		if (call != null) call.onPlayerResult(mIndex, errStr, errcode);
	}

	@Override
	public void onPlayBegan(String context)
	{
		IWindowCall call = mManager.getListener();
		if (call != null) call.onPlayBegan(mIndex);
	}
}
