/*
 * ORMLite row linking a platformId to one group ID of the video device tree, with an id generated
 * by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 视频设备树的分组ID
 */
@DatabaseTable
public class VideoGroupIdInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String groupId;
}
