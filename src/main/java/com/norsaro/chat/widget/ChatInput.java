/*
 * Turns taps, typing and touches on the voice panel into calls on the chat screen, sending each
 * action to chatView when it is set and otherwise to mvpView; with neither set, nothing is called.
 * inputMode records which of the text field, voice panel and more panel is in use, and
 * setInputMode keeps the views and the soft keyboard in line with it. voiceState carries the
 * recording state from the touch handler into the start and end voice callbacks.
 */
package com.norsaro.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norsaro.R;
import com.norsaro.chat.chat_mvp.IChatInput;
import com.norsaro.chat.chat_mvp.IChatView;

/**
 * 聊天界面输入控件: the text field with its send button, hold-to-talk voice, and the more panel
 * (picture, photo, video, file). It hands each action to its chat screen: a ChatView
 * (ChatActivity) or an IChatView (IChatActivity, which has no photo or file action).
 */
public class ChatInput extends LinearLayout implements IChatInput, View.OnClickListener, TextWatcher {

    private final EditText editText;
    private final View btnVoice, btnAdd, btnSend, voicePanel, morePanel, btnPhoto, btnVideo, btnFile;
    /**
     * Changed only in setInputMode; the voice and add buttons each toggle against its current
     * value.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * When both screens are set, chatView gets every action; mvpView is used only while chatView
     * is null.
     */
    private ChatView chatView;
    private IChatView mvpView;
    /** 1 while recording, 2 while the finger is above the voice button (release cancels). */
    private int voiceState;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = findViewById(R.id.input);
        btnVoice = findViewById(R.id.btn_voice);
        btnAdd = findViewById(R.id.btn_add);
        btnSend = findViewById(R.id.btn_send);
        voicePanel = findViewById(R.id.voice_panel);
        morePanel = findViewById(R.id.more_panel);
        btnPhoto = findViewById(R.id.btn_photo);
        btnVideo = findViewById(R.id.btn_video);
        btnFile = findViewById(R.id.btn_file);
        // btn_image has no field because it is only clicked, never shown or hidden.
        for (View v : new View[]{btnVoice, btnAdd, btnSend, btnPhoto, btnVideo, btnFile, findViewById(R.id.btn_image)}) {
            v.setOnClickListener(this);
        }
        editText.addTextChangedListener(this);
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceState = 1;
                        // A press always starts with state 1 and first = true.
                        startSendVoice(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the panel's top, so a negative value means the
                        // finger is above it: y = -20 gives 2 (release cancels), y = 15 gives 1.
                        int state = event.getY() < 0 ? 2 : 1;
                        // The screen is called only when the state flips, so moving within the
                        // same zone makes no repeated calls, and these calls pass first = false.
                        if (state != voiceState) {
                            voiceState = state;
                            startSendVoice(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting passes the current voiceState, so the screen can tell a send (1)
                        // from a cancel (2).
                        endSendVoice(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        endSendVoice(false);
                        break;
                    default:
                        break;
                }
                // Consuming every event, including the down, keeps the later move and up events of
                // the gesture coming to this panel.
                return true;
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void setChatView(IChatView chatView) {
        mvpView = chatView;
        btnPhoto.setVisibility(GONE);
        btnFile.setVisibility(GONE);
    }

    @Override
    public void setVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        btnVoice.setVisibility(visibility);
        btnVideo.setVisibility(visibility);
        // Photo and file come back only when no mvpView is set, so setVisible(true) does not undo
        // setChatView(IChatView).
        btnPhoto.setVisibility(visible && mvpView == null ? VISIBLE : GONE);
        btnFile.setVisibility(visible && mvpView == null ? VISIBLE : GONE);
        // Hiding the voice button while its panel is open falls back to NONE, which shows the
        // field again and hides the keyboard.
        if (!visible && inputMode == InputMode.VOICE) setInputMode(InputMode.NONE);
    }

    @Override
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        voicePanel.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        // The field is hidden only in voice mode; the more panel shows below a visible field.
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only for TEXT; every other mode, including MORE, hides it.
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public Editable getText() {
        return editText.getText();
    }

    @Override
    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (chatView != null) chatView.sendText(); else if (mvpView != null) mvpView.sendText();
        } else if (id == R.id.btn_voice) {
            // Leaving voice mode goes to TEXT, not NONE, so the field gets focus and the keyboard
            // opens.
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (id == R.id.btn_add) {
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (id == R.id.btn_image) {
            if (chatView != null) chatView.sendImage(); else if (mvpView != null) mvpView.sendImage();
        } else if (id == R.id.btn_video) {
            if (chatView != null) chatView.videoAction(); else if (mvpView != null) mvpView.videoAction();
        } else if (id == R.id.btn_photo && chatView != null) {
            chatView.sendPhoto();
        } else if (id == R.id.btn_file && chatView != null) {
            chatView.sendFile();
        }
    }

    private void startSendVoice(boolean first) {
        if (chatView != null) chatView.startSendVoice(voiceState, first);
        else if (mvpView != null) mvpView.startSendVoice(voiceState, first);
    }

    private void endSendVoice(boolean send) {
        if (chatView != null) chatView.endSendVoice(voiceState, send);
        else if (mvpView != null) mvpView.endSendVoice(voiceState, send);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /** With text the send button replaces the more button, and the screen is told of the typing. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send and add swap places on text: clearing the field, as setText("") does, brings the
        // add button back.
        btnSend.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        btnAdd.setVisibility(s.length() > 0 ? GONE : VISIBLE);
        // sending() fires on each change that leaves text in the field, not when it becomes empty.
        if (s.length() > 0) {
            if (chatView != null) chatView.sending(); else if (mvpView != null) mvpView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
