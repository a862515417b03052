/*
 * Stand-in for the event classes of Tencent IM's demo (com.tencent.qcloud.presentation), which is
 * not served: an Observable that init(TIMUserConfig) hooks into the IM stand-in.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/** Tells its observers the id of a group of the logged-in user that changed. */
public class GroupEvent extends Observable implements TIMGroupEventListener {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setGroupEventListener(this);
    }

    @Override
    public void onGroupChanged(String groupId) {
        setChanged();
        notifyObservers(groupId);
    }
}
