package com.norsaro.chat.model;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * A chat message as the screens show it, wrapping the IM message. MessageFactory makes the right
 * kind from an IM message.
 */
public abstract class Message {
    /** Messages further apart than this (seconds) each show their time. */
    private static final long TIME_GAP = 300;

    /**
     * Each subclass sets this in its constructor; the methods below read it without a null check.
     */
    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /** The time is shown above the first message and above one sent long after the one before. */
    public void setHasTime(TIMMessage previous) {
        // Timestamps are in seconds. With a TIME_GAP of 300, messages at 1000 and 1301 both show a
        // time; at 1000 and 1300 only the first does.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public boolean hasTime() {
        return hasTime;
    }

    /** A note shown under the message, such as why its sending failed. */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /** Deletes the message from the local store. */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    /** Saves the content to the device; only pictures and files have something to save. */
    public void save() {
    }

    /** A one-line text for the conversation list. */
    public abstract String getSummary();

    /** The sender's name card in the group, else the nickname, else the id. */
    public String getSenderName() {
        TIMGroupMemberInfo member = message.getSenderGroupMemberProfile();
        // An empty name card or nickname counts as missing and falls through to the next choice.
        if (member != null && !member.getNameCard().isEmpty()) return member.getNameCard();
        TIMUserProfile profile = message.getSenderProfile();
        if (profile != null && !profile.getNickName().isEmpty()) return profile.getNickName();
        return message.getSender();
    }

    /** The summary of a revoked message. */
    public String getRevokeSummary() {
        // Your own message reads as "你" (you). Others use the sender's id, not the name from
        // getSenderName.
        return (isSelf() ? "你" : message.getSender()) + "撤回了一条消息";
    }
}
