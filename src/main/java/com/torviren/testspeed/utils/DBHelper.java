/*
 * OrmLite helper for the app's SQLite database. On first creation it builds the one table mapped
 * from MyTest, and getDao hands out one cached DAO for that table, keyed by Integer ids.
 */
package com.torviren.testspeed.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torviren.testspeed.models.MyTest;

import java.sql.SQLException;

/**
 * The database that holds the saved tests (MyTest's "History" table).
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "speed_test.db";
    /**
     * Raising this number makes the open helper call onUpgrade on databases created with an older
     * one.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<MyTest, Integer> mDao;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MyTest.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so a failed table creation is
            // rethrown unchecked and opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<MyTest, Integer> getDao() throws SQLException {
        // OrmLite's getDao(Class) builds the DAO on the first call, and later calls reuse it.
        if (mDao == null) {
            mDao = getDao(MyTest.class);
        }
        return mDao;
    }
}
