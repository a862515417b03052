/*
 * The camera ID, stream type and media type that the inner parameter classes share. The fields are
 * protected, so subclasses can use them directly; none of the values is checked.
 */
package com.mm.Api.inner;

/**
 * BaseInnerParam
 *
 * @descriprion 相机内部参数的公共部分
 */
public class BaseInnerParam {
    protected String cameraID;
    protected int streamType;
    protected int mediaType;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
