/*
 * Creates and versions CityAddressData.db, which holds the single city_address_data table used by
 * CityAddressDataDb. The table stores each address level as both text and an integer id.
 */
package com.zx.chuaweiwlpt.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityAddressDbHelper extends SQLiteOpenHelper {
    private static String dbName = "CityAddressData.db";

    public CityAddressDbHelper(Context context) {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS city_address_data ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "provinceText TEXT," +
                "cityText TEXT," +
                "countyText TEXT," +
                "provinceId INTEGER," +
                "cityId INTEGER," +
                "countyId INTEGER " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops the table and rebuilds it empty, so every saved address is lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS city_address_data");
        onCreate(sqLiteDatabase);
    }

}
