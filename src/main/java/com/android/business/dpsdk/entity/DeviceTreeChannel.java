/*
 * Holds one channel element of the organisation tree, filled by XStream from XML attributes and
 * optional nested sort entries. getSortByCoding looks up the sort value for a given coding, and
 * getChannelInfo turns the parsed strings into a ChannelInfo, parsing the index, state and a
 * binary rights mask.
 */
package com.android.business.dpsdk.entity;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigInteger;
import java.util.List;

/**
 * 结构树通道信息
 */
@XStreamAlias("channel")
public class DeviceTreeChannel {
    /**
     * Sort entries appear directly inside the channel element with no wrapper, one per coding.
     */
    @XStreamImplicit
    @XStreamAsAttribute
    public List<DeviceTreeSortInfo> sortInfoList;

    /**
     * Returns the first sort value whose coding matches; 0 when coding or the list is null or
     * nothing matches.
     */
    public int getSortByCoding(String coding) {
        if (coding != null && sortInfoList != null) {
            for (DeviceTreeSortInfo sortInfo : sortInfoList) {
                if (coding.equals(sortInfo.coding)) {
                    return sortInfo.sort;
                }
            }
        }
        return 0;
    }

    @XStreamAlias("DoorType")
    @XStreamAsAttribute
    public String doorType;

    @XStreamAsAttribute
    public String rights;

    @XStreamAsAttribute
    public String name;

    @XStreamAlias("Status")
    @XStreamAsAttribute
    public String status;

    @XStreamAsAttribute
    public String cameraType;

    @XStreamAsAttribute
    public String cameraFunctions;

    @XStreamAsAttribute
    public String channelType;

    @XStreamAsAttribute
    public String channelSN;

    @XStreamAsAttribute
    public String maxsplitscreen;

    @XStreamAlias("record_location")
    @XStreamAsAttribute
    public String recordLocation;

    @XStreamAsAttribute
    public String cmsXmlExt;


    @XStreamAsAttribute
    public String height;

    @XStreamAsAttribute
    public String latitude;

    @XStreamAsAttribute
    public String longitude;
    @XStreamAsAttribute
    public String defenseLine;

    @XStreamAsAttribute
    public String alarmType;

    @XStreamAsAttribute
    public String alarmLevel;

    @XStreamAsAttribute
    public String faultCause;
    @XStreamAsAttribute
    public String laneNo;
    @XStreamAsAttribute
    public String id;

    /**
     * rights2 is ORed into the channel's own rights, so a bit set in either one ends up set in the
     * result.
     */
    public ChannelInfo getChannelInfo(long rights2) {
        ChannelInfo info = new ChannelInfo(null, null, null);
        info.setUuid(this.id);
        info.setChnSncode(this.id);
        info.setName(this.name);
        // 通道序号位于id中最后一个'$'之后
        int index = id.lastIndexOf('$');
        // Everything after the last '$' must be a decimal number, e.g. id "abc$7" gives index 7;
        // with no '$', lastIndexOf gives -1 and the whole id is parsed.
        info.setIndex(Integer.parseInt(this.id.substring(index + 1,this.id.length())));
        // State is left unset when the attribute is missing or empty.
        if (!TextUtils.isEmpty(status)) {
            info.setState(Integer.parseInt(this.status));
        }
        // rights为二进制字符串
        long rights0 = new BigInteger(this.rights,2).longValue();
        info.setRights(rights2 | rights0);
        return info;
    }
}
