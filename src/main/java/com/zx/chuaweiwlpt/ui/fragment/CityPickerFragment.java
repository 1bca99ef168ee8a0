/*
 * Shows a grid of the cities in the province already chosen in CityAddressBean. A tap writes the
 * chosen city into that bean, sets the county to the entry named by R.string.whole, and reports
 * level 3 to the host activity. The host must implement CityPickerListener, which onAttach checks.
 * City and district maps are read from the address database when the view is created, but only
 * when arguments were passed; with no arguments onCreateView returns null and no grid is built.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.AddressGridAdapter;
import com.zx.chuaweiwlpt.bean.CityAddressBean;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.cache.AddressDataManager;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.AddressPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:选择市
 */
public class CityPickerFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView cityGridView;
    private AddressGridAdapter cityAdapter;
    private AddressDataManager cityDbHelper;
    private CityPickerListener listener;
    private AddressPicker addressPicker;
    private CityAddressBean addressBean;
    /**
     * Keyed by province id as a string; loadCityData takes the selected province's city names from
     * it.
     */
    private HashMap<String, List<CityInfo>> provinceCities;
    // 区县
    private HashMap<String, List<CityInfo>> countyMap;
    private ArrayList<String> cityNames;
    private boolean isBankAddress = false;

    private void loadCityData() {
        // 这里的cityNames是当前选中省份对应的城市
        cityDbHelper = AddressDataManager.getInstance(getActivity());
        addressPicker = AddressPicker.getInstance();
        provinceCities = cityDbHelper.queryAreaMap("SYS_CITY");
        countyMap = cityDbHelper.queryAreaMap("SYS_DISTRICT");
        int provinceId = addressBean.getProvinceId();
        // A province id of -1 means none is chosen, so the grid starts empty.
        if (provinceId == -1) {
            cityNames = new ArrayList<String>();
        } else {
            cityNames = addressPicker.getCityNames(provinceCities, String.valueOf(provinceId));
        }

    }

    private void initCityGrid(View rootView) {
        cityGridView = (GridView) rootView.findViewById(R.id.gridView);
        // The current city text is passed so the city chosen earlier shows as selected.
        cityAdapter = new AddressGridAdapter(getActivity(),
                cityNames,
                addressBean.getCityText(),
                cityGridView,
                false);
        cityGridView.setAdapter(cityAdapter);

        cityGridView.setOnItemClickListener(this);
    }

    public CityPickerFragment() {
        super();
    }

    public interface CityPickerListener {
        void onLevelChanged(int layoutType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host that doesn't implement the interface fails here with a ClassCastException,
            // before a view is made.
            listener = (CityPickerListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_address_gridview, container, false);
        Bundle arguments = getArguments();
        // Fetched once and kept across view recreations, so a returning fragment shows the same
        // selection.
        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }

        if (arguments != null) {
            isBankAddress = arguments.getBoolean("isBankAddress", false);
            LogUtil.debug("CityAddressPageFragment", "IS_BANK_ADDRESS：" + isBankAddress);
            loadCityData();
            initCityGrid(rootView);
        } else {
            rootView = null;
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String cityName = cityNames.get(position);
        // The tapped name is turned into its id through the picker's name-to-id map before it is
        // stored in the bean.
        String cityId = addressPicker.getNameIdMap().get(cityName);
        cityAdapter.setSelectedItem(cityName);
        cityAdapter.notifyDataSetChanged();
        addressBean.setCityId(Integer.valueOf(cityId));
        addressBean.setCityText(cityName);

        // Looks up the chosen city's districts by the id just stored and takes the first one named
        // by R.string.whole as the default county id.
        List<CityInfo> counites = countyMap.get(String.valueOf(addressBean.getCityId()));
        for (CityInfo ci : counites) {
            // 设置区县默认为全区县
            if (ci.getName().equals(UIUtils.getStringRes(R.string.whole))) {
                addressBean.setCountyId(Integer.parseInt(ci.getId()));
                break;
            }
        }

        addressBean.setCountyText(UIUtils.getStringRes(R.string.whole));
        // Called only after the city and county are both written, so the host reads a consistent
        // bean.
        listener.onLevelChanged(3);


        LogUtil.debug("CityAddressPageFragment", "isBankAddress:" + isBankAddress);
    }


}
