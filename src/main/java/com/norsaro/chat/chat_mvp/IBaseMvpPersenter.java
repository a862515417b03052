package com.norsaro.chat.chat_mvp;

/**
 * Base of the MVP presenters: holds the view that IBaseMvpActivity attaches.
 */
public class IBaseMvpPersenter<V extends IMvpBaseView> {
    private V mMvpView;

    public void attachView(V view) {
        mMvpView = view;
    }

    /**
     * null until attachView has run.
     */
    public V getmMvpView() {
        return mMvpView;
    }
}
