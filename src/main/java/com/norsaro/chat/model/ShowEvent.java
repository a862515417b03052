package com.norsaro.chat.model;

import java.util.Observable;

/** Tells its observers that a picture or video message was tapped, to open the media pager. */
public class ShowEvent extends Observable {
    private static final ShowEvent instance = new ShowEvent();

    public static ShowEvent getInstance() {
        return instance;
    }

    public void onNewMessage(ShowEventEntity entity) {
        // Without setChanged, observers would not hear of the tap.
        setChanged();
        // Observers run on the caller's thread, one after another.
        notifyObservers(entity);
    }
}
