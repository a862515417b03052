/*
 * A Parcelable holding the parameters of one call invitation: call type, user id, RTP server
 * address with separate audio and video ports, audio settings, and callId, dlgId and tid. An
 * object either starts from the public no-argument constructor and is filled by setters, or is
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor list the eleven
 * fields in the same order, which they must keep, because the reader takes values back by
 * position.
 */
package com.android.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteVtCallInfo implements Parcelable {
    private int callType;
    private String userId;
    private String rtpServerIP;
    private int rtpAPort;
    public int rtpVPort;
    private int audioType;
    private int audioBit;
    private int sampleRate;
    private int callId;
    private int dlgId;
    private int tid;

    /**
     * Strings are read with readString, which returns null where null was written, so userId and
     * rtpServerIP may be null after unparcelling.
     */
    protected InviteVtCallInfo(Parcel in) {
        callType = in.readInt();
        userId = in.readString();
        rtpServerIP = in.readString();
        rtpAPort = in.readInt();
        rtpVPort = in.readInt();
        audioType = in.readInt();
        audioBit = in.readInt();
        sampleRate = in.readInt();
        callId = in.readInt();
        dlgId = in.readInt();
        tid = in.readInt();
    }

    public static final Creator<InviteVtCallInfo> CREATOR = new Creator<InviteVtCallInfo>() {
        @Override
        public InviteVtCallInfo createFromParcel(Parcel in) {
            return new InviteVtCallInfo(in);
        }

        @Override
        public InviteVtCallInfo[] newArray(int size) {
            return new InviteVtCallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be added at the same position in the Parcel constructor, or
        // every value after it is read into the wrong field.
        dest.writeInt(callType);
        dest.writeString(userId);
        dest.writeString(rtpServerIP);
        dest.writeInt(rtpAPort);
        dest.writeInt(rtpVPort);
        dest.writeInt(audioType);
        dest.writeInt(audioBit);
        dest.writeInt(sampleRate);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(tid);
    }

    /**
     * Leaves every int at 0 and both strings null until setters run; this is the constructor for
     * building an invitation by hand rather than from a Parcel.
     */
    public InviteVtCallInfo() {

    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRtpServerIP() {
        return rtpServerIP;
    }

    public void setRtpServerIP(String rtpServerIP) {
        this.rtpServerIP = rtpServerIP;
    }

    public int getRtpAPort() {
        return rtpAPort;
    }

    public void setRtpAPort(int rtpAPort) {
        this.rtpAPort = rtpAPort;
    }

    public int getRtpVPort() {
        return rtpVPort;
    }

    public void setRtpVPort(int rtpVPort) {
        this.rtpVPort = rtpVPort;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioBit() {
        return audioBit;
    }

    public void setAudioBit(int audioBit) {
        this.audioBit = audioBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getDlgId() {
        return dlgId;
    }

    public void setDlgId(int dlgId) {
        this.dlgId = dlgId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
