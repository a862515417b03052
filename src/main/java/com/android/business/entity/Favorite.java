/*
 * ORMLite row naming one favourite for a platformId, with an id generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏
 */
@DatabaseTable
public class Favorite {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private String name;
}
