/*
 * Short-video message with a cover. It wraps an IM message or builds one whose single element
 * holds the video path, cover path and duration. Its summary is a fixed label.
 */
package com.norsaro.chat.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;

/** A short video with its cover picture. */
public class UGCMessage extends Message {

    public UGCMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration in seconds. */
    public UGCMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMUGCElem elem = new TIMUGCElem();
        elem.setVideoPath(videoPath);
        elem.setCoverPath(coverPath);
        elem.setVideoDuration(duration);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
