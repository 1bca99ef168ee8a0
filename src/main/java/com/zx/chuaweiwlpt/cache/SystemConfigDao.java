package com.zx.chuaweiwlpt.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.chuaweiwlpt.bean.SystemConfigItemBean;
import com.zx.chuaweiwlpt.utils.LogUtil;

import java.util.List;

/**
 * System config rows of SystemConfigData.db (copied from the assets into getFilesDir()), table
 * system_config(cfgId, cfgName, cfgValue, cfgRemark, cfgSystem); replaced whole after each login
 * (300008, SystemConfigUtil).
 */
public class SystemConfigDao {
    static final String DB_NAME = "SystemConfigData.db";
    private static final String TAG = "SystemConfigDao";
    private static SystemConfigDao instance;
    private final Context context;

    private SystemConfigDao(Context context) {
        this.context = context;
    }

    /** Safe in a field initializer of an Activity: the context is taken from the application. */
    public static synchronized SystemConfigDao getInstance(Context context) {
        if (instance == null) {
            instance = new SystemConfigDao(ConfigStore.appContext(context));
        }
        return instance;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = ConfigStore.openDb(context, DB_NAME, true);
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS system_config (cfgId INTEGER, cfgName TEXT NOT NULL,"
                    + " cfgValue TEXT, cfgRemark TEXT, cfgSystem INTEGER DEFAULT 0)");
        }
        return db;
    }

    /** The value of cfgName, or null when there is none. */
    public synchronized String getConfigValue(String cfgName) {
        SQLiteDatabase db = cfgName == null ? null : open();
        if (db == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT cfgValue FROM system_config WHERE cfgName = ? ORDER BY cfgId DESC LIMIT 1",
                    new String[]{cfgName});
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            LogUtil.error(TAG, "read " + cfgName + ": " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    public synchronized void clearAll() {
        SQLiteDatabase db = open();
        if (db != null) {
            db.delete("system_config", null, null);
            db.close();
        }
    }

    public synchronized void insertConfigs(List<SystemConfigItemBean> items) {
        SQLiteDatabase db = items == null ? null : open();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (SystemConfigItemBean item : items) {
                if (item == null || item.getCfgName() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("cfgId", item.getCfgId());
                values.put("cfgName", item.getCfgName());
                values.put("cfgValue", item.getCfgValue());
                values.put("cfgRemark", item.getCfgRemark());
                values.put("cfgSystem", item.getCfgSystem());
                db.insert("system_config", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
