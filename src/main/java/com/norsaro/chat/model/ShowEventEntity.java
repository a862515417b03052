package com.norsaro.chat.model;

import com.tencent.imsdk.TIMMessage;

/** The tapped message and its position in the chat's message list. */
public class ShowEventEntity {
    private final int position;
    private final TIMMessage message;

    /**
     * Both values are fixed once made; one entity carries one tap to every observer.
     */
    public ShowEventEntity(int position, TIMMessage message) {
        this.position = position;
        this.message = message;
    }

    public int getPosition() {
        return position;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
