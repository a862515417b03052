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

    public DeviceInfo() {
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
