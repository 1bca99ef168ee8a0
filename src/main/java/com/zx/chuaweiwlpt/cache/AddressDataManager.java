package com.zx.chuaweiwlpt.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The area tree of SysStaticData.db, table sys_area(type, id, pId, name, sortId) with type
 * SYS_PROVINCE, SYS_CITY or SYS_DISTRICT. Every province has a city named R.string.whole and every
 * city a district of that name. Ids are handed out as strings; maps never come back null.
 */
public class AddressDataManager {
    private static final String TAG = "AddressDataManager";
    private static AddressDataManager instance;
    private final Context context;

    private AddressDataManager(Context context) {
        this.context = context;
    }

    public static synchronized AddressDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDataManager(ConfigStore.appContext(context));
        }
        return instance;
    }

    /** Areas of one type (and one parent when parentId is not null) as CityInfo, in sortId order. */
    private List<CityInfo> query(String type, String parentId) {
        List<CityInfo> list = new ArrayList<CityInfo>();
        SQLiteDatabase db = type == null ? null : ConfigStore.openDb(context, ConfigStore.DB_NAME, false);
        if (db == null) {
            return list;
        }
        Cursor c = null;
        try {
            String sql = "SELECT id, name, pId FROM sys_area WHERE type = ?"
                    + (parentId == null ? "" : " AND pId = ?") + " ORDER BY sortId, id";
            c = db.rawQuery(sql, parentId == null ? new String[]{type} : new String[]{type, parentId});
            while (c.moveToNext()) {
                list.add(new CityInfo(c.getString(0), c.getString(1), c.getString(2)));
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "read " + type + ": " + e);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    private static HashMap<String, String> nameToId(List<CityInfo> areas) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        for (CityInfo area : areas) {
            map.put(area.getName(), area.getId());
        }
        return map;
    }

    /** Parent id (as a string) → its children of this type, in sortId order. */
    private HashMap<String, List<CityInfo>> byParent(String type) {
        HashMap<String, List<CityInfo>> map = new HashMap<String, List<CityInfo>>();
        for (CityInfo area : query(type, null)) {
            List<CityInfo> children = map.get(area.getPId());
            if (children == null) {
                children = new ArrayList<CityInfo>();
                map.put(area.getPId(), children);
            }
            children.add(area);
        }
        return map;
    }

    // parent id → children
    public HashMap<String, List<CityInfo>> getAreaListMap(String type) { return byParent(type); }
    public HashMap<String, List<CityInfo>> queryAreaMap(String type) { return byParent(type); }
    public HashMap<String, List<CityInfo>> getAreaMap(String type) { return byParent(type); }
    public HashMap<String, List<CityInfo>> loadMap(String type) { return byParent(type); }
    public HashMap<String, List<CityInfo>> getGroupedList(String type) { return byParent(type); }

    // name → id over the whole type (a name met twice, as R.string.whole is, keeps the last id)
    public HashMap<String, String> getNameIdMap(String type) { return nameToId(query(type, null)); }
    public HashMap<String, String> getAddressMap(String type) { return nameToId(query(type, null)); }
    public HashMap<String, String> loadIdMap(String type) { return nameToId(query(type, null)); }

    /** name → id of the children of one parent. */
    public HashMap<String, String> getSubAddressMap(String type, String parentId) {
        return nameToId(parentId == null ? new ArrayList<CityInfo>() : query(type, parentId));
    }

    /** id → name. */
    public HashMap<String, String> getIdNameMap(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (CityInfo area : query(type, null)) {
            map.put(area.getId(), area.getName());
        }
        return map;
    }

    /** Province names in sortId order, led by R.string.whole_nation when showAll. */
    public ArrayList<String> getProvinceNames(boolean showAll) {
        ArrayList<String> names = new ArrayList<String>();
        if (showAll) {
            names.add(context.getString(R.string.whole_nation));
        }
        for (CityInfo province : query("SYS_PROVINCE", null)) {
            names.add(province.getName());
        }
        return names;
    }

    public boolean isCityDataEmpty() {
        return query("SYS_CITY", null).isEmpty();
    }
}
