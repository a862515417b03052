package com.android.business.entity;

/**
 * 报警事件类型
 */
public enum AlarmEventType {
    // 报警开始
    ALARM_EVENT_START,
    // 报警结束
    ALARM_EVENT_STOP
}
