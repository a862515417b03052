/*
 * Shows a list of preview entries one per item, each as either a zoomable image or a full-screen
 * video player from the same inflated layout. Each bind first stops any playing video, then the
 * entry's type decides which of the two views is shown and loaded. Every close gesture (image tap,
 * zoom close, video back) is sent to the single listener given to setOnClick, so that listener
 * must be set before the user touches an item.
 */
package com.norsaro.chat.preview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.norsaro.R;
import com.norsaro.api.entity.PreViewEntity;
import com.norsaro.chat.activity.JZVideoPlayerStandard;

import java.util.List;

public class PreViewAdapter extends RecyclerView.Adapter<PreViewHolder> {
    private Context context;
    private List<PreViewEntity> data;
    private OnClickListener onClickListener;

    public PreViewAdapter(Context context, List<PreViewEntity> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public PreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_show,parent,false);
        return new PreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreViewHolder holder, final int position) {
        Log.d("NorsaRo", "onBindViewHolder: " + position);
        // The release is global and static, so a video from an earlier item stops before this
        // holder is reused.
        if (holder.jzVideoPlayerStandard != null) {
            JZVideoPlayer.releaseAllVideos();
        }
        // Only the exact string "image" takes this branch; any other type is treated as a video,
        // and getType must not return null.
        if (data.get(position).getType().equals("image")) {
            holder.imageView.setVisibility(View.VISIBLE);
            // INVISIBLE hides the player but keeps its layout space.
            holder.jzVideoPlayerStandard.setVisibility(View.INVISIBLE);
            Glide.with(context).load(data.get(position).getUrl()).fitCenter().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick();
                }
            });
            holder.imageView.setClickCloseListener(new ZZoomImageView.ClickCloseListener() {
                @Override
                public void close() {
                    onClickListener.onClick();
                }
            });
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.jzVideoPlayerStandard.setVisibility(View.VISIBLE);
            // Plays the entry's URL in full-screen window mode with an empty title.
            holder.jzVideoPlayerStandard.setUp(data.get(position).getUrl()
                    , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
            Glide.with(context).load(data.get(position).getThumbnailUrl()).into(holder.jzVideoPlayerStandard.thumbImageView);
            holder.jzVideoPlayerStandard.setBackCallback(new JZVideoPlayerStandard.BackCallback() {
                @Override
                public void back() {
                    // Playback is stopped before the listener runs, so closing the preview never
                    // leaves audio running.
                    JZVideoPlayer.releaseAllVideos();
                    onClickListener.onClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * All items share this one listener.
     */
    public void setOnClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
