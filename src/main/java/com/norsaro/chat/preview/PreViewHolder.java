/*
 * Finds the image and video views once for each recycled item so the adapter can switch between
 * them, and hides the save button so a preview never offers saving.
 */
package com.norsaro.chat.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsaro.R;
import com.norsaro.chat.activity.JZVideoPlayerStandard;

public class PreViewHolder extends RecyclerView.ViewHolder {
    public ZZoomImageView imageView;
    public JZVideoPlayerStandard jzVideoPlayerStandard;

    public PreViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
        jzVideoPlayerStandard = view.findViewById(R.id.video);
        view.findViewById(R.id.saveBtn).setVisibility(View.GONE);
    }
}
