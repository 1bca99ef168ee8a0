/*
 * Collects the unloading-site details for a shipment: a region picked on another screen, a detail
 * address helped by Baidu geocoding and nearby POI search, a company, a contact, goods names
 * chosen in a grid dialog, and a goods count. On create, saved form values are restored from the
 * "information_discharge" preferences, the map services are set up, and the region is geocoded so
 * that a centre point exists for later nearby searches. Once the detail field has had focus,
 * typing in it runs a nearby search whose results fill a list; picking a result fills the field
 * and records its coordinates. The register button checks the fields in order, resolves province,
 * city and county ids, clears the saved form and returns a one-item list of EndGoodsContentBean;
 * leaving by back saves the form instead.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.PoiListAdapter;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.EndGoodsContentBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.ContactPicker;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own listener for clicks, focus, item clicks, geocoding and POI searches, so
 * all the callbacks below talk to each other through the activity's fields.
 */
public class InformationDischargeActivity extends BaseActivity implements
        OnClickListener, OnFocusChangeListener, OnItemClickListener,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    private ProgressDialog progressDialog;
    private LinearLayout selectAddressLayout;// 选择地址
    private TextView addressText;// 地址
    private EditText detailAddressEdit;// 详细地址
    private EditText companyNameEdit;// 单位名称
    private EditText contactEdit;// 联系人
    private EditText contactNumberEdit;// 联系人电话号码
    private TextView dischargeNameView;// 卸货地货物名称
    private EditText goodsNumEdit;// 卸货地货物数量
    private TextView contactPhoneView;// 打开通讯录
    private Button registerButton;// 登记按钮

    /**
     * Filled only by results of request 100 in onActivityResult, one bean per returned address.
     */
    private LinkedList<SelectCarContentItemBean> carItems = new LinkedList<>();
    AddressIdResolver addressIdResolver = null;
    private String currentState;

    /**
     * Read from the launching intent's extras and copied onto the returned bean when registering.
     */
    private String sort;

    private View addressDetailView;
    /**
     * Snapshot of the restored region text, taken in onCreate; initViews shows it and geocodes it.
     */
    private String initialAddress;
    private String initialDetailAddress;
    private ListView poiListView;
    private TextView emptyView;
    private LinearLayout searchingLayout;
    private PoiListAdapter poiAdapter;

    /**
     * Centre for nearby searches, set from a successful geocode of the region; while it is null,
     * searchNearby geocodes the region instead of searching.
     */
    private LatLng currentLocation;

    private PoiSearch poiSearch;
    /**
     * 百度导航引擎初始化监听器
     */
    private NaviEngineInitListener engineInitListener;

    private boolean initialized = false;
    /**
     * Created in onCreate before initViews hands it to the PoiListAdapter; the search callbacks
     * clear and refill this same list, then notify the adapter.
     */
    private List<PoiInfo> poiList = null;

    /**
     * Set true only by the navigation engine's success callback.
     */
    private boolean engineReady = false;

    /**
     * Coordinates of the chosen POI; 0.0 means none. Any edit of the detail field resets both, so
     * the returned bean carries "0.0" unless a POI was picked after the last edit.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Starts true, which blocks nearby searches; onFocusChange sets it false when the detail field
     * gains focus, and nothing here sets it back to true.
     */
    private boolean shouldSearch = true;
    // Result
    private Intent resultIntent;
    /**
     * When true, a geocode result ends the screen with coordinates in resultIntent instead of
     * feeding the nearby search; it starts false.
     */
    private boolean returnOnResult = false;
    private String[] addressParts;
    private SharedPreferences preferences;
    private Editor preferencesEditor;
    ContactPicker contactHelper = new ContactPicker();
    public HashSet<Long> selectedIds = new HashSet<Long>();
    private String selectedAddress;
    private String selectedDetailAddress;
    private PickerDialog goodsNameDialog;
    private List<String> goodsNameList = new ArrayList<String>();
    /**
     * Grid positions mapped to the chosen goods names; it outlives each dialog, so reopening the
     * dialog shows earlier choices as checked.
     */
    private Map<Integer, String> selectedGoods = new HashMap<Integer, String>();

    /**
     * Set only when the region text splits into at least three space-separated parts.
     */
    private String provinceId;
    private String cityId;
    private String countyId;

    // bean字段
    private String addressDetail;// 详细地址
    /**
     * Assigned only when the company field is not blank, so it can stay null in the returned bean.
     */
    private String companyName;// 单位名称
    private String contactName;// 联系人姓名
    private String contactPhone;// 联系人电话
    private String goodsName;// 卸货地货物名称
    private String goodsCount;// 卸货地货物数量

    /**
     * 绑定id
     */
    private void findViews() {
        // Must run after setContentView; every later method reads these view fields.
        selectAddressLayout = (LinearLayout) findViewById(R.id.ll_select_address);
        addressText = (TextView) findViewById(R.id.tv_select_address);
        addressDetailView = findViewById(R.id.addressDetail);
        detailAddressEdit = (EditText) findViewById(R.id.et_detail_address);
        poiListView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyTV);
        searchingLayout = (LinearLayout) findViewById(R.id.searchingLL);

        companyNameEdit = (EditText) findViewById(R.id.nameCompanyET);
        contactPhoneView = (TextView) findViewById(R.id.contactPhoneTV);
        contactNumberEdit = (EditText) findViewById(R.id.contactNumberET);
        contactEdit = (EditText) findViewById(R.id.contactET);
        registerButton = (Button) findViewById(R.id.registerBtn);
        dischargeNameView = (TextView) findViewById(R.id.dischargeNameTV);
        goodsNumEdit = (EditText) findViewById(R.id.goodsNumET);
    }

    // 启动通讯录
    private void startContactPicker(int REQUEST) {
        // Opens the system contact picker; the request code returns to onActivityResult, where 111
        // fills the contact name and number fields.
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST);
    }

    /**
     * 给输入框添加事件监听器
     *
     * @param editText
     */
    private void addTextWatcher(final EditText editText) {
        // Each field gets its own watcher, but only et_detail_address reacts; any other id falls
        // through to the empty default branch.
        editText.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: moving the selection while handling an edit may call back
            // into the watcher, and a nested afterTextChanged is then ignored.
            private boolean changing = false;

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case R.id.et_detail_address:
                        if (!changing) {
                            LogUtil.debug("InformationDischargeActivity", "isChanged afterTextChanged:" + changing);
                            String strText = s.toString();
                            LogUtil.debug("InformationDischargeActivity", strText);
                            changing = true;
                            // Searches with the full current text, not just the change;
                            // searchNearby itself decides whether to search, geocode first or do
                            // nothing.
                            searchNearby(strText);

                            Editable text = editText.getText();
                            int location = strText.length();
                            LogUtil.debug("InformationDischargeActivity", "location:" + location);
                            // Puts the cursor at the end of the text; for "abc" it goes to
                            // position 3.
                            Selection.setSelection(text, location);
                            changing = false;
                        }
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (editText.getId()) {
                    case R.id.et_detail_address:

                        // After an edit the typed text no longer matches a picked POI, so the
                        // coordinates fall back to 0.0; the POI click handler sets them again
                        // after its own setText.
                        latitude = 0.0;
                        longitude = 0.0;

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 对话框初始化
     *
     * @param dialog
     */
    private void setupGoodsNameDialog(PickerDialog dialog) {
        // Builds a fresh GoodsNameAdapter over goodsNameList on each opening; the cancel and
        // confirm taps go to the activity's onClick as cancel1 and confirm1.
        View contentView = dialog.getContentView();
        TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel1);
        TextView confirmButton = (TextView) contentView.findViewById(R.id.confirm1);
        GridView goodsNameGridView = (GridView) contentView.findViewById(R.id.goodsNameGV);
        goodsNameGridView.setAdapter(new GoodsNameAdapter(this, goodsNameList));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Grid of goods names with checkboxes. The checked state lives in the outer selectedGoods map,
     * keyed by position, rather than in the views, because recycled views are bound again.
     */
    class GoodsNameAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;

        public GoodsNameAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GoodsNameViewHolder holder;

            // View-holder pattern: the child views are looked up once per inflated row and then
            // reached through the tag.
            if (convertView == null) {
                holder = new GoodsNameViewHolder();
                convertView = View.inflate(context, R.layout.goodsname_grid_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.goodsNameTV);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectCB);
                convertView.setTag(holder);
            } else {
                holder = (GoodsNameViewHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position));
            // The checked state and background are set again from the map on every bind, because a
            // recycled view may still show another position's state.
            if (selectedGoods.get(position) != null) {
                holder.checkBox.setChecked(true);
                holder.nameText.setBackgroundResource(R.drawable.oranger_circel_btn);
            } else {
                holder.checkBox.setChecked(false);
                holder.nameText.setBackgroundResource(R.drawable.line_shap);
            }
            final GoodsNameViewHolder finalHolder = holder;
            // Taps on the name, not on the checkbox, toggle the choice; the listener captures this
            // bind's position as the map key.
            holder.nameText.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    String text = finalHolder.nameText.getText().toString().trim();
                    if (finalHolder.checkBox.isChecked()) {
                        finalHolder.checkBox.setChecked(false);
                        selectedGoods.remove(position);
                        finalHolder.nameText.setBackgroundResource(R.drawable.line_shap);
                    } else {
                        finalHolder.checkBox.setChecked(true);
                        // Tapping position 2 showing "煤炭" stores 2 → "煤炭"; tapping it again
                        // removes key 2 and restores the plain background.
                        selectedGoods.put(position, text);
                        finalHolder.nameText.setBackgroundResource(R.drawable.oranger_circel_btn);
                    }

                }
            });

            return convertView;
        }

        class GoodsNameViewHolder {
            TextView nameText;
            CheckBox checkBox;
        }
    }

    /**
     * 详细地址的周边搜索
     *
     * @param keyword
     */
    private void searchNearby(String keyword) {

        LogUtil.debug("InformationDischargeActivity", "searchNearBy");

        // When CommonFlags.initialized is false, the no_network message is shown and nothing is
        // searched.
        if (!CommonFlags.initialized) {
            // 网络连接异常
            UIUtils.showToastRes(R.string.no_network);
            return;
        }
        if (StringCheckUtil.isBlank(keyword))
            return;

        String currentCity = addressText.getText().toString().trim();
        if (StringCheckUtil.isBlank(currentCity))
            return;

        // The region needs at least province and city: "广东省 广州市 天河区" gives three parts, while a
        // single word skips everything below.
        addressParts = currentCity.split(" ");

        if (addressParts.length >= 2) {

            // A search runs only when a centre is known and the detail field has had focus. With
            // no centre, the region is geocoded, and the geocode callback stores the centre and
            // calls back into this method. With a centre but shouldSearch still true, nothing
            // happens.
            if (currentLocation != null && !shouldSearch) {
                shouldSearch = false;

                PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
                poiNearbySearchOption.location(currentLocation);
                poiNearbySearchOption.keyword(keyword);
                // Radius of 100000 m (100 km); only the first page is asked for, and results
                // arrive in onGetPoiResult.
                poiNearbySearchOption.radius(100000);
                // 搜索第一页
                poiNearbySearchOption.pageNum(0);
                // 调用poisearch的周边搜索接口nearbySearch，
                // 该接口会调用回调接口POISearchResultListener的onGetPOIResult函数返回数据
                poiSearch.searchNearby(poiNearbySearchOption);
                // Shows the dropdown and its spinner; updatePoiVisibility hides the spinner when
                // results or an error come back.
                addressDetailView.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.VISIBLE);
            } else if (currentLocation == null && CommonFlags.initialized) {
                // 通过当前城市的地址解析经纬度
                geocodeAddress(currentCity);
            }
        }

    }

    /**
     * 初始化地图服务
     */
    private void initMapServices() {

        // Only success is recorded; the start and fail callbacks do nothing.
        engineInitListener = new NaviEngineInitListener() {
            public void engineInitSuccess() {
                // 导航引擎初始化成功
                engineReady = true;
                LogUtil.debug("InformationDischargeActivity", "mIsEngineInitSuccess");
            }

            public void engineInitStart() {
                // 导航引擎初始化开始
            }

            public void engineInitFail() {
                // 导航引擎初始化失败
            }
        };
        // 初始化导航引擎
        BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(),
                engineInitListener, new LBSAuthManagerListener() {
                    // Status 0 is logged as a passed key check, anything else as a failure with
                    // the message; the result is only logged.
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        if (0 == status) {
                            str = "key校验成功!";

                        } else {
                            str = "key校验失败, " + msg;
                        }

                        LogUtil.debug("InformationDischargeActivity", "MyLocationActivity:" + str);

                    }
                });
        // Must be registered before initViews, which geocodes the initial address and expects the
        // result in onGetGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);
        // 获取poi实例
        poiSearch = PoiSearch.newInstance();
        // searchNearby relies on this instance, so initMapServices must run before any text
        // watcher is added.
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 对当前地址解析经纬度
     *
     * @param address
     */
    private void geocodeAddress(String address) {

        // "广东省 广州市 天河区" yields city "广州市" and address "广东省广州市天河区", with the spaces removed.
        addressParts = address.split(" ");

        // Fewer than two parts skip geocoding, so currentLocation stays as it was.
        if (addressParts.length >= 2) {
            String city = addressParts[1];
            geoCoder.geocode(new GeoCodeOption().city(city).address(
                    address.replace(" ", "")));
        }
    }

    private void initViews() {
        // The adapter gets poiList, so poiList must exist before this runs; onCreate creates it
        // first.
        poiAdapter = new PoiListAdapter(this, poiList, false);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // The position indexes the same poiList that the adapter shows.
                PoiInfo poiInfo = poiList.get(position);
                // setText fires the watcher: onTextChanged zeroes the coordinates and a new search
                // may show the dropdown again, so hiding it and setting the coordinates must come
                // after this line.
                detailAddressEdit.setText(poiInfo.name);
                addressDetailView.setVisibility(View.GONE);

                // A POI without a location keeps 0.0, the same as no choice.
                if (poiInfo.location != null) {
                    latitude = poiInfo.location.latitude;
                    longitude = poiInfo.location.longitude;
                } else {
                    latitude = 0.0;
                    longitude = 0.0;
                }

            }
        });

        addressText.setText(initialAddress);

        geocodeAddress(initialAddress);
        // The restored detail text is set before the watcher is added, so it neither starts a
        // search nor resets the coordinates.
        detailAddressEdit.setText(initialDetailAddress);

        addTextWatcher(detailAddressEdit);

        detailAddressEdit.setOnFocusChangeListener(this);

        contactPhoneView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        dischargeNameView.setOnClickListener(this);
    }

    /**
     * 更新POI结果列表可见性
     */
    private void updatePoiVisibility() {
        // An empty list shows the empty view instead of the list; the spinner is hidden in both
        // cases.
        if (poiList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            poiListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            poiListView.setVisibility(View.GONE);
        }
        searchingLayout.setVisibility(View.GONE);
    }

    /**
     * 保存数据
     */
    private void saveState() {
        // The keys must match those read in restoreState; commit writes at once, before the finish
        // that follows in onClick and onKeyDown.
        preferencesEditor.putString("address", addressText.getText().toString());
        preferencesEditor.putString("detailAddress", detailAddressEdit.getText().toString());
        preferencesEditor.putString("nameCompany", companyNameEdit.getText().toString());
        preferencesEditor.putString("contact", contactEdit.getText().toString());
        preferencesEditor.putString("contactNumber", contactNumberEdit.getText().toString());
        preferencesEditor.putString("dischargeName", dischargeNameView.getText().toString());
        preferencesEditor.putString("goodsNum", goodsNumEdit.getText().toString());
        preferencesEditor.commit();
    }

    /**
     * 恢复数据
     */
    private void restoreState() {
        // Each field falls back to "" on first use or after a registration has cleared the
        // preferences.
        addressText.setText(preferences.getString("address", ""));
        detailAddressEdit.setText(preferences.getString("detailAddress", ""));
        companyNameEdit.setText(preferences.getString("nameCompany", ""));
        contactEdit.setText(preferences.getString("contact", ""));
        contactNumberEdit.setText(preferences.getString("contactNumber", ""));
        dischargeNameView.setText(preferences.getString("dischargeName", ""));
        goodsNumEdit.setText(preferences.getString("goodsNum", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result code 1: KEY holds "province city county" and, when
        // DETAILADDRESSKEY is not empty, a fourth part used as the road. Fewer parts than that
        // throw ArrayIndexOutOfBoundsException.
        if (requestCode == 100 && resultCode == 1) {
            SelectCarContentItemBean cb = new SelectCarContentItemBean();
            selectedAddress = data.getStringExtra("KEY");
            selectedDetailAddress = data.getStringExtra("DETAILADDRESSKEY");

            if (TextUtils.isEmpty(selectedDetailAddress)) {
                String[] selected = selectedAddress.split(" ");
                cb.setSourceProvinceName(selected[0]);
                cb.setSourceRegionName(selected[1]);
                cb.setSourceCountyName(selected[2]);
            } else {
                String[] selected = selectedAddress.split(" ");
                cb.setSourceProvinceName(selected[0]);
                cb.setSourceRegionName(selected[1]);
                cb.setSourceCountyName(selected[2]);
                cb.setRoadDel(selected[3]);
            }
            carItems.add(cb);
        } else if (requestCode == 110
                && resultCode == Activity.RESULT_OK) {

            // Request 110 comes back from the region picker; a non-blank new region is geocoded,
            // and a successful result replaces the search centre.
            String resultText = data.getStringExtra("resultAddressText");
            addressText.setText(resultText);

            if (!StringCheckUtil.isBlank(resultText))
                geocodeAddress(resultText);
        }

        // Request 111 comes back from the contact picker; fillContact writes the picked name and
        // number into the two contact fields.
        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    contactHelper.fillContact(data, contactEdit, contactNumberEdit, this);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back area saves the form before leaving, the same as the hardware
            // back key.
            case R.id.leftLL:
                saveState();
                finish();
                break;
            case R.id.ll_select_address:
                // Opens the region picker with the current text and with city and county not
                // required; its answer returns as request 110.
                Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                intent.putExtra("cityNecessary", false);
                intent.putExtra("countyNecessary", false);
                intent.putExtra("netCommonAddress", false);
                intent.putExtra("addressText", addressText.getText().toString().trim());
                startActivityForResult(intent, 110);
                break;

            case R.id.contactPhoneTV:
                startContactPicker(111);
                break;
            case R.id.registerBtn:
                // Checks run in order: region, detail, contact, phone, goods name, goods count.
                // The first blank one shows its toast and breaks out without finishing; the
                // company is optional.
                String address = addressText.getText().toString();
                String detailAddress = detailAddressEdit.getText().toString();
                String nameCompany = companyNameEdit.getText().toString();
                String contact = contactEdit.getText().toString();
                String contactNumber = contactNumberEdit.getText().toString();
                String dischargeName = dischargeNameView.getText().toString();
                String goodsNum = goodsNumEdit.getText().toString();
                if (StringCheckUtil.isBlank(address)) {
                    Toast.makeText(getApplicationContext(), "请选择卸货地", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringCheckUtil.isBlank(detailAddress)) {
                    Toast.makeText(getApplicationContext(), "请填详细地址", Toast.LENGTH_SHORT).show();

                    break;
                }
                addressDetail = detailAddress;
                if (!StringCheckUtil.isBlank(nameCompany)) {
                    companyName = nameCompany;
                }

                if (StringCheckUtil.isBlank(contact)) {
                    Toast.makeText(getApplicationContext(), "请填写联系人", Toast.LENGTH_SHORT).show();
                    break;
                }
                contactName = contact;

                if (StringCheckUtil.isBlank(contactNumber)) {
                    Toast.makeText(getApplicationContext(), "请填写联系人电话号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                contactPhone = contactNumber;

                if (StringCheckUtil.isBlank(dischargeName)) {
                    Toast.makeText(getApplicationContext(), "请填写货物名称", Toast.LENGTH_SHORT).show();
                    break;
                }
                goodsName = dischargeName;

                if (StringCheckUtil.isBlank(goodsNum)) {
                    Toast.makeText(getApplicationContext(), "请填写货物数量", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    goodsCount = goodsNum;
                }

                addressIdResolver = new AddressIdResolver(this);
                // "广东省 广州市 天河区" resolves its ids in a chain: the province id is used to find the
                // city and the city id to find the county. Fewer than three parts leave the ids as
                // before, which is null on a first registration.
                String[] splits = address.trim().split(" ");
                if (splits.length >= 3) {
                    provinceId = String.valueOf(addressIdResolver.getProvinceId(splits[0]));
                    cityId = String.valueOf(addressIdResolver.getCityId(splits[1], provinceId));
                    countyId = String.valueOf(addressIdResolver.getDistrictId(splits[2], cityId));
                }
                // The saved form is cleared because it has now been submitted; the next visit
                // starts empty.
                preferencesEditor.clear();
                preferencesEditor.commit();
                Intent endintent = new Intent();
                Bundle bundle = new Bundle();
                ArrayList<EndGoodsContentBean> bundles = new ArrayList<EndGoodsContentBean>();
                EndGoodsContentBean bean = new EndGoodsContentBean();
                // The region and detail are joined with a space, e.g. "广东省 广州市 天河区" and "XX路1号"
                // give "广东省 广州市 天河区 XX路1号".
                bean.setAddrDtl(address + " " + addressDetail);
                bean.setGoodsName(goodsName);
                bean.setProvinceId(provinceId);
                bean.setCityId(cityId);
                bean.setCountyId(countyId);
                bean.setCoName(companyName);
                bean.setContactName(contactName);
                bean.setContactPhone(contactPhone);
                // The coordinates are sent as text, so an unpicked POI appears as "0.0".
                bean.setNand(latitude + "");
                bean.setEand(longitude + "");
                bean.setNums(goodsCount);
                bean.setSort(sort);

                bundles.add(bean);
                // The caller receives a one-item ArrayList under the "list" key with RESULT_OK.
                endintent.putExtra("list", bundles);

                setResult(Activity.RESULT_OK, endintent);
                finish();

                break;

            case R.id.dischargeNameTV:
                // A new dialog is made on each tap; goodsNameDialog keeps it so cancel and confirm
                // can dismiss it.
                goodsNameDialog = PickerDialogs.show(this, R.layout.dialog_goods_name);
                setupGoodsNameDialog(goodsNameDialog);
                break;
            case R.id.cancel1:
                goodsNameDialog.dismiss();
                break;
            case R.id.confirm1:
                List<String> lists = new ArrayList<String>();
                if (selectedGoods.size() > 0) {
                    // Joins the chosen names with "、" in HashMap iteration order, which need not
                    // match tap order; {0:"钢材", 2:"煤炭"} builds "钢材、煤炭、", and the substring drops
                    // the last separator. With no choice, the field is cleared.
                    Set entrySet = selectedGoods.entrySet();
                    Iterator iterator = entrySet.iterator();
                    String text = "";
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iterator.next();
                        text += entry.getValue() + "、";
                    }
                    dischargeNameView.setText(text.substring(0, text.length() - 1));
                } else {
                    dischargeNameView.setText("");
                }

                goodsNameDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示界面
        setContentView(R.layout.activity_information_discharge);
        // 设置标题
        setupTitleBar(0, this, "卸货信息", "", null);
        // The preferences and their editor are shared by saveState, restoreState and the clearing
        // on register.
        preferences = getSharedPreferences("information_discharge", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // 获取布局id
        findViews();
        // Must run before initialAddress and initialDetailAddress are read below, since they take
        // the restored text.
        restoreState();
        // 地址解析

        addressIdResolver = new AddressIdResolver(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentState = bundle.getString("currentState");
            sort = bundle.getString("sort");
            // Extras, when present, replace the empty default list of goods names shown in the
            // dialog.
            goodsNameList = bundle.getStringArrayList("list");
        }
        initialAddress = addressText.getText().toString();
        initialDetailAddress = detailAddressEdit.getText().toString();
        initialized = true;
        poiList = new ArrayList<PoiInfo>();
        // 初始化地图服务
        initMapServices();

        // Runs after initMapServices so that the geocoder listener and poiSearch exist when
        // initViews geocodes and adds the watcher.
        initViews();

        selectAddressLayout.setOnClickListener(this);

    }

    /**
     * 当焦点改变时
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus allows searching from now on; blank text keeps the dropdown hidden, and
        // losing focus always hides it.
        if (hasFocus) {

            LogUtil.debug("InformationDischargeActivity", "onFocusChange");

            shouldSearch = false;
            String strQuery = detailAddressEdit.getText().toString().trim();

            if (StringCheckUtil.isBlank(strQuery)) {
                addressDetailView.setVisibility(View.GONE);
            } else {
                addressDetailView.setVisibility(View.VISIBLE);
                searchNearby(strQuery);
            }

        } else {
            addressDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * 地址解析结果回调
     *
     * @param geoCodeResult 返回地理编码结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        // A null or failed result ends the screen only in return mode with a known centre;
        // otherwise it may retry as below.
        if (geoCodeResult == null
                || geoCodeResult.error != ERRORNO.NO_ERROR) {
            if (returnOnResult) {
                if (currentLocation != null) {
                    resultIntent.putExtra("Latitude", currentLocation.latitude);
                    resultIntent.putExtra("Longitude",
                            currentLocation.longitude);
                    setResult(1, resultIntent);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                } else {
                    // With no centre known, the region text is geocoded again, which calls back
                    // into this method.
                    String currentCity = addressText.getText().toString().trim();
                    geocodeAddress(currentCity);
                }
            }

        } else {

            if (returnOnResult) {
                resultIntent.putExtra("Latitude", geoCodeResult.getLocation().latitude);
                resultIntent.putExtra("Longitude", geoCodeResult.getLocation().longitude);
                setResult(1, resultIntent);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                finish();
            } else {
                // On success the region's point becomes the search centre, and the search is
                // retried with the current detail text.
                currentLocation = new LatLng(geoCodeResult.getLocation().latitude,
                        geoCodeResult.getLocation().longitude);

                String strQuery = detailAddressEdit.getText().toString().trim();
                searchNearby(strQuery);
            }
        }
    }

    /**
     * 反地址解析结果回调
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * POI详情回调
     *
     * @param poiDetailResult
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Shows either a not-found message or "name: address" for the POI.
        if (poiDetailResult.error != ERRORNO.NO_ERROR) {
            UIUtils.showToast("抱歉，未找到结果");
        } else {

            UIUtils.showToast(poiDetailResult.getName() + ": "
                    + poiDetailResult.getAddress());
        }
    }

    /**
     * 兴趣点搜索回调
     *
     * @param result
     */
    @Override
    public void onGetPoiResult(PoiResult result) {

        LogUtil.debug("InformationDischargeActivity", "onGetPoiResult");

        // A null result or any error clears the list and shows the empty view.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {

            UIUtils.showToast(getString(R.string.no_search_result));
            poiList.clear();
            updatePoiVisibility();
            poiAdapter.notifyDataSetChanged();

            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 加载第一页搜索结果
            if (result.getCurrentPageNum() == 0) {
                // Only page 0 replaces the list, which is the only page searchNearby asks for;
                // results for any other page are ignored.
                poiList.clear();
                poiAdapter.notifyDataSetChanged();
                List<PoiInfo> poiInfos = result.getAllPoi();
                poiList.addAll(poiInfos);
                poiAdapter.notifyDataSetChanged();
                updatePoiVisibility();
            }
        }
    }

    /**
     * 返回键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A first back press saves and finishes; repeated events from a held key go to the
                // default handling.
                if (event.getRepeatCount() == 0) {
                    saveState();
                    finish();
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // The POI search is destroyed before super.onDestroy, and only if initMapServices created
        // it.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Item被点击源头
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the tv_add_address_province text from the tapped row and shows it in a toast; the
        // POI list uses its own listener set in initViews.
        TextView provinceText = (TextView) view.findViewById(R.id.tv_add_address_province);
        String provinceName = provinceText.getText().toString().trim();
        Toast.makeText(getApplicationContext(), provinceName, Toast.LENGTH_SHORT).show();
    }

}
