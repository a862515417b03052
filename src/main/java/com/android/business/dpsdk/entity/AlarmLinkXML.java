package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 报警联动，其配置为内嵌的XML文本
 */
public class AlarmLinkXML {
    /** 内嵌的报警配置XML **/
    @XStreamAlias("AlarmConfig")
    public String alarmConfigXML;

    /** 由parseAlarmConfig解析alarmConfigXML得到 **/
    @XStreamOmitField
    public SchemeAlarmConfigXML alarmConfig;
}
