package com.android.business.entity;

/**
 * 报警确认实体
 */
public class AlarmConfirmInfo extends DataInfo {
    /**
     * 报警源
     */
    public String alarmSrcDevId = "";
    /**
     * 报警开始时间
     */
    public long alarmOccurTime = 0;
    /**
     * 报警确认时间
     */
    public long confirmTime = 0;
    /**
     * 处理方式，默认 -1
     */
    public int dealWith = -1;
    /**
     * 报警类型
     */
    public int alarmType = 0;
    /**
     * 报警消息
     */
    public String alarmMessage = "";
    /**
     * 事件类型
     */
    public int eventType = 0;
    /**
     * 报警ID
     */
    public String alarmId = "";

}
