/*
 * ORMLite row pairing a platformId with a userId, with an id generated by the database.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 平台用户的数据库信息
 */
@DatabaseTable
public class UserDBInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int platformId;
    @DatabaseField
    private int userId;
}
