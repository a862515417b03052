/*
 * ORMLite row linking a platformId to one group ID of the playback device tree, with an id
 * generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 回放设备树的分组ID
 */
@DatabaseTable
public class PlaybackGroupIdInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String groupId;
}
