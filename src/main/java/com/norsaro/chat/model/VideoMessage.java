/*
 * Video message that wraps an IM message or builds one with a single video element from a local
 * path. Its summary is a fixed label.
 */
package com.norsaro.chat.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String videoPath) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
