/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** The stored side of a conversation: history, drafts, read state, revoke. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages older than last (the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(IMServer.ERR_NOT_LOGGED_IN, IMServer.desc(IMServer.ERR_NOT_LOGGED_IN));
            return;
        }
        // History is read at once and called back on the caller's thread. The SDK fetches it and
        // calls back later.
        List<TIMMessage> all = IMServer.messages(conversation);
        int end = last == null ? all.size() : Math.max(all.indexOf(last), 0);
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(all.get(i));
        cb.onSuccess(page);
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> all = IMServer.messages(conversation);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public long getUnreadMessageNum() {
        return IMServer.unread(conversation);
    }

    /** Marks the conversation read; the message is ignored here, all of it is read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        IMServer.markRead(conversation);
        if (cb != null) cb.onSuccess();
    }

    public boolean hasDraft() {
        return IMServer.getDraft(conversation) != null;
    }

    public TIMMessageDraft getDraft() {
        return IMServer.getDraft(conversation);
    }

    /** null clears the draft. */
    public void setDraft(TIMMessageDraft draft) {
        IMServer.setDraft(conversation, draft);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        int code = IMServer.revoke(TIMManager.getInstance().getLoginUser(), msg);
        if (code == 0) {
            cb.onSuccess();
        } else {
            cb.onError(code, IMServer.desc(code));
        }
    }
}
