package com.android.business.entity;

/**
 * 业务数据实体的基类（通道、设备、报警等）
 */
public class DataInfo {
}
