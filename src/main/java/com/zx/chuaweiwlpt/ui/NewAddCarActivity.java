/*
 * Lets the user add a vehicle, or edit one when the activity starts with extras, and posts it to
 * the server. Taps go through onClick. Two picker dialogs fill the plate prefix and the car type.
 * The car-type picker writes square, carLoad, carLength, vehicleStatus and carTypeId into fields
 * as its selection changes, and a driver picker returns contact data through onActivityResult.
 * When flag is blank, the form is kept as a draft in the "newadd_car" preferences on leaving and
 * restored on the next start without extras. submitForm validates the fields in a fixed order,
 * then saveVehicle sends them and finishes with RESULT_OK.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InfoBean;
import com.zx.chuaweiwlpt.bean.needCarTypeItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ContactPicker;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.addresspicker.CarNumberPicker;
import com.zx.chuaweiwlpt.widget.addresspicker.CarTypePicker;

import java.util.HashMap;
import java.util.Map;

public class NewAddCarActivity extends BaseActivity implements View.OnClickListener {

	private String logTag = "NewAddCarActivity";
	private TextView plateProvinceView, carTypeView, contactNameView,contactPhoneView, saveButton;
	private PickerDialog numberPickerDialog, carTypePickerDialog;
	private CarTypePicker carTypePicker;
	private CarNumberPicker carNumberPicker;
	private TextView weightFsText, weightQkText;
	private EditText plateNumberInput;
	private LinearLayout weightFsLayout, weightQkLayout;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ImageView contactIcon;
	/**
	 * Car-type value sent by saveVehicle; set from the intent in edit mode or from the draft
	 * otherwise, and overwritten each time the car-type picker's selection changes.
	 */
	private String square;
	private String carLoad;
	private String carLength;
	private String vehicleStatus;
	/**
	 * Snapshot of the five car-type fields, taken when the picker opens, so Cancel can undo the
	 * values the picker wrote while its selection moved.
	 */
	private String savedSquare, savedCarLoad, savedCarLength, savedVehicleStatus, savedCarTypeId;
	/**
	 * Read from the "falg" extra; when blank, drafts are saved on leaving and cleared after a
	 * successful save.
	 */
	private String flag;
	/**
	 * Sent as vehicleCode; stays null when the activity starts without extras.
	 */
	private String vehicleCode;
	private String carTypeId;
	private String linkman;
	private String contactNumber;
	private String plateNumber;
	private TextView plateLabel;
	private TextView carTypeLabel;
	private TextView driverNameLabel;
	private TextView contactPhoneLabel;
	/**
	 * Set from the intent, the draft or the driver picker result, and sent with the vehicle.
	 */
	private String driverUserId;
	private LinearLayout selectDriverLayout;
	private LinearLayout contactPhoneLayout;
	ContactPicker appHelper = new ContactPicker();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addCarNumberTV:// 选择车牌
				showNumberPicker();
				break;
			case R.id.carTypeTV:// 选择车型
				showCarTypePicker();
				break;
			case R.id.leftLL:
				// A draft is saved only when flag is blank, before the screen closes.
				if (StringCheckUtil.isBlank(flag)) {
					saveDraft();
				}
				finish();
				break;
			case R.id.contactNameIV:
			case R.id.selectDriverLL:
				//选择司机
				Intent intent = new Intent(this, MyDriverActivity.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 10001);
				break;
			case R.id.addCarSaveBT:
				submitForm();
				break;
			case R.id.net_tv_carNumberCancel:
				numberPickerDialog.dismiss();
				break;
			case R.id.net_tv_carNumberConfirm:
				// Only the plate prefix comes from this picker; the rest of the plate is typed
				// into plateNumberInput.
				String platePrefix = carNumberPicker.getSelectedText();
				plateProvinceView.setText(platePrefix);
				plateLabel.setTextColor(getResources().getColor(R.color.wallet_black));
				numberPickerDialog.dismiss();
				break;
			case R.id.carTypeCancel:
				// Restores the snapshot from showCarTypePicker, undoing the picker's edits; the
				// visible car-type text was not changed while the picker was open, so it needs no
				// reset.
				square = savedSquare;
				carLoad = savedCarLoad;
				carLength = savedCarLength;
				vehicleStatus = savedVehicleStatus;
				carTypeId = savedCarTypeId;
				carTypePickerDialog.dismiss();
				break;
			case R.id.carTypeConfirm:
				// The numeric fields were already set by onCarTypeChanged and are only displayed
				// here; carLoad is already in tons, e.g. a bean load of 15000 shows as 15.
				String carTypeAndLength = carTypePicker.getSelectedText();
				carTypeView.setText(carTypeAndLength + "米");
				weightQkLayout.setVisibility(View.VISIBLE);
				weightQkText.setText(carLoad);
				weightFsLayout.setVisibility(View.VISIBLE);
				weightFsText.setText(square);
				carTypeLabel.setTextColor(getResources().getColor(R.color.wallet_black));
				// These four keys are written only here, not in saveDraft, and restoreDraft reads
				// them back as the car-type values; carTypeId itself is stored by saveDraft.
				if (StringCheckUtil.isBlank(flag)) {
					prefsEditor.putString("Square", square);
					prefsEditor.putString("CarLoad", carLoad);
					prefsEditor.putString("CarLength", carLength);
					prefsEditor.putString("CarStatusId", vehicleStatus);
					prefsEditor.commit();
				}
				carTypePickerDialog.dismiss();
				break;

			default:
				break;
		}
	}

	//点击返回监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event saves and finishes; repeats from a held key fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (StringCheckUtil.isBlank(flag)) {
				saveDraft();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void setupCarTypePicker(PickerDialog pickerDialog) {
		View view = pickerDialog.getContentView();
		// Runs each time the dialog is shown, binding the new dialog's picker and buttons to this
		// activity.
		carTypePicker = (CarTypePicker) view.findViewById(R.id.carTypePick);
		TextView cancelTV = (TextView) view.findViewById(R.id.carTypeCancel);
		TextView confirmTV = (TextView) view.findViewById(R.id.carTypeConfirm);
		final TextView volumeTV = (TextView) view.findViewById(R.id.volumeTV);
		final TextView weightTV = (TextView) view.findViewById(R.id.weightTV);
		carTypePicker.setTextChangeListener(new CarTypePicker.TextChangeListener() {

			@Override
			public void onCarTypeChanged(needCarTypeItemBean bean) {
				// A null selection is ignored, leaving the previous values in place.
				if (bean != null) {
					String csq = bean.getCarLoad();
					// The load is parsed as an integer and divided by 1000 with integer division,
					// so 15000 gives 15 and 1500 gives 1; the same ton value is stored in carLoad.
					int num = Integer.parseInt(csq) / 1000;
					String s = num + "";
					volumeTV.setText("容积" + bean.getSquare() + "立方");
					weightTV.setText("核载" + s + "吨");
					// These fields change as the selection moves, before any Confirm; Cancel
					// restores them from the snapshot.
					square = bean.getSquare();
					carLoad = (Integer.parseInt(bean.getCarLoad()) / 1000) + "";
					carTypeId = bean.getCarTypeId();
					carLength = bean.getCarLength();
					vehicleStatus = bean.getCarStatusId();

				}
			}

		});

		cancelTV.setOnClickListener(this);
		confirmTV.setOnClickListener(this);

	}

	private void setupNumberPicker(PickerDialog pickerDialog) {
		View view = pickerDialog.getContentView();
		TextView cancelTV = (TextView) view.findViewById(R.id.net_tv_carNumberCancel);
		TextView confirmTV = (TextView) view.findViewById(R.id.net_tv_carNumberConfirm);
		carNumberPicker = (CarNumberPicker) view.findViewById(R.id.net_carNumberPicker);

		// Both buttons are handled in onClick by their ids.
		cancelTV.setOnClickListener(this);
		confirmTV.setOnClickListener(this);

	}

	/**
	 * Must run before initFromIntent, which writes into these views.
	 */
	private void bindViews() {
		plateProvinceView = (TextView) findViewById(R.id.addCarNumberTV);
		plateNumberInput = (EditText) findViewById(R.id.NumberET);
		carTypeView = (TextView) findViewById(R.id.carTypeTV);
		contactNameView = (TextView) findViewById(R.id.contactsNameET);
		contactIcon = (ImageView) findViewById(R.id.contactNameIV);
		contactPhoneView = (TextView) findViewById(R.id.contactsPhoneNumberET);
		saveButton = (TextView) findViewById(R.id.addCarSaveBT);
		weightQkText = (TextView) findViewById(R.id.WeightQkTV);
		weightQkLayout = (LinearLayout) findViewById(R.id.WeightQkLL);
		weightFsText = (TextView) findViewById(R.id.WeightFsTV);
		weightFsLayout = (LinearLayout) findViewById(R.id.WeightFsLL);
		selectDriverLayout = (LinearLayout) findViewById(R.id.selectDriverLL);
		contactPhoneLayout = (LinearLayout) findViewById(R.id.contactsPhoneNumberLL);
		plateLabel = (TextView) findViewById(R.id.tv_addCarNumber);
		carTypeLabel = (TextView) findViewById(R.id.tv_carType);
		driverNameLabel = (TextView) findViewById(R.id.tv_driveName);
		contactPhoneLabel = (TextView) findViewById(R.id.tv_contacts_phone);
		plateProvinceView.setOnClickListener(this);

		carTypeView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		contactIcon.setOnClickListener(this);
		selectDriverLayout.setOnClickListener(this);

	}

	/// 1. 接收存储车辆的数据
	private void initFromIntent() {
		// Any extras bundle switches the title to edit mode and loads the vehicle; with no extras,
		// the saved draft is restored instead.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			setupTitleBar(0, this, "编辑车辆", "", null);
			vehicleCode = bundle.getString("vehicleCode", "");
			carTypeId = bundle.getString("carTypeId", "");
			linkman = bundle.getString("linkMan", "");
			contactNumber = bundle.getString("contactNumber", "");
			plateNumber = bundle.getString("plateNumber", "");
			driverUserId = bundle.getString("driverUserId", "");
			// 对车牌号进行截取
			String plateProvince = plateNumber.substring(0, 2);
			String plateNumberShort = plateNumber.substring(2, plateNumber.length());
			plateProvinceView.setText(plateProvince);
			plateNumberInput.setText(plateNumberShort);

			contactNameView.setText(linkman);
			contactPhoneView.setText(contactNumber);
			// Local names differ from their keys: vehicleLength ends up in carLength, and the
			// square and carLoad locals shadow the fields until assigned below.
			String squareNum = bundle.getString("vehicleLength", "");

			String carShape = bundle.getString("vehicleStatusName", "");

			String square = bundle.getString("lightGoodsSquare", "");

			String carLoad = bundle.getString("vehicleLoad", "");

			// Shown as the shape name, a space, and the length followed by 米.
			carTypeView.setText(carShape + " " + squareNum + "米");

			weightQkLayout.setVisibility(View.VISIBLE);
			weightFsLayout.setVisibility(View.VISIBLE);
			weightQkText.setText(carLoad);
			weightFsText.setText(square);

			flag = bundle.getString("falg", "");
			// The locals shadow the fields, so this. is needed to keep the loaded values for
			// saveVehicle.
			this.square = square;
			this.carLoad = carLoad;
			this.carLength = squareNum;
			this.vehicleStatus = bundle.getString("vehicleStatus", "");
		} else {

			restoreDraft();
		}

	}

	//提交
	private void submitForm() {
		// Marks every blank field red first, while the nested checks below stop at the first
		// problem and show a toast only for that one.
		highlightInvalidFields();
		String plateNumberShort = plateProvinceView.getText().toString();
		String carNumber = plateNumberInput.getText().toString();
		String carType = carTypeView.getText().toString();
		String contactName = contactNameView.getText().toString();
		String contactPhone = contactPhoneView.getText().toString();
		// Checks run in order: plate prefix, plate number, car type, contact name, contact phone.
		// saveVehicle is reached only when all pass, and labels after the first failure keep their
		// color.
		if (!StringCheckUtil.isBlank(plateNumberShort)) {
			plateLabel.setTextColor(getResources().getColor(R.color.wallet_black));
			if (!StringCheckUtil.isBlank(carNumber)) {
				// The typed part must pass isUpperCodeSuffix before the full plate (prefix plus
				// number) is stored in plateNumber.
				if (!StringCheckUtil.isUpperCodeSuffix(carNumber.toString())) {
					Toast.makeText(getApplicationContext(), "请填写车牌号码错误", Toast.LENGTH_SHORT).show();
					return;
				} else {
					plateNumberInput.setHighlightColor(Color.RED);
					plateNumber = plateNumberShort + carNumber;
				}
				if (!StringCheckUtil.isBlank(carType)) {
					carTypeLabel.setTextColor(getResources().getColor(R.color.wallet_black));
					if (!StringCheckUtil.isBlank(contactName)) {
						driverNameLabel.setTextColor(getResources().getColor(R.color.wallet_black));
						// plateNumber and linkman are assigned as each check passes, so a submit
						// that fails later still leaves them updated.
						linkman = contactName;
						if (!StringCheckUtil.isBlank(contactPhone)) {
							if (!StringCheckUtil.isMobileNumber(contactPhone)) {
								contactPhoneLabel.setTextColor(Color.RED);
								Toast.makeText(getApplicationContext(), "请填写正确联系人电话", Toast.LENGTH_SHORT).show();
							} else {
								contactPhoneLabel.setTextColor(getResources().getColor(R.color.wallet_black));
								//保存车辆信息
								contactNumber = contactPhone;
								saveVehicle();

							}
						} else {
							contactPhoneLabel.setTextColor(Color.RED);
							Toast.makeText(getApplicationContext(), "请填写联系人电话", Toast.LENGTH_SHORT).show();
						}

					} else {
						driverNameLabel.setTextColor(Color.RED);
						Toast.makeText(getApplicationContext(), "请填写联系人", Toast.LENGTH_SHORT).show();

					}
				} else {
					carTypeLabel.setTextColor(Color.RED);
					Toast.makeText(getApplicationContext(), "请选择车辆类型", Toast.LENGTH_SHORT).show();

				}

			} else {
				plateNumberInput.setHighlightColor(Color.RED);
				Toast.makeText(getApplicationContext(), "请填写车牌号码", Toast.LENGTH_SHORT).show();
			}
		} else {
			plateLabel.setTextColor(Color.RED);
			Toast.makeText(getApplicationContext(), "请选择车牌", Toast.LENGTH_SHORT).show();
		}
	}

	//选择车牌号码键盘
	private void showNumberPicker() {
		numberPickerDialog = PickerDialogs.show(NewAddCarActivity.this, R.layout.net_car_number_pick_dialog);
		setupNumberPicker(numberPickerDialog);
	}

	//选择车类键盘
	private void showCarTypePicker() {
		// Snapshot taken before the picker can change the fields, for the Cancel button.
		savedSquare = square;
		savedCarLoad = carLoad;
		savedCarLength = carLength;
		savedVehicleStatus = vehicleStatus;
		savedCarTypeId = carTypeId;
		carTypePickerDialog = PickerDialogs.show(NewAddCarActivity.this, R.layout.net_car_type_pick_dialog);
		setupCarTypePicker(carTypePickerDialog);
	}

	//保存
	private void saveVehicle() {
		// runTask makes the network call and onTaskFinished then reads response; any exception is
		// printed and leaves response null, which shows the server-busy message.
		new ProgressDialogTask(this) {
			private InfoBean response;

			//请求方法
			@Override
			public void runTask() {
				Map<String, String> content = new HashMap<String, String>();
				{
					content.put("vehicleCode", vehicleCode);
					content.put("userId", ApplicationInfo.getInstance().getUserId());
					content.put("plateNumber", plateNumber);
					content.put("contactNumber", contactNumber);
					content.put("linkman", linkman);
					content.put("carStatusId", vehicleStatus);
					content.put("square", square);
					content.put("carLoad", carLoad);
					content.put("carLength", carLength);
					content.put("driverUserId", driverUserId);
				}
				// The field values travel inside content; the outer map adds the fixed inCode and
				// the session token.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "40001");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);

				try {
					response = HttpManager.postJson(NewAddCarActivity.this, params, InfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public String getLoadingMessage() {
				return "正在保存请稍后......";
			}

			@Override
			public void onTaskFinished() {
				if (response != null) {
					if (response.getStatus() == 200) {
						// A 200 status with null content neither finishes the screen nor shows a
						// message.
						if (response.getContent() != null) {
							if (StringCheckUtil.isBlank(flag)) {
								// clear() empties the whole newadd_car file, including the
								// car-type keys written on confirm, so the next add starts blank.
								prefsEditor.clear();
								prefsEditor.commit();
							}
							Intent intent = new Intent();
							// RESULT_OK tells the starting activity that the vehicle was saved.
							NewAddCarActivity.this.setResult(Activity.RESULT_OK, intent);
							NewAddCarActivity.this.finish();


						}
					} else {
						UIUtils.showToast(response.getMessage());
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
				}
			}
		}.execute();
	}

	/**
	 * Stores the displayed texts rather than the fields; square, carLoad and the other car-type
	 * values come back from the keys written at car-type confirm.
	 */
	private void saveDraft() {
		String plateNumberShort = plateProvinceView.getText().toString();
		String carNumber = plateNumberInput.getText().toString();
		String carType = carTypeView.getText().toString();
		String contactName = contactNameView.getText().toString();
		String contactPhone = contactPhoneView.getText().toString();
		String weightQk = weightQkText.getText().toString();
		String weightFs = weightFsText.getText().toString();
		prefsEditor.putString("addCarNumber", plateNumberShort);
		prefsEditor.putString("Number", carNumber);
		prefsEditor.putString("carType", carType);
		prefsEditor.putString("contactsName", contactName);
		prefsEditor.putString("contactsPhoneNumber", contactPhone);
		prefsEditor.putString("WeightQk", weightQk);
		prefsEditor.putString("WeightFs", weightFs);
		// restoreDraft shows the weight rows only when this stored id is non-blank.
		prefsEditor.putString("carTypeId", carTypeId);
		prefsEditor.putString("driverUserId", driverUserId);
		prefsEditor.commit();

	}

	private void restoreDraft() {
		// The weight rows are shown only when a car type was saved with the draft.
		String carTypeId = prefs.getString("carTypeId", "");
		if (!StringCheckUtil.isBlank(carTypeId)) {
			weightQkText.setText(prefs.getString("WeightQk", ""));
			weightFsText.setText(prefs.getString("WeightFs", ""));
			weightQkLayout.setVisibility(View.VISIBLE);
			weightFsLayout.setVisibility(View.VISIBLE);
		}
		this.carTypeId = prefs.getString("carTypeId", "");
		plateProvinceView.setText(prefs.getString("addCarNumber", ""));
		plateNumberInput.setText(prefs.getString("Number", ""));
		carTypeView.setText(prefs.getString("carType", ""));
		contactNameView.setText(prefs.getString("contactsName", ""));
		// The phone row is shown only when a contact name was saved, matching its visibility after
		// a driver is picked.
		if (!StringCheckUtil.isBlank(prefs.getString("contactsName", ""))) {
			contactPhoneLayout.setVisibility(View.VISIBLE);
		} else {
			contactPhoneLayout.setVisibility(View.GONE);
		}
		contactPhoneView.setText(prefs.getString("contactsPhoneNumber", ""));
		square = prefs.getString("Square", "");
		carLoad = prefs.getString("CarLoad", "");
		carLength = prefs.getString("CarLength", "");
		vehicleStatus = prefs.getString("CarStatusId", "");
		// Defaults to null rather than empty, so the field stays null when no driver was saved.
		driverUserId = prefs.getString("driverUserId", null);
	}

	//点击验证空格
	private void highlightInvalidFields() {
		String plateNumber = plateProvinceView.getText().toString();
		String carNumber = plateNumberInput.getText().toString();
		String carType = carTypeView.getText().toString();
		String contactName = contactNameView.getText().toString();
		String contactPhone = contactPhoneView.getText().toString();
		if (StringCheckUtil.isBlank(plateNumber)) {
			plateLabel.setTextColor(Color.RED);
		}
		if (StringCheckUtil.isBlank(carNumber)) {
			// The number input has no label, so its hint text turns red instead.
			plateNumberInput.setHintTextColor(Color.RED);
		}
		if (StringCheckUtil.isBlank(carType)) {
			carTypeLabel.setTextColor(Color.RED);
		}
		if (StringCheckUtil.isBlank(contactName)) {
			driverNameLabel.setTextColor(Color.RED);
		}
		if (StringCheckUtil.isBlank(contactPhone)) {
			contactPhoneLabel.setTextColor(Color.RED);
		}

	}

	//接收选择司机的回传信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 10001:
				// The extras are read only on RESULT_OK.
				if(resultCode == Activity.RESULT_OK) {
					driverUserId = data.getStringExtra("driverUserId");
					contactNameView.setText(data.getStringExtra("userName"));
					contactPhoneView.setText(data.getStringExtra("userPhone"));
					contactPhoneLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newadd_car);
		// Mode 0 is private mode. prefs and prefsEditor must exist before initFromIntent, since
		// restoreDraft and the save paths use them.
		prefs = this.getSharedPreferences("newadd_car", 0);
		prefsEditor = prefs.edit();
		// Title for adding; initFromIntent replaces it with the edit title when extras are
		// present.
		setupTitleBar(0, this, "新增车辆", "", null);
		bindViews();
		initFromIntent();
	}
}
