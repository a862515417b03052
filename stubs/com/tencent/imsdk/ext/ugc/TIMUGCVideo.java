/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;

/** The video file of a sent UGC element. */
public class TIMUGCVideo {
    private final String source;

    TIMUGCVideo(String source) {
        this.source = source;
    }

    /** Downloads the video to path, here from the file the sender gave. */
    public void getVideo(String path, TIMCallBack cb) {
        IMServer.download(source, path, cb);
    }
}
