/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.io.File;

public class TIMVideoElem extends TIMElem {
    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    protected boolean upload() {
        return videoPath != null && new File(videoPath).isFile();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
