// Stand-in for Dahua's audio talk SDK (com.mm.audiotalk): the talk device. It sends no audio; it
// answers a start on the main thread through the TalkerListener: ready and code "1" (started) when
// the talk names a device and a platform session (a handle other than 0), else code "2" (failed).
package com.mm.audiotalk.target;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorreno.common.talk.TalkerListener;

public class DPSTalkTarget {
    private final DpsTalk mTalk;
    private boolean mTalking;

    public DPSTalkTarget(DpsTalk talk) {
        mTalk = talk;
    }

    public int startTalk(final TalkerListener listener) {
        final boolean ok = !TextUtils.isEmpty(mTalk.cameraID) && mTalk.dpHandle != null
                && !"0".equals(mTalk.dpHandle);
        new Handler(Looper.getMainLooper()).post(() -> {
            mTalking = ok;
            if (ok) {
                listener.onTalkPlayReady();
            }
            listener.onTalkResult(ok ? "1" : "2", 0);
        });
        return 0;
    }

    public int stopTalk() {
        if (!mTalking) return -1;
        mTalking = false;
        return 0;
    }
}
