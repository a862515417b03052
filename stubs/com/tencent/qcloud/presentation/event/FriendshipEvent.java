/*
 * Stand-in for the event classes of Tencent IM's demo (com.tencent.qcloud.presentation), which is
 * not served: an Observable that init(TIMUserConfig) hooks into the IM stand-in.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/** The IM stand-in has no friend lists, so there is nothing to hook: init hands the config back. */
public class FriendshipEvent extends Observable {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
