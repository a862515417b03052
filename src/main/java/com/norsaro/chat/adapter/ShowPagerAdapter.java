/*
 * Supplies the media pager with one page per message in the list. The list is held by reference
 * and getCount reads its size on each call, so the owner must notify the adapter after changing
 * the list. FragmentStatePagerAdapter creates pages through getItem as the pager needs them.
 */
package com.norsaro.chat.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norsaro.chat.ShowFragment;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * The pages of the media pager: one ShowFragment per picture (type 1) or video (type 2) message.
 */
public class ShowPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared with the caller; its order is the order of the pages.
     */
    private final List<TIMMessage> messageList;
    private final Context context;

    public ShowPagerAdapter(FragmentManager fm, List<TIMMessage> messageList, Context context) {
        super(fm);
        this.messageList = messageList;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        TIMMessage message = messageList.get(position);
        // Only the first element is checked: Image gives 1, and anything else is treated as a
        // video, 2.
        int type = message.getElement(0).getType() == TIMElemType.Image ? 1 : 2;
        return ShowFragment.newInstance(context, type, message);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }
}
