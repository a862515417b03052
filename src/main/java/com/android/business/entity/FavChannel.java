/*
 * ORMLite row placing one channel, by channelId, in a named folder for a platformId, with an id
 * generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏夹中的通道
 */
@DatabaseTable
public class FavChannel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String folderName;
    @DatabaseField
    private String channelId;
}
