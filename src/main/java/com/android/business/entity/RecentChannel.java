/*
 * ORMLite row recording one recently played channelId and its time for a platformId, with an id
 * generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 最近播放的通道
 */
@DatabaseTable
public class RecentChannel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String channelId;
    @DatabaseField
    private long time;
}
