/*
 * Shows one received image message as a full-screen pager page. newInstance picks the
 * original-size image of the message and stores its cache file path and its uuid in the fragment
 * arguments. onCreateView reads them back, decodes the cached file into the image view, and wires
 * a save button and a dismiss tap. After that, the image's visibility follows the pager through
 * onFragmentVisibleChange.
 */
package com.norsaro.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.norsaro.R;
import com.norsaro.chat.model.ViewDismissEvent;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.Save2PhotoUtil;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class ImageFragment extends ViewPagerFragment{


    private String path;

    private String newPath;
    private ImageView imageView;
    
    public static ImageFragment newInstance(TIMMessage timMessage) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        String path = "";
        String newPath = "";
        // The first element must be an image element, or the cast throws ClassCastException.
        TIMImageElem timImageElem = (TIMImageElem) timMessage.getElement(0);
        List<TIMImage> imageList = timImageElem.getImageList();
        for (TIMImage timImage : imageList) {
            // Only the Original entry is used. If the list has none, both strings stay empty and
            // the page shows no bitmap.
            if (timImage.getType() == TIMImageType.Original) {
                path = FileUtil.getCacheFilePath(timImage.getUuid());
                // This holds the bare uuid, not a path, and becomes the base of the saved name, so
                // uuid abc is saved as abc.JPEG.
                newPath = timImage.getUuid();
                break;
            }

        }
        args.putString("path",path);
        args.putString("newPath",newPath);
        imageFragment.setArguments(args);

        return imageFragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, but listeners and the bitmap are set again on
        // every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_image_view, container, false);
        }
        // Stops any video player still playing before this image page is built.
        JZVideoPlayer.releaseAllVideos();
         imageView = rootView.findViewById(R.id.image);
        imageView.setVisibility(View.VISIBLE);
        TextView save = rootView.findViewById(R.id.saveBtn);
        path = (String) getArguments().get("path");
        newPath = (String) getArguments().get("newPath");

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is decoded again at click time instead of reusing the bitmap on screen.
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                Save2PhotoUtil.getInstance().saveBitmap(getActivity(),bitmap,newPath + ".JPEG");

            }
        });

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image posts the miss event through the shared ViewDismissEvent
                // instance.
                ViewDismissEvent.getInstance().onNewMessage("miss");

            }
        });
        
        return rootView;
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The image is hidden when its page leaves view and shown again when the page comes
        // back, also when the pager kept its view.
        if (!isVisible) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

    }


}
