/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.io.File;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    /** In seconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Downloads the recording to path, here from the file the sender gave. */
    public void getSoundToFile(String path, TIMCallBack cb) {
        IMServer.download(this.path, path, cb);
    }

    @Override
    protected boolean upload() {
        return path != null && new File(path).isFile();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
