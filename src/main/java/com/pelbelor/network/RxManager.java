package com.pelbelor.network;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running requests under the tag of the screen that made them, so the screen can
 * stop them all with clear(tag) when it goes away.
 */
public class RxManager {

    private static final RxManager INSTANCE = new RxManager();

    /**
     * Every access to this map is synchronized on the manager.
     */
    private final Map<String, CompositeDisposable> mDisposables = new HashMap<>();

    public static RxManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String tag, Disposable disposable) {
        CompositeDisposable disposables = mDisposables.get(tag);
        // clear removes the tag's entry, so a later add under the same tag starts a fresh
        // composite, not a disposed one.
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mDisposables.put(tag, disposables);
        }
        disposables.add(disposable);
    }

    // A finished request leaves the tag without being disposed.
    public synchronized void remove(String tag, Disposable disposable) {
        CompositeDisposable disposables = mDisposables.get(tag);
        if (disposables != null) {
            // delete drops the request without disposing it. An empty composite stays in the map
            // until clear.
            disposables.delete(disposable);
        }
    }

    /**
     * Disposes every request held under tag: none of their callbacks runs afterwards.
     */
    public synchronized void clear(String tag) {
        CompositeDisposable disposables = mDisposables.remove(tag);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
