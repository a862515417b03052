package com.norsaro.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norsaro.R;

/**
 * 发送语音提示控件: the notice shown over the chat list while a voice message is recorded.
 */
public class VoiceSendingView extends TextView {

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** 1 recording (slide up to cancel), 2 release to cancel, 3 too short. */
    public void showRecording(int state) {
        // Any state other than 1 or 2 shows the too-short text.
        setText(state == 1 ? R.string.chat_up_finger : state == 2 ? R.string.chat_release_cancel : R.string.chat_audio_too_short);
        // Only state 1 gets the recording colour. States 2 and 3 share the cancel colour.
        setBackgroundResource(state == 1 ? R.color.voice_recording : R.color.voice_cancel);
    }

    public void release() {
        // Only the text is cleared. The background and the visibility stay as they are.
        setText("");
    }
}
