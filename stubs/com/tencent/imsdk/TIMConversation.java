/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** A conversation of the logged-in user with a user (C2C) or a group. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message on the server and hands it to the receivers. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    /** Hands the message to the receivers that are online, without storing it. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean online) {
        // Calls back before returning, unlike the real SDK, which answers asynchronously.
        int code = IMServer.post(TIMManager.getInstance().getLoginUser(), type, peer, msg, online);
        if (code == 0) {
            cb.onSuccess(msg);
        } else {
            cb.onError(code, IMServer.desc(code));
        }
    }
}
