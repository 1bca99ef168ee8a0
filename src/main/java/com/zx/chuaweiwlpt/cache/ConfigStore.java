/*
 * Reads the static code table through one shared instance that holds only a context. Every public
 * getter goes through rows, which opens the database read-only, runs one query and closes it
 * again, so nothing is cached between calls. openDb copies the database out of the assets on first
 * use, when the file is missing or empty; AddressDataManager and AppHelper reuse openDb and
 * appContext. Open or query failures are logged and give empty collections.
 */
package com.zx.chuaweiwlpt.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zx.chuaweiwlpt.application.BaseApplication;
import com.zx.chuaweiwlpt.bean.CodeNameValueBean;
import com.zx.chuaweiwlpt.utils.AssetDbCopier;
import com.zx.chuaweiwlpt.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Static code data of SysStaticData.db (copied from the assets into getFilesDir()), table
 * sys_static_data(codeType, codeName, codeValue, codeDesc, sortId). Every getter reads the rows of
 * one code type ordered by sortId; the many names are the names the callers use. Never returns null.
 */
public class ConfigStore {
    /**
     * Package-visible so AddressDataManager opens the same file through openDb.
     */
    static final String DB_NAME = "SysStaticData.db";
    private static final String TAG = "ConfigStore";
    /**
     * Created lazily in getInstance under the class lock; it keeps whatever context appContext
     * returned.
     */
    private static ConfigStore instance;
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(appContext(context));
        }
        return instance;
    }

    /** The application context, also before an Activity is attached (then from BaseApplication). */
    static Context appContext(Context context) {
        // BaseApplication's instance wins whenever it exists; with no application and a null
        // context the result is null, which openDb turns into a null database.
        Context app = BaseApplication.getInstance();
        if (app != null || context == null) {
            return app;
        }
        try {
            app = context.getApplicationContext();
        } catch (Exception e) {
            app = null;
        }
        // If getApplicationContext throws or gives null, the given context itself is used.
        return app != null ? app : context;
    }

    /**
     * Opens getFilesDir()/name, first copying it from the assets when missing. Read-only opens give
     * null when there is no file; writable ones create it.
     */
    static SQLiteDatabase openDb(Context context, String name, boolean writable) {
        Context app = appContext(context);
        if (app == null) {
            return null;
        }
        File file = new File(app.getFilesDir(), name);
        // A missing or zero-length file is replaced from the assets, but only once BaseApplication
        // exists; before that a read-only open finds no file and returns null.
        if ((!file.exists() || file.length() == 0) && BaseApplication.getInstance() != null) {
            AssetDbCopier.copyDatabase(name);
        }
        try {
            if (writable) {
                // CREATE_IF_NECESSARY gives an empty database when no copy was made.
                return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE
                        | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            // Checked after the copy attempt, so a missing file yields null without an open
            // attempt.
            return file.exists() ? SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS) : null;
        } catch (Exception e) {
            // Any open failure becomes null, and callers then see empty results.
            LogUtil.error(TAG, "open " + name + ": " + e);
            return null;
        }
    }

    /** Rows of one code type as {codeName, codeValue}, ordered by sortId. */
    private ArrayList<String[]> rows(String codeType) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        // A null type gives an empty list without opening the database.
        if (codeType == null) {
            return rows;
        }
        SQLiteDatabase db = openDb(context, DB_NAME, false);
        if (db == null) {
            return rows;
        }
        Cursor c = null;
        try {
            // _id breaks ties among equal sortId values, so the order is the same on every call.
            c = db.rawQuery("SELECT codeName, codeValue FROM sys_static_data WHERE codeType = ? ORDER BY sortId, _id",
                    new String[]{codeType});
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1)});
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "read " + codeType + ": " + e);
        } finally {
            if (c != null) {
                c.close();
            }
            // Closed on every call, so each getter rereads the table and sees a database copied in
            // later.
            db.close();
        }
        return rows;
    }

    /**
     * Index 0 takes codeName and index 1 codeValue.
     */
    private ArrayList<String> column(String codeType, int index) {
        ArrayList<String> list = new ArrayList<String>();
        for (String[] row : rows(codeType)) {
            list.add(row[index]);
        }
        return list;
    }

    /** codeName → codeValue in sortId order. */
    private HashMap<String, String> nameValueMap(String codeType) {
        // Keeps sortId order; a codeName met twice keeps its first position but takes the later
        // row's value.
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        for (String[] row : rows(codeType)) {
            map.put(row[0], row[1]);
        }
        return map;
    }

    // codeNames
    public ArrayList<String> getList(String codeType) { return column(codeType, 0); }
    public ArrayList<String> getStringList(String codeType) { return column(codeType, 0); }
    public ArrayList<String> getConfigList(String codeType) { return column(codeType, 0); }
    public ArrayList<String> getDictNames(String codeType) { return column(codeType, 0); }
    public ArrayList<String> getOptionList(String codeType) { return column(codeType, 0); }
    public ArrayList<String> getKeys(String codeType) { return column(codeType, 0); }

    // codeName → codeValue
    public HashMap<String, String> getMap(String codeType) { return nameValueMap(codeType); }
    public HashMap<String, String> getDictionary(String codeType) { return nameValueMap(codeType); }
    public HashMap<String, String> getConfigMap(String codeType) { return nameValueMap(codeType); }
    public HashMap<String, String> getMapConfig(String codeType) { return nameValueMap(codeType); }
    public HashMap<String, String> getDictMap(String codeType) { return nameValueMap(codeType); }
    public HashMap<String, String> getOptionMap(String codeType) { return nameValueMap(codeType); }

    // codeValues
    public ArrayList<String> getPayPhones(String codeType) { return column(codeType, 1); }
    public ArrayList<String> getCodeValueByType(String codeType) { return column(codeType, 1); }
    public ArrayList<String> getCodeValuesByType(String codeType) { return column(codeType, 1); }
    public ArrayList<String> getStringArrayList(String codeType) { return column(codeType, 1); }

    /**
     * Reads every row of the type just to test whether there is at least one.
     */
    public boolean contains(String codeType) {
        return !rows(codeType).isEmpty();
    }

    /**
     * Beans are built fresh on each call, so changing them leaves the database untouched.
     */
    public ArrayList<CodeNameValueBean> getCodeList(String codeType) {
        ArrayList<CodeNameValueBean> list = new ArrayList<CodeNameValueBean>();
        for (String[] row : rows(codeType)) {
            CodeNameValueBean bean = new CodeNameValueBean();
            bean.setCodeName(row[0]);
            bean.setCodeValue(row[1]);
            list.add(bean);
        }
        return list;
    }

    /** Integer codeName → codeValue (rows whose codeName is not an integer are left out). */
    public SparseArray<String> getSparseArray(String codeType) {
        SparseArray<String> array = new SparseArray<String>();
        for (String[] row : rows(codeType)) {
            try {
                // Keys are trimmed first, so " 7" becomes 7; a repeated integer key keeps the
                // later row's value, and a null codeName is caught, logged and skipped like a
                // non-integer one.
                array.put(Integer.parseInt(row[0].trim()), row[1]);
            } catch (Exception e) {
                LogUtil.error(TAG, codeType + " key not an integer: " + row[0]);
            }
        }
        return array;
    }
}
