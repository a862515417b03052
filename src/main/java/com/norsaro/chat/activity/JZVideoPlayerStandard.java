package com.norsaro.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The JiaoZi standard player whose back button hands on to a BackCallback, so a preview that
 * shows the player full screen can close itself.
 */
public class JZVideoPlayerStandard extends cn.jzvd.JZVideoPlayerStandard {

    private BackCallback backCallback;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    @Override
    public void onClick(View v) {
        // Only the back button with a callback set is taken over; every other click, and back
        // without a callback, keeps the standard behaviour.
        if (v.getId() == cn.jzvd.R.id.back && backCallback != null) {
            backCallback.back();
            return;
        }
        super.onClick(v);
    }

    public interface BackCallback {
        void back();
    }
}
