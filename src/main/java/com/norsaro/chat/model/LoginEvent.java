package com.norsaro.chat.model;

import java.util.Observable;

/** Tells its observers of a login state change by its code, such as 6208 for a forced offline. */
public class LoginEvent extends Observable {
    private static final LoginEvent instance = new LoginEvent();

    public static LoginEvent getInstance() {
        return instance;
    }

    public void onNewMessage(int code) {
        // Without setChanged, notifyObservers would not reach any observer.
        setChanged();
        // The code arrives as an Integer, on the caller's thread.
        notifyObservers(code);
    }
}
