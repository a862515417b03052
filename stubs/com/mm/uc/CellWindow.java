// Stand-in for Dahua's play window SDK (com.mm.uc): one cell of a PlayWindow, the surface one
// player renders into. It keeps the state of its player; the stand-in renders no video.
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CellWindow extends View {
    final int mIndex;
    int mPlaySeq;
    boolean mPlaying;
    boolean mRecording;
    boolean mPtz;

    public CellWindow(Context context, int index) {
        super(context);
        mIndex = index;
        setBackgroundColor(Color.BLACK);
    }
}
