/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A picture. Its image list (thumb, large, original) exists once the message has been sent. */
public class TIMImageElem extends TIMElem {
    private String path;
    private final List<TIMImage> imageList = new ArrayList<>();

    public void setPath(String path) {
        this.path = path;
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    protected boolean upload() {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) return false;
        if (imageList.isEmpty()) {
            // No resizing here: each size is the picture the sender gave.
            for (TIMImageType type : TIMImageType.values()) {
                imageList.add(new TIMImage(type, UUID.randomUUID().toString(), file.length(), path));
            }
        }
        return true;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
