/*
 * Keeps a local SQLite table of province/city/county addresses, each stored as text plus a numeric
 * id, and returns the ten most recently inserted ones. A single shared instance opens the database
 * when it is built. insertCityAddress adds one bean's address, while queryRecentCities first seeds
 * the common cities from ConfigStore and then reads. Both insert paths call existsCityAddress
 * first, so an address whose three texts already match a row is not added again.
 */
package com.zx.chuaweiwlpt.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.CityAddressCommonBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CityAddressDataDb {
    /**
     * Built on the first getInstance call; later calls return this instance and ignore their
     * context argument.
     */
    static CityAddressDataDb instance = null;
    
    private CityAddressDbHelper dbHelper = null;
    /**
     * Opened once in the constructor and used by every query and insert until finalize closes it.
     */
    private SQLiteDatabase database = null;
    private ConfigStore cityDataSource;
    
    private CityAddressDataDb(Context context) {
        dbHelper = new CityAddressDbHelper(context);
        database = dbHelper.getReadableDatabase();
        cityDataSource = ConfigStore.getInstance(context);
    }

    static public CityAddressDataDb getInstance(Context context) {
        if (instance == null) {
            instance = new CityAddressDataDb(context);
        }
        return instance;
    }
    
    /**
     * Seeds the common cities from the SYS_COMMON_CITY config map. Each key is "province-city"
     * text and its value is "provinceId-cityId"; the county is stored as the R.string.whole text
     * with id 0. It returns the number of entries that were skipped as existing or whose insert
     * returned -1.
     */
    private int insertCommonCities(){
    	int insertFails = 0;
    	// shared across iterations: a failed insert keeps its result for the next exception path
    	long result = 0;
    	HashMap<String, String> cities = cityDataSource.getMap("SYS_COMMON_CITY");
		for (String key : cityDataSource.getKeys("SYS_COMMON_CITY")) {
			 String cityStr = cities.get(key);
			 // Example: key "P-C" with value "11-1101" gives provinceText P, cityText C,
			 // provinceId 11 and cityId 1101.
			 String[] sourceCity = key.split("-");
			 String[] sourceCityId = cityStr.split("-");
			 
			 String provinceStr = sourceCity[0];
			 // These splits and parses sit outside the try, so a non-numeric id or a string
			 // without '-' throws out of this method and out of queryRecentCities.
			 int provinceId = Integer.parseInt(sourceCityId[0]);
			 String cityText = sourceCity[1];
			 int cityId = Integer.parseInt(sourceCityId[1]);
			 String countyStr = UIUtils.getStringRes(R.string.whole);
			 int countyId = 0;
			 
			 // The duplicate check makes this seeding repeatable: after the first run, each later
			 // call skips every entry and inserts nothing.
			 if(existsCityAddress(provinceStr, cityText, countyStr)){
				 insertFails+=1;
				 continue;
			 }
	        try {
	            ContentValues values = new ContentValues();
	            values.put("provinceText", provinceStr);
	            values.put("provinceId", provinceId);
	            values.put("cityText", cityText);
	            values.put("cityId", cityId);
	            values.put("countyText", countyStr);
	            values.put("countyId", countyId);
	            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and
	            // the finally block counts that -1.
	            result = database.insert("city_address_data", null, values);
	            LogUtil.debug("CityAddressDataDbUtil", "insertCityDatas getName :" + countyStr + ",insert result:" + result);
	        } catch (Exception e) {
	            LogUtil.debug("CityAddressDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
	        } finally {
	            if (result == -1) {
	                insertFails += 1;
	            }
	        }
		}
		return insertFails;
    }
    
    /**
     * Stores one address from the bean. It returns 1 when an identical text triple already exists
     * or the insert returns -1, and 0 when a row is added.
     */
    public int insertCityAddress(CityAddressCommonBean bean){
        int insertFails = 0;
        long result = 0;
        String provinceStr = bean.getProvinceText();
        String cityText = bean.getCityText();
        String countyStr = bean.getCountyText();
        
        if(existsCityAddress(provinceStr, cityText, countyStr)){
            return insertFails += 1;
        }
        
        try {
            ContentValues values = new ContentValues();
            values.put("provinceText", provinceStr);
            values.put("provinceId", bean.getProvinceId());
            values.put("cityText", cityText);
            values.put("cityId", bean.getCityId());
            values.put("countyText", countyStr);
            values.put("countyId", bean.getCountyId());
            result = database.insert("city_address_data", null, values);
            LogUtil.debug("CityAddressDataDbUtil", "insertCityDatas getName :" + bean.getCountyText() + ",insert result:" + result);
        } catch (Exception e) {
            LogUtil.debug("CityAddressDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
            
        } finally {
            if (result == -1) {
                insertFails += 1;
            }
        }
        return insertFails;
    }
    
     //获取最近10条用车地点
    @SuppressWarnings("resource")
	public ArrayList<SelectCarContentItemBean> queryRecentCities(){
    	
    	insertCommonCities();
    	
    	Cursor results = null;
    	ArrayList<SelectCarContentItemBean> list = new ArrayList<SelectCarContentItemBean>();
    	try {
    		// The limit clause rides on the orderBy string: rows come newest first by their
    		// autoincrement _id, capped at ten.
    		String orderBy = "_id DESC limit 10";
    		results = database.query("city_address_data", null, null, null, null, null, orderBy);
    		while (results.moveToNext()) {
    			// Each row's columns are copied into the Source* fields of the bean.
    			SelectCarContentItemBean bean = new SelectCarContentItemBean();
    			String provinceStr = results.getString(results.getColumnIndex("provinceText"));
    			String cityText = results.getString(results.getColumnIndex("cityText"));
    			String countyStr = results.getString(results.getColumnIndex("countyText"));
    			int provinceId = results.getInt(results.getColumnIndex("provinceId"));
    			int cityId = results.getInt(results.getColumnIndex("cityId"));
    			int countyId = results.getInt(results.getColumnIndex("countyId"));
    			bean.setSourceProvinceName(provinceStr);
    			bean.setSourceRegionName(cityText);
    			bean.setSourceCountyName(countyStr);
    			bean.setSourceProvince(provinceId);
    			bean.setSourceRegion(cityId);
    			bean.setSourceCounty(countyId);
    			list.add(bean);
    			
    		}
    		
    	}catch(Exception e) {
    		e.printStackTrace();
    		// On any exception the caller gets null rather than an empty list, so results must be
    		// null-checked.
    		return null;
    	} finally {
    		if (results != null) {
    			results.close();
    		}
    	}
    	
    	return list;
    }
    
     //判断是否存在该地址
    public boolean existsCityAddress(String provinceStr, String cityText, String countyStr){
	   Cursor results = null;
	   try {
		   results = database.query("city_address_data", null, "provinceText=? and cityText=? and countyText=?", new String[]{provinceStr, cityText, countyStr}, null, null, null);
		   if (results.moveToNext()) {
			   return true;
		   }
		   
	   } catch(Exception e) {
		   e.printStackTrace();
		   return false;
	   }finally {
		   if (results != null) {
			   results.close();
		   }
	   }
	   return false;
    }
    
    /**
     * Closes the shared database after the superclass finalize, then clears the field; any error
     * from super.finalize is printed and does not stop the close.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (database != null) {
            database.close();
        }
        database = null;
    }
	
}
