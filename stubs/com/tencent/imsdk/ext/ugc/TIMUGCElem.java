/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

import java.io.File;
import java.util.UUID;

/** A short video with its cover. The file id exists once the message has been sent. */
public class TIMUGCElem extends TIMElem {
    private String videoPath;
    private String coverPath;
    private String fileId;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** In seconds; nothing here reads it back. */
    public void setVideoDuration(long videoDuration) {
    }

    public String getFileId() {
        return fileId;
    }

    public TIMUGCVideo getVideo() {
        return new TIMUGCVideo(videoPath);
    }

    @Override
    protected boolean upload() {
        if (videoPath == null || !new File(videoPath).isFile()) return false;
        if (fileId == null) fileId = UUID.randomUUID().toString();
        return true;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.UGC;
    }
}
