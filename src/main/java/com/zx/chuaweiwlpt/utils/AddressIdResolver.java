/*
 * Turns province, city and district names into numeric ids using AddressDataManager's dictionary
 * maps. Each level is looked up inside the map for its parent's id, passed as text. A caller
 * resolves the province first, passes that id to the city lookup, then passes the city id to the
 * district lookup; regionParts chains the three calls this way. Each successful lookup also stores
 * its id in the matching field, so those fields hold the last id resolved, and -1 until then.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;

import com.zx.chuaweiwlpt.cache.AddressDataManager;

public class AddressIdResolver {

    private Context context;

    private AddressDataManager addressDictionary;

    private int provinceId = -1;

    private int cityId = -1;

    private int districtId = -1;

    public AddressIdResolver(Context context) {
        this.context = context;
        addressDictionary = AddressDataManager.getInstance(context);
    }

    public int getProvinceId(String provinceName){
        if(!StringCheckUtil.isBlank(provinceName)){
            String provinceIdText = addressDictionary.getAddressMap("SYS_PROVINCE").get(provinceName);

            if (!StringCheckUtil.isBlank(provinceIdText)){
                LogUtil.debug("GetAddressId", "provinceIdText---------------" + provinceIdText);

                // Integer.parseInt throws NumberFormatException if the dictionary value is not a
                // plain integer. Blank names and names missing from the map return -1 instead.
                provinceId = Integer.parseInt(provinceIdText);

                return provinceId;
            }
        }

        return -1;
    }

    public int getCityId(String cityName,String provinceIdText){
        if(!StringCheckUtil.isBlank(cityName)){
            String cityIdText = addressDictionary.getSubAddressMap("SYS_CITY",provinceIdText).get(cityName);

            if(!StringCheckUtil.isBlank(cityIdText)){
                cityId = Integer.parseInt(cityIdText);

                LogUtil.debug("GetAddressId", "cityIdText---------------" + cityIdText);

                return cityId;
            }
        }
        return -1;
    }

    public int getDistrictId(String districtName,String cityIdText){
        if(!StringCheckUtil.isBlank(districtName)){
            String districtIdText = addressDictionary.getSubAddressMap("SYS_DISTRICT",cityIdText).get(districtName);

            if(!StringCheckUtil.isBlank(districtIdText)){
                districtId = Integer.parseInt(districtIdText);

                return districtId;
            }
        }
        return -1;
    }

    /**
     * How many leading parts of a saved "<region> <detail>" address form the region: the province
     * plus each following part that resolves as a city / county under the one before it.
     */
    public int regionParts(String[] parts) {
        // An unknown province becomes the parent text "-1" for the city lookup, so the city is not
        // found and the result is 1. Example: ["P","C","rest"], with C found under P but "rest"
        // not a district under C, gives 2. A single part gives 1.
        int cityId = parts.length > 1 ? getCityId(parts[1], getProvinceId(parts[0]) + "") : -1;
        if (cityId == -1) return 1;
        return parts.length > 2 && getDistrictId(parts[2], cityId + "") != -1 ? 3 : 2;
    }
}
