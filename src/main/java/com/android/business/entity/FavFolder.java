/*
 * ORMLite row naming one favourite folder for a platformId, with an id generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏夹
 */
@DatabaseTable
public class FavFolder {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String folderName;
}
