package com.norsaro.chat.chat_mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the MVP screens: the presenter comes from createPresenter() and has this screen as its
 * view before the subclass's onCreate body runs.
 */
public abstract class IBaseMvpActivity<V extends IMvpBaseView, P extends IBaseMvpPersenter<V>> extends FragmentActivity {
    private P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; a subclass must call super.onCreate before using
        // getPresenter().
        presenter = createPresenter();
        // Unchecked cast: the subclass itself must implement V.
        presenter.attachView((V) this);
    }

    public P getPresenter() {
        return presenter;
    }
}
