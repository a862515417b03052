package com.android.business.entity;

/**
 * 报警预案联动的视频通道
 */
public class AlarmSchemeLinkVideo extends DataInfo {
    /** 通道编码 **/
    public String codeChannelId;
    /** 通道名称 **/
    public String strChannelName;
    /** 预置点 **/
    public int iPrePoint;
    /** 停留时间 **/
    public int iStayTime;
}
