package com.norsaro.chat.model;

import java.util.Observable;

/** Tells its observers the group's new mute state (a Boolean). */
public class ForbidMsgEvent extends Observable {
    private static final ForbidMsgEvent instance = new ForbidMsgEvent();

    public static ForbidMsgEvent getInstance() {
        return instance;
    }

    public void onForbidMessage(boolean isMute) {
        // Without setChanged, notifyObservers would tell no observer.
        setChanged();
        // Observers run on the caller's thread, before this returns.
        notifyObservers(isMute);
    }
}
