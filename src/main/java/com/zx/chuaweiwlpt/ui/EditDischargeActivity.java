/*
 * Lets the user edit one unloading record and returns the edited record to the caller. The record
 * fields are the region, the detail address, the company, the contact name and phone, the goods
 * names and the piece count. onCreate fills the form from the incoming bean, then setupViews
 * geocodes the region. The geocode result stores location and hands over to searchNearBy, whose
 * nearby POI results fill a list under the detail field. Choosing an entry sets the detail text
 * and Latitude/Longitude, and any edit of the detail field resets both to 0. Goods names come from
 * a grid dialog whose picks live in goodsNameMap, keyed by grid position. The register button
 * validates the fields and returns them all as string extras.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EditDischargeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	/**
	 * Filled only by the request-code-100 branch of onActivityResult, one bean per returned
	 * address.
	 */
	private LinkedList<SelectCarContentItemBean> selectCarContentList = new LinkedList<SelectCarContentItemBean>();

	private EditText companyNameET, contactNumberET, contactET, goodsNumET;

	private TextView contactPhoneTV, dischargeNameTV;

	private Button registerBtn;

	private String goodsNum, goodsName, countyId, cityId, provinceId, detailAddr, coName, contactName, contactPhone, sort;

	private PickerDialog goodsNameDialog;

	private LinearLayout selectAddressLayout;

	private EditText detailAddressET;

	AddressIdResolver areaIdResolver = null;

	private TextView selectAddressTV;

	private String address, detailAddress, initialAddress, initialDetailAddress;

	private View addressDetail;

	private ListView searchPoiListView;

	private TextView emptylL;

	private LinearLayout searchingLL;

	private static final String TAG = "InformationDischargeActivity";

	private boolean initialized = false;
	private PoiListAdapter searchPoiAdapter;
	private List<PoiInfo> poiList = null;
	private boolean isEngineInitSuccess = false;
	private Double Latitude = 0d;
	private Double Longitude = 0d;
	private PoiSearch searchPoiMap;
	/**
	 * True until the detail field first gains focus; while it is true and a location is known,
	 * searchNearBy does nothing, so the text set during setup cannot open the POI list.
	 */
	private boolean searchPending = true;
	/**
	 * Centre of the nearby search; set only by a successful geocode result and read by
	 * searchNearBy.
	 */
	private LatLng location;
	private String[] addressArr;
	private boolean returnLocationResult = false;
	private ProgressDialog progressDialog;
	ContactPicker contactPicker = new ContactPicker();

	/** 添加联系人 */
	private void pickContact(int requestCode) {
		final Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, uri);
		startActivityForResult(intent, requestCode);
	}

	/** 物品名称列表 */
	private List<String> goodsNameList = new ArrayList<String>();
	/** 选中的配置 */
	private Map<Integer, String> goodsNameMap = new HashMap<Integer, String>();

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SelectCarContentItemBean bean;
		// Address text here is space separated, as province, region, county and, when a detail
		// address came back, a fourth road part. For example "A B C D" fills province A, region B,
		// county C and road D. Fewer parts than that throws ArrayIndexOutOfBoundsException.
		if (requestCode == 100 && resultCode == 1) {
			bean = new SelectCarContentItemBean();
			address = data.getStringExtra("KEY");
			detailAddress = data.getStringExtra("DETAILADDRESSKEY");
			if (TextUtils.isEmpty(detailAddress)) {
				String[] addressArr = address.split(" ");
				bean.setSourceProvinceName(addressArr[0]);
				bean.setSourceRegionName(addressArr[1]);
				bean.setSourceCountyName(addressArr[2]);
			} else {
				String[] addressArr = address.split(" ");
				bean.setSourceProvinceName(addressArr[0]);
				bean.setSourceRegionName(addressArr[1]);
				bean.setSourceCountyName(addressArr[2]);
				bean.setRoadDel(addressArr[3]);
			}
			selectCarContentList.add(bean);
		} else if (requestCode == 110 && resultCode == RESULT_OK) {
			String addressResult = data.getStringExtra("resultAddressText");
			selectAddressTV.setText(addressResult);
			if (!StringCheckUtil.isBlank(addressResult)) {
				geocodeAddress(addressResult);
			}
		}

		// Checked separately from the if chain above; 111 is the request code pickContact uses for
		// the contact-phone tap.
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK)
				contactPicker.fillContact(data, contactET, contactNumberET, this);
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_address:
			Intent intent2 = new Intent(getApplicationContext(), AddressActivity.class);
			intent2.putExtra("cityNecessary", false);
			intent2.putExtra("countyNecessary", false);
			intent2.putExtra("netCommonAddress", false);
			intent2.putExtra("addressText", selectAddressTV.getText().toString().trim());
			startActivityForResult(intent2, 110);
			break;
		case R.id.leftLL:
			finish();
			break;
			// 联系电话选择联系人
		case R.id.contactPhoneTV:
			pickContact(111);
			break;
		case R.id.registerBtn:
			String addressText = selectAddressTV.getText().toString();
			String detailAddressText = detailAddressET.getText().toString();
			String companyName = companyNameET.getText().toString();
			String contact = contactET.getText().toString();
			String contactNumber = contactNumberET.getText().toString();
			String goodsName = dischargeNameTV.getText().toString();
			String goodsNum = goodsNumET.getText().toString();

			// Checks run in order: region, detail, contact, phone, goods name, goods count. The
			// first blank one shows its toast and stops the submit. The company name is optional,
			// so a blank one keeps coName as it was, null if never set.
			if (StringCheckUtil.isBlank(addressText)) {
				Toast.makeText(getApplicationContext(), "请选择卸货地", Toast.LENGTH_SHORT).show();
			} else if (StringCheckUtil.isBlank(detailAddressText)) {
				Toast.makeText(getApplicationContext(), "请填详细地址", Toast.LENGTH_SHORT).show();
			} else {
				detailAddr = detailAddressText;
				if (!StringCheckUtil.isBlank(companyName)) {
					coName = companyName;
				}
				if (StringCheckUtil.isBlank(contact)) {
					Toast.makeText(getApplicationContext(), "请填写联系人", Toast.LENGTH_SHORT).show();
				} else {
					contactName = contact;
					if (StringCheckUtil.isBlank(contactNumber)) {
						Toast.makeText(getApplicationContext(), "请填写联系人电话号码", Toast.LENGTH_SHORT).show();
					} else {
						contactPhone = contactNumber;
						if (StringCheckUtil.isBlank(goodsName)) {
							Toast.makeText(getApplicationContext(), "请填写货物名称", Toast.LENGTH_SHORT).show();
						} else {
							this.goodsName = goodsName;
							if (StringCheckUtil.isBlank(goodsNum)) {
								Toast.makeText(getApplicationContext(), "请填写货物件数", Toast.LENGTH_SHORT).show();
							} else {
								this.goodsNum = goodsNum;

								// The region is split on spaces. With at least three parts, each
								// ID is looked up under the ID found one level above. With fewer
								// parts the ID fields keep their earlier values.
								areaIdResolver = new AddressIdResolver(this);
								String[] arr1 = addressText.trim().split(" ");
								if (arr1.length >= 3) {
									provinceId = String.valueOf(areaIdResolver.getProvinceId(arr1[0]));
									cityId = String.valueOf(areaIdResolver.getCityId(arr1[1], provinceId));
									countyId = String.valueOf(areaIdResolver.getDistrictId(arr1[2], cityId));
								}
								Intent intent = new Intent();
								intent.putExtra("goodsName", this.goodsName);
								intent.putExtra("provinceId", this.provinceId);
								intent.putExtra("cityId", this.cityId);
								intent.putExtra("countyId", this.countyId);
								// Rebuilds the "<region> <detail>" form that onCreate splits, so
								// the caller can hand the same string back for another edit.
								intent.putExtra("addrDtl", addressText + " " + this.detailAddr);
								intent.putExtra("coName", this.coName);
								intent.putExtra("contactName", this.contactName);
								intent.putExtra("contactPhone", this.contactPhone);
								intent.putExtra("nums", this.goodsNum);
								// Sent as strings: a Double concatenated to "" gives text such as
								// "0.0" when no POI was chosen or the detail text was edited after
								// choosing one.
								intent.putExtra("detalClickLantitude", "" + this.Latitude);
								intent.putExtra("detalClickLongitude", "" + this.Longitude);
								intent.putExtra("sort", this.sort);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}

				}
			}
			break;

		case R.id.dischargeNameTV:
			goodsNameDialog = PickerDialogs.show(this, R.layout.dialog_goods_name);
			setupGoodsNameDialog(goodsNameDialog);
			break;
		case R.id.cancel1:
			goodsNameDialog.dismiss();
			break;
		case R.id.confirm1:
			// Builds the goods-name text from every entry in goodsNameMap, in the map's iteration
			// order. The values are joined with "、", and the trailing separator is cut by
			// substring. For example picks "x" and "y" give "x、y". With no picks the field is
			// cleared.
			List<String> goodsNameList = new ArrayList<String>();
			if (goodsNameMap.size() > 0) {
				Iterator<Map.Entry<Integer, String>> iter = goodsNameMap.entrySet().iterator();
				String goodsNames = "";
				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iter.next();
					String val = entry.getValue();
					goodsNames += val + "、";
				}
				dischargeNameTV.setText(goodsNames.substring(0, goodsNames.length() - 1));
			} else {
				dischargeNameTV.setText("");
			}
			goodsNameDialog.dismiss();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_discharge);
	
		setupTitleBar(0, this, "修改卸货信息", "", null);
		bindViews();
		areaIdResolver = new AddressIdResolver(this);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// addrDtl is "<region> <detail>". The region is the province plus each following part
			// that resolves as a city / county under the one before it (AddressActivity drops "全境"
			// levels); the rest is the detail.
			EndGoodsContentBean bean = (EndGoodsContentBean) getIntent().getSerializableExtra("bean");
			String addressExtra = bean.getAddrDtl();
			String[] arr = addressExtra.split(" ");
			int regionParts = areaIdResolver.regionParts(arr);
			// The detail part is joined back with spaces, so a detail that itself contains spaces
			// is kept whole.
			initialDetailAddress = TextUtils.join(" ", Arrays.copyOfRange(arr, regionParts, arr.length));
			initialAddress = TextUtils.join(" ", Arrays.copyOfRange(arr, 0, regionParts));

			selectAddressTV.setText(initialAddress);
			detailAddressET.setText(initialDetailAddress);

			companyNameET.setText(bean.getCoName());
			contactET.setText(bean.getContactName());
			contactNumberET.setText(bean.getContactPhone());
			dischargeNameTV.setText(bean.getGoodsName());
			goodsNumET.setText(bean.getNums());
           
			// Replaces the empty default list with the caller's goods names; these are the items
			// the goods-name dialog shows.
			goodsNameList = bundle.getStringArrayList("list");
			
		}
		initialized = true;
		poiList = new ArrayList<PoiInfo>();
		initNaviEngine();
		setupViews();
		selectAddressLayout.setOnClickListener(this);//选择装货地

	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener;

	private Intent resultIntent;

	/**
	 * Starts the Baidu navigation engine, whose success callback only sets isEngineInitSuccess and
	 * logs it. It then registers this activity as the listener for geoCoder and creates the
	 * PoiSearch that searchNearBy uses. searchPoiMap must exist before any detail-text change can
	 * lead to a search.
	 */
	private void initNaviEngine() {
		mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

			@Override
			public void engineInitStart() {
			}

			@Override
			public void engineInitSuccess() {
				isEngineInitSuccess = true;

				LogUtil.debug(TAG, "mIsEngineInitSuccess");
			}

			@Override
			public void engineInitFail() {

			}
		};
		BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						String str = null;
						// Status 0 is treated as successful key authorisation; any other status is
						// logged together with its message.
						if (status == 0) {
							str = "key校验成功!";
						} else {
							str = "key校验失败, " + msg;
						}
						LogUtil.debug(TAG, "MyLocationActivity:" + str);
					}
				});

		geoCoder.setOnGetGeoCodeResultListener(this);
		// 初始化POISearch系统
		searchPoiMap = PoiSearch.newInstance();
		searchPoiMap.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the PoiSearch created in initNaviEngine.
		if (searchPoiMap != null) {
			searchPoiMap.destroy();
		}
		super.onDestroy();
	}

	private void setupGoodsNameDialog(PickerDialog dialog) {
		View contentView = dialog.getContentView();
		TextView cancelTV = (TextView) contentView.findViewById(R.id.cancel1);
		TextView confirmTV = (TextView) contentView.findViewById(R.id.confirm1);
		GridView goodsNameGV = (GridView) contentView.findViewById(R.id.goodsNameGV);
		// The adapter shares goodsNameMap with this activity, so picks made in an earlier opening
		// of the dialog are shown as already checked.
		GoodsNameAdapter goodsAdapter = new GoodsNameAdapter(this, goodsNameList);
		goodsNameGV.setAdapter(goodsAdapter);
		cancelTV.setOnClickListener(this);
		confirmTV.setOnClickListener(this);
	}

	/**
	 * Runs only with CommonFlags.initialized, a non-blank keyword and a region of at least two
	 * parts. Without a location it geocodes the region and returns. The geocode callback then
	 * stores location and calls back here. With a location and searchPending false it starts a
	 * page-0 nearby search of radius 100000 and shows the list area and spinner.
	 */
	private void searchNearBy(String keyWord) {
		LogUtil.debug(TAG, "searchNearBy");

		if (!CommonFlags.initialized) {
			UIUtils.showToastRes(R.string.no_network);
			return;
		}
		if (StringCheckUtil.isBlank(keyWord)) {
			return;
		}
		String locationText = selectAddressTV.getText().toString().trim();

		if (StringCheckUtil.isBlank(locationText)) {
			return;
		}

		addressArr = locationText.split(" ");
		if (addressArr.length < 2) {// 只能解析到省一级
			return;
		}

		// With a location but searchPending still true, nothing happens here. This is the case for
		// the callback that follows the setup geocode.
		if (location == null || searchPending) {
			if (location == null && CommonFlags.initialized) {
				geocodeAddress(locationText);
				return;
			}
		} else {

			searchPending = false;

			PoiNearbySearchOption searchNearByOption = new PoiNearbySearchOption();
			searchNearByOption.location(location);
			searchNearByOption.keyword(keyWord);
			searchNearByOption.radius(100000);
			searchNearByOption.pageNum(0);

			searchPoiMap.searchNearby(searchNearByOption);
			addressDetail.setVisibility(View.VISIBLE);

			searchingLL.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		// 企业名称
		companyNameET = (EditText) findViewById(R.id.nameCompanyET);
		// 联系电话
		contactPhoneTV = (TextView) findViewById(R.id.contactPhoneTV);
		// 物品名称
		dischargeNameTV = (TextView) findViewById(R.id.dischargeNameTV);
		contactNumberET = (EditText) findViewById(R.id.contactNumberET);
		contactET = (EditText) findViewById(R.id.contactET);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		goodsNumET = (EditText) findViewById(R.id.goodsNumET);
		selectAddressLayout = (LinearLayout) findViewById(R.id.ll_select_address);
		selectAddressTV = (TextView) findViewById(R.id.tv_select_address);
		addressDetail = findViewById(R.id.addressDetail);
		detailAddressET = (EditText) findViewById(R.id.et_detail_address);
		searchPoiListView = (ListView) findViewById(R.id.listView);
		emptylL = (TextView) findViewById(R.id.emptyTV);
		searchingLL = (LinearLayout) findViewById(R.id.searchingLL);

		dischargeNameTV.setOnClickListener(this);
	}

	/**
	 * The second space-separated part is used as the city. The address is sent with its spaces
	 * removed. For example "A B C" geocodes "ABC" within city "B". A single part is ignored, since
	 * there is no city to pass.
	 */
	private void geocodeAddress(String address) {
		addressArr = address.split(" ");
		if (addressArr.length < 2) {
			return;
		}
		String cityName = addressArr[1];
		GeoCodeOption option = new GeoCodeOption();
		option.city(cityName);
		option.address(address.replace(" ", ""));
		geoCoder.geocode(option);
	}

	private void setupViews() {
		searchPoiAdapter = new PoiListAdapter(this, poiList, false);
		searchPoiListView.setAdapter(searchPoiAdapter);
		searchPoiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes poiList, the same list the adapter shows, so positions match the rows on
				// screen.
				PoiInfo poi = poiList.get(position);
				// setText fires onTextChanged first, which zeroes the coordinates, so they must be
				// assigned after this line. It also fires afterTextChanged, which can run
				// searchNearBy and make the list area visible; the GONE below hides it again.
				detailAddressET.setText(poi.name);
				// 隐藏地址列表
				addressDetail.setVisibility(View.GONE);
				if (poi.location != null) {
					Latitude = poi.location.latitude;
					Longitude = poi.location.longitude;
				} else {
					Latitude = 0d;
					Longitude = 0d;
				}
			}
		});

		selectAddressTV.setText(initialAddress);
		// 根据地址搜索出经纬度
		geocodeAddress(initialAddress);

		detailAddressET.setText(initialDetailAddress);
		// The watcher is added after the initial setText above, so filling the field during setup
		// does not trigger a search.
		watchAddressText(detailAddressET);
		detailAddressET.setOnFocusChangeListener(this);

		contactPhoneTV.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

	}

	
	private void watchAddressText(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			/** 是否重新输入字符 */
			boolean isChanged = false;

			public void afterTextChanged(Editable et) {
				switch (editText.getId()) {

				case R.id.et_detail_address:

					// isChanged guards against this handler running again for an edit made while
					// it is still running. It is true only during the call to searchNearBy and the
					// cursor move.
					if (!isChanged) {
						LogUtil.debug(TAG, "isChanged afterTextChanged:" + isChanged);
						String uppercaseText = et.toString();// 这里输出的是输入框的最新内容
						LogUtil.debug(TAG, uppercaseText);

						isChanged = true;

						searchNearBy(uppercaseText);

						Editable eText = editText.getText(); // 获得输入后的字符Editable
						int location = uppercaseText.length();
						LogUtil.debug(TAG, "location:" + location);
						// Puts the cursor at the end of the current text, e.g. position 5 for a
						// five-character entry.
						Selection.setSelection(eText, location);
						isChanged = false;

					}

					break;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				switch (editText.getId()) {
				case R.id.et_detail_address:
					// Any edit of the detail text drops the coordinates of a previously chosen
					// POI, so a hand-typed address is sent as 0.0 / 0.0.
					Latitude = 0D;
					Longitude = 0D;
					break;
				}

			}
		});

	}

	class GoodsNameAdapter extends BaseAdapter {

		private Context context;
		private List<String> goodsNameList;

		public GoodsNameAdapter(Context context, List<String> goodsNameList) {
			this.goodsNameList = goodsNameList;
			this.context = context;
		}

		public int getCount() {
			return goodsNameList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GoodsNameViewHolder goodsNameViewHolder = null;
			if (convertView == null) {
				goodsNameViewHolder = new GoodsNameViewHolder();
				convertView = View.inflate(context, R.layout.goodsname_grid_item, null);
				goodsNameViewHolder.nameTV = (TextView) convertView.findViewById(R.id.goodsNameTV);
				goodsNameViewHolder.selectCB = (CheckBox) convertView.findViewById(R.id.selectCB);
				convertView.setTag(goodsNameViewHolder);
			} else {
				goodsNameViewHolder = (GoodsNameViewHolder) convertView.getTag();
			}

			goodsNameViewHolder.nameTV.setText(goodsNameList.get(position));
			// Selection state comes from goodsNameMap, keyed by position, not from the recycled
			// view. This keeps check marks correct when the GridView reuses a cell.
			if (goodsNameMap.get(position) != null) {
				goodsNameViewHolder.selectCB.setChecked(true);
				goodsNameViewHolder.nameTV.setBackgroundResource(R.drawable.oranger_circel_btn);
			} else {
				goodsNameViewHolder.selectCB.setChecked(false);
				goodsNameViewHolder.nameTV.setBackgroundResource(R.drawable.line_shap);
			}
			final GoodsNameViewHolder selected = goodsNameViewHolder;
			goodsNameViewHolder.nameTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String val = selected.nameTV.getText().toString().trim();
					// The click toggles by the checkbox's current state. It adds or removes this
					// position in goodsNameMap and swaps the highlight drawable.
					if (selected.selectCB.isChecked()) {
						selected.selectCB.setChecked(false);
						goodsNameMap.remove(position);
						selected.nameTV.setBackgroundResource(R.drawable.line_shap);
					} else {
						selected.selectCB.setChecked(true);
						goodsNameMap.put(position, val);
						selected.nameTV.setBackgroundResource(R.drawable.oranger_circel_btn);
					}

				}
			});

			return convertView;
		}

		class GoodsNameViewHolder {
			TextView nameTV;
			CheckBox selectCB;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On an error or a null result the method returns. The return-to-caller handling runs only
		// when returnLocationResult is set: it uses the last known location, or else geocodes the
		// region text shown now.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (returnLocationResult) {
				if (location != null) {
					resultIntent.putExtra("Latitude", location.latitude);
					resultIntent.putExtra("Longitude", location.longitude);
					setResult(1, resultIntent);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finish();

				} else {
					String addressAfter = selectAddressTV.getText().toString().trim();
					geocodeAddress(addressAfter);// 查找新地址的经纬度
				}

			}

			return;
		}

		if (returnLocationResult) {
			resultIntent.putExtra("Latitude", result.getLocation().latitude);
			resultIntent.putExtra("Longitude", result.getLocation().longitude);
			setResult(1, resultIntent);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			finish();

			return;
		}

		// Stores the geocoded point as the search centre, then retries the nearby search with the
		// current detail text. That search runs only once searchPending has been cleared.
		location = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
		searchNearBy(detailAddressET.getText().toString().trim());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) { // 表示获得了焦点
			LogUtil.debug(TAG, "onFocusChange");
			// Gaining focus clears searchPending, so from here on detail-text changes produce
			// nearby searches.
			searchPending = false;
			String keyWord = detailAddressET.getText().toString().trim();
			if (StringCheckUtil.isBlank(keyWord)) {
				addressDetail.setVisibility(View.GONE);
			} else {

				addressDetail.setVisibility(View.VISIBLE);
				searchNearBy(keyWord);
			}
		} else {
			addressDetail.setVisibility(View.GONE);
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * Shows the POI list when it has entries and the empty text when it has none. In both cases it
	 * hides the searching indicator.
	 */
	private void updatePoiVisibility() {
		if (poiList.size() > 0) {
			emptylL.setVisibility(View.GONE);
			searchPoiListView.setVisibility(View.VISIBLE);
		} else {
			emptylL.setVisibility(View.VISIBLE);
			searchPoiListView.setVisibility(View.GONE);
		}
		searchingLL.setVisibility(View.GONE);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		LogUtil.debug(TAG, "onGetPoiResult");

		// Any error clears the list and shows the empty view. Otherwise only a successful page-0
		// result is used, and it replaces the list instead of appending.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			UIUtils.showToast(getString(R.string.no_search_result));

			poiList.clear();
			updatePoiVisibility();
			searchPoiAdapter.notifyDataSetChanged();
			return;
		}
		if (result.getCurrentPageNum() == 0) {
			// The list is cleared and the adapter notified before the new entries are added.
			// Results of other pages are ignored, since only page 0 is requested.
			poiList.clear();
			searchPoiAdapter.notifyDataSetChanged();
			poiList.addAll(result.getAllPoi());
			searchPoiAdapter.notifyDataSetChanged();
			updatePoiVisibility();
		}

	}

	/**
	 * Shows the text of the clicked row's tv_add_address_province view as a toast.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String typeName = ((TextView) view.findViewById(R.id.tv_add_address_province)).getText().toString().trim();
		Toast.makeText(getApplicationContext(), typeName, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows either a not-found toast or the POI's name and address.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			UIUtils.showToast("抱歉，未找到结果");
		} else {
			UIUtils.showToast(result.getName() + ": " + result.getAddress());
		}

	}

}
