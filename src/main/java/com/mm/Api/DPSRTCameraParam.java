/*
 * Holds the caller's settings for a real-time preview as a mutable bean with no validation.
 * DPSRTCamera reads it once, in its constructor, and copies only the fields of the chosen mode.
 * dpHandle, mediaType, trackID, isCheckPermission, startChannleIndex and separateNum feed only the
 * DPS form. dpRestToken, server_ip, server_port and isCloudBase feed only the DPRest form.
 * cameraID and streamType are used by both. Unset fields keep Java defaults: null, 0 or false.
 */
package com.mm.Api;

/**
 * DPSRTCameraParam
 *
 * @descriprion DPSRTCamera的参数
 */

public class DPSRTCameraParam {
    /**
     * DistributePlayService
     */
    private String dpHandle;
    private int mediaType;
    private String trackID;
    private String cameraID;
    private int streamType;
    /**
     * Held as an int, not a boolean, and passed unchanged into the DPRest parameters.
     */
    private int isCloudBase;
    /**
     * Left unset, this is false, which matches the getter's documented default.
     */
    private boolean isCheckPermission;
    private int startChannleIndex;
    private int separateNum;
    /**
     * DPRest
     */
    private String dpRestToken;
    private String server_ip;
    private int server_port;
    /**
     * 获取dpHandle，等于0时为dprest播放，否则为dps播放
     *
     * @return dpHandle
     */
    public String getDpHandle() {
        // Stored as a string, but DPSRTCamera parses it as an integer to choose the mode. A null
        // or non-numeric value makes that constructor throw, and any string equal to zero, such as
        // "0" or "00", means DPRest.
        return dpHandle;
    }

    /**
     * 设置dpHandle
     *
     * @param dpHandle
     */
    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    /**
     * 获取摄像头的CameraID
     *
     * @return cameraID
     */
    public String getCameraID() {
        return cameraID;
    }

    /**
     * 设置摄像头的CameraID
     *
     * @param cameraID
     */
    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    /**
     * 获取摄像头的码流类型
     *
     * @return streamType
     */
    public int getStreamType() {
        return streamType;
    }

    /**
     * 设置摄像头的码流类型
     *
     * @param streamType   码流类型
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * 当前是否校验号码权限，默认为false
     *
     * @return isCheckPermission
     */
    public boolean isCheckPermission() {
        return isCheckPermission;
    }

    /**
     * 设置是否校验号码权限
     *
     * @param checkPermission
     */
    public void setCheckPermission(boolean checkPermission) {
        isCheckPermission = checkPermission;
    }


    /**
     * 获取媒体类型
     *
     * @return mediaType
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * 设置媒体类型
     *
     * @param mediaType  媒体类型
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }



    /**
     * 设置抓拍截图起始索引
     *
     * @param index
     */
    public void setStartChannleIndex(int index) {
        // Stored as given with no range check, and only the DPS form reads it.
        startChannleIndex = index;
    }

    /**
     * 获取抓拍截图起始索引
     * @return startChannleIndex
     */
    public int getStartChannleIndex() {
        return startChannleIndex;
    }

    /**
     * 设置间隔时间
     * @param num
     */
    public void setSeparateNum(int num) {
        separateNum = num;
    }

    /**
     * 获取间隔时间
     * @return separateNum
     */
    public int getSeparateNum() {
        return separateNum;
    }

    /**
     * 获取DPRestToken
     *
     * @return String
     */
    public String getDpRestToken() {
        return dpRestToken;
    }
    /**
     * 设置dpRestToken
     *
     * @param dpRestToken
     */
    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    /**
     * 获取服务器IP
     *
     * @return server_ip
     */
    public String getServerIp() {
        // Used only when dpHandle is zero; the DPS form ignores it.
        return server_ip;
    }
    /**
     * 设置服务器IP
     *
     * @param server_ip
     */
    public void setServerIp(String server_ip) {
        this.server_ip = server_ip;
    }

    /**
     * 获取服务器端口
     *
     * @return server_port
     */
    public int getServerPort() {
        return server_port;
    }
    /**
     * 设置服务器端口
     *
     * @param server_port
     */
    public void setServerPort(int server_port) {
        this.server_port = server_port;
    }


    /**
     * Read only when dpHandle is non-zero.
     */
    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }



    /**
     * Returns the stored int itself despite the is prefix, so callers compare it as a number.
     */
    public int isCloudBase()  {
        return isCloudBase;
    }

    public void setIsCloudBase(int isCloudBase) {
        this.isCloudBase = isCloudBase;
    }


}
