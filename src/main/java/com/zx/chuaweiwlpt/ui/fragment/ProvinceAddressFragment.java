/*
 * Shows a grid of province names for choosing an address. The chosen province, together with the
 * ids of the "whole" city and district under it, is written into the shared CityAddressBean, and
 * the host activity is then told about the choice. onAttach requires the host to implement
 * OnProvinceSelectedListener. onCreateView reads two flags from the arguments, loads the area maps
 * from AddressDataManager and builds the grid, and onItemClick depends on those maps being loaded.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceAddressFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * Set from the fragment arguments; if either this flag or isSecondaryDestination is true, the
     * province list is loaded with showAll set to false.
     */
    private boolean isBankAddress;
    private boolean isSecondaryDestination;
    /**
     * Maps a province name to its id string, which is then used as the key into cityMap.
     */
    private HashMap<String, String> provinceMap;
    /**
     * Lists the cities for each province id; districtMap is keyed the same way by city id.
     */
    private HashMap<String, List<CityInfo>> cityMap;
    private HashMap<String, List<CityInfo>> districtMap;
    private ArrayList<String> provinceNames;
    private OnProvinceSelectedListener listener;
    private CityAddressBean addressBean;
    private AddressGridAdapter provinceAdapter;
    private AddressDataManager areaDataStore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes the cast fail, and the failure is
            // rethrown as a ClassCastException with a message.
            this.listener = (OnProvinceSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    private void loadAreaData() {
        areaDataStore = AddressDataManager.getInstance(getActivity());
        provinceMap = areaDataStore.getNameIdMap("SYS_PROVINCE");
        cityMap = areaDataStore.getAreaListMap("SYS_CITY");
        districtMap = areaDataStore.getAreaListMap("SYS_DISTRICT");
        // showAll is true only when neither flag is set; the non-short-circuit & gives the same
        // result as && here.
        boolean showAll = !isBankAddress & !isSecondaryDestination;
        provinceNames = areaDataStore.getProvinceNames(showAll);

        LogUtil.debug("ProvinceAddressPageFragment", "province_list:" + (provinceNames == null));
    }

    private void initGridView(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        provinceAdapter = new AddressGridAdapter(getActivity(), provinceNames, addressBean.getProvinceText(), gridView,
                false);
        gridView.setAdapter(provinceAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_address_gridview, container, false);
        Bundle args = getArguments();
        // The bean is a singleton kept across view recreation, so an earlier selection remains and
        // is highlighted in the grid.
        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }
        if (args != null) {
            isBankAddress = args.getBoolean("isBankAddress", false);
            isSecondaryDestination = args.getBoolean("isSecondaryDestination", false);
            loadAreaData();
            initGridView(view);
        } else {
            // Without arguments no view is returned, and the area maps and grid are never set up.
            view = null;
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long flag) {
        // The tapped name is highlighted before the bean is updated.
        String currentName = provinceNames.get(position);
        this.provinceAdapter.setSelectedName(currentName);
        this.provinceAdapter.notifyDataSetChanged();
        // For a specific province, the first city named "whole" gives cityId. The districts under
        // that cityId are then searched for the first entry named "whole", which gives countyId.
        // If no match is found, the ids from an earlier selection are kept.
        if (!currentName.equals(UIUtils.getStringRes(R.string.whole_nation))) {
            addressBean.setProvinceText(currentName);
            String provinceId = provinceMap.get(currentName);
            addressBean.setProvinceId(Integer.valueOf(provinceId));
            List<CityInfo> citys = cityMap.get(String.valueOf(provinceId));
            for (CityInfo city : citys) {
                if (city.getName().equals(UIUtils.getStringRes(R.string.whole))) {
                    addressBean.setCityId(Integer.parseInt(city.getId()));
                    break;
                }
            }
            // Looks up districts by the cityId just set, so this step depends on the loop above.
            List<CityInfo> districts = districtMap.get(String.valueOf(addressBean.getCityId()));
            for (CityInfo district : districts) {
                if (district.getName().equals(UIUtils.getStringRes(R.string.whole))) {
                    addressBean.setCountyId(Integer.parseInt(district.getId()));
                    break;
                }
            }
            addressBean.setCityText(UIUtils.getStringRes(R.string.whole));
            addressBean.setCountyText(UIUtils.getStringRes(R.string.whole));
        } else {
            // Choosing the whole nation resets the bean and keeps only the province text.
            addressBean.clearBean();
            addressBean.setProvinceText(currentName);
        }
        // Level 2 is always passed; the flag is true for a specific province and false for the
        // whole nation.
        listener.onProvinceChosen(2,
                !currentName.equals(UIUtils.getStringRes(R.string.whole_nation)));
    }

    public interface OnProvinceSelectedListener {
        void onProvinceChosen(int regionLevel, boolean isNetWorkRegion);
    }
}
