package com.norsaro.chat.model;

import java.util.Observable;

/** Tells its observers to close a view; "miss" closes the media pager. */
public class ViewDismissEvent extends Observable {
    private static final ViewDismissEvent instance = new ViewDismissEvent();

    public static ViewDismissEvent getInstance() {
        return instance;
    }

    public void onNewMessage(String op) {
        // Without setChanged, notifyObservers would do nothing.
        setChanged();
        // The op string is passed unchanged; observers decide by its value.
        notifyObservers(op);
    }
}
