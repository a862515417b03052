/*
 * Stand-in for the event classes of Tencent IM's demo (com.tencent.qcloud.presentation), which is
 * not served: an Observable that init(TIMUserConfig) hooks into the IM stand-in.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.List;
import java.util.Observable;

/** Tells its observers of each new message (or null: refresh) and of each revoked one (a locator). */
public class MessageEvent extends Observable implements TIMMessageListener, TIMMessageRevokedListener {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setMessageListener(this).setMessageRevokedListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) onNewMessage(msg);
        return false;
    }

    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        setChanged();
        notifyObservers(locator);
    }
}
