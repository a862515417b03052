/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** One size of a sent picture; getImage downloads it, here from the file the sender gave. */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final long size;
    private final String source;

    TIMImage(TIMImageType type, String uuid, long size, String source) {
        this.type = type;
        this.uuid = uuid;
        this.size = size;
        this.source = source;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return size;
    }

    public void getImage(String path, TIMCallBack cb) {
        IMServer.download(source, path, cb);
    }
}
