/*
 * XStream mapping of one AlarmEnable element, holding the ruleID attribute, a nested
 * AlarmSrcObj/Device source and a Type/AlarmType kind, with every value kept as a string. The
 * ruleID is the key that joins this alarm source to the Video entries of SchemeAlarmConfigXML with
 * the same ruleID.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 报警预案中启用的一个报警源及其类型
 */
@XStreamAlias("AlarmEnable")
public class AlarmEnable {
    /** 规则ID，对应联动视频的ruleID **/
    @XStreamAsAttribute
    public String ruleID;

    /**
     * Nested element: the source device sits inside an AlarmSrcObj wrapper, not directly under
     * AlarmEnable.
     */
    @XStreamAlias("AlarmSrcObj")
    public AlarmSrcObj alarmSrcObj;

    @XStreamAlias("Type")
    public Type type;

    public static class AlarmSrcObj {
        @XStreamAlias("Device")
        public Device device;
    }

    /**
     * All three attributes are strings, so numeric fields such as AlarmSchemeSource.iChl and
     * iInput need them parsed first.
     */
    public static class Device {
        @XStreamAsAttribute
        public String id;
        @XStreamAsAttribute
        public String channelNum;
        @XStreamAsAttribute
        public String inputNum;
    }

    public static class Type {
        @XStreamAlias("AlarmType")
        public AlarmType alarmType;
    }

    public static class AlarmType {
        @XStreamAsAttribute
        public String type;
        @XStreamAsAttribute
        public String baseType;
    }
}
