/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent, its sender, conversation, unique id and time. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender;
    TIMConversationType convType;
    /** The receiving user (C2C) or the group id. */
    String receiver;
    long time;
    long uniqueId;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    /** The conversation as the logged-in user sees it, null before the message is sent. */
    public TIMConversation getConversation() {
        if (convType == null) return null;
        String peer = convType == TIMConversationType.Group || isSelf() ? receiver : sender;
        return new TIMConversation(convType, peer);
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public String getSender() {
        return sender == null ? TIMManager.getInstance().getLoginUser() : sender;
    }

    public TIMUserProfile getSenderProfile() {
        return IMServer.profile(getSender());
    }

    /** The sender as a member of the group, null outside a group. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return convType == TIMConversationType.Group ? IMServer.member(receiver, getSender()) : null;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }
}
