package com.norsaro.chat.model;

import com.norsaro.MainApplication;
import com.norsaro.api.entity.C2CEntity;
import com.norsaro.utils.SaveObjectUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * A conversation as the conversation list shows it: name, last message, its sender and time, and
 * the unread count. Without setLastMessage the conversation's own last message is used.
 */
public class NormalConversation {
    private final TIMConversation conversation;
    private Message lastMessage;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // The IM last message is read only here. Newer messages replace it only through
        // setLastMessage.
        lastMessage = MessageFactory.getMessage(new TIMConversationExt(conversation).getLastMsg());
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * The class group's name; for a customer conversation the nickname that the conversation list
     * keeps under "C2C" + peer id, else the peer's id.
     */
    public String getName() {
        if (conversation.getType() == TIMConversationType.Group) {
            // Relies on GroupInfo having loaded. Before that, or for a group not in the user's
            // list, the name is "".
            return GroupInfo.getInstance().getGroupName(conversation.getPeer());
        }
        // Any type other than Group is taken as a one-to-one chat. The stored object must be a
        // C2CEntity.
        C2CEntity c2c = (C2CEntity) SaveObjectUtils.getInstance(MainApplication.getContext()).getObject("C2C" + conversation.getPeer(), null);
        return c2c == null ? conversation.getPeer() : c2c.getNickName();
    }

    public String getLastMessageSummary() {
        if (lastMessage == null) return "";
        // A revoked message shows who revoked it instead of its content.
        if (lastMessage.getMessage().status() == TIMMessageStatus.HasRevoked) return lastMessage.getRevokeSummary();
        return lastMessage.getSummary();
    }

    /** Seconds since 1970, 0 without messages. */
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    /** The last sender's name; "" without messages. */
    public String getSenderName() {
        return lastMessage == null ? "" : lastMessage.getSenderName();
    }

    public long getUnreadNum() {
        // Asked anew on each call, not kept here.
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }
}
