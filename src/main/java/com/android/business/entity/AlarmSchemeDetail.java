package com.android.business.entity;

import java.util.List;

/**
 * 报警预案详情
 */
public class AlarmSchemeDetail extends DataInfo {
    /** 时间模板ID **/
    public int timeTemplate;
    /** 预案描述 **/
    public String schemeDsc;
    /** 默认报警等级 **/
    public int iDefaultLevel;
    /** 是否按时间段划分等级 **/
    public boolean bDivideTime;
    /** 各时间段的报警等级 **/
    public List<SchemeAlarmLevelPeriod> listPeriod;
    /** 报警源 **/
    public List<AlarmSchemeSource> listSource;
}
