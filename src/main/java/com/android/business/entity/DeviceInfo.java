/*
 * ORMLite entity for a device with only snCode accessors; getDeviceListByChannelList sets just
 * snCode, leaving name, type and state at their defaults.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备信息
 */
@DatabaseTable
public class DeviceInfo extends DataInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String snCode;
    @DatabaseField
    private String name;
    @DatabaseField
    private DeviceType type;
    @DatabaseField
    private int state;

    /**
     * No-argument constructor, which ORMLite needs to build rows.
     */
    public DeviceInfo() {
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }
}
