/*
 * View side of the chat screen that IChatPresenter drives: it receives single messages or pages,
 * send failures, revoke locators, drafts, mute state and toasts, and is asked to post uploads via
 * add2Class and save2CustomerMessage.
 */
package com.norsaro.chat.chat_mvp;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface IChatView extends IMvpBaseView {
    /**
     * IChatPresenter passes null here after a successful send or revoke, and when the event
     * payload is null.
     */
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> msgs);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void onSendMessageSuccess(TIMMessage message);

    void clearAllMessage();

    void endSendVoice(int state, boolean send);

    void startSendVoice(int state, boolean first);

    void sending();

    void videoAction();

    void sendImage();

    void sendText();

    void add2Class(String url, String schoolId, String teacherId, String previewUrl, int showType);

    void save2CustomerMessage(String url, String type);

    void changeSilenceState(boolean isSilence);

    void showToast(String text);

    void showRevokeMessage(TIMMessageLocator locator);

    void showDraft(TIMMessageDraft draft);
}
