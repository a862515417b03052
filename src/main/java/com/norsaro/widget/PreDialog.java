/*
 * Shows a frameless dialog fragment that pages through preview entries in a VpRecyView and opens
 * at a chosen page. The caller builds it, then calls setPreviewList and setPosition before showing
 * it, because onCreateView passes both to the pager. A tap reported by the adapter closes the
 * dialog. Changing to a page that holds a video player, pausing and destroying all release every
 * JZVideoPlayer playback.
 */
package com.norsaro.widget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;

import com.norsaro.R;
import com.norsaro.api.entity.PreViewEntity;
import com.norsaro.chat.preview.PreViewAdapter;
import com.norsaro.chat.preview.PreViewHolder;
import com.norsaro.chat.preview.VpRecyView;
import com.norsaro.utils.SupportMultipleScreensUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class PreDialog extends DialogFragment {
    private Context mContext;
    private List<PreViewEntity> preViewEntityList;
    private int position;

    /**
     * The context is kept for the adapter and for screen scaling. STYLE_NO_FRAME with the given
     * theme means the dialog draws only the inflated layout.
     */
    public PreDialog(Context mContext, int mTheme) {
        this.mContext = mContext;
        setStyle(DialogFragment.STYLE_NO_FRAME, mTheme);
    }

    /**
     * Sets the page index shown first.
     */
    public PreDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Returns this so the call chains with setPosition, and the list is read only when the view is
     * created.
     */
    public PreDialog setPreviewList(List<PreViewEntity> preViewEntityList) {
        this.preViewEntityList = preViewEntityList;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载弹出框布局
        View view = inflater.inflate(R.layout.show_preview_activity, container);
        // init runs with the stored context before scale is applied to the whole inflated layout.
        SupportMultipleScreensUtil.init(mContext);
        SupportMultipleScreensUtil.scale(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        VpRecyView mViewPager = view.findViewById(R.id.mViewPager);
        PreViewAdapter preViewAdapter = new PreViewAdapter(mContext, preViewEntityList);
        mViewPager.setAdapter(preViewAdapter);
        mViewPager.getLayoutManager();
        preViewAdapter.setOnClick(new PreViewAdapter.OnClickListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
        mViewPager.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int position) {
                Log.d("NorsaRo", "onPagerChage: " + position);
                // The holder is looked up for the page now shown, and any video player in it stops
                // all playing videos, including one still running on the page just left.
                PreViewHolder mHolder = (PreViewHolder) mViewPager.findViewHolderForAdapterPosition(position);
                if (mHolder.jzVideoPlayerStandard != null) {
                    JZVideoPlayer.releaseAllVideos();

                }
            }
        });
        // The start page is set only after the adapter and listeners are attached, so the change
        // can be reported to the listener above.
        mViewPager.setOnPagerPosition(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();

    }

    /**
     * Playback also stops whenever the dialog is paused, not only when it is destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
