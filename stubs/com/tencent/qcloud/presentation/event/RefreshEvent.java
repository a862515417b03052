/*
 * Stand-in for the event classes of Tencent IM's demo (com.tencent.qcloud.presentation), which is
 * not served: an Observable that init(TIMUserConfig) hooks into the IM stand-in.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/** Tells its observers when the conversations have been synced after a login. */
public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
