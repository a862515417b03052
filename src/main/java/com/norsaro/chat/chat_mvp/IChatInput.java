package com.norsaro.chat.chat_mvp;

import android.text.Editable;

/**
 * The input panel of the chat screen (activity_chat's input_panel) as IChatActivity uses it.
 * ChatInput is this view.
 */
public interface IChatInput {

    /**
     * One mode at a time; setInputMode switches between them.
     */
    enum InputMode {
        TEXT,
        VOICE,
        MORE,
        NONE
    }

    void setChatView(IChatView chatView);

    /** false hides what a customer chat doesn't offer: voice, video, file. */
    void setVisible(boolean visible);

    void setInputMode(InputMode mode);

    Editable getText();

    void setText(String text);
}
