package com.norsaro.chat.interf;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within a second of the one it handled. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // -1 marks no click yet. Exactly one second later is still ignored, and ignored clicks
        // don't move the window: clicks at 0, 600 and 1200 ms run 0 and 1200.
        if (lastClickTime < 0 || now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
