/*
 * Maps the current host and user name to one row id in the PlatformUser table, so other data can
 * be tagged per user and platform. getPlatformId first looks the pair up and, only if no row
 * exists, inserts one; the result is cached in the object. Host and user name are read lazily from
 * shared preferences and also cached, so later preference changes are not seen by the same
 * instance once non-empty values have been read.
 */
package com.android.business.database.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.entity.PlatformUser;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * 用户平台dao
 */
public class PlatformUserDao extends BaseDao
{
    /**
     * Sentinel meaning "no id yet" or "lookup failed"; real ids are compared against it.
     */
    private final int INVALID_ID = -1;
    protected Dao<PlatformUser, Integer> platformUsersDao;
    /**
     * Cached result of getPlatformId; stays INVALID_ID until a lookup or insert succeeds.
     */
    private int platformId = INVALID_ID;
    private Context context;
    private String mHost;
    private String mUserName;

    public PlatformUserDao(Context context)
    {
        super(context);
        this.context = context;
        try
        {
            // If the DAO cannot be obtained the field stays null and later queries on it fail.
            platformUsersDao = helper.getDao(PlatformUser.class);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户/平台在数据库中的ID（确保每个用户在数据库中有一个唯一的ID）
     *
     * @return int 数据库唯一的ID
     */
    public int getPlatformId()
    {
        // Only the first successful call touches the database; later calls return the cached id.
        if (platformId == INVALID_ID)
        {
            platformId = queryPlatformId();
            if (platformId == INVALID_ID)
            {
                // No matching row yet, so one is inserted for the current host and user name.
                platformId = createCurPlatformItem();
                if (platformId == INVALID_ID)
                {
                    Log.w(getClass().getSimpleName(), "sql error in getPlatformId!");
                }
            }
        }
        return platformId;
    }

    /**
     * 查询一个唯一的ID在数据库中
     *
     * @return int 查询到的ID，未找到时返回INVALID_ID
     */
    public int queryPlatformId()
    {
        int id = INVALID_ID;
        try
        {
            QueryBuilder<PlatformUser, Integer> query = platformUsersDao.queryBuilder();
            // Matches both columns together, so the same user name on another host gets its own
            // row.
            Where<PlatformUser, Integer> where = query.where();
            where = where.eq("host", getCurHost());
            where.and();
            where = where.eq("userName", getCurUserName());
            // Takes the first match only; duplicate rows for the same pair are not detected.
            PlatformUser item = query.queryForFirst();
            if (item == null)
            {
                return INVALID_ID;
            }
            id = item.getId();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 创建一个新ID到platformUser表
     *
     * @return int 新建记录的ID
     */
    private int createCurPlatformItem()
    {
        PlatformUser item = new PlatformUser(getCurHost(), getCurUserName());
        try
        {
            platformUsersDao.create(item);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        // Returns the id the item holds after create, which the check in getPlatformId compares
        // with INVALID_ID.
        return item.getId();
    }

    /**
     * 获取当前用的host
     *
     * @return host
     */
    private String getCurHost()
    {
        // Preferences are read only while the cached value is null or empty; an empty stored value
        // is re-read on every call.
        if (TextUtils.isEmpty(mHost))
        {
            mHost = PreferencesHelper.getInstance(context).getString("HOST_HELP");
        }
        return mHost;
    }

    /**
     * 获取当前用的用户名
     *
     * @return 用户名
     */
    private String getCurUserName()
    {
        if (TextUtils.isEmpty(mUserName))
        {
            mUserName = PreferencesHelper.getInstance(context).getString("USER_NAME_HELP");
        }
        return mUserName;
    }

}
