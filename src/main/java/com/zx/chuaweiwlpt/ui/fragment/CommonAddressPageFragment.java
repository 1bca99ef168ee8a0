/*
 * Shows a grid of saved source addresses and, when one is tapped, writes its province, city and
 * county names and ids into the shared CityAddressBean, then tells the host activity to move to
 * step 3. onCreateView reads the fragment arguments. initData loads the city and district maps,
 * and initViews builds the adapter and calls reload. reload takes items either from
 * CityAddressDataDb.queryRecentCities or from a background NetworkTask that posts request code
 * 40062. Either way it fills selectedItems, rebuilds the parallel addressNames list, sets
 * pageState and calls updateVisibility. If the result is empty and emptyToProvince is set, the
 * host is sent to step 1 instead.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.AddressGridAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CityAddressBean;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.bean.SelectCarBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.cache.AddressDataManager;
import com.zx.chuaweiwlpt.cache.CityAddressDataDb;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择发货地址的Fragment
 */
public class CommonAddressPageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * Assigned in onAttach; the host activity must implement StepListener or attaching fails.
     */
    private StepListener listener;

    private AddressDataManager cityDataCache; // 行政区域数据缓存

    /**
     * Keyed by province id as a string; applySourceAddress searches a province's list for the city
     * entry named by the whole string resource.
     */
    private HashMap<String, List<CityInfo>> cityMap; // 市列表数据集合
    /**
     * Keyed by city id as a string; used the same way to find a city's "whole" district entry.
     */
    private HashMap<String, List<CityInfo>> districtMap; // 县区列表数据集合
    private AddressIdResolver addressIdResolver;
    /**
     * Kept index-aligned with selectedItems: entry i is the display name of selectedItems.get(i),
     * which onItemClick relies on. The same list object is given to the adapter, so refilling it
     * changes what the grid shows.
     */
    private List<String> addressNames; // 要展示的地址数据
    private AddressGridAdapter adapter; // 适配器

    /**
     * Shared singleton: its current address picks the highlighted grid name, and a tap overwrites
     * all six of its fields.
     */
    private CityAddressBean addressBean; // 用于存储发货地址信息的bean类

    /**
     * 0 or 1 shows the loading page, 3 the error page, 4 the empty page and 5 the grid;
     * updateVisibility maps no other value to a view.
     */
    private int pageState = 0;

    /**
     * Read from the "netCommonAddress" argument; true loads from the network, false from the local
     * database.
     */
    private boolean fromNetwork; // 是否从网络获取常用地址

    private FrameLayout loadingPage, errorPage, emptyPage; // 加载中/错误/空 页面

    /**
     * Set to "21" in initViews before reload, and read by doInBackground for the request body.
     */
    private String roadType;

    private CityAddressDataDb selectCarCache;
    private List<SelectCarContentItemBean> selectedItems = null;
    /**
     * Read from the "isCommonEmptyToProvince" argument; when the list comes back empty,
     * notifyListenerIfEmpty uses it to send the host back to step 1.
     */
    private boolean emptyToProvince; // 如果为空的话是否回到省

    private boolean secondaryDestination;

    /**
     * The host receives step 1 with false when the list is empty and emptyToProvince is set, and
     * step 3 with true after an address is picked.
     */
    public interface StepListener {
        /**
         * 回调方法, 传递前进步骤
         *
         * @param step 前进的步骤
         * @param emptyToProvincePage 第二个标识参数
         */
        void onStepChanged(int step, boolean emptyToProvincePage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (StepListener) activity;
        } catch (Exception e) {
            // Rethrown as ClassCastException so that a host without StepListener fails at attach
            // time instead of on the first callback.
            throw new ClassCastException(
                    activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }

        View contentView = inflater.inflate(R.layout.much_page_with_gridview,
                container, false);

        // 获取启动Fragment时传递的参数 (是否从网络中获取常用地址)
        Bundle bundle = getArguments();
        // Without arguments all three flags stay false, so data is loaded from the local database.
        if (bundle != null) {
            fromNetwork = bundle.getBoolean("netCommonAddress", false);
            emptyToProvince = bundle.getBoolean("isCommonEmptyToProvince",
                    false);
            secondaryDestination = bundle.getBoolean("isSecondaryDestination",
                    false);
        }

        // initData must run first, because initViews calls reload, which uses selectedItems,
        // addressNames and the caches.
        initData();
        initViews(contentView);

        return contentView;
    }

    private void initData() {
        cityDataCache = AddressDataManager.getInstance(getActivity());
        selectCarCache = CityAddressDataDb.getInstance(getActivity());
        addressIdResolver = new AddressIdResolver(getActivity());

        cityMap = cityDataCache.getAreaMap("SYS_CITY");
        districtMap = cityDataCache.getAreaMap("SYS_DISTRICT");

        selectedItems = new ArrayList<SelectCarContentItemBean>();
        addressNames = new ArrayList<String>();
    }

    /**
     * @Title: initViews
     * @Description: 初始化视图
     */
    private void initViews(View content) {
        errorPage = (FrameLayout) content.findViewById(R.id.pageError);
        loadingPage = (FrameLayout) content.findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) content.findViewById(R.id.pageEmpty);
        errorPage.setOnClickListener(this);
        gridView = (GridView) content.findViewById(R.id.gridView);
        // The highlighted name is derived from the bean's current address with the same rule used
        // for grid items, so a previous choice shows as selected.
        adapter = new AddressGridAdapter(getActivity(), addressNames,
                resolveAddressName(addressBean.getProvinceText(), addressBean.getCityText(), addressBean.getCountyText()),
                gridView,true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        roadType = "21";
        reload();
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        pageState = 1;
        updateVisibility();
        // Cleared so that a reload replaces the earlier items instead of appending to them.
        selectedItems.clear();
        if (fromNetwork) {
            loadRemoteData();
        } else {
            loadLocalData();
        }
    }

    /**
     * 更新视图的可见性
     */
    private void updateVisibility() {
        // States 0 and 1 both mean loading; only one of the four views is visible for each handled
        // state.
        loadingPage.setVisibility(pageState == 0 || pageState == 1 ? View.VISIBLE
                : View.INVISIBLE);
        errorPage.setVisibility(pageState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyPage.setVisibility(pageState == 4 ? View.VISIBLE : View.INVISIBLE);
        gridView.setVisibility(pageState == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 从数据库加载数据
     */
    private void loadLocalData() {
        ArrayList<SelectCarContentItemBean> dbItems = selectCarCache.queryRecentCities();
        // This local path does not call removeDuplicates, so repeated rows from the database stay
        // in the grid.
        selectedItems.addAll(dbItems);
        buildAddressNames();
        // State 4 here is what notifyListenerIfEmpty checks for, so the state must be set before
        // it is called.
        if (addressNames.size() == 0) {
            pageState = 4;
        } else {
            pageState = 5;
        }
        updateVisibility();
        adapter.setCarItems(selectedItems);
        adapter.notifyDataSetChanged();
        notifyListenerIfEmpty();
    }

    /**
     * 从网络加载数据
     */
    private void loadRemoteData() {
        new NetworkTask(getActivity()) {
            private SelectCarBean optimalResponse;

            @Override
            public void onPostExecute() {
                // A null response means postJson threw. It is handled like a non-200 status or a
                // missing content: the error page shows only if no names are displayed yet,
                // otherwise the grid stays.
                if (optimalResponse != null) {
                    if (optimalResponse.status == 200) {
                        if (optimalResponse.getContent() != null) {
                            // When totalNum is 0, addressNames is not rebuilt, so the resulting
                            // state depends on whatever names it already holds.
                            if (optimalResponse.getContent().getTotalNum() > 0) {
                                List<SelectCarContentItemBean> netItems = optimalResponse.getContent().getItems();
                                selectedItems.addAll(netItems);
                                // Duplicates are removed before the names are built, so both lists
                                // are built from the same final item order and stay aligned.
                                removeDuplicates();
                                buildAddressNames(); // 将缓存的数量和地址数据转换成展示的数据
                            }
                            if (addressNames.size() == 0) {
                                pageState = 4;
                            } else {
                                pageState = 5;
                            }
                            updateVisibility();
                            adapter.setCarItems(selectedItems);
                            adapter.notifyDataSetChanged();
                            notifyListenerIfEmpty();
                        } else {
                            if (addressNames.size() == 0) {
                                pageState = 3;
                            } else {
                                pageState = 5;
                            }
                            updateVisibility();
                        }
                    } else {
                        if (addressNames.size() == 0) {
                            pageState = 3;
                        } else {
                            pageState = 5;
                        }
                        updateVisibility();
                        LogUtil.debug("CommonAddressPageFragment", "error");
                        UIUtils.showToast(optimalResponse.getMessage());
                    }
                } else {
                    if (addressNames.size() == 0) {
                        pageState = 3;
                    } else {
                        pageState = 5;
                    }
                    updateVisibility();
                }

            }

            @Override
            public void doInBackground() {
                // 用户id, 页码, 条数,roadType
                Map<String, Object> details = new HashMap<String, Object>();
                details.put("userId",
                        ApplicationInfo.getInstance().getUserId()); // 用户id
                // Asks for the first page of 10 items; this fragment never requests further pages.
                details.put("page", 1); // 页码
                details.put("count", "10"); // 条数
                details.put("roadType", roadType);
                Map<String, Object> params = new HashMap<String, Object>();
                // 常用地址请求码
                params.put("inCode", "40062");
                params.put("tokenId",
                        ApplicationInfo.getInstance().getTokenId());
                params.put("content", details);
                try {
                    // Any exception is swallowed here, leaving optimalResponse null for
                    // onPostExecute.
                    optimalResponse = HttpManager.postJson(getActivity(),
                            params, SelectCarBean.class, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.execute();
    }

    /**
     * 去除选中的重复项
     */
    private void removeDuplicates() {
        // Compares each pair of items on all three source names and collects the earlier item of
        // every matching pair. For [A, B, A'] where A and A' have equal names, pair (0,2) collects
        // A; with the default identity equals, removeAll then leaves [B, A'].
        List<SelectCarContentItemBean> dups = new ArrayList<SelectCarContentItemBean>();
        for (int i = 0; i < selectedItems.size() - 1; i++) {
            for (int j = i + 1; j < selectedItems.size(); j++) {
                SelectCarContentItemBean left = selectedItems.get(i);
                SelectCarContentItemBean right = selectedItems.get(j);
                if (left.getSourceProvinceName().equals(right.getSourceProvinceName())
                        && left.getSourceRegionName().equals(right.getSourceRegionName())
                        && left.getSourceCountyName().equals(right.getSourceCountyName())) {
                    dups.add(left); // 只留其中一个
                }
            }
        }
        selectedItems.removeAll(dups);
    }

    protected void notifyListenerIfEmpty() {
        // Only state 4 (empty) triggers the jump; state 3 (error) never does.
        if (pageState == 4) { // 为空
            if (emptyToProvince) { // 如果是空的并且应该跳到省级面板
                listener.onStepChanged(1, false); // 显示省级面板
            }
        }
    }

    /**
     * 将缓存的数量和地址数据转换成展示的数据
     */
    protected void buildAddressNames() {
        // Cleared and the adapter notified first, so the grid never shows stale names while the
        // list is rebuilt.
        addressNames.clear();
        adapter.notifyDataSetChanged();

        if (selectedItems.size() > 0) {
            // 根据地址名称得到要展示的地址文本
            for (int i = 0; i < selectedItems.size(); i++) {
                // 从缓存列表中获取省市区名称
                SelectCarContentItemBean carContentItemBean = selectedItems.get(i);
                String provinceText = carContentItemBean.getSourceProvinceName();
                String cityText = carContentItemBean.getSourceRegionName();
                String countyText = carContentItemBean.getSourceCountyName();
                String addressName = resolveAddressName(provinceText, cityText, countyText);
                addressNames.add(addressName);
            }
        }
    }

    /**
     * Returns the most specific name that is neither blank nor equal to the whole string resource.
     * For example, (P, C, whole) gives C, (P, blank, blank) gives P, and (P, C, D) gives D.
     */
    private String resolveAddressName(String provinceText, String cityText, String countyText) {
        String addressName = "";
        if (StringCheckUtil.isBlank(countyText) || countyText.equals(UIUtils.getAppContext().getString(R.string.whole))) {
            if (StringCheckUtil.isBlank(cityText) || cityText.equals(UIUtils.getAppContext().getString(R.string.whole))) {
                addressName = provinceText;
            } else {
                addressName = cityText;
            }
        } else {
            addressName = countyText;
        }
        return addressName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid position indexes both addressNames and selectedItems, which is why the two
        // lists must stay aligned.
        String addressName = addressNames.get(position);
        adapter.setSelectedName(addressName);
        adapter.notifyDataSetChanged();
        SelectCarContentItemBean carContentItemBean = selectedItems.get(position);
        applySourceAddress(carContentItemBean);
        // 事件回调, 进行下一步
        listener.onStepChanged(3, true);
    }

    /**
     * 地址数据保存进bean
     *
     * @param carContentItemBean
     */
    private void applySourceAddress(SelectCarContentItemBean carContentItemBean) {

        // -1 marks an id that was not resolved. The final else branch (blank province, or the
        // whole_nation string) keeps all three at -1 and copies the names as they are.
        int newProvinceId, newCityId, newCountyId;
        String newProvinceText, newCityText, newCountyText;

        newProvinceId = -1;
        newCityId = -1;
        newCountyId = -1;
        String sourceProvinceName = carContentItemBean.getSourceProvinceName();
        String sourceRegionName = carContentItemBean.getSourceRegionName();
        String sourceCountyName = carContentItemBean.getSourceCountyName();
        // With a county present, the ids are resolved as a chain: the province id scopes the city
        // lookup, and the city id scopes the district lookup.
        if (!StringCheckUtil.isBlank(sourceCountyName)) {
            newProvinceId = addressIdResolver.getProvinceId(sourceProvinceName);
            newCityId = addressIdResolver.getCityId(sourceRegionName, newProvinceId + "");
            newCountyId = addressIdResolver.getDistrictId(sourceCountyName, newCityId + "");
            newProvinceText = sourceProvinceName;
            newCityText = sourceRegionName;
            newCountyText = sourceCountyName;
        } else if (!StringCheckUtil.isBlank(sourceProvinceName)
                && !sourceProvinceName.equals(UIUtils.getAppContext().getString(R.string.whole_nation))) {
            newProvinceId = addressIdResolver.getProvinceId(sourceProvinceName);
            newCityId = -1;
            if (StringCheckUtil.isBlank(sourceRegionName)) {
                // A blank region is mapped to the province's city entry named by the whole string,
                // and the city text becomes that string; without such an entry the city id stays
                // -1.
                List<CityInfo> list = cityMap.get(newProvinceId + "");
                for (CityInfo cityInfo : list) {
                    if (cityInfo.getName().equals(UIUtils.getAppContext().getString(R.string.whole))) {
                        newCityId = Integer.parseInt(cityInfo.getId());
                        sourceRegionName = UIUtils.getAppContext().getString(R.string.whole);
                        break;
                    }
                }
            } else {
                newCityId = addressIdResolver.getCityId(sourceRegionName, newProvinceId + "");
            }
            newProvinceText = sourceProvinceName;
            newCityText = sourceRegionName;
            // The county becomes the city's "whole" district entry; if none matches, the county id
            // stays -1 and the original county name is kept.
            List<CityInfo> districtList = districtMap.get(String.valueOf(newCityId));
            for (CityInfo districtInfo : districtList) {
                if (districtInfo.getName().equals(UIUtils.getAppContext().getString(R.string.whole))) {
                    newCountyId = Integer.parseInt(districtInfo.getId());
                    sourceCountyName = UIUtils.getAppContext().getString(R.string.whole);
                    break;
                }
            }
            newCountyText = sourceCountyName;
        } else {
            newProvinceText = sourceProvinceName;
            newCityText = sourceRegionName;
            newCountyText = sourceCountyName;
        }
        // All six fields are written, so nothing from an earlier selection stays in the bean.
        addressBean.setProvinceId(newProvinceId);
        addressBean.setProvinceText(newProvinceText);
        addressBean.setCityId(newCityId);
        addressBean.setCityText(newCityText);
        addressBean.setCountyId(newCountyId);
        addressBean.setCountyText(newCountyText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pageError :
                // Only the network path can set state 3, so the retry always goes to the network.
                // Unlike reload it does not clear selectedItems; removeDuplicates then collapses
                // any matching entries after the merge.
                pageState = 1;
                updateVisibility();
                loadRemoteData();
                break;

            default :
                break;
        }
    }

}
