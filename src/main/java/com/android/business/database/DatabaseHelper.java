/*
 * Opens the app's single SQLite database through OrmLite, creates the tables for every stored
 * entity on first run, and steps through schema upgrades one version at a time. A process-wide
 * instance is handed out by getHelper, and DAOs obtained through getDao are cached per entity
 * class until close empties the cache. The version passed on the first getHelper call fixes the
 * schema version that drives onCreate or onUpgrade.
 */
package com.android.business.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.business.entity.AlarmGroupIdInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.FavChannel;
import com.android.business.entity.FavFolder;
import com.android.business.entity.Favorite;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.PlatformUser;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.android.business.entity.RealGroupIdInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.VideoGroupIdInfo;
import com.example.dhcommonlib.log.LogHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作辅助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * File name of the database in the app's private storage; changing it opens a different, empty
     * database.
     */
    private static final String DATABASE_NAME = "dss-baseline.db";
    /**
     * Lazily created singleton; only the first getHelper call constructs it.
     */
    private static DatabaseHelper instance;
    /**
     * DAO cache keyed by the entity's simple class name, filled by getDao and emptied by close.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private DatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // All tables share one try block, so a failure on one createTable skips every table after
        // it.
        try {
            TableUtils.createTable(connectionSource, GroupInfo.class);
            TableUtils.createTable(connectionSource, DeviceInfo.class);
            TableUtils.createTable(connectionSource, ChannelInfo.class);
            TableUtils.createTable(connectionSource, Favorite.class);
            TableUtils.createTable(connectionSource, FavChannel.class);
            TableUtils.createTable(connectionSource, FavFolder.class);
            TableUtils.createTable(connectionSource, RecentChannel.class);
            TableUtils.createTable(connectionSource, PlatformUser.class);
            TableUtils.createTable(connectionSource, RealGroupIdInfo.class);
            TableUtils.createTable(connectionSource, PlaybackGroupIdInfo.class);
            TableUtils.createTable(connectionSource, VideoGroupIdInfo.class);
            TableUtils.createTable(connectionSource, AlarmGroupIdInfo.class);
            TableUtils.createTable(connectionSource, UserDBInfo.class);
            LogHelper.d(TAG, "CREATE TABLE");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // Applies each step from oldVersion up to newVersion minus one, so skipped versions are
        // still migrated; e.g. old 3, new 5 runs i=3 (nothing) then i=4, which adds the UserDBInfo
        // table.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 4:
                    try {
                        TableUtils.createTable(connectionSource, UserDBInfo.class);
                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addTableColumn(Dao dao, String table, String column, Object columnType, Object length) {
        try {
            // Type and length are joined with no space, e.g. columnType "VARCHAR" and length
            // "(20)" give "ADD COLUMN name VARCHAR(20)".
            dao.executeRaw("ALTER TABLE " + table + " ADD COLUMN " + column + " " + columnType + length);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    private void droupTable(SQLiteDatabase database, ConnectionSource connectionSource, Class cl) {
        try {
            // Drops the table, ignoring errors, then reruns the full onCreate so the table is
            // rebuilt with its current definition.
            TableUtils.dropTable(connectionSource, cl, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearTable(ConnectionSource connectionSource, Class cl) {
        try {
            // Deletes every row but keeps the table and its schema.
            TableUtils.clearTable(connectionSource, cl);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DatabaseHelper getHelper(Context context, int version) {
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's context.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                // The version is used only here; later calls with a different version get the
                // existing instance unchanged.
                if (instance == null) instance = new DatabaseHelper(context, version);
            }
        }

        return instance;
    }

    @Override
    public synchronized Dao getDao(Class cl) throws SQLException {
        Dao dao = null;
        String className = cl.getSimpleName();
        // Reuses the cached DAO when present; otherwise asks OrmLite and stores it, so repeated
        // calls for the same class return the same object.
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(cl);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        // Clears the cache after closing so DAOs tied to the closed connection are not handed out
        // again.
        daos.clear();
    }
}
