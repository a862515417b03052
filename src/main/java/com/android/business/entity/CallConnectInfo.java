/*
 * Carries the state of one call connection (sequence number, audio and video session ids, callback
 * state, request time, group id, tid and a call flag) so it can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types, because a Parcel is read back by position and a mismatch
 * shifts every later field. There is no public constructor: outside the package, objects are built
 * through CREATOR from a Parcel or by a subclass.
 */
package com.android.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CallConnectInfo implements Parcelable {
    private int seq;
    private int audioSessionId;
    private int videoSessionId;
    private int callbackState;
    private long requestTime;
    private String groupId;
    private int tid;
    private boolean callState;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; callState comes back from a
     * byte, so any non-zero byte gives true.
     */
    protected CallConnectInfo(Parcel in) {
        seq = in.readInt();
        audioSessionId = in.readInt();
        videoSessionId = in.readInt();
        callbackState = in.readInt();
        requestTime = in.readLong();
        groupId = in.readString();
        tid = in.readInt();
        callState = in.readByte() != 0;
    }

    public static final Creator<CallConnectInfo> CREATOR = new Creator<CallConnectInfo>() {
        @Override
        public CallConnectInfo createFromParcel(Parcel in) {
            return new CallConnectInfo(in);
        }

        @Override
        public CallConnectInfo[] newArray(int size) {
            return new CallConnectInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seq);
        dest.writeInt(audioSessionId);
        dest.writeInt(videoSessionId);
        dest.writeInt(callbackState);
        dest.writeLong(requestTime);
        dest.writeString(groupId);
        dest.writeInt(tid);
        // callState is encoded as one byte, 1 for true and 0 for false, which matches the readByte
        // check in the constructor.
        dest.writeByte((byte) (callState ? 1 : 0));
    }

    public boolean isCallState() {
        return callState;
    }

    public void setCallState(boolean callState) {
        this.callState = callState;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public int getVideoSessionId() {
        return videoSessionId;
    }

    public void setVideoSessionId(int videoSessionId) {
        this.videoSessionId = videoSessionId;
    }

    public int getCallbackState() {
        return callbackState;
    }

    public void setCallbackState(int callbackState) {
        this.callbackState = callbackState;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
