package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.GoodPubishBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.AddCarLengthPicker;
import com.zx.chuaweiwlpt.widget.addresspicker.AddCarStatusPicker;
import com.zx.chuaweiwlpt.widget.addresspicker.AddCarWeightPicker;
import com.zx.chuaweiwlpt.widget.addresspicker.BaseTypePicker;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布车源: start and end (region + detail, through AddDetailAddressActivity), up to six places on
 * the way (AddressActivity in secondary-destination mode), vehicle length / status / load (static
 * codes VEHICLE_LENGTH / VEHICLE_STATUS / VEHICLE_LOAD) and a remark, sent as one route
 * (the fields of SelectCarContentItemBean) under inCode 50017.
 */
public class PublishCarSourceActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_START = 1;
	private static final int REQUEST_END = 2;
	private static final int REQUEST_BETWEEN = 3;
	private static final String TAG = "PublishCarSourceActivity";

	private TextView startAddressTV, endAddressTV, betweenPlaceTV, carLengthTV, carStatusTV, carLoadTV;
	private EditText remarkET;

	/** 出发地/目的地: 地区 ("省 市 区")、详细地址; 出发地经纬度 (车源在地图上的位置) */
	private String startRegion = "", startDetail = "", endRegion = "", endDetail = "";
	private double startLatitude, startLongitude;
	private String betweenPlace = "";
	/** 车长/车辆状态/载重: 名称和代码 */
	private String lengthName, lengthCode, statusName, statusCode, loadName, loadCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_source);
		setupTitleBar(0, this, "发布车源", "", null);
		startAddressTV = (TextView) findViewById(R.id.startAddressTV);
		endAddressTV = (TextView) findViewById(R.id.endAddressTV);
		betweenPlaceTV = (TextView) findViewById(R.id.betweenPlaceTV);
		carLengthTV = (TextView) findViewById(R.id.carLengthTV);
		carStatusTV = (TextView) findViewById(R.id.carStatusTV);
		carLoadTV = (TextView) findViewById(R.id.carLoadTV);
		remarkET = (EditText) findViewById(R.id.remarkET);
		Button publishButton = (Button) findViewById(R.id.publishCarBtn);
		startAddressTV.setOnClickListener(this);
		endAddressTV.setOnClickListener(this);
		betweenPlaceTV.setOnClickListener(this);
		carLengthTV.setOnClickListener(this);
		carStatusTV.setOnClickListener(this);
		carLoadTV.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftLL:
				finish();
				break;
			case R.id.startAddressTV:
				pickDetailAddress("GOODSSTARTSTATE", startRegion, startDetail, REQUEST_START);
				break;
			case R.id.endAddressTV:
				pickDetailAddress("GOODSENDSTATE", endRegion, endDetail, REQUEST_END);
				break;
			case R.id.betweenPlaceTV:
				Intent intent = new Intent(this, AddressActivity.class);
				intent.putExtra("isSecondaryDestination", true);
				intent.putExtra("secondaryAddressText", betweenPlace);
				startActivityForResult(intent, REQUEST_BETWEEN);
				break;
			case R.id.carLengthTV:
				showDictPicker("车长", new AddCarLengthPicker(this, null), carLengthTV);
				break;
			case R.id.carStatusTV:
				showDictPicker("车辆状态", new AddCarStatusPicker(this, null), carStatusTV);
				break;
			case R.id.carLoadTV:
				showDictPicker("载重", new AddCarWeightPicker(this, null), carLoadTV);
				break;
			case R.id.publishCarBtn:
				if (StringCheckUtil.isBlank(startRegion)) {
					UIUtils.showToast("请选择出发地");
				} else if (StringCheckUtil.isBlank(endRegion)) {
					UIUtils.showToast("请选择目的地");
				} else if (StringCheckUtil.isBlank(lengthCode)) {
					UIUtils.showToast("请选择车长");
				} else {
					submitCarSource();
				}
				break;
		}
	}

	private void pickDetailAddress(String state, String region, String detail, int requestCode) {
		Intent intent = new Intent(this, AddDetailAddressActivity.class);
		intent.putExtra("currentState", state);
		intent.putExtra("startAddress", region);
		intent.putExtra("startDetailAddress", detail);
		startActivityForResult(intent, requestCode);
	}

	/** 单列字典选择框，确定后写入名称和代码 */
	private void showDictPicker(String title, final BaseTypePicker picker, final TextView target) {
		new AlertDialog.Builder(this).setTitle(title).setView(picker)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = picker.getSelectedText();
						if (StringCheckUtil.isBlank(name)) {
							return;
						}
						String code = picker.getMapValue().get(name);
						target.setText(name);
						if (target == carLengthTV) {
							lengthName = name;
							lengthCode = code;
						} else if (target == carStatusTV) {
							statusName = name;
							statusCode = code;
						} else {
							loadName = name;
							loadCode = code;
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// AddDetailAddressActivity answers with result code 1.
		if (requestCode == REQUEST_START && resultCode == 1) {
			startRegion = data.getStringExtra("STARTKEY");
			startDetail = data.getStringExtra("detailAddress") == null ? "" : data.getStringExtra("detailAddress");
			startLatitude = data.getDoubleExtra("Latitude", 0);
			startLongitude = data.getDoubleExtra("Longitude", 0);
			startAddressTV.setText((startRegion + " " + startDetail).trim());
		} else if (requestCode == REQUEST_END && resultCode == 1) {
			endRegion = data.getStringExtra("ENDKEY");
			endDetail = data.getStringExtra("detailAddress") == null ? "" : data.getStringExtra("detailAddress");
			endAddressTV.setText((endRegion + " " + endDetail).trim());
		} else if (requestCode == REQUEST_BETWEEN && resultCode == Activity.RESULT_OK) {
			betweenPlace = data.getStringExtra("resultSecondaryAddressText");
			betweenPlaceTV.setText(betweenPlace);
		}
	}

	/** 地区文本 ("省 市 区") 的 id 和名称放入 content, prefix 为 source 或 des */
	private void putRegion(Map<String, Object> content, String prefix, String region, AddressIdResolver resolver) {
		String[] parts = region.split(" ");
		String province = parts[0];
		String city = parts.length > 1 ? parts[1] : "";
		String county = parts.length > 2 ? parts[2] : "";
		int provinceId = resolver.getProvinceId(province);
		int cityId = resolver.getCityId(city, String.valueOf(provinceId));
		content.put(prefix + "Province", provinceId);
		content.put(prefix + "ProvinceName", province);
		content.put(prefix + "Region", cityId);
		content.put(prefix + "RegionName", city);
		content.put(prefix + "County", resolver.getDistrictId(county, String.valueOf(cityId)));
		content.put(prefix + "CountyName", county);
	}

	private void submitCarSource() {
		new ProgressDialogTask(this) {

			private GoodPubishBean publishResult;

			@Override
			public void runTask() {
				AddressIdResolver resolver = new AddressIdResolver(PublishCarSourceActivity.this);
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				putRegion(content, "source", startRegion, resolver);
				putRegion(content, "des", endRegion, resolver);
				content.put("roadDel", startDetail);
				content.put("detPlace", endDetail);
				content.put("betweenPlace", betweenPlace);
				content.put("latitude", String.valueOf(startLatitude));
				content.put("longitude", String.valueOf(startLongitude));
				content.put("vehicleLength", lengthCode);
				content.put("vehicleLengthName", lengthName);
				content.put("vehicleStatus", statusCode);
				content.put("vehicleStatusName", statusName);
				content.put("vehicleLoad", loadCode);
				content.put("vehicleLoadName", loadName);
				content.put("remark", remarkET.getText().toString().trim());

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("inCode", "50017");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", content);
				LogUtil.debug(TAG, "content:" + content);
				try {
					publishResult = HttpManager.postJson(PublishCarSourceActivity.this, map, GoodPubishBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskFinished() {
				if (publishResult == null) {
					UIUtils.showToastRes(R.string.server_busy);
				} else if (publishResult.getStatus() == 200) {
					UIUtils.showToast("车源发布成功");
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					UIUtils.showToast(publishResult.getMessage());
				}
			}

			@Override
			public String getLoadingMessage() {
				return "正在发布车源，请稍后......";
			}
		}.execute();
	}
}
