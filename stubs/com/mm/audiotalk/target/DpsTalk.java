// Stand-in for Dahua's audio talk SDK (com.mm.audiotalk): the parameters of a talk with a device
// through the DSS platform.
package com.mm.audiotalk.target;

public class DpsTalk {
    String cameraID;
    String dpHandle;
    int talkType;
    int transMode;
    int sampleRate;
    int sampleDepth;
    int encodeType;

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public void setTransMode(int transMode) {
        this.transMode = transMode;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }
}
