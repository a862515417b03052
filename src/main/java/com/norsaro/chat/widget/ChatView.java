package com.norsaro.chat.widget;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * The chat screen as ChatPresenter and ChatInput see it: what the presenter shows on it, and the
 * actions of the input panel.
 */
public interface ChatView {

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * Called for the picture button (btn_image).
     */
    void sendImage();

    /**
     * Called for the photo button (btn_photo), which ChatInput shows only to a ChatView screen.
     */
    void sendPhoto();

    /**
     * Called for the send button, which shows only while the field has text.
     */
    void sendText();

    void sendFile();

    /** state 1 recording, 2 release to cancel; first is true on the press that starts recording. */
    void startSendVoice(int state, boolean first);

    /** send is true when the finger is lifted, false when the touch is cancelled. */
    void endSendVoice(int state, boolean send);

    void cancelSendVoice();

    void sendVideo(String fileName);

    /** The user is typing. */
    void sending();

    void showDraft(TIMMessageDraft draft);

    /**
     * Called for the video button of the more panel.
     */
    void videoAction();

    void showToast(String text);
}
