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
            String provinceAddress = (String) addressDictionary.getAddressMap("SYS_PROVINCE").get(provinceName);

            if (!StringCheckUtil.isBlank(provinceAddress)){
                LogUtil.debug("GetAddressId", "provinceAddress---------------" + provinceAddress);

                provinceId = Integer.parseInt(provinceAddress);

                return provinceId;
            }
        }

        return -1;
    }

    public int getCityId(String cityName,String provinceAddress){
        if(!StringCheckUtil.isBlank(cityName)){
            String cityAddres = (String) addressDictionary.getSubAddressMap("SYS_CITY",provinceAddress).get(cityName);

            if(!StringCheckUtil.isBlank(cityAddres)){
                cityId = Integer.parseInt(cityAddres);

                LogUtil.debug("GetAddressId", "cityAddres---------------" + cityAddres);

                return cityId;
            }
        }
        return -1;
    }

    public int getDistrictId(String districtName,String cityAddres){
        if(!StringCheckUtil.isBlank(districtName)){
            String districtAddress = (String) addressDictionary.getSubAddressMap("SYS_DISTRICT",cityAddres).get(districtName);

            if(!StringCheckUtil.isBlank(districtAddress)){
                districtId = Integer.parseInt(districtAddress);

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
        int cityId = parts.length > 1 ? getCityId(parts[1], getProvinceId(parts[0]) + "") : -1;
        if (cityId == -1) return 1;
        return parts.length > 2 && getDistrictId(parts[2], cityId + "") != -1 ? 3 : 2;
    }
}
