package com.norsaro.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Makes the chat message for an IM message, by the type of its first element; null for a message
 * without elements or of a kind the screens don't show.
 */
public class MessageFactory {
    public static Message getMessage(TIMMessage message) {
        // Checking the count first keeps getElement(0) in range.
        if (message == null || message.getElementCount() == 0) return null;
        // Only the first element decides the kind; later elements don't change it.
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case File:
                return new FileMessage(message);
            case Video:
                return new VideoMessage(message);
            case UGC:
                return new UGCMessage(message);
            case Custom:
                return new CustomMessage(message);
            // Every other element type gives null, which callers must allow for.
            default:
                return null;
        }
    }
}
