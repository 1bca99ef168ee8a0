/*
 * Runs a shipment-details form with these parts: the loading address, a detail address with map
 * suggestions, the contact, the goods fields, the packing and a goods picture. A draft of the form
 * is kept in the information_delivery preferences. The chosen address is geocoded to a location,
 * and once the detail field has had focus, its edits search for nearby POIs around that location.
 * Picking a suggestion records its coordinates, and any later edit of the text resets them to 0.0.
 * The goods picture goes from the camera or album through CutPicActivity to an upload whose flow
 * id and URL are kept. On register, the fields are checked in order against the CarLoad and Square
 * limits, address ids are resolved, the draft is cleared and everything is returned as the result.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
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
import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.PoiListAdapter;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.ContactPicker;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.AddedServicesPicker;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, focus and item-click listener and as the receiver of geocode and POI
 * search callbacks, so all of these share the fields below.
 */
public class InformationDeliveryActivity extends BaseActivity implements
		OnClickListener, OnFocusChangeListener, OnItemClickListener,OnGetGeoCoderResultListener, OnGetPoiSearchResultListener{
	private LinearLayout selectAddressLayout;
	private TextView selectAddressText;
	/**
	 * Holds the last result of splitting an address on spaces; index 1 is read as the city.
	 */
	private String[] splitAddressParts;
	private View addressDetailView;
	private EditText detailAddressEdit;
	private ListView poiListView;
	private TextView emptyText;
	private LinearLayout searchingLayout;
	/**
	 * Maps province, city and district names to ids; it is rebuilt on register before the ids are
	 * looked up.
	 */
	AddressIdResolver addressIdResolver=null;

	private EditText nameCompanyEdit;
	private TextView contactPhoneText;
	private EditText contactNumberEdit;
	private EditText contactEdit;

	private SquareCenterImageView goodsPictureView;
	private RelativeLayout addGoodsImageLayout;
	private EditText dischargeNameEdit;
	private EditText goodsWeightEdit;
	private EditText goodsVolumeEdit;
	private EditText goodsNumEdit;
	private TextView wayPackingText;
	private Button registerButton;

	private PickerDialog pickerDialog;
	private AddedServicesPicker servicesPicker;

	private boolean initialized = false;
	private PoiListAdapter poiAdapter;
	/**
	 * Collects the address beans built from request 100 answers with result code 1.
	 */
	private LinkedList<SelectCarContentItemBean> selectedItems = new LinkedList<SelectCarContentItemBean>();
	
	private String addressExtra;
	private String detailAddressExtra;

	private String currentState;
	/**
	 * Backing list of poiAdapter. It is only cleared and refilled in place, never reassigned after
	 * onCreate, so the adapter keeps showing the current results.
	 */
	private List<PoiInfo> poiInfos = null;
	private PoiSearch poiSearch;

	/**
	 * Set by the navigation engine's success callback.
	 */
	private boolean engineInitSuccess = false;
	/**
	 * Coordinates of the picked POI, sent as strings on register. 0.0 means no POI was picked, the
	 * picked POI had no location, or the detail text changed since.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;

	private String initialAddress;
	private String initialDetailAddress;
	/**
	 * While this is true and a location is known, searchNearBy does nothing. The first focus of
	 * the detail field clears it, so the geocode started from onCreate only stores the location.
	 */
	private boolean nearbySearchPending = true;
	private Intent resultIntent;
	/**
	 * When set, a geocode answer puts Latitude and Longitude into resultIntent and ends the
	 * activity with result code 1 instead of searching.
	 */
	private boolean finishOnResult = false;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * Geocoded location of the selected address and the centre of the nearby search; it is null
	 * until the first successful geocode.
	 */
	private LatLng location;
	ContactPicker contactsHelper = new ContactPicker();
	private BNaviEngineManager.NaviEngineInitListener naviEngineInitListener;

	/**
	 * Replaced by the services picker's map when the packing choice is confirmed.
	 */
	private Map<String, String> pickerMap = new HashMap<String, String>();
	private String coName;
	private String contactName;
	private String contactPhone;
	private String goodsName;
	private String weight;
	private String square;
	private String nums;
	private String packageWay;
	private String numSortOne = "1";
	private String numSortTwo = "2";
	private String provinceId;
	private String cityId;
	private String countyId;
	private String detailAddress;
	private String vehicleUrlId; // 车型ID
	/**
	 * Holds the full URL of the uploaded goods picture or the restored draft value; it is shown in
	 * goodsPictureView and saved with the draft.
	 */
	private String vehicleUrl; // 车型logo图片路径
	private String goodsPicId; // 货物图片ID
	/**
	 * The key is the capture request code: capturePhoto stores the target file here and
	 * startCutFromCapture reads it back.
	 */
	private SparseArray<String> capturePicPaths = new SparseArray<String>();// 拍照后的图片路径
	private SparseArray<String> cutPicPaths = new SparseArray<String>();// 剪切后的图片路径
	private SparseArray<String> selectPicPaths = new SparseArray<String>();// 选择图片后的图片路径
	private String sort; // 车型的状态
	/**
	 * Volume and weight limits from the Square and CarLoad extras, compared as numbers on
	 * register.
	 */
	private String squareLimit;
	private String carLoadLimit;

	/**
	 * The order matters. Views are found before the draft is restored into them, and the initial
	 * texts are read only after the restore. The search objects exist before setupListeners
	 * geocodes the address, and poiInfos exists before the adapter wraps it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_delivery);
		// 对动态的标题栏进行设定
		int bgColorId = 0;
        Context context = InformationDeliveryActivity.this;
        String title = "发货信息";
        String rightViewText = "";
        OnClickListener rightViewOnClickListener = null;
		setupTitleBar(bgColorId, this, title, rightViewText, rightViewOnClickListener);
		findViews();
		addressIdResolver = new AddressIdResolver(this);
		restoreState();
		Intent buyCarIntent = this.getIntent();
		Bundle bundle = buyCarIntent.getExtras();
		// Extras are optional; without a bundle, currentState, sort and both limits stay null.
		if (bundle != null) {
			 this.currentState = bundle.getString("currentState");
			 this.sort=bundle.getString("sort");
			 this.squareLimit=bundle.getString("Square");
			 this.carLoadLimit=bundle.getString("CarLoad");
		}

		// Snapshot of the restored draft texts, written back in setupListeners.
		initialAddress = selectAddressText.getText().toString();
		initialDetailAddress = detailAddressEdit.getText().toString();
		initialized = true;

		poiInfos = new ArrayList<PoiInfo>();
		initMapSdk();// 设置地图api的：获取检索

		setupListeners();
		selectAddressLayout.setOnClickListener(this);

	}

	/**
	 * Binds every form view; it must run before anything reads or fills them.
	 */
	private void findViews() { // 寻找控件
		selectAddressLayout = (LinearLayout) findViewById(R.id.ll_select_address);
		selectAddressText = (TextView) findViewById(R.id.tv_select_address);
		addressDetailView = findViewById(R.id.addressDetail);
		detailAddressEdit = (EditText) findViewById(R.id.et_detail_address);
		poiListView = (ListView) findViewById(R.id.listView);
		emptyText = (TextView) findViewById(R.id.emptyTV);
		searchingLayout = (LinearLayout) findViewById(R.id.searchingLL);
		nameCompanyEdit = (EditText) findViewById(R.id.nameCompanyET);
		contactPhoneText = (TextView) findViewById(R.id.contactPhoneTV);
		contactNumberEdit = (EditText) findViewById(R.id.contactNumberET);
		contactEdit = (EditText) findViewById(R.id.contactET);
		goodsPictureView = (SquareCenterImageView) findViewById(R.id.goodsPictureIV);
		addGoodsImageLayout = (RelativeLayout) findViewById(R.id.addGoodsImageRL);
		wayPackingText = (TextView) findViewById(R.id.wayPackingTV);
		registerButton = (Button) findViewById(R.id.registerBtn);
		dischargeNameEdit = (EditText) findViewById(R.id.dischargeNameET);
		goodsVolumeEdit = (EditText) findViewById(R.id.goodsVolumeET);
		goodsWeightEdit = (EditText) findViewById(R.id.goodsWeightET);
		goodsNumEdit = (EditText) findViewById(R.id.goodsNumET);
	}

	/**
	 * Wires the POI list and re-applies the restored address texts. It only then attaches the
	 * watcher to the detail field, so restoring text starts no search.
	 */
	private void setupListeners() {
		poiAdapter = new PoiListAdapter(this, poiInfos, false);// 填写添加列表数据
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoiInfo info = poiInfos.get(position);
				// setText runs first because the watcher zeroes latitude and longitude on every
				// change; the picked coordinates are stored after it. The panel is hidden after
				// any search that setText started has shown it.
				detailAddressEdit.setText(info.name);
				addressDetailView.setVisibility(View.GONE);

				// A POI without a location leaves 0.0, the same as no pick.
				if (info.location != null) {
					latitude = info.location.latitude;
					longitude = info.location.longitude;
				} else {
					latitude = 0.0;
					longitude = 0.0;

				}
			}
		});

		selectAddressText.setText(initialAddress);
		// Geocodes the restored address so location is ready before the detail field is first
		// focused.
		geocodeAddress(initialAddress);
		detailAddressEdit.setText(initialDetailAddress);
		// The watcher is attached after setText, so the text placed here triggers no search.
		watchDetailAddress(detailAddressEdit);
		detailAddressEdit.setOnFocusChangeListener(this);



		addGoodsImageLayout.setOnClickListener(this);
		goodsPictureView.setOnClickListener(this);// 货物图片回复id设置点击事件
		contactPhoneText.setOnClickListener(this);// 联系人电话设置点击时间
		wayPackingText.setOnClickListener(this);// 包装方式设置点击事件

		registerButton.setOnClickListener(this);

	}

	/**
	 * Writes every form text and the picture keys to the draft. The commit writes synchronously;
	 * it is called when back is pressed.
	 */
	private void saveState() { // 保存数据
		final String addressString = selectAddressText.getText().toString();
		final String detailAddressString = detailAddressEdit.getText()
				.toString();
		final String nameCompantString = nameCompanyEdit.getText().toString();
		final String contactEditString = contactEdit.getText().toString();
		final String contactNumberString = contactNumberEdit.getText()
				.toString();
		final String dischargeNameString = dischargeNameEdit.getText()
				.toString();
		final String goodsWeightString = goodsWeightEdit.getText().toString();
		final String goodsVolumeString = goodsVolumeEdit.getText().toString();
		final String goodsNumString = goodsNumEdit.getText().toString();
		final String wayPackingString = wayPackingText.getText().toString();

		preferencesEditor.putString("address", addressString);
		preferencesEditor.putString("detailAddress", detailAddressString);
		preferencesEditor.putString("nameCompany", nameCompantString);
		preferencesEditor.putString("contact", contactEditString);
		preferencesEditor.putString("contactNumber", contactNumberString);
		preferencesEditor.putString("dischargeName", dischargeNameString);
		preferencesEditor.putString("goodsWeight", goodsWeightString);
		preferencesEditor.putString("goodsVolume", goodsVolumeString);
		preferencesEditor.putString("goodsNum", goodsNumString);
		preferencesEditor.putString("wayPacking", wayPackingString);
		preferencesEditor.putString("vehicleUrl", vehicleUrl);
		preferencesEditor.putString("vehicleUrlId",vehicleUrlId);
		preferencesEditor.putString("goodsPicId",goodsPicId);
		preferencesEditor.commit();
	}

	/**
	 * Also creates preferences and preferencesEditor, which saveState, the leftLL handler and
	 * register use, so it must run before any of them. Missing keys give empty strings.
	 */
	private void restoreState() { // 重新获取数据
		preferences = this.getSharedPreferences("information_delivery",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		selectAddressText.setText(preferences.getString("address", ""));
		detailAddressEdit.setText(preferences.getString("detailAddress", ""));

		nameCompanyEdit.setText(preferences.getString("nameCompany", ""));
		contactEdit.setText(preferences.getString("contact", ""));
		contactNumberEdit.setText(preferences.getString("contactNumber", ""));

		dischargeNameEdit.setText(preferences.getString("dischargeName", ""));
		goodsWeightEdit.setText(preferences.getString("goodsWeight", ""));
		goodsVolumeEdit.setText(preferences.getString("goodsVolume", ""));
		goodsNumEdit.setText(preferences.getString("goodsNum", ""));

		wayPackingText.setText(preferences.getString("wayPacking", ""));

		vehicleUrl = preferences.getString("vehicleUrl", "");
		vehicleUrlId = preferences.getString("vehicleUrlId", "");
		goodsPicId = preferences.getString("goodsPicId", "");

		// The picture is reloaded only when a URL was saved.
		if (!StringCheckUtil.isBlank(vehicleUrl)){

			Picasso.with(this).load(vehicleUrl).fit().into(goodsPictureView);

		}
	}

	/**
	 * Starts the navigation engine and sets a flag on success; the key check result is only
	 * logged, with status 0 meaning success. It then routes geocode answers to this activity and
	 * creates the POI search that onDestroy releases.
	 */
	private void initMapSdk() { // 插入sdk 设置地图检索
		naviEngineInitListener = new NaviEngineInitListener() {

			@Override
			public void engineInitFail() {

			}

			@Override
			public void engineInitStart() {

			}

			@Override
			public void engineInitSuccess() {
				engineInitSuccess = true;
				LogUtil.debug("AddDetailAddressActivity", "mIsEngineInitSuccess");
			}
		};
		BaiduNaviManager.getInstance().initEngine(this,
				FileUtil.getAppRootDir(), naviEngineInitListener,
				new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						String str = null;
						if (0 == status) {
							str = "key校验成功!";
						} else {
							str = "key校验失败, " + msg;
						}
						LogUtil.debug("AddDetailAddressActivity", "MyLocationActivity:"
								+ str);
					}
				});
		geoCoder.setOnGetGeoCodeResultListener(this);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * Expects space-separated parts with the city second. For "P C D", it geocodes the address
	 * "PCD" within the city "C". With fewer than two parts nothing is sent and location keeps its
	 * old value; the answer arrives in onGetGeoCodeResult.
	 */
	private void geocodeAddress(final String address) {
		splitAddressParts = address.split(" ");
		if (splitAddressParts.length >= 2) { // 前两项应该分别为省和城市
			final String city = splitAddressParts[1];
			geoCoder.geocode(new GeoCodeOption().city(city).address(
					address.replace(" ", "")));
		}
	}

	private void watchDetailAddress(final EditText editText) { // 设置详细地址的编辑监听
		// Every change zeroes latitude and longitude, so the coordinates of a picked POI are
		// dropped once the text is edited by hand.
		editText.addTextChangedListener(new TextWatcher() {

			// Set while the search and the cursor move run, so an afterTextChanged nested in that
			// time skips the search.
			private boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch (editText.getId()) {
				case R.id.et_detail_address:
					latitude = 0.0;
					longitude = 0.0;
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
			public void afterTextChanged(Editable s) {
				switch (editText.getId()) {
				case R.id.et_detail_address:
					if (!isChanged) {
						LogUtil.debug("AddDetailAddressActivity", "isChanged afterTextChanged:" + isChanged);
						// 当isChanged为false的时候，执行搜索操作
						String str = s.toString();
						LogUtil.debug("AddDetailAddressActivity", str);
						isChanged = true;
						searchNearBy(str);
						Editable et = editText.getText();
						// Puts the cursor at the end of the text, for example at 5 for a
						// five-character entry.
						int location = str.length();
						LogUtil.debug("AddDetailAddressActivity", "location:" + location);
						Selection.setSelection(et, location);
						isChanged = false;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/** 进行关键字检索 */
	private void searchNearBy(final String searchText) { // 搜索，获取并设置地址的详细地址
		// Returns without searching unless the SDK flag is set, the keyword is non-blank and the
		// selected address has at least two space-separated parts. Only the flag check shows a
		// toast.
		LogUtil.debug("AddDetailAddressActivity", "searchNearBy");
		if (!CommonFlags.initialized) {
			UIUtils.showToastRes(R.string.no_network);
			return;
		}
		if (StringCheckUtil.isBlank(searchText))
			return;
		final String selectedAddress = selectAddressText.getText().toString()
				.trim();
		if (StringCheckUtil.isBlank(selectedAddress))
			return;
		splitAddressParts = selectedAddress.split(" ");
		if (splitAddressParts.length < 2)
			return;
		// With a location and searching enabled, it asks for page 0 of POIs matching the keyword
		// within radius 100000 of the location. It then shows the panel with its progress row, and
		// the results come to onGetPoiResult.
		if (location != null && !nearbySearchPending) {
			nearbySearchPending = false;
			PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
			nearbySearchOption.location(location);
			nearbySearchOption.keyword(searchText);
			nearbySearchOption.radius(100000);
			nearbySearchOption.pageNum(0);
			poiSearch.searchNearby(nearbySearchOption);
			addressDetailView.setVisibility(View.VISIBLE);
			searchingLayout.setVisibility(View.VISIBLE);
		} else if (location == null && CommonFlags.initialized) {// 如果地址显示错误再根据地址编码获取
			geocodeAddress(selectedAddress);
		}
	}

	/**
	 * On failure with finishOnResult set, it returns the last known location, or geocodes the
	 * address again when there is none. Failure without that flag is ignored and location keeps
	 * its value.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// 据结果Intent回传一个新的地址
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (finishOnResult) {
				if (location != null) {
					resultIntent.putExtra("Latitude", location.latitude);
					resultIntent.putExtra("Longitude", location.longitude);
					setResult(1, resultIntent);
					finish();
				} else {
					geocodeAddress(selectAddressText.getText().toString()
							.trim());
				}
			}
			return;
		}
		// A successful answer with finishOnResult set returns its coordinates under result code 1
		// without storing them in location.
		if (finishOnResult) {
			resultIntent.putExtra("Latitude", result.getLocation().latitude);
			resultIntent.putExtra("Longitude", result.getLocation().longitude);
			setResult(1, resultIntent);
			finish();
			return;
		}
		// 获取地理编码结果
		location = new LatLng(result.getLocation().latitude,
				result.getLocation().longitude);
		// Otherwise the location is stored and the search reruns for the current detail text; this
		// is how a search waiting on the geocode continues.
		searchNearBy(detailAddressEdit.getText().toString().trim());
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 获取反向地理编码结果
	}

	/**
	 * Releases the POI search created in initMapSdk before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Shows the POI's name and address, or a not-found toast when the answer has an error.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			UIUtils.showToast("抱歉，未找到结果");
		} else { // 正常返回结果的时候，此处可以获得很多相关信息
			UIUtils.showToast(result.getName() + ": "
					+ result.getAddress());
		}
	}

	/**
	 * A null answer or RESULT_NOT_FOUND empties the list and shows the empty text. NO_ERROR
	 * replaces the list only for page 0, the page searchNearBy asks for. Any other error leaves
	 * the list as it was and only hides the progress row.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// 获取POI检索结果
		LogUtil.debug("AddDetailAddressActivity", "onGetPoiResult");
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			UIUtils.showToast(getString(R.string.no_search_result));
			poiInfos.clear();
			updatePoiVisibility();
			poiAdapter.notifyDataSetChanged();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getCurrentPageNum() == 0) {
				// The list is cleared and refilled in place because poiAdapter holds this same
				// list object.
				poiInfos.clear();
				poiAdapter.notifyDataSetChanged();
				poiInfos.addAll(result.getAllPoi());
				poiAdapter.notifyDataSetChanged(); // 通知poiAdapet更新列表显示
				updatePoiVisibility();
			}
		}
		searchingLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the list when it has entries and the empty text otherwise; for example, 0 POIs shows
	 * emptyText and hides the list.
	 */
	private void updatePoiVisibility() {
		if (poiInfos.size() > 0) {
			emptyText.setVisibility(View.GONE);
			poiListView.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);
		}
		// 在结果返回的时候隐藏列表底下的查询情况
		searchingLayout.setVisibility(View.GONE);
	}

	/**
	 * Registered on the detail field only. The first focus sets nearbySearchPending to false,
	 * which enables searches from then on. Focus with text shows the panel and searches; blank
	 * text or lost focus hides the panel.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LogUtil.debug("AddDetailAddressActivity", "onFocusChange");
			nearbySearchPending = false;
			final String searchKey = detailAddressEdit.getText().toString()
					.trim();
			if (StringCheckUtil.isBlank(searchKey)) {
				addressDetailView.setVisibility(View.GONE);
			} else {
				addressDetailView.setVisibility(View.VISIBLE);
				searchNearBy(searchKey);
			}
		} else {
			addressDetailView.setVisibility(View.GONE);
		}
	}


	/**
	 * Shows the text of the row's tv_add_address_province view as a short toast (duration 0).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		//点击事件
		TextView textView = (TextView) view.findViewById(R.id.tv_add_address_province);
		String carString = textView.getText().toString().trim();
		Toast.makeText(getApplicationContext(), carString, 0).show();
	}

	/**
	 * Routes by request code: 0 is a camera capture, 100 is a crop answer or an address result,
	 * 110 the address picker, 111 a contact, 301 an album pick and 201 the crop of a picked image.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case (100): 
			// Result code 1 carries a space-separated address in KEY, read as province, region and
			// county. A fourth road part is read when DETAILADDRESSKEY is non-empty, and each
			// answer becomes one bean appended to selectedItems.
			if (resultCode==1) {
				SelectCarContentItemBean data2 = new SelectCarContentItemBean();
				addressExtra = data.getStringExtra("KEY");
				detailAddressExtra = data.getStringExtra("DETAILADDRESSKEY");
				if (TextUtils.isEmpty(detailAddressExtra)) {
					String[] split2 = addressExtra.split(" ");
					data2.setSourceProvinceName(split2[0]);
					data2.setSourceRegionName(split2[1]);
					data2.setSourceCountyName(split2[2]);
				}else {
					//加了一个详细地址
					String[] split2 = addressExtra.split(" ");
					data2.setSourceProvinceName(split2[0]);
					data2.setSourceRegionName(split2[1]);
					data2.setSourceCountyName(split2[2]);
					data2.setRoadDel(split2[3]);
				}
				selectedItems.add(data2);	
			} else if (resultCode == RESULT_OK) {
				// The cropper answers the camera capture under 100 with the picture's path.
				uploadGoodsPicture(data.getStringExtra("INTENT_PATH"));
			}
			break;
	
		// Capture answer under request 0. Cropping is started whatever the result code;
		// startCutFromCapture stops when the camera left no file, so a cancelled capture does
		// nothing.
		case 0:
			startCutFromCapture(0, 100);
			break;
		case 111:
			if (resultCode == Activity.RESULT_OK) {
				// Fills the contact name and number fields from the picked contact.
				contactsHelper.fillContact(data, contactEdit, contactNumberEdit,
						this);
			}
			break;
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				// Shows the chosen address and geocodes it so later searches use the new location;
				// a blank answer only sets the blank text.
				final String addressString = data.getStringExtra("resultAddressText");
				selectAddressText.setText(addressString);
				if (!StringCheckUtil.isBlank(addressString)) {
					geocodeAddress(addressString);
				}
			}
			break;
		case 301:
			// The album answer goes to the cropper, whose answer returns under 201.
			// cropPickedPicture returns on a null intent.
			cropPickedPicture(data, 201);
			break;
		case 201:
			if (resultCode == RESULT_OK) {
				// Same upload as the capture path under 100.
				uploadGoodsPicture(data.getStringExtra("INTENT_PATH"));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uploads the cropped goods picture (300031). Its flow id is sent as goodsPicId and its address
	 * is kept as vehicleUrl, which the draft saves and shows again.
	 */
	private void uploadGoodsPicture(final String path) {
		// Blank paths send nothing.
		if (StringCheckUtil.isBlank(path))
			return;
		new ProgressDialogTask(this) {
			private PhotoBean photoResult;

			@Override
			public void runTask() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "300031");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", new HashMap<String, Object>());
				try {
					// If the upload throws, photoResult stays null and onTaskFinished shows the
					// failure toast.
					photoResult = HttpManager.uploadFile(params, new File(path), PhotoBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return getString(R.string.loading_photo);
			}

			@Override
			public void onTaskFinished() {
				// Only status 200 with content counts as success; any other answer leaves
				// goodsPicId and vehicleUrl as they were.
				if (photoResult != null && photoResult.getStatus() == 200 && photoResult.getContent() != null) {
					goodsPicId = photoResult.getContent().getFlowId();
					vehicleUrl = photoResult.getContent().getPicFullUrl();
					Picasso.with(InformationDeliveryActivity.this).load(vehicleUrl).fit().into(goodsPictureView);
				} else {
					UIUtils.showToast(getString(R.string.loading_photo_fail));
				}
			}
		}.execute();
	}

	//根据返回的路径，进行再次剪切
	private void startCutFromCapture(final int capturePhoto, final int reqCode) {
		// capturePhoto is the key the path was stored under (0 for the goods picture), not a flag.
		final String capturePicFilePath = capturePicPaths.get(capturePhoto);
		LogUtil.error("AddDetailAddressActivity","capturePicFilePath:" + capturePicFilePath
						+ ",capturePhoto:" + capturePhoto
						+ ",capturePicFilePathMap:" + capturePicPaths.size());
		// Stops when the recorded path is blank or the file is empty. File.length gives 0 for a
		// file that does not exist, which covers a cancelled capture.
		if (StringCheckUtil.isBlank(capturePicFilePath) || new File(capturePicFilePath).length() == 0)
			return ;
		Intent intent = new Intent(this, CutPicActivity.class);
		intent.putExtra("picturePath", capturePicFilePath);
		// capture true marks a camera path; the picked-image path sends false.
		intent.putExtra("capture", true);
		startActivityForResult(intent, reqCode);
	}
	
	/**
	 * reqCode is passed through to the cropper, so its answer lands under 201 for the goods
	 * picture.
	 */
	private void cropPickedPicture(final Intent data, final int reqCode) {
		if (data == null)
            return;
		Uri uri = data.getData();
        if (uri == null)
            return;
        // A picked content Uri is turned into a file path through the MediaStore DATA column,
        // because the cropper takes a path. With no cursor or no path, the user is asked to use the
        // camera instead.
        String[] proj = { MediaStore.Images.Media.DATA };
        // 利用内容解析者，通过Uri和proj，获取所选图片具体路径
        ContentResolver resolver = getContentResolver();
        // 相当于游标
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        // 利用内容解析者，判断获取的路径是否出错
        if (cursor != null) {
            // 指向null的上一个位置，需要移动一次，指向我们所希望的位置
            boolean hasRow = cursor.moveToFirst();
            // cursor移动到新的位置，也就是说cursor有新的指向了，需要取值
            int columnIndex = cursor.getColumnIndex(proj[0]);
            // An empty cursor or a missing DATA column gives no path, which is handled like a
            // missing cursor.
            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // 如果当前cursor没有用了，记得要关闭cursor
            cursor.close();
            if (picturePath == null) {
                UIUtils.showToast("请使用拍照功能上传图片");
                return;
            }
            // 跳转CutPicActivity
            Intent intent4 = new Intent(this, CutPicActivity.class);
            intent4.putExtra("picturePath", picturePath);
            intent4.putExtra("capture", false);
            startActivityForResult(intent4, reqCode);
        } else {
            UIUtils.showToast("请使用拍照功能上传图片");
        }
	}

	/**
	 * The pick answer returns under the given request code, 301 for the goods picture.
	 */
	public void pickImage(final int longClickId) {
		Intent getAlbum = new Intent();
		getAlbum.setAction(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, longClickId);
	}
	
	/**
	 * Shows the upload dialog with height 240. The camera answer returns under longClickId and the
	 * album answer under shortClickId.
	 */
	public void showPhotoDialog(final int longClickId, final int shortClickId,
			String title, final int layoutId) {
		final int height = 240;
		PickerDialog dialog = PickerDialogs.show(InformationDeliveryActivity.this,
				layoutId, height);
		bindPhotoDialog(dialog, longClickId, shortClickId);
	}

	private void bindPhotoDialog(final PickerDialog dialog,
			final int longClickId, final int shortClickId) {
		View layout = dialog.getContentView();
		TextView selectcCancel = (TextView) layout
				.findViewById(R.id.selectcCancel);
		TextView capturePicTV = (TextView) layout
				.findViewById(R.id.capturePicTV);
		TextView selectPicTV = (TextView) layout.findViewById(R.id.selectPicTV);
		selectcCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		capturePicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses only after launching; the answer goes to onActivityResult.
				capturePhoto(longClickId);
				dialog.dismiss();
			}
		});
		selectPicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage(shortClickId);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Names the file by the current time in milliseconds under the icon directory. It records the
	 * path under longClickId before launching because startCutFromCapture reads it from
	 * capturePicPaths, not from the answer. The camera writes to EXTRA_OUTPUT and answers under
	 * the same code.
	 */
	private void capturePhoto(final int longClickId) {
		Intent cameraIntent = new Intent();
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
		String filePath = FileUtil.getIconDirPath()
				+ System.currentTimeMillis() + ".jpg";
		capturePicPaths.put(longClickId, filePath);
		LogUtil.debug("AddDetailAddressActivity", "cp:filepath:" + filePath + 
				",capturePicFilePathMap:" + capturePicPaths.size());
		final Uri mImageUri = Uri.fromFile(new File(filePath));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(cameraIntent, longClickId);
	}

	/**
	 * Routes the dialog's cancel1 and confirm1 buttons to onClick and keeps the picker so confirm
	 * can read its selection.
	 */
	private void bindServicesPicker(final PickerDialog dialog) {
		final View layout = dialog.getContentView();
		TextView cancel = (TextView) layout.findViewById(R.id.cancel1);
		TextView confirm = (TextView) layout.findViewById(R.id.confirm1);
		servicesPicker = (AddedServicesPicker) layout.findViewById(R.id.userTypePicker);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	
	/**
	 * 启动手机中联系人接口
	 * @param reqCode 请求Id，在onActivityResult方法中会回传此Id
	 */
	private void pickContact(final int reqCode) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, reqCode);
	}
	
	/**
	 * A first back press (repeat count 0) saves the draft, finishes and consumes the key; other
	 * keys and repeated back events go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveState();
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Handles the form views and the packing dialog buttons; views with no case here, such as the
	 * goods picture view, do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_select_address:
				
				final Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
				intent.putExtra("cityNecessary", false);
				intent.putExtra("countyNecessary", false);
				intent.putExtra("netCommonAddress", false);
				intent.putExtra("addressText", selectAddressText.getText().toString().trim());
				// The answer arrives under 110 and replaces the address text.
				startActivityForResult(intent, 110);
				break;
			case R.id.addGoodsImageRL:
				// The camera answers under 0 and the album under 301.
				showPhotoDialog(0, 301, "", R.layout.dialog_upload_photo);
				break;
			case R.id.contactPhoneTV:
				pickContact(111);
				break;
			case R.id.wayPackingTV:
				pickerDialog = PickerDialogs.show(InformationDeliveryActivity.this,
						R.layout.net_add_sersio_type_pick_dialog);
				bindServicesPicker(pickerDialog);
				break;
			case R.id.cancel1:
				pickerDialog.dismiss();
				break;
			// 设置确定键点击事件
			case R.id.confirm1:
				// Shows the picker's text and keeps its map in pickerMap.
				final String packingWay = servicesPicker.getSelectedText();
				pickerMap = servicesPicker.getMapValue();
				wayPackingText.setText(packingWay);
				pickerDialog.dismiss();
				break;
			case R.id.registerBtn:
				final String addressString = selectAddressText.getText().toString();
				final String detailAddressString = detailAddressEdit.getText().toString();
				final String nameCompantString = nameCompanyEdit.getText().toString();
				final String contactEditString = contactEdit.getText().toString();
				final String contactNumberString = contactNumberEdit.getText().toString();
				
				final String dischargeNameString = dischargeNameEdit.getText().toString();
				final String goodsWeightString = goodsWeightEdit.getText().toString();
				final String goodsVolumeString = goodsVolumeEdit.getText().toString();
				final String goodsNumString = goodsNumEdit.getText().toString();
				
				final String wayPackingString = wayPackingText.getText().toString();
				
				// Required fields are checked in this order: address, detail, contact, phone,
				// goods name, weight, volume, count. The first missing one stops with its toast.
				// Company name and packing are optional; when blank, coName and packageWay keep
				// earlier values.
				if (!StringCheckUtil.isBlank(addressString)) {
					if (!StringCheckUtil.isBlank(detailAddressString)) {
						detailAddress = detailAddressString;
						if (!StringCheckUtil.isBlank(nameCompantString)) {
							coName = nameCompantString;
						}
						if (!StringCheckUtil.isBlank(contactEditString)) {
							contactName = contactEditString;
							if (!StringCheckUtil.isBlank(contactNumberString)) {
								contactPhone = contactNumberString;
								if (!StringCheckUtil.isBlank(dischargeNameString)) {
									goodsName = dischargeNameString;
									
									if (!StringCheckUtil.isBlank(goodsWeightString)) {
										// The CarLoad and Square extras and the weight and volume
										// entries are compared as numbers. With CarLoad
										// "5000", a weight of "4800" passes, while "5200" shows
										// the limit toast with 5000.
										if (Double.parseDouble(goodsWeightString)<=Double.parseDouble(carLoadLimit)) {
											weight = goodsWeightString;
											if (!StringCheckUtil.isBlank(goodsVolumeString)) {
												// Same numeric check against the Square limit, for
												// example "12" passes with Square "15".
												if (Double.parseDouble(goodsVolumeString)<=Double.parseDouble(squareLimit)) {
													square = goodsVolumeString;
													if (!StringCheckUtil.isBlank(goodsNumString)) {
														nums = goodsNumString;
														if (!StringCheckUtil.isBlank(wayPackingString)) {
															packageWay = wayPackingString;
														}
														
														addressIdResolver = new AddressIdResolver(InformationDeliveryActivity.this);//地址ID
														
														String trim = addressString.trim();
														String[] split = trim.split(" ");
														// The ids come from the first three space-separated
														// parts: the province by name, the city within that
														// province id, the district within that city id.
														// With fewer parts, the ids keep their earlier
														// values.
														if (split.length>=3) {
															//传分割出的地址
															provinceId = String.valueOf(addressIdResolver.getProvinceId(split[0]));
															cityId = String.valueOf(addressIdResolver.getCityId(split[1], provinceId));
															countyId = String.valueOf(addressIdResolver.getDistrictId(split[2], cityId));
														}
														
														//取完值 清空 preferences值
														preferencesEditor.clear();
														preferencesEditor.commit();
														
														// The result holds the form values and the resolved
														// ids. It also holds addrDtl, the address and the
														// detail joined by a space, and the coordinates as
														// strings, "0.0" when no POI was picked.
														Intent intent2 =new Intent();
														intent2.putExtra("dischargeAddre", addressString);
														intent2.putExtra("coName", coName);
														intent2.putExtra("goodsName", goodsName);
														intent2.putExtra("contactPhone", contactPhone);
														intent2.putExtra("contactName", contactName);
														intent2.putExtra("weight", weight);
														intent2.putExtra("square", square);
														intent2.putExtra("nums", nums);
														intent2.putExtra("packgeWay", packageWay);
														
														// The numSortTwo key receives numSortOne's value
														// "1".
														intent2.putExtra("numSortTwo", numSortOne);
														
														intent2.putExtra("provinceId", provinceId);
														intent2.putExtra("cityId", cityId);
														intent2.putExtra("countyId", countyId);
														intent2.putExtra("addrDtl", addressString +" "+ detailAddress);

														
														intent2.putExtra("goodsPicId",goodsPicId);
														
														intent2.putExtra("detalClickLantitude", latitude +"");
														intent2.putExtra("detalClickLongitude", longitude+"");
														intent2.putExtra("sort", sort);
														
														setResult(RESULT_OK, intent2);
														finish();
													}else {
														Toast.makeText(getApplicationContext(), "请填写货物数量", 0).show();
													}
												}else {
													Toast.makeText(getApplicationContext(), "装货体积不能超过"+squareLimit+"立方", 0).show();
												}
											}else {
												Toast.makeText(getApplicationContext(), "请填写货物体积", 0).show();
											}
										}else {
											Toast.makeText(getApplicationContext(), "装货重量不能超过"+carLoadLimit+"千克", 0).show();
										}
									}else {
										Toast.makeText(getApplicationContext(), "请填写货物重量", 0).show();
									}
								}else {
									Toast.makeText(getApplicationContext(), "请填写货物名称", 0).show();
								}
							}else {
								Toast.makeText(getApplicationContext(), "请填写联系人电话号码", 0).show();
							}
						}else {
							Toast.makeText(getApplicationContext(), "请填写联系人", 0).show();
						}
					}else {
						Toast.makeText(getApplicationContext(), "请填详细地址", 0).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "请选择装货地", 0).show();
				}
				
				
				break;
			// Saves the text fields but not the picture keys, which keep whatever was last
			// committed, then finishes.
			case R.id.leftLL:
				preferencesEditor.putString("address", selectAddressText.getText().toString());
				preferencesEditor.putString("detailAddress", detailAddressEdit.getText().toString());
				
				preferencesEditor.putString("nameCompany", nameCompanyEdit.getText().toString());
				preferencesEditor.putString("contact", contactEdit.getText().toString());
				preferencesEditor.putString("contactNumber", contactNumberEdit.getText().toString());
				
				preferencesEditor.putString("dischargeName", dischargeNameEdit.getText().toString());
				preferencesEditor.putString("goodsWeight", goodsWeightEdit.getText().toString());
				preferencesEditor.putString("goodsVolume", goodsVolumeEdit.getText().toString());
				preferencesEditor.putString("goodsNum", goodsNumEdit.getText().toString());
				
				preferencesEditor.putString("wayPacking", wayPackingText.getText().toString());
				preferencesEditor.commit();
				this.finish();
				break;
			default:
				break;
			}
	}
}
