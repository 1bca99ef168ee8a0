/*
 * Creates and versions CityData.db with a city_data table that holds rows with pId, id, name and
 * type columns.
 */
package com.zx.chuaweiwlpt.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zx.chuaweiwlpt.utils.UIUtils;

public class CityDataDbHelper extends SQLiteOpenHelper {
    private static String dbName = "CityData.db";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS city_data ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "pId INTEGER," +
                "id INTEGER," +
                "name TEXT," +
                "type TEXT " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade discards all rows and recreates the empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS city_data");
        onCreate(sqLiteDatabase);
    }

    /**
     * Uses the application context from UIUtils rather than a caller's context; this constructor
     * is protected, so only the same package or subclasses can create the helper.
     */
    protected CityDataDbHelper() {
        super(UIUtils.getAppContext(), dbName, null, 1);
    }
}
