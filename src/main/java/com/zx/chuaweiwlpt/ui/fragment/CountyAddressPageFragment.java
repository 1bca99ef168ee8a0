/*
 * Shows the counties of the city currently stored in the shared CityAddressBean as a grid. On a
 * tap it stores the chosen county's name and id into that bean and calls the host's
 * CountySelectListener. loadCounties must run before initViews because the adapter is built on the
 * countyNames list. It builds that list from the SYS_DISTRICT map through AddressPicker using the
 * bean's city id. A tapped name is turned back into an id through AddressPicker's countyIdMap.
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
import com.zx.chuaweiwlpt.widget.addresspicker.AddressPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 选择发货地址区县的Fragment
 */
public class CountyAddressPageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * Assigned in onAttach; the host activity must implement CountySelectListener.
     */
    private CountySelectListener listener;

    private ArrayList<String> countyNames;
    private AddressPicker cityPickerHelper; // 使用的工具

    private AddressDataManager cityDataCache;
    private HashMap<String, List<CityInfo>> districtMap;

    private AddressGridAdapter adapter;

    private CityAddressBean addressBean;

    public interface CountySelectListener {
        /**
         * 回调方法
         */
        void onCountySelected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (CountySelectListener) activity;
        } catch (Exception e) {
            // Rethrown as ClassCastException so that a host without the listener fails at attach
            // time instead of on the first tap.
            throw new ClassCastException(
                    activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.activity_address_gridview,
                container, false);

        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }

        // Must run before initViews, which hands countyNames to the adapter.
        loadCounties();
        initViews(contentView);
        return contentView;
    }

    private void loadCounties() {
        cityDataCache = AddressDataManager.getInstance(getActivity());
        cityPickerHelper = AddressPicker.getInstance();

        districtMap = cityDataCache.getAreaMap("SYS_DISTRICT");

        int cityId = addressBean.getCityId(); // 城市id
        LogUtil.debug("CountyAddressPageFragment", "cityId:" + cityId);
        // 获取区县列表数据
        if (cityId == -1) {
            countyNames = new ArrayList<String>();
        } else {
            countyNames = cityPickerHelper.getCountyNames(districtMap, cityId + "");
        }
        LogUtil.debug("CountyAddressPageFragment", "countyList:" + countyNames.toString() + ",size:"
                + countyNames.size());
    }

    /**
     * @Title: initViews
     * @Description: 初始化视图
     */
    private void initViews(View content) {
        gridView = (GridView) content.findViewById(R.id.gridView);
        adapter = new AddressGridAdapter(getActivity(), countyNames,
                addressBean.getCountyText(), gridView,false);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String countyName = countyNames.get(position);
        // The id is looked up by name; if the name has no entry, Integer.valueOf below receives
        // null and throws NumberFormatException.
        String countyId = cityPickerHelper.countyIdMap.get(countyName);
        adapter.setSelectedName(countyName);
        adapter.notifyDataSetChanged();
        addressBean.setCountyId(Integer.valueOf(countyId));
        addressBean.setCountyText(countyName);
        listener.onCountySelected();
    }

}
