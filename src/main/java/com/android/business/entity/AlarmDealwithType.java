package com.android.business.entity;

/**
 * 报警处理状态
 */
public enum AlarmDealwithType {
    // 未处理
    ALARM_DEALWITH_UNPROCESSED,
    // 已处理
    ALARM_DEALWITH_PROCESSED
}
