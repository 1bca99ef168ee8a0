/*
 * Lets the user choose a region and a detail address and returns them, with coordinates, to the
 * caller under result code 1. A paged list of saved addresses is fetched through NetworkTask and
 * shown with single-choice checkboxes; ticking a row copies its parts into the region text and the
 * detail field. Typing in the detail field runs a Baidu nearby POI search centred on the geocoded
 * region, and picking a POI stores its coordinates. On OK, stored coordinates are returned at
 * once; otherwise a geocode request is sent, and onGetGeoCodeResult finishes the screen while
 * waitingForResult is set. The fields location, latitude, longitude, skipNearbySearch and
 * waitingForResult are shared by these paths and decide what each callback does.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.PoiListAdapter;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.AddCarDetailContentBean;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.bean.SelectCarBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddDetailAddressActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener,
        AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private final static String TAG = "AddDetailAddressActivity";

    private ListView addressListView;
    private AddressAdapter addressAdapter;
    private TextView selectAddressText;
    private ImageView leftButton;
    private EditText detailAddressEdit;
    private ImageView okIcon;
    private PullToRefreshView refreshView;
    private List<AddCarDetailContentBean> contentList = new ArrayList<AddCarDetailContentBean>();
    /**
     * Server page of the saved-address list. It starts at 1, goes up by one per pull refresh while
     * hasNext is true, goes back one after a failed load (never below 1), and returns to 1 when
     * the error page is tapped.
     */
    private int pageNum = 1;
    /**
     * Copied from each successful response. When false, both pull directions only show a toast and
     * send no request.
     */
    private boolean hasNext = true;
    private String selectedAddress;
    private String detailAddress;
    private String selectedText;
    /**
     * Overwritten by every getView call, so after a bind pass it holds the code of the last row
     * bound. Each CheckClickListener keeps its own copy, and that copy is what a click uses.
     */
    private long roadCode;
    private

    HashMap<Integer, ViewHolder> viewHolderMap;
    /**
     * Row text keyed by road code, written on each checkbox click and read back at once to fill
     * selectedText.
     */
    private HashMap<Long, String> addressTextMap;
    /**
     * Holds at most one code, because a click clears the list before adding. getView reads it to
     * tick the matching row after views are recycled.
     */
    private List<Long> selectedRoadCodes;
    private String detailText;
    private LinearLayout leftButtonLayout;
    private LinearLayout selectAddressLayout;
    /**
     * A LinkedList so that footer pages can be put in front with addFirst. It holds only the
     * latest non-empty page, because each such response clears it first.
     */
    private LinkedList<SelectCarContentItemBean> addressItems = new LinkedList<SelectCarContentItemBean>();
    private boolean isRequesting = false;
    /**
     * Set to "22" in onCreate and sent as the roadType filter of the list request.
     */
    private String roadType;
    private List<Integer> selectedIds = new ArrayList<Integer>();
    AddressIdResolver dataHelper2 = null;
    private PickerDialog dialog;
    /**
     * True for the two goods states in onCreate. It makes the region picker ask for a county
     * rather than a city.
     */
    private boolean isCountyRequired = false;
    // 0/1: loading, 3: error, 4: empty, 5: list shown
    private int viewState = 0;
    private HashMap<String, List<CityInfo>> cityMap = new HashMap<String, List<CityInfo>>();
    private String selectedKey;
    private String detailAddressKey;
    private Intent resultIntent;
    private String currentState;
    private String startAddress;
    private String startDetailAddress;

    private FrameLayout loadingPageLayout;
    private FrameLayout errorPageLayout;
    private FrameLayout emptyPageLayout;
    private ListView searchResultList;
    private PoiListAdapter poiAdapter;
    private List<PoiInfo> poiResults = null;
    private String[] addressParts;
    private boolean engineInitSuccess = false;
    private BNaviEngineManager.NaviEngineInitListener naviInitListener;
    private PoiSearch poiSearch;
    private LinearLayout searchingLayout;
    private TextView emptyText;
    /**
     * Non-zero only after a POI row is picked. The detail text watcher zeroes both on every edit,
     * so typed text on OK goes through geocoding instead.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Geocoded centre of the region. It is null until the first geocode succeeds with
     * waitingForResult false, and it is used as the POI search centre and as the fallback result
     * on OK.
     */
    private LatLng location;
    private View addressDetailView;
    /**
     * Starts true and becomes false for good the first time the detail field gains focus. Until
     * then, searchNearby sends no nearby search even when location is known.
     */
    private boolean skipNearbySearch = true;
    private ProgressDialog progressDialog;
    /**
     * Set by OK just before a geocode request. It turns the next geocode result into the screen's
     * result, and it is cleared by cancelling the progress dialog or by a failed retry.
     */
    private boolean waitingForResult = false;
    /**
     * Allows exactly one extra geocode attempt, with the region text alone, after the full address
     * fails and no centre is known.
     */
    private boolean geocodeRetried = false;
    /**
     * Shows exactly one of the four panes for states 0 to 5. States 0 and 1 both show loading;
     * state 2, or any value not listed, hides all four.
     */
    private void updateStateViews() {
        loadingPageLayout.setVisibility(viewState == 0 || viewState == 1 ? View.VISIBLE : View.INVISIBLE);
        errorPageLayout.setVisibility(viewState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyPageLayout.setVisibility(viewState == 4 ? View.VISIBLE : View.INVISIBLE);
        addressListView.setVisibility(viewState == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Binds addressItems to rows of the saved-address list; the tick state comes from
     * selectedRoadCodes.
     */
    class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addressItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; code that needs row data reads addressItems or
            // the row's views.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)

        {
            ViewHolder holder = null;
            // A recycled view already carries its ViewHolder as its tag; only a new view is
            // inflated and tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_add_address_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_add_address_type);
                holder.provinceText = (TextView) convertView.findViewById(R.id.tv_add_address_province);
                holder.selectedTypeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_addressSelectedTypeIV);
                convertView.setTag(holder);
            }
            SelectCarContentItemBean bean = addressItems.get(position);
            // Writes the activity-wide roadCode field; the value is also passed into the listeners
            // below, so clicks do not depend on this shared field.
            roadCode = bean.getRoadCode();
            holder.checkBox.setTag(roadCode);
            // Row text is province, region, county and road detail joined by single spaces;
            // CheckClickListener splits on those spaces again to rebuild the parts.
            holder.provinceText.setText(bean.getSourceProvinceName() + " " + bean.getSourceRegionName() + " " + bean.getSourceCountyName() + " " + bean.getRoadDel());
            // New listeners on each bind replace those from the row this recycled view showed
            // before, so a click always carries this row's holder and code.
            holder.selectedTypeLayout.setOnClickListener(new CheckClickListener(holder, position, roadCode));
            holder.checkBox.setOnClickListener(new CheckClickListener(holder, position, roadCode));
            // Set in both branches because a recycled checkbox may still hold the previous row's
            // state.
            if (selectedRoadCodes.contains(roadCode)) {
                holder.checkBox.setChecked(true);

            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Toggles the single selection for one row and copies that row's address parts into the region
     * text and the detail field.
     */
    class CheckClickListener implements OnClickListener {

        private ViewHolder holder;
        private int position;
        private long roadCode;

        public CheckClickListener(ViewHolder holder, int position, long roadCode) {
            this.holder = holder;
            this.position = position;
            this.roadCode = roadCode;
        }


        @Override
        public void onClick(View v) {
            // Reads the row's displayed text rather than the bean, so the parts come from the same
            // space-joined string getView built.
            String provinceTextStr = holder.provinceText.getText().toString().trim();
            addressTextMap.put(roadCode, provinceTextStr);
            selectedText = addressTextMap.get(roadCode);
            // Example: "P R C D" splits into four parts, so "P R C" goes to the region text and
            // "D" to the detail field. A road detail that contains a space adds parts, and only
            // its first word lands in infos[3].
            String[] infos = selectedText.split(" ");
            if (infos.length == 3) {
                selectAddressText.setText(infos[0] + " " + infos[1] + " " + infos[2]);
            } else if (infos.length < 3) {
                selectAddressText.setText(infos[0] + " " + infos[1]);
            } else if (infos.length > 3) {
                selectAddressText.setText(infos[0] + " " + infos[1] + " " + infos[2]);
                // Setting the text fires the detail watcher, which zeroes latitude and longitude
                // and may start a nearby search.
                detailAddressEdit.setText(infos[3]);
            }

            // A click on the ticked row deselects it and clears both fields. The split above has
            // already run, so its text is overwritten here.
            if (selectedRoadCodes.contains(roadCode)) {

                selectedRoadCodes.clear();
                holder.checkBox.setChecked(false);
                selectAddressText.setText("");
                detailAddressEdit.setText("");

            } else {
                // A row with no road detail part must not leave an older detail text behind; with
                // four or more parts, the detail set above is kept.
                if (infos.length <= 3) {
                    detailAddressEdit.setText("");
                }
                // Clearing before adding keeps the selection to one row, and the adapter refresh
                // below unticks the rest.
                selectedRoadCodes.clear();
                selectedRoadCodes.add(roadCode);
                holder.checkBox.setChecked(true);
            }
            // Runs on select and on deselect. With waitingForResult false, a successful result
            // becomes the new search centre and reruns the nearby search.
            geocodeAddress(provinceTextStr);
            addressAdapter.notifyDataSetChanged();
            // Results from the old centre no longer match the new region, so the POI list is
            // emptied.
            poiResults.clear();
            poiAdapter.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView provinceText;
        CheckBox checkBox;
        RelativeLayout selectedTypeLayout;
    }

    /**
     * mode 0 shows the page in server order, as used on first load, retry and header pull. Mode 1,
     * used on footer pull, shows the page in reverse through addFirst.
     */
    private void loadAddresses(final int mode) {
        new NetworkTask(this) {
            private SelectCarBean carBean;

            @Override
            public void doInBackground() {
                Map<String, Object> request = null;
                Map<String, String> content = null;
                content = new HashMap<String, String>();
                // Request body: user id, page number, page size 10 and road type, under code 40062
                // with the session token.
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("page", String.valueOf(pageNum));
                content.put("count", "10");
                content.put("roadType", roadType);
                request = new HashMap<String, Object>();
                request.put("inCode", "40062");
                request.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                request.put("content", content);
                try {
                    // A thrown exception leaves carBean null, so onPostExecute takes the same path
                    // as an unreachable server.
                    carBean = HttpManager.postJson(AddDetailAddressActivity.this, request, SelectCarBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (carBean != null) {
                    if (carBean.status == 200) {
                        // A 200 response with no content changes neither the list nor the view
                        // state, so the current pane stays as it is.
                        if (carBean.getContent() != null) {
                            hasNext = carBean.getContent().isHasNext();
                            // A page with count 0 leaves the current items in place instead of
                            // emptying the list.
                            if (carBean.getContent().getCount() > 0) {
                                List<SelectCarContentItemBean> items = carBean.getContent().getItems();
                                // Each non-empty page replaces the list rather than adding to it.
                                addressItems.clear();
                                if (mode == 0) {
                                    addressItems.addAll(items);
                                } else {
                                    // addFirst reverses the page: items a, b, c end up as c, b, a.
                                    for (SelectCarContentItemBean temp : items) {
                                        addressItems.addFirst(temp);
                                    }
                                }
                            }
                            // State 4 shows the empty pane and state 5 the list; this runs for
                            // every response that has content.
                            if (addressItems.size() == 0) {
                                viewState = 4;
                            } else {
                                viewState = 5;
                            }
                            updateStateViews();
                            addressAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a failed request, rows already loaded stay visible and the page steps
                        // back. The error page appears only when there is nothing to show.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (addressItems.size() == 0) {
                            viewState = 3;
                        } else {
                            viewState = 5;
                        }
                        updateStateViews();
                        LogUtil.debug(TAG, "error");
                        Toast.makeText(getApplicationContext(), carBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handled like a non-200 status, but without a toast because there is no
                    // server message.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (addressItems.size() == 0) {
                        viewState = 3;
                    } else {
                        viewState = 5;
                    }
                    updateStateViews();
                }
            }
        }.execute();
    }

    /**
     * Attaches a watcher whose switch acts only when the field is et_detail_address. Any edit
     * drops the stored POI coordinates and starts a nearby search with the new text.
     */
    private void bindDetailTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (editText.getId()) {
                    case R.id.et_detail_address:
                        // Typed text no longer matches a picked POI, so its coordinates are
                        // dropped. OK then has to geocode the text.
                        latitude = 0.0;
                        longitude = 0.0;
                        LogUtil.debug(TAG, "detalClickLatitude:" + String.valueOf(latitude));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case R.id.et_detail_address:
                        // Keeps the work below from running again if the selection change fires
                        // the watcher a second time.
                        if (!isChanged) {
                            LogUtil.debug(TAG, "isChanged afterTextChanged:" + isChanged);

                            String searchText = s.toString();
                            LogUtil.debug(TAG, searchText);
                            isChanged = true;
                            // May send a POI search or, while no centre is known, a geocode of the
                            // region.
                            searchNearby(searchText);
                            Editable etext = editText.getText();
                            int location = searchText.length();
                            LogUtil.debug(TAG, "location:" + location);
                            // Moves the cursor to the end of the current text.
                            Selection.setSelection(etext, location);
                            isChanged = false;
                        }
                        break;
                }
            }

        });
    }

    /**
     * Sends a nearby POI search for s around location. While no centre is known, it geocodes the
     * region text instead, and a successful result calls back here.
     */
    private void searchNearby(String s) {
        LogUtil.debug(TAG,"searchNearBy");
        // With CommonFlags.initialized false, the no-network toast is shown and nothing is sent.
        if (!CommonFlags.initialized){
            UIUtils.showToastRes(R.string.no_network);
        } else if(!StringCheckUtil.isBlank(s)) {
            String startAddress = selectAddressText.getText().toString().trim();
            if (!StringCheckUtil.isBlank(startAddress)) {
                addressParts = startAddress.split(" ");
                // Needs at least two space-separated parts, the same rule geocodeAddress uses to
                // pick its city.
                if (addressParts.length >= 2) {
                    // Searches only with a known centre and after the detail field has had focus
                    // once. The assignment inside the branch leaves the flag as it already is.
                    if (location != null && !skipNearbySearch) {
                        skipNearbySearch = false;
                        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
                        nearbySearchOption.location(location);
                        nearbySearchOption.keyword(s);
                        // Always asks for page 0 with radius 100000; onGetPoiResult handles only
                        // page 0 results.
                        nearbySearchOption.radius(100000);
                        nearbySearchOption.pageNum(0);
                        poiSearch.searchNearby(nearbySearchOption);
                        addressDetailView.setVisibility(View.VISIBLE);
                        searchingLayout.setVisibility(View.VISIBLE);

                    } else if(location == null && CommonFlags.initialized) {
                        geocodeAddress(startAddress);
                    }
                }
            }
        }
    }

    /**
     * Starts the navigation engine and registers this activity as geocode and POI listener. It
     * must run before initViews, which already sends a geocode request.
     */
    private void initMapEngine() {
        // 初始化导航引擎
        naviInitListener = new BNaviEngineManager.NaviEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                engineInitSuccess = true;
                LogUtil.debug(TAG, "mIsEngineInitSuccess");
            }

            @Override
            public void engineInitStart() {

            }

            @Override
            public void engineInitFail() {

            }
        };
        // Engine files go under the app root directory. Engine success only sets
        // engineInitSuccess; start and fail do nothing.
        BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(), naviInitListener, new LBSAuthManagerListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // Status 0 is the only value treated as a passed key check; both outcomes are only
                // logged.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                LogUtil.debug(TAG, "MyLocationActivity:" + result);
            }
        });

        // 注册地理编码结果监听
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        // Every POI search result, including nearby searches from searchNearby, arrives in
        // onGetPoiResult.
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Geocodes a space-separated address, using the second part as the city. Example: "P R C"
     * sends city "R" and address "PRC".
     */
    private void geocodeAddress(String searchKey) {
        String city;
        addressParts = searchKey.split(" ");
        // With fewer than two parts no request is sent, so no geocode callback follows and a
        // waiting OK stays pending until its dialog is cancelled.
        if (addressParts.length >= 2) {
            city = addressParts[1];
            geoCoder.geocode(new GeoCodeOption()
                    .city(city)
                    .address(searchKey.replace(" ", "")));
        }
    }

    /**
     * Finds the views, fills in the start address, and wires list, click, focus and refresh
     * listeners. poiResults must already exist, because the POI adapter is built from it here.
     */
    private void initViews() {
        // 初始化界面组件
        errorPageLayout = (FrameLayout) findViewById(R.id.pageError);
        loadingPageLayout = (FrameLayout) findViewById(R.id.pageLoading);
        emptyPageLayout = (FrameLayout) findViewById(R.id.pageEmpty);
        errorPageLayout.setOnClickListener(this);
        addressListView = (ListView) findViewById(R.id.myXlistview);
        selectAddressLayout = (LinearLayout) findViewById(R.id.ll_select_address);
        selectAddressText = (TextView) findViewById(R.id.tv_select_address);
        leftButtonLayout = (LinearLayout) findViewById(R.id.btn_left_ll);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        okIcon = (ImageView) findViewById(R.id.iconOKIV);
        addressDetailView = findViewById(R.id.addressDetail);
        detailAddressEdit = (EditText) findViewById(R.id.et_detail_address);
        searchResultList = (ListView) findViewById(R.id.listView);
        emptyText = (TextView) findViewById(R.id.emptyTV);
        searchingLayout = (LinearLayout) findViewById(R.id.searchingLL);
        poiAdapter = new PoiListAdapter(this, poiResults, false);
        searchResultList.setAdapter(poiAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name is set before the coordinates because setText fires the watcher, which
                // zeroes latitude and longitude; in the other order, the picked POI's coordinates
                // would be lost.
                PoiInfo poi = poiResults.get(position);
                detailAddressEdit.setText(poi.name);
                if(poi.location!=null) {
                    latitude = poi.location.latitude;
                    longitude = poi.location.longitude;
                }else{
                    latitude=0.0;
                    longitude=0.0;
                }

            }
        });
        // The prefilled region is geocoded so the search centre is ready before the user types.
        selectAddressText.setText(startAddress);
        geocodeAddress(startAddress);
        // Set before the watcher is bound, so prefilling the detail text neither zeroes
        // coordinates nor starts a search.
        detailAddressEdit.setText(startDetailAddress);

        bindDetailTextWatcher(detailAddressEdit);
        detailAddressEdit.setOnFocusChangeListener(this);
        leftButtonLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        okIcon.setOnClickListener(this);
        addressAdapter = new AddressAdapter();
        addressListView.setAdapter(addressAdapter);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        addressListView.setOnItemClickListener(this);
    }

    /**
     * Shows the list when there are results, else the empty text, and always hides the searching
     * indicator.
     */
    private void updateSearchResultViews() {
        if (poiResults.size() > 0) {
            emptyText.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        }
        searchingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After a one-second delay, loads the next page in server order. The header resets whether
        // or not a request was sent.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasNext) {
                    pageNum++;
                    loadAddresses(0);
                } else {
                    UIUtils.showToast("没有了");
                }
                refreshView.resetHeader();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Same as the header pull, but the page is shown in reverse order (mode 1).
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasNext) {
                    pageNum++;
                    loadAddresses(1);
                } else {
                    UIUtils.showToast("没有了");
                }
                refreshView.resetFooter();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 1 adds an address built from KEY. It needs at least three
        // space-separated parts, or four when DETAILADDRESSKEY is non-empty.
        if (requestCode == 100) {
            if (resultCode == 1) {
                SelectCarContentItemBean bean = new SelectCarContentItemBean();
                selectedKey = data.getStringExtra("KEY");
                detailAddressKey = data.getStringExtra("DETAILADDRESSKEY");
                if (TextUtils.isEmpty(detailAddressKey)) {
                    String[] names = selectedKey.split(" ");
                    bean.setSourceProvinceName(names[0]);
                    bean.setSourceRegionName(names[1]);
                    bean.setSourceCountyName(names[2]);
                } else {
                    String[] names = selectedKey.split(" ");
                    bean.setSourceProvinceName(names[0]);
                    bean.setSourceRegionName(names[1]);
                    bean.setSourceCountyName(names[2]);
                    bean.setRoadDel(names[3]);
                }
                // The new bean is added at the end with no road code set, and it is shown only
                // until the next non-empty page replaces the list.
                addressItems.add(bean);
                addressAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 110) {
            // Request 110 comes back from the region picker started below. A non-blank region is
            // geocoded to move the search centre, and the OK icon changes to its done image.
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getStringExtra("resultAddressText");
                selectAddressText.setText(text);
                if(!StringCheckUtil.isBlank(text)){
                    geocodeAddress(text);
                    okIcon.setBackgroundResource(R.drawable.header_icon_done);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_ll:
            case R.id.btn_left:
                finish();
                break;

            // OK builds the result. It returns at once when coordinates are known; otherwise it
            // geocodes and waits for onGetGeoCodeResult.
            case R.id.iconOKIV:
                if (!CommonFlags.initialized) {
                    UIUtils.showToastRes(R.string.no_network);
                } else {
                    selectedAddress = selectAddressText.getText().toString().trim();
                    detailText = detailAddressEdit.getText().toString().trim();
                    // Spaces are taken out of the detail text, so it is returned as one word and
                    // geocoding does not split it into more parts.
                    detailAddress = detailText.replaceAll(" ", "");
                    if (TextUtils.isEmpty(selectedAddress)) {
                        Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                    } else if (selectedAddress.contains("全境")) {
                        Toast.makeText(this, "请选择具体地址", Toast.LENGTH_SHORT).show();
                    } else {
                        resultIntent = new Intent();
                        if(!StringCheckUtil.isBlank(detailAddress)){
                            // Both keys carry the same region text.
                            resultIntent.putExtra("STARTKEY", selectedAddress);
                            resultIntent.putExtra("ENDKEY", selectedAddress);
                            resultIntent.putExtra("detailAddress", detailAddress);
                            LogUtil.debug(TAG,"detailAdd::::"+detailAddress);
                            // Both are non-zero only when a POI was picked and the detail text was
                            // not edited after that.
                            if (latitude != 0 && longitude != 0) {
                                resultIntent.putExtra("Latitude", latitude);
                                resultIntent.putExtra("Longitude", longitude);
                                LogUtil.debug(TAG,selectedAddress+" "+detailAddress+"-----------------");
                                this.setResult(1, resultIntent);
                                AddDetailAddressActivity.this.finish();
                            } else {
                                // Example: region "P R C" and detail "D" give "P R C D", so the
                                // geocode uses city "R" and address "PRCD".
                                String goodsAddress=selectedAddress+" "+detailAddress;
                                waitingForResult = true;
                                geocodeRetried = false;
                                geocodeAddress(goodsAddress.trim());
                                // Cancelling clears waitingForResult, so a later geocode result
                                // only moves the search centre and does not finish the screen.
                                progressDialog = ProgressDialog.show(AddDetailAddressActivity.this, null , "正在添加，请稍候...");
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface d) {
                                        waitingForResult = false;
                                    }
                                });
                            }
                        }else{
                            resultIntent.putExtra("STARTKEY", selectedAddress);
                            resultIntent.putExtra("ENDKEY", selectedAddress);
                            // With no detail text, the region centre found earlier is returned.
                            // Without it, the region is geocoded and the reply is awaited.
                            if(location!=null){
                                resultIntent.putExtra("Latitude", location.latitude);
                                resultIntent.putExtra("Longitude", location.longitude);
                                this.setResult(1, resultIntent);
                                AddDetailAddressActivity.this.finish();
                            }else{
                                LogUtil.debug(TAG,"网络原因？？");
                                waitingForResult = true;
                                geocodeRetried = false;
                                geocodeAddress(selectedAddress.trim());
                                progressDialog = ProgressDialog.show(AddDetailAddressActivity.this, null , "正在添加，请稍候...");
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface d) {
                                        waitingForResult = false;
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Opens the region picker with the current text; its reply comes back as request 110.
            case R.id.ll_select_address:
                Intent intent2 = new Intent(getApplicationContext(), AddressActivity.class);
                intent2.putExtra("netCommonAddress", true);
                intent2.putExtra("addressText", selectAddressText.getText().toString().trim());
                if (isCountyRequired) {
                    intent2.putExtra("countyNecessary", true);
                } else {
                    intent2.putExtra("cityNecessary", true);
                }
                startActivityForResult(intent2, 110);
                break;
            // Retrying from the error page starts again at page 1 and shows loading until the
            // response arrives.
            case R.id.pageError:
                pageNum = 1;
                viewState = 1;
                updateStateViews();
                loadAddresses(0);
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only GOODSSTARTSTATE and GOODSENDSTATE take the start address from the extras and ask
        // for a county.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_step2);
        dataHelper2 = new AddressIdResolver(AddDetailAddressActivity.this);
        roadType = "22";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            currentState = extras.getString("currentState");
            if (currentState.equals("GOODSSTARTSTATE") || currentState.equals("GOODSENDSTATE")) {
                startAddress = extras.getString("startAddress");
                startDetailAddress = extras.getString("startDetailAddress");
                // A missing start address, or one naming a whole region, is not taken over.
                if (startAddress == null || startAddress.contains("全境")) {
                    startAddress = "";
                    startDetailAddress = "";
                }
                isCountyRequired = true;
            }
        }
        addressTextMap = new HashMap<Long, String>();
        viewHolderMap = new HashMap<Integer, AddDetailAddressActivity.ViewHolder>();
        selectedRoadCodes = new ArrayList<Long>();
        // Created here because initViews passes poiResults to the POI adapter.
        poiResults = new ArrayList<>();
        // initMapEngine registers the geocode listener before initViews sends its first geocode,
        // and initViews builds addressAdapter before loadAddresses can update it.
        initMapEngine();
        initViews();
        loadAddresses(0);
        selectAddressLayout.setOnClickListener(this);
        addressListView.setOnItemClickListener(this);
    }

    /**
     * Showing the POI panel follows focus. The first time focus is gained, nearby searches are
     * turned on for good.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LogUtil.debug(TAG,"onFocusChange");
            // Turned on before searchNearby so this search, and every later one, can be sent.
            skipNearbySearch = false;
            String input = detailAddressEdit.getText().toString().trim();
            if(StringCheckUtil.isBlank(input)){
                addressDetailView.setVisibility(View.GONE);
            }else{
                addressDetailView.setVisibility(View.VISIBLE);
                searchNearby(input);
            }
        } else {
            addressDetailView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only shows the tapped row's address text as a toast; selection is done by the checkbox
        // listeners.
        String s = ((TextView) view.findViewById(R.id.tv_add_address_province)).getText().toString().trim();
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * One listener serves two flows. While OK is waiting (waitingForResult), a result finishes
     * the screen; a failed retry ends the wait instead. Otherwise a success only sets the search
     * centre.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (waitingForResult) {
                // If the full address could not be geocoded, fall back to the centre of the
                // selected region. If that is unknown too, retry once with the region text alone; a
                // failure on that retry ends the wait.
                if(location!=null){
                    // The region centre stands in for the failed full address. resultIntent
                    // already holds the keys put in by the OK branch.
                    resultIntent.putExtra("Latitude", location.latitude);
                    resultIntent.putExtra("Longitude", location.longitude);
                    this.setResult(1, resultIntent);
                    if((progressDialog!=null) && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    AddDetailAddressActivity.this.finish();
                }else if(!geocodeRetried){
                    // The region text alone is tried once. A failed reply to that retry lands in
                    // the branch below.
                    geocodeRetried = true;
                    geocodeAddress(selectAddressText.getText().toString().trim());
                }else{
                    waitingForResult = false;
                    if((progressDialog!=null) && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    UIUtils.showToast(getString(R.string.no_search_result));
                }
            }
        } else {
            // 地理编码查询结果回调函数
            if (waitingForResult){
                // The geocoded point of the full address becomes the result, and the screen
                // closes.
                resultIntent.putExtra("Latitude", geoCodeResult.getLocation().latitude);
                resultIntent.putExtra("Longitude", geoCodeResult.getLocation().longitude);
                this.setResult(1, resultIntent);
                if((progressDialog!=null) && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                AddDetailAddressActivity.this.finish();
            }else{
                //初始化中心坐标点
                location = new LatLng(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
                // Reruns the nearby search around the new centre with the current detail text.
                searchNearby(detailAddressEdit.getText().toString().trim());
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 反向地理编码查询结果回调函数
    }

    /**
     * Handles replies to searchNearby. A reply for page 0 replaces the list with its POIs and
     * updates the visible panel.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        LogUtil.debug(TAG,"onGetPoiResult");
        // On a null result or any error, the list is cleared and the empty text shown.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            UIUtils.showToast(getString(R.string.no_search_result));
            poiResults.clear();
            updateSearchResultViews();
            poiAdapter.notifyDataSetChanged();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (poiResult.getCurrentPageNum() == 0) {
                poiResults.clear();
                poiAdapter.notifyDataSetChanged();
                // Replaces the old results instead of adding to them, so only the latest search is
                // shown.
                poiResults.addAll(poiResult.getAllPoi());
                poiAdapter.notifyDataSetChanged();
                updateSearchResultViews();
            }
        }
    }


    /**
     * Shows a detail result as a toast of its name and address, or a not-found toast on error.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            UIUtils.showToast("抱歉，未找到结果");
        } else {
            UIUtils.showToast(poiDetailResult.getName() + ": " + poiDetailResult.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        // poiSearch stays null until initMapEngine runs, so it is checked before being released
        // ahead of the base class teardown.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }
}
