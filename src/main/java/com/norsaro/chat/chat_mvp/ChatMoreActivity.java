/*
 * Shows the members of a group as a five-column grid. Loading chains two asynchronous calls: first
 * the member list, then the profiles of those members' ids. The adapter is built on profileList
 * itself, so appending to it and notifying refreshes the grid. An error in either step leaves the
 * grid empty without notice.
 */
package com.norsaro.chat.chat_mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norsaro.R;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天详情: the members of the class group ("id") with their avatars and nicknames.
 */
public class ChatMoreActivity extends FragmentActivity {
    /**
     * Handed to NormalAdapter by reference and only ever appended to.
     */
    private final List<TIMUserProfile> profileList = new ArrayList<>();
    private NormalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_more);
        RecyclerView recyclerView = findViewById(R.id.member_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new NormalAdapter(this, profileList);
        recyclerView.setAdapter(adapter);
        // The group id comes from the "id" extra.
        obtainMembers(getIntent().getStringExtra("id"));
    }

    private void obtainMembers(String groupId) {
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                // The user ids are collected in the order the members arrive.
                List<String> ids = new ArrayList<>();
                for (TIMGroupMemberInfo member : members) {
                    ids.add(member.getUser());
                }
                // The profiles are requested only after the member list has arrived.
                TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        // Profiles are appended rather than replacing the list, and this runs once
                        // per onCreate.
                        profileList.addAll(profiles);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
