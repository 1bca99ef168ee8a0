/*
 * A process-wide cache of the vehicle entries for one selected type id. loadCarTypes rebuilds it
 * from a map of type id to bean list, and getCarTypeBean later finds a bean by the length string a
 * user picked. carLengths and carTypeIds are filled in the same order, so index i in both refers
 * to the same bean.
 */
package com.zx.chuaweiwlpt.utils;

import com.zx.chuaweiwlpt.bean.needCarTypeItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeCache {
    /**
     * 车长
     */
    private ArrayList<String> carLengths = new ArrayList<String>();

    public ArrayList<String> carTypeIds = new ArrayList<String>();

    public Map<String, needCarTypeItemBean> carTypesByLength = new HashMap<String, needCarTypeItemBean>();

    private CarTypeCache() {
    }

    public static CarTypeCache instance = null;

    public static CarTypeCache getInstance() {
        if (instance == null) {
            instance = new CarTypeCache();
        }
        return instance;
    }

    public needCarTypeItemBean getCarTypeBean(String key) {
        return carTypesByLength.get(key);
    }

    public ArrayList<String> loadCarTypes(HashMap<String, List<needCarTypeItemBean>> carInfos,String typeid){

        // All three collections are emptied before refilling. The list returned by the previous
        // call is this same object, so it changes too.
        if (carTypeIds.size() > 0) {
            carTypeIds.clear();
        }

        if (carLengths.size() > 0) {
            carLengths.clear();
        }

        if (carTypesByLength.size() > 0) {
            carTypesByLength.clear();
        }

        // A typeid absent from carInfos yields null here, and the loop then throws
        // NullPointerException with the cache already emptied.
        List<needCarTypeItemBean> carInfolist = carInfos.get(typeid);

        for (int i = 0; i < carInfolist.size(); i++) {
            carLengths.add(carInfolist.get(i).getCarLength());

            carTypeIds.add(carInfolist.get(i).getCarTypeId());

            // If two beans share a length, both stay in the lists but the map keeps only the later
            // one.
            carTypesByLength.put(carInfolist.get(i).getCarLength(), carInfolist.get(i));
        }

        return carLengths;
    }

}
