// Stand-in for React Native's AsyncStorage database (ReactDatabaseSupplier): the SQLite database
// RKStorage with the table catalystLocalStorage(key, value), where JS keeps JSON-encoded values.
package com.facebook.react.modules.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReactDatabaseSupplier extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "RKStorage";
    static final String TABLE_CATALYST = "catalystLocalStorage";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";

    private static ReactDatabaseSupplier sReactDatabaseSupplierInstance;
    private final Context mContext;

    private ReactDatabaseSupplier(Context context) {
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    /** One database per application. */
    public static synchronized ReactDatabaseSupplier getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A supplier is made again whenever the application context differs; React Native keeps
        // the first one it made.
        if (sReactDatabaseSupplierInstance == null || sReactDatabaseSupplierInstance.mContext != app) {
            sReactDatabaseSupplierInstance = new ReactDatabaseSupplier(app);
        }
        return sReactDatabaseSupplierInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CATALYST + " (" + KEY_COLUMN + " TEXT PRIMARY KEY, "
                + VALUE_COLUMN + " TEXT NOT NULL)");
    }

    /**
     * The body is empty here, while React Native drops and recreates the table when versions
     * differ; at version 1 this never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
