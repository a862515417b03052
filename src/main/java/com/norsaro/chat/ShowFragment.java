/*
 * Builds one pager page for a chat message that is either an image (type 1) or a video (any other
 * type). newInstance derives a cache file path and a save name from the message. For an image
 * whose cached file is shorter than its reported size, it also shows a loading dialog while
 * downloading the file. onCreateView reads the arguments back and wires the save button, and
 * setData then shows either the zoomable image or the video player. Taps on the image and the
 * player's back action post the miss event, and videos are released when the page pauses.
 */
package com.norsaro.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.norsaro.R;
import com.norsaro.chat.activity.JZVideoPlayerStandard;
import com.norsaro.chat.model.ViewDismissEvent;
import com.norsaro.chat.preview.ZZoomImageView;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.Save2PhotoUtil;
import com.norsaro.widget.LoadingDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;

import java.io.File;
import java.util.List;

public class ShowFragment extends ViewPagerFragment {

    private static final String TAG = "ShowPagerAdapter";
    String path = "";
    /**
     * Defaults to image, but onCreateView replaces it with the type stored in the arguments.
     */
    int type = 1;
    String newPath = "";
    private JZVideoPlayerStandard jzVideoPlayerStandard;

    private ZZoomImageView imageView;

    /**
     * Android recreates fragments through a public no-argument constructor, so pages are built
     * with newInstance, which keeps their data in the arguments.
     */
    public ShowFragment(){

    }

    public static ShowFragment newInstance(Context context, int type, TIMMessage timMessage) {
        ShowFragment showFragment = new ShowFragment();
        Bundle args = new Bundle();
        String path = "";
        String newPath = "";
        args.putInt("type", type);
        if (type == 1) {//image
            TIMImageElem timImageElem = (TIMImageElem) timMessage.getElement(0);
            List<TIMImage> imageList = timImageElem.getImageList();
            for (TIMImage timImage : imageList) {
                if (timImage.getType() == TIMImageType.Original) {
                    // The cache name adds .JPEG to the uuid. Uuid abc is cached as abc.JPEG, while
                    // newPath stays abc and the save button appends .JPEG again.
                    String uuid = timImage.getUuid() + ".JPEG";
                    Log.d("TAG", "initView: uuid3：," + "size:" + timImage.getSize() + "，length：" + new File("").length());
                    // File.length returns 0 for a missing file, so both a missing file and a
                    // partly written one start a download.
                    if (new File(FileUtil.getCacheFilePath(uuid)).length() < timImage.getSize()) {
                        LoadingDialog mDialog = new LoadingDialog(context);
                        mDialog.setCancelable(true);
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        mDialog.show();

                        // The download is asynchronous, and both callbacks dismiss the dialog so
                        // it never stays up after success or failure. The path is stored below
                        // without waiting for the download to finish; a page whose view was made
                        // before it finished shows the picture on success.
                        timImage.getImage(FileUtil.getCacheFilePath(uuid), new TIMCallBack() {
                            @Override
                            public void onError(int code, String msg) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onSuccess() {
                                mDialog.dismiss();
                                // imageView is null until onCreateView has run. In that case the
                                // page decodes the finished file itself when its view is created.
                                if (showFragment.imageView != null)
                                    showFragment.imageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getCacheFilePath(uuid)));
                            }

                        });
                    }

                    path = FileUtil.getCacheFilePath(uuid);
                    newPath = timImage.getUuid();
                    break;
                }

            }
        } else {//video
            TIMUGCElem timugcElem = (TIMUGCElem) timMessage.getElement(0);
            // No download is made for a video. File id f1 maps to the cache file f1_video.mp4, and
            // newPath f1_video is saved as f1_video.mp4.
            path = FileUtil.getCacheFilePath(timugcElem.getFileId() + "_video" + ".mp4");
            newPath = timugcElem.getFileId() + "_video";
        }
        Log.d(TAG, type + ",newInstance: " + path);
        args.putString("path", path);
        args.putString("newPath", newPath);

        showFragment.setArguments(args);

        return showFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_show, container, false);
        }
        Log.d(TAG, "onCreateView1: ");
        jzVideoPlayerStandard = rootView.findViewById(R.id.video);
        // Other players are released only when this layout contains a video view.
        if (jzVideoPlayerStandard != null)
            JZVideoPlayer.releaseAllVideos();
        imageView = rootView.findViewById(R.id.image);

        TextView save = rootView.findViewById(R.id.saveBtn);
        // These reads need the arguments set by newInstance, since a fragment built without them
        // has null arguments.
        type = (int) getArguments().get("type");
        path = (String) getArguments().get("path");
        newPath = (String) getArguments().get("newPath");

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images are decoded again and saved as a bitmap, while videos are copied file to
                // file.
                if (type == 1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    Save2PhotoUtil.getInstance().saveBitmap(getActivity(), bitmap, newPath + ".JPEG");
                } else {
                    Save2PhotoUtil.getInstance().copyFile(getActivity(), path, newPath + ".mp4");
                }

            }
        });
        
        setData(type, path);
        return rootView;
    }

    private void setData(int type, String path) {
        if (type == 1) {
            // The image and the player share the page, so the unused one is made invisible.
            jzVideoPlayerStandard.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDismissEvent.getInstance().onNewMessage("miss");

                }
            });
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            jzVideoPlayerStandard.setVisibility(View.VISIBLE);
            // The player is set up in its fullscreen mode with an empty title.
            jzVideoPlayerStandard.setUp(path, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
            // Glide loads the local video file as the cover in the player's thumbnail view.
            Glide.with(getActivity())
                    .load(path)
                    .into(jzVideoPlayerStandard.thumbImageView);

            jzVideoPlayerStandard.setBackCallback(new JZVideoPlayerStandard.BackCallback() {
                @Override
                public void back() {
                    // Playback is released before the miss event is posted, so no video keeps
                    // playing after the back action.
                    JZVideoPlayer.releaseAllVideos();
                    ViewDismissEvent.getInstance().onNewMessage("miss");
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the page or its activity pauses.
        JZVideoPlayer.releaseAllVideos();
    }


}
