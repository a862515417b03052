/*
 * Shows a list of user profiles in a RecyclerView, one row per TIMUserProfile with its nickname
 * and round avatar. The list is held by reference rather than copied, so later changes to it show
 * up only after the adapter is notified. Avatars load through Glide and show the default head
 * image while loading, when the URL is null and when loading fails.
 */
package com.norsaro.chat.chat_mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsaro.R;
import com.norsaro.utils.SupportMultipleScreensUtil;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.MyHolder> {
    private Context context;
    private List<TIMUserProfile> profileList;

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CircleImageView img;

        public MyHolder(@NonNull  View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.head_url);
        }
    }

    public NormalAdapter(Context context, List<TIMUserProfile> profileList) {
        this.context = context;
        this.profileList = profileList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row is rescaled by SupportMultipleScreensUtil before the holder looks up its
        // views, and init runs again on every creation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_msg, parent, false);
        SupportMultipleScreensUtil.init(context);
        SupportMultipleScreensUtil.scale(view);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  MyHolder holder, int position) {
        // position indexes profileList directly, so the list must not shrink without notifying the
        // adapter.
        holder.textView.setText(profileList.get(position).getNickName());
        Glide.with(holder.img.getContext())
                .load(profileList.get(position).getFaceUrl())
                .placeholder(R.drawable.default_head)//图片加载出来前，显示的图片
                .fallback(R.drawable.default_head) //url为空的时候,显示的图片
                .error(R.drawable.default_head)//图片加载失败后，显示的图片
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list each time, so a null list throws here.
        return profileList.size();
    }
}
