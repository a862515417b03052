/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.io.File;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Downloads the file to path, here from the file the sender gave. */
    public void getToFile(String path, TIMCallBack cb) {
        IMServer.download(this.path, path, cb);
    }

    @Override
    protected boolean upload() {
        return path != null && new File(path).isFile();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
