package com.android.business.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.android.business.database.DatabaseHelper;

/**
 * 所有数据库implement的父类
 */
public class BaseDao
{

    protected DatabaseHelper helper;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseDao(Context context)
    {
        // Every DAO opens the shared helper at schema version 5, which must match the highest
        // upgrade step handled in onUpgrade.
        helper = DatabaseHelper.getHelper(context, 5);
    }

    /**
     * 关闭游标
     *
     * @param cursor 游标
     */
    public void close(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * 获取个数
     *
     * @param cursor 游标
     * @return 游标行数，游标为空时返回0
     */
    public int getCount(Cursor cursor)
    {
        // Returns 0 for a null cursor so callers need no null check.
        return (cursor != null) ? cursor.getCount() : 0;
    }

}
