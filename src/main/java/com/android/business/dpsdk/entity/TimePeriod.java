/*
 * XStream mapping of the TimePeriod element inside AlarmConfig. It holds the default level, the
 * divide flag and any number of Period children, each with a begin and end given as hour, minute
 * and second plus its level, and all values are kept as strings.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 报警等级的时间段划分
 */
public class TimePeriod {
    /** 默认报警等级 **/
    @XStreamAsAttribute
    public String defaultlevel;

    /** 为1时按时间段划分等级 **/
    @XStreamAsAttribute
    public String divide;

    /**
     * Implicit list: Period elements sit directly under TimePeriod and are recognised by the
     * Period alias.
     */
    @XStreamImplicit
    public List<Period> periods;

    @XStreamAlias("Period")
    public static class Period {
        @XStreamAsAttribute
        public String beginhour;
        @XStreamAsAttribute
        public String beginmin;
        @XStreamAsAttribute
        public String beginsec;
        @XStreamAsAttribute
        public String endhour;
        @XStreamAsAttribute
        public String endmin;
        @XStreamAsAttribute
        public String endsec;
        @XStreamAsAttribute
        public String level;
    }
}
