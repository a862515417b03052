/*
 * Holds one alarm message as a mutable data object: its identity, source device and channel, time,
 * level, type, read state, processing status, message text, and picture and video references.
 * Every method is a plain getter or setter with no validation, so any value, including null, is
 * stored as given. Two accessor pairs, the m-prefixed and the unprefixed alarm message type
 * methods, read and write the same field. Until set, the processing status is unprocessed, the
 * picture URL list is empty and the other reference fields are null.
 */
package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageInfo extends DataInfo {

    /**
     * Read state of the message; the readType field has no default, so getReadType returns null
     * until setReadType is called.
     */
    public enum ReadType {
        // 已读
        Readed,
        // 未读
        Unread
    }

    /**
     * Kind of alarm message, kept in mAlarmMessageType; it is separate from the numeric alarmType
     * and from the AlarmEventType held in eventType.
     */
    public enum AlarmMessageType {
        // pir
        PIR,
        // di
        DI,
        // 未知
        UnKnow,
        LV,
        // pir
        ZBPIR,
        MV,
        UnMV,
        ZBPIRLNA,
        EGOpen,
        EGTamper
    }

    /**
     * 报警消息ID
     */
    private String alarmId;
    /**
     * 报警方案实际联动视频。
     */
    private List<AlarmSchemeLinkVideo> linkVideos;
    /**
     * 报警的抓拍图片的链接。
     */
    private List<String> picurlArray = new ArrayList<String>();
    /** 名称 **/
    private String name;
    /** 本地时间 **/
    private String localDate;

    /**
     * Returns ALARM_DEALWITH_UNPROCESSED until another status is set, because the field is
     * initialised to it.
     */
    public AlarmDealwithType getDealWith() {
        return dealWith;
    }

    public void setDealWith(AlarmDealwithType dealWith) {
        this.dealWith = dealWith;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public char getSource() {
        return source;
    }

    public void setSource(char source) {
        this.source = source;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Same field as getAlarmMessageType; both names return mAlarmMessageType, which is null until
     * either setter runs.
     */
    public AlarmMessageType getmAlarmMessageType() {
        return mAlarmMessageType;
    }

    /**
     * Writes the same field as setAlarmMessageType, so the two setters overwrite each other.
     */
    public void setmAlarmMessageType(AlarmMessageType mAlarmMessageType) {
        this.mAlarmMessageType = mAlarmMessageType;
    }

    public AlarmEventType getEventType() {
        return eventType;
    }

    public void setEventType(AlarmEventType eventType) {
        this.eventType = eventType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmSourceId() {
        return alarmSourceId;
    }

    public void setAlarmSourceId(String alarmSourceId) {
        this.alarmSourceId = alarmSourceId;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    /**
     * Numeric id held apart from the string alarmId; the two are set independently and nothing
     * here checks one against the other.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AlarmMessageType getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public void setAlarmMessageType(AlarmMessageType mAlarmMessageType) {
        this.mAlarmMessageType = mAlarmMessageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 报警消息类型 **/
    private AlarmMessageType mAlarmMessageType;
    // 报警抓拍图片的路径
    private String thumbUrl;
    /*
     * 报警时间戳。
     */
    private long time;
    private long id;
    private ReadType readType;
    /**
     * 报警源ID。
     */
    private String alarmSourceId;
    /**
     * 报警等级
     */
    private int level;
    /**
     * 报警方案ID。
     */
    private int planId;
    /**
     * 报警来源
     */
    private char source;
    /**
     * 报警消息。
     */
    private String message;
    /**
     * 报警主题。
     */
    private String title;
    /**
     * 设备id。
     */
    private String deviceId;
    /**
     * 通道Id。
     */
    private String channelId;
    /**
     * 报警事件类型。
     */
    private AlarmEventType eventType;
    /**
     * 报警类型。
     */
    private int alarmType;
    /**
     * 报警处理状态
     */
    private AlarmDealwithType dealWith = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
    /** 设备类型 **/
    private int devType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to the result changes this
     * message; it starts as an empty list.
     */
    public List<String> getPicurlArray() {
        return picurlArray;
    }

    /**
     * Replaces the list reference as given; passing null makes getPicurlArray return null instead
     * of the initial empty list.
     */
    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    /**
     * Null until setLinkVideos is called, unlike picurlArray, which starts empty, so callers must
     * check before iterating.
     */
    public List<AlarmSchemeLinkVideo> getLinkVideos() {
        return linkVideos;
    }

    public void setLinkVideos(List<AlarmSchemeLinkVideo> linkVideos) {
        this.linkVideos = linkVideos;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

}
