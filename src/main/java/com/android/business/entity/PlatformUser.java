/*
 * ORMLite row with one entry per host and user name pair, whose generated id separates each user's
 * local data.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 平台用户：每个平台地址和用户名一行，其ID区分各用户的本地数据
 */
@DatabaseTable
public class PlatformUser {

    /**
     * Starts at -1, so getId on a row that has not been saved gives -1 until ORMLite sets the
     * generated value on create.
     */
    @DatabaseField(generatedId = true)
    private int id = -1;
    @DatabaseField
    private String host;
    @DatabaseField
    private String userName;

    public PlatformUser() {
    }

    public PlatformUser(String host, String userName) {
        this.host = host;
        this.userName = userName;
    }

    public int getId() {
        return id;
    }
}
