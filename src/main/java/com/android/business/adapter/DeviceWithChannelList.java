/*
 * Holds the list of DeviceWithChannelListBean that getDeviceListByChannelList builds, and stores
 * and returns it as given, without a copy.
 */
package com.android.business.adapter;

import java.util.List;

/**
 * 设备通道列表
 */
public class DeviceWithChannelList {
    private final List<DeviceWithChannelListBean> devWithChannelList;

    public DeviceWithChannelList(List<DeviceWithChannelListBean> devWithChannelList) {
        this.devWithChannelList = devWithChannelList;
    }

    public List<DeviceWithChannelListBean> getDevWithChannelList() {
        return devWithChannelList;
    }
}
