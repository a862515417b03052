package com.android.business.entity;

/**
 * 报警事件类型
 */
public enum AlarmEventType {
}
