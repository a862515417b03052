// Stand-in for Dahua's native player SDK (com.lorreno.common.play): the view a play is rendered
// in. Nothing is drawn here; the view plays through one PlayManager and reports through its
// IPlayListener with the context of the parameter played.
package com.lorreno.common.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlayWindow extends View {
	private final PlayManager mPlayer = new PlayManager();

	public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayWindow(Context context) {
		super(context);
	}

	public void setPlayerListener(IPlayListener listener) {
		mPlayer.setPlayerListener(listener);
	}

	public int playAsync(String json) {
		mPlayer.createPlayer(json);
		return mPlayer.playAsync();
	}

	public int stop() {
		return mPlayer.stop();
	}
}
