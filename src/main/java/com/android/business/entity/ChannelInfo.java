/*
 * ORMLite entity for one channel, extending DataInfo so it can be placed in the channel lists of
 * DeviceWithChannelListBean. Next to the persisted fields with plain getters and setters, it nests
 * three enums: the channel category, the set of streams with its count value, and the PTZ
 * directions whose names operatePTZ sends to the platform.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通道信息
 */
@DatabaseTable
public class ChannelInfo extends DataInfo {

    /** 通道类别 **/
    public enum ChannelCategory {
        // 视频输入通道
        videoInputChannel,
        // 报警输入通道
        alarmInputChannel
    }

    /** 通道支持的码流，值为码流个数 **/
    public enum ChannelStreamType {
        // 仅主码流
        Main(1),
        // 主码流和辅码流
        MainAssist(2),
        // 主码流、辅码流和三码流
        MainAssistThird(3);

        /**
         * The number of streams: Main is 1, MainAssist 2 and MainAssistThird 3; getValue exposes
         * it.
         */
        private final int value;

        ChannelStreamType(int value) {
            this.value = value;
        }

        /** 空类型为-1 **/
        public static int getValue(ChannelStreamType type) {
            // Static so that a null type can be passed; null gives -1, which no constant holds,
            // while MainAssist gives 2, which DataAdapteeImpl turns into "2" to match a device's
            // streamType attribute.
            return type != null ? type.value : -1;
        }
    }

    /** 云台方向 **/
    public enum PtzOperation {
        /**
         * operatePTZ sends name() of these constants as the direction, so renaming a constant
         * changes the string the platform receives; this enum has stop, while
         * IPTZListener.PtzOperation has zoom and deFault instead.
         */
        up, down, left, right, leftUp, leftDown, rightUp, rightDown, stop
    }

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String deviceUuid;
    /**
     * The code that getDeviceListByChannelList compares with the requested channel IDs.
     */
    @DatabaseField
    private String chnSncode;
    @DatabaseField
    private String name;
    @DatabaseField
    private int index;
    @DatabaseField
    private int state;
    @DatabaseField
    private long rights;
    @DatabaseField
    private ChannelCategory category;
    @DatabaseField
    private ChannelStreamType streamType;

    /**
     * No-argument constructor, which ORMLite needs to build the rows it reads.
     */
    public ChannelInfo() {
    }

    /**
     * Sets only uuid, deviceUuid and name; the numeric fields stay 0 and the other references stay
     * null until they are set.
     */
    public ChannelInfo(String uuid, String deviceUuid, String name) {
        this.uuid = uuid;
        this.deviceUuid = deviceUuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getChnSncode() {
        return chnSncode;
    }

    public void setChnSncode(String chnSncode) {
        this.chnSncode = chnSncode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    public void setCategory(ChannelCategory category) {
        this.category = category;
    }

    public ChannelStreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(ChannelStreamType streamType) {
        this.streamType = streamType;
    }
}
