/*
 * Pairs a DeviceInfo with the channels of that device; getDeviceListByChannelList fills the list
 * with all of the device's ChannelInfo objects, typed as DataInfo, and both references are
 * returned as given.
 */
package com.android.business.adapter;

import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.List;

/**
 * 设备及其通道
 */
public class DeviceWithChannelListBean {
    private final DeviceInfo deviceInfo;
    private final List<DataInfo> channelList;

    public DeviceWithChannelListBean(DeviceInfo deviceInfo, List<DataInfo> channelList) {
        this.deviceInfo = deviceInfo;
        this.channelList = channelList;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<DataInfo> getChannelList() {
        return channelList;
    }
}
