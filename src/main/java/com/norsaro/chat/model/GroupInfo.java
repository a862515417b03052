/*
 * Keeps an in-memory index of the user's groups, keyed by group type and filled from the IM group
 * list. The single instance observes group and refresh events and reloads on each. Loads are
 * asynchronous, so lookups see the last completed load. Right after creation or a change, the
 * index may be empty or out of date.
 */
package com.norsaro.chat.model;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The groups of the logged-in user by group type ("Public" for the class groups), reloaded after
 * each login sync and each group change.
 */
public class GroupInfo implements Observer {
    private static GroupInfo instance;
    /**
     * Maps each group type to the groups of that type. Each load clears the map and rebuilds it.
     */
    private final Map<String, List<ProfileSummary>> groups = new HashMap<>();

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // The first load starts here, but it finishes only later, so getInstance returns while the
        // index is still empty.
        refresh();
    }

    /**
     * Synchronized so that concurrent first calls create one instance, which registers with the
     * events only once.
     */
    public static synchronized GroupInfo getInstance() {
        if (instance == null) instance = new GroupInfo();
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    private void refresh() {
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // After a failed load the index stays empty until the next success, so
                // getGroupName gives "" and every type gives an empty list.
                groups.clear();
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> list) {
                groups.clear();
                for (TIMGroupBaseInfo info : list) {
                    // The first group of a type creates that type's list, e.g. two "Public" groups
                    // and one "Private" group give two keys.
                    if (!groups.containsKey(info.getGroupType())) groups.put(info.getGroupType(), new ArrayList<ProfileSummary>());
                    groups.get(info.getGroupType()).add(new ProfileSummary(info.getGroupId(), info.getGroupName()));
                }
            }
        });
    }

    public List<ProfileSummary> getGroupListByType(String type) {
        List<ProfileSummary> list = groups.get(type);
        // An unknown type yields a new empty list rather than null. A known type yields the list
        // held in the map.
        return list == null ? new ArrayList<ProfileSummary>() : list;
    }

    /** The name of the group with this id, "" when it is not one of the user's groups. */
    public String getGroupName(String identify) {
        // Scans the groups of every type and returns the first matching id.
        for (List<ProfileSummary> list : groups.values()) {
            for (ProfileSummary item : list) {
                if (item.getIdentify().equals(identify)) return item.getName();
            }
        }
        return "";
    }
}
