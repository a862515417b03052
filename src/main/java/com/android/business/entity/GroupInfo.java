/*
 * ORMLite row for one device tree group, holding its groupId, name and parentId, with an id
 * generated by the database and no accessors.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备树分组
 */
@DatabaseTable
public class GroupInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String parentId;
}
