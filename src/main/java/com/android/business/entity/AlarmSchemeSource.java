package com.android.business.entity;

import java.util.List;

/**
 * 报警预案的报警源
 */
public class AlarmSchemeSource extends DataInfo {
    /** 报警设备编码 **/
    public String codeAlarmDevice;
    /** 通道号 **/
    public int iChl;
    /** 输入号 **/
    public int iInput;
    /** 报警类型 **/
    public int iAlarmType;
    /** 报警类型名称 **/
    public String strAlarmTypeName;
    /** 联动视频 **/
    public List<AlarmSchemeLinkVideo> listLinkVideo;
}
