/*
 * Exercises the SQLite schema and the platform-user table through the DatabaseHelper singleton
 * under Robolectric. Tables are listed from sqlite_master through the helper opened at version 5.
 * One test first builds a version-4 database by hand and then opens the helper, expecting
 * userdbinfo to exist and the version to be 5. The singleton is cleared by reflection after every
 * test, so the next getHelper call builds a new helper.
 */
package com.android.business.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.business.database.dao.PlatformUserDao;
import com.example.dhcommonlib.util.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetHelper() throws Exception {
        // the helper is a process-wide singleton; each test has its own files
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        // The field is private, so access must be forced before it can be read or cleared.
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    private Set<String> tables() {
        Set<String> tables = new HashSet<>();
        // Asking for a readable database makes the open helper create or upgrade the schema first,
        // so this listing also triggers onCreate or onUpgrade.
        Cursor cursor = DatabaseHelper.getHelper(context, 5).getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        return tables;
    }

    @Test
    public void newDatabaseHasEveryTable() {
        Set<String> tables = tables();
        for (String table : new String[]{"groupinfo", "deviceinfo", "channelinfo", "favorite", "favchannel",
                "favfolder", "recentchannel", "platformuser", "realgroupidinfo", "playbackgroupidinfo",
                "videogroupidinfo", "alarmgroupidinfo", "userdbinfo"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }

    @Test
    public void upgradeFromVersion4AddsUserDBInfo() {
        // Builds a version-4 database with only the platformuser table and closes it before
        // DatabaseHelper is opened. onUpgrade is left empty because this helper is only ever
        // opened at version 4.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "dss-baseline.db", null, 4) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE platformuser (id INTEGER PRIMARY KEY AUTOINCREMENT, host VARCHAR, userName VARCHAR)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase();
        old.close();

        Set<String> tables = tables();
        assertTrue(tables.toString(), tables.contains("userdbinfo"));
        // The stored version must read 5 after the helper opens, whatever the file held before.
        assertEquals(5, DatabaseHelper.getHelper(context, 5).getReadableDatabase().getVersion());
    }

    @Test
    public void platformIdIsOnePerHostAndUser() {
        // The platform id is keyed on these two preference values; changing only the user name
        // below must yield a different id.
        PreferencesHelper.getInstance(context).set("HOST_HELP", "127.0.0.1");
        PreferencesHelper.getInstance(context).set("USER_NAME_HELP", "teacher");
        PlatformUserDao dao = new PlatformUserDao(context);
        int id = dao.getPlatformId();
        assertTrue(id > 0);
        // Repeated calls, and a new DAO, return the same id, so the id for a host and user pair
        // stays stable across calls and instances.
        assertEquals(id, dao.getPlatformId());
        assertEquals(id, new PlatformUserDao(context).getPlatformId());

        PreferencesHelper.getInstance(context).set("USER_NAME_HELP", "parent");
        PlatformUserDao other = new PlatformUserDao(context);
        assertNotEquals(id, other.getPlatformId());
        // Once the row exists, queryPlatformId must agree with getPlatformId.
        assertEquals(other.getPlatformId(), other.queryPlatformId());
    }
}
