// Stand-in for Dahua's audio talk SDK (com.mm.audiotalk): the parameters of a talk with a device
// through the DSS platform. The stand-in sends no audio, so only the device and the session are
// kept.
package com.mm.audiotalk.target;

public class DpsTalk {
    String cameraID;
    String dpHandle;

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    public void setTalkType(int talkType) {
    }

    public void setTransMode(int transMode) {
    }

    public void setSampleRate(int sampleRate) {
    }

    public void setSampleDepth(int sampleDepth) {
    }

    public void setEncodeType(int encodeType) {
    }
}
