/*
 * Shows a bank-card screen in one of two modes, chosen from the launching intent. In bound mode it
 * shows the card already bound, with masked holder, card number, phone and ID number, plus an
 * unbind action. In form mode it is an editable form for binding a new card: text watchers format
 * and re-colour the inputs as the user types, a picker dialog supplies the bank name and its id
 * map, and a separate address activity returns the province and city. Pressing next step checks
 * every field at once, turns failing labels red, and otherwise hands a BankCardInfo built from the
 * fields to the presenter. onCreate must read the extras before initViews, because initViews
 * branches on the bound flag and reads the bound-card bean.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.BankCardInfo;
import com.zx.chuaweiwlpt.bean.BoundBankCardContentBean;
import com.zx.chuaweiwlpt.bean.CityAddressCommonBean;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.ResetCallback;
import com.zx.chuaweiwlpt.ui.presenter.BankCardPresenter2;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.addresspicker.BankCardTypePicker;
import com.zx.chuaweiwlpt.widget.addresspicker.BanksOfCityPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens for clicks on its own views and on the dialog buttons, and is passed to the presenter
 * together with itself as the ResetCallback whose onCardBound closes the screen.
 */
public class BoundBankCardActivity extends BaseActivity implements View.OnClickListener, ResetCallback {
	public String tag = "BoundBankCardActivity";
	private BankCardPresenter2 presenter;// 银行卡业务处理
	/**
	 * Set from the isCardBounded extra in onCreate; true switches initViews to the read-only
	 * display and skips attaching watchers and row click listeners.
	 */
	private boolean cardBounded;

	private EditText cardHolderEdit;// 持卡人
	private EditText bankCardNumberEdit;// 卡号
	private TextView cardHolders;// 持卡人
	private TextView bankCardNumbers;// 卡号
	private TextView cardTypeView;// 银行卡类型
	private TextView bankAttributionView;// 归属地
	private TextView cardHolderLabel;
	private TextView bankCardNumberLabel;// 银行卡号标签
	private TextView cardTypeTitleView;// 银行卡类型标签
	private CheckBox registProtocolCheckBox;// 协议选择
	private TextView registProtocolView;// 协议文本
	private TextView nextStepView;// 下一步
	private TextView unBoundView;// 解绑
	/**
	 * Empty until the card-type picker is confirmed; next step falls back to the BANK_TYPE config
	 * map while it is empty, and looks the bank id up by the displayed bank name.
	 */
	private Map<String, String> bankTypeMap = new HashMap<String, String>();// 银行类型集合
	private TextView bankAttributionTitleView;// 归属地标签
	private RelativeLayout cardTypeLayout;// 银行卡类型布局
	private RelativeLayout bankAttributionLayout;// 银行卡归属地布局
	private LinearLayout registProtocolLayout;// 注册协议布局

	/**
	 * Replaced by the bank-card-info string in onCreate when a bound card is shown, before the
	 * title bar is built.
	 */
	private String titleText = UIUtils.getStringRes(R.string.bound_bank_card);
	private Dialog boundDialog;

	/**
	 * Filled only in bound mode; initViews reads it for display and the unbind confirmation passes
	 * it to the presenter.
	 */
	private BoundBankCardContentBean boundCardContent;// 解绑银行卡信息bean
	private EditText idCardNumberEdit;// 用户身份证号码编辑框
	private EditText phoneNumberEdit;// 银行预留手机号码编辑框
	private TextView phoneNumberLabel;// 银行预留手机号码标签
	private TextView idCardNumberLabel;// 用户身份证号码标签
	private TextView phoneNumberValue;// 银行预留手机号码标题
	private TextView idCardNumberValue;// 用户身份证号码标题

	private PickerDialog addressDialog;
	private int provinceId;
	private int regionId;
	private String regionName;
	private BanksOfCityPicker cityPicker;
	private String cityString;

	/**
	 * Province and city text from the address result, copied into the BankCardInfo on next step;
	 * they stay null if no result was returned.
	 */
	private String provinceAddress;
	private String cityAddress;
	private SystemConfigDao urlConfig;
	private ConfigStore bankTypeProvider;// 银行类型项
	private PickerDialog cardTypeDialog;
	private BankCardTypePicker cardTypePicker;

	private HashMap<String, List<CityInfo>> regionCityMap = new HashMap<>();

	private AddressIdResolver utilHelper;

	// 绑定输入框银行卡格式
	private void bindFormatWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			int lastStringLength = 0;// 记录上次输入框的长度
			int newStringLength = 0;// 记录新输入框的长度
			boolean isChanged = false;// 是否改变
			boolean lock = false;// 是否锁定
			int index = 0;// 光标位置
			// Card-number text being regrouped: cleared in beforeTextChanged, filled with the new
			// text in onTextChanged, rewritten in afterTextChanged.
			StringBuffer buffer = new StringBuffer();
			char[] tempChar;// 输入字符数组
			// Spaces in the text before the edit, compared with the spaces inserted afterwards to
			// decide how far the cursor moves.
			int space_count = 0;// 空格数量

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Labels go back to black once a field looks plausible (ID of 15 or 18 characters,
				// phone of 11, non-blank holder), clearing the red from a failed next step; this
				// method never turns them red.
				switch (editText.getId()) {
					case R.id.idcardnumberET:
						String idCard = idCardNumberEdit.getText().toString().trim();
						if (idCard.length() == 15 || idCard.length() == 18) {
							idCardNumberLabel.setTextColor(Color.BLACK);
						}
						break;
					case R.id.phoneNumberET:
						String phoneNumber = phoneNumberEdit.getText().toString().trim();
						if (phoneNumber.length() == 11) {
							phoneNumberLabel.setTextColor(Color.BLACK);
						}
						break;
					case R.id.cardHolderET:
						String cardHolder = cardHolderEdit.getText().toString().trim();
						if (!StringCheckUtil.isBlank(cardHolder)) {
							cardHolderLabel.setTextColor(Color.BLACK);
						}
						break;
					case R.id.bankCardNumberET:
						// Regrouping is armed only when the length changed and exceeds three
						// characters, since the first space follows the fourth digit.
						String bankCardNum = bankCardNumberEdit.getText().toString().trim();
						// 记录输入框输入后文本长度
						newStringLength = s.length();
						// 保存输入的字符
						buffer.append(s.toString());
						// 如果文本长度和以前不一样，那么开启编辑状态和添加空格
						if (newStringLength != lastStringLength && newStringLength > 3 && !isChanged) {
							// 开启编辑状态
							isChanged = true;
							if (!StringCheckUtil.isBlank(bankCardNum)) {
								bankCardNumberLabel.setTextColor(Color.BLACK);
							}
						} else {
							// Also reached by the nested callback that afterTextChanged's setText
							// triggers while isChanged is still true; resetting it here keeps the
							// watcher from regrouping its own output again.
							isChanged = false;
						}
						break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Only the card-number watcher keeps state here; counting spaces in the old text
				// lets afterTextChanged tell how many spaces its regrouping added.
				if (editText.getId() == R.id.bankCardNumberET) {
					// 记录上次输入框长度
					lastStringLength = s.length();

					// 如果buffer不为零，先清空
					if (buffer.length() > 0) {
						buffer.delete(0, buffer.length());
					}
					// 重置空格数量
					space_count = 0;

					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == ' ') {
							space_count++;
						}

					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				switch (editText.getId()) {
					case R.id.cardHolderET:
						// 防止setText时重复处理
						if (!lock) {
							// The lock makes the nested afterTextChanged caused by setText below
							// do nothing; without it the watcher would keep re-entering itself.
							// Whitespace is removed and the name is cut to 20 characters.
							String str = s.toString();
							lock = true;
							str = StringUtils.deleteWhitespace(str);
							if (str.length() > 20) {
								str = str.substring(0, 20);
							}
							editText.setText(str);
							// setText moves the cursor, so it is put back at the end.
							editText.setSelection(editText.length());
							lock = false;
						}
						break;
					case R.id.bankCardNumberET:
						// 如果是开启编辑模式
						if (isChanged) {
							// 获取光标结束位置
							index = bankCardNumberEdit.getSelectionEnd();

							// 清空空格
							int position = 0;
							// All spaces are stripped first, so regrouping starts from bare digits
							// whether a space was typed, pasted or deleted.
							while (position < buffer.length()) {
								if (buffer.charAt(position) == ' ') {
									buffer.deleteCharAt(position);
								} else {
									position++;
								}
							}

							// 长度
							int count = 0;
							// buffer.length() is re-read after each insert, and every insert
							// shifts the later characters, so positions 4, 9, 14 and 19 always
							// fall after each fourth digit. For example 1234567 becomes 1234 567
							// with count 1, and nineteen digits give the 23-character maximum.
							for (int i = 0; i < buffer.length(); i++) {
								switch (i) {
									case 4:
									case 9:
									case 14:
									case 19:
										buffer.insert(i, ' ');
										count++;
										break;
								}
							}

							// 如果有空格的话光标后移
							if (count > space_count) {
								// For example, old text 123456 with no spaces becomes 1234 5678
								// with one space, so the cursor moves one place right and stays
								// after the digit just typed.
								index += (count - space_count);
							}

							// 赋值
							tempChar = new char[buffer.length()];
							buffer.getChars(0, buffer.length(), tempChar, 0);
							String formatted = buffer.toString();

							// Caps the text at 23 characters, that is 19 digits and four spaces;
							// anything beyond is dropped from the end.
							if (formatted.length() > 23) {
								formatted = formatted.substring(0, 23);
							}
							// 如果结束位置大于最大程度，则设置成最大程度的值
							if (index > 23) {
								index = 23;
							} else if (index < 0) {
								index = 0;
							} else {
								// Also keeps the cursor within the possibly shorter formatted
								// text, because setSelection needs an offset inside the new
								// content.
								index = Math.min(index, formatted.length());
							}

							// 输入框赋值
							bankCardNumberEdit.setText(formatted);

							// The cursor is set only after setText, because setText resets it.
							Selection.setSelection(bankCardNumberEdit.getText(), index);

							// Clears the flag for the next user edit.
							isChanged = false;
						}

						break;
				}
			}
		});
	}

	/**
	 * 给银行卡类型对话框提供监听器
	 *
	 * @param dialog PickerDialog
	 */
	private void bindCardTypeDialog(PickerDialog dialog) {
		// Routes the dialog's cancel and confirm buttons to this activity's onClick under canelTV
		// and confirmTV, and keeps the picker so confirmTV can read the selection.
		View view = dialog.getContentView();
		TextView cancel = (TextView) view.findViewById(R.id.canelTV);
		TextView confirm = (TextView) view.findViewById(R.id.confirmTV);
		cardTypePicker = (BankCardTypePicker) view.findViewById(R.id.cardTypePicker);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// 查看用图标
		ImageView arrow4View = (ImageView) findViewById(R.id.image_arrow4);
		// 查看用图标
		ImageView arrow3View = (ImageView) findViewById(R.id.image_arrow3);
		// 持卡人
		cardHolderEdit = (EditText) findViewById(R.id.cardHolderET);
		// 卡号
		bankCardNumberEdit = (EditText) findViewById(R.id.bankCardNumberET);
		// 持卡人,查看用
		cardHolders = (TextView) findViewById(R.id.cardHoldersTV);
		// 卡号,查看用
		bankCardNumbers = (TextView) findViewById(R.id.bankCardNumbersTV);
		// 银行类型布局
		cardTypeLayout = (RelativeLayout) findViewById(R.id.cardTypeRL);
		// 银行类型
		cardTypeView = (TextView) findViewById(R.id.cardTypeTV);
		// 归属地布局
		bankAttributionLayout = (RelativeLayout) findViewById(R.id.bankAttributionRL);
		// 银行归属地
		bankAttributionView = (TextView) findViewById(R.id.bankAttributionTV);
		cardHolderLabel = (TextView) findViewById(R.id.cardHolderTV);
		bankCardNumberLabel = (TextView) findViewById(R.id.bankCardNumberTV);
		cardTypeTitleView = (TextView) findViewById(R.id.cardTypeTitleTV);
		bankAttributionTitleView = (TextView) findViewById(R.id.bankAttributionTitleTV);
		registProtocolLayout = (LinearLayout) findViewById(R.id.registProtocolLL);
		registProtocolCheckBox = (CheckBox) findViewById(R.id.registProtocolCB);
		registProtocolView = (TextView) findViewById(R.id.registProtocolTV);
		nextStepView = (TextView) findViewById(R.id.nextStepTV);
		unBoundView = (TextView) findViewById(R.id.unBoundTV);
		// 初始化用户身份证信息控件
		idCardNumberEdit = (EditText) findViewById(R.id.idcardnumberET);
		idCardNumberLabel = (TextView) findViewById(R.id.idcardnumberTV);
		// 身份证号,查看用
		idCardNumberValue = (TextView) findViewById(R.id.idcardnumbersTV);

		// 初始化用户手机号信息控件
		phoneNumberEdit = (EditText) findViewById(R.id.phoneNumberET);
		phoneNumberLabel = (TextView) findViewById(R.id.phoneNumberTV);
		phoneNumberValue = (TextView) findViewById(R.id.phoneNumbersTV);

		// Bound mode hides the inputs, arrows, protocol row and next step, then fills the text
		// views from the bean; the card type and address rows get no click listener here.
		if (cardBounded) {
			arrow3View.setVisibility(View.INVISIBLE);
			arrow4View.setVisibility(View.INVISIBLE);
			unBoundView.setVisibility(View.VISIBLE);
			cardHolders.setVisibility(View.VISIBLE);
			bankCardNumbers.setVisibility(View.VISIBLE);
			phoneNumberValue.setVisibility(View.VISIBLE);
			idCardNumberValue.setVisibility(View.VISIBLE);
			nextStepView.setVisibility(View.GONE);
			cardHolderEdit.setVisibility(View.GONE);
			bankCardNumberEdit.setVisibility(View.GONE);
			registProtocolLayout.setVisibility(View.GONE);
			idCardNumberEdit.setVisibility(View.GONE);
			phoneNumberEdit.setVisibility(View.GONE);
			cardHolders.setText(StringCheckUtil.maskName(boundCardContent.getAcctName()));
			bankCardNumbers.setText(StringCheckUtil.maskBankCard(boundCardContent.getAcctNo()));

			String phoneNumber = boundCardContent.getBillId();

			// The middle of an 11-character phone and of a 15- or 18-character ID is masked; a
			// null value or one of another length is not written at all.
			if (phoneNumber != null && phoneNumber.length() == 11) {
				String result = phoneNumber.replace(phoneNumber.substring(3, 8), "********");
				phoneNumberValue.setText(result);
			}

			String idCard = boundCardContent.getIdentification();

			if (idCard != null && (idCard.length() == 15 || idCard.length() == 18)) {
				String result = idCard.replace(idCard.substring(6, 14), "********");
				idCardNumberValue.setText(result);
			}

			cardTypeView.setText(boundCardContent.getBankName());
			String strProvince = boundCardContent.getProvinceName();
			String strcity = boundCardContent.getCityName();
			// Province and city are joined with a single space, the same format the onClick
			// branches use when writing an address.
			bankAttributionView.setText(strProvince + " " + strcity);
		} else {
			// Form mode: only here do the card type and address rows become clickable and the four
			// inputs get their watchers.
			cardTypeLayout.setOnClickListener(this);
			bankAttributionLayout.setOnClickListener(this);
			bindFormatWatcher(bankCardNumberEdit);
			bindFormatWatcher(idCardNumberEdit);
			bindFormatWatcher(cardHolderEdit);
			bindFormatWatcher(phoneNumberEdit);
		}
		// These listeners are set in both modes, whatever the branch above hid.
		unBoundView.setOnClickListener(this);
		nextStepView.setOnClickListener(this);
		registProtocolLayout.setOnClickListener(this);
		registProtocolView.setOnClickListener(this);
	}

	@Override
	public void onCardBound() {
		finishActivitiesOf(SetPayPasswordActivity.class);
		finish();
	}

	/**
	 * 地址选择结果回调
	 *
	 * @param requestCode 用CODE区分请求
	 * @param resultCode  根据CODE取得对应的resultCode
	 * @param data        Intent对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 111 matches the request code used when the address row starts AddressActivity; both the
		// shown text and the province and city kept for binding come from the result extras.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			String strResult = data.getStringExtra("resultAddressText");
			bankAttributionView.setText(strResult);
			CityAddressCommonBean model = (CityAddressCommonBean) data.getSerializableExtra("resultAddressBean");

			provinceAddress = model.getProvinceText();
			cityAddress = model.getCityText();
			LogUtil.debug(tag, "provinceAddress:" + provinceAddress);
			LogUtil.debug(tag, "cityAddress:" + cityAddress);
		}
	}

	/**
	 * 点击事件的处理
	 *
	 * @param v 触发点击事件的界面元素对象
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cardTypeRL:
				// A new dialog is shown on each tap and its buttons are bound again, so
				// cardTypeDialog and cardTypePicker refer to the latest one.
				cardTypeDialog = PickerDialogs.show(this, R.layout.card_type_pick_dialog);
				bindCardTypeDialog(cardTypeDialog);
				break;
			case R.id.bankAttributionRL:
				// 归属地点击事件，跳转到地址选择界面，在地址界面中选择省市银行
				Intent addressPickIntent = new Intent(getApplicationContext(), AddressActivity.class);
				// City is required and county is optional in the address screen; the result
				// returns to onActivityResult under code 111.
				addressPickIntent.putExtra("cityNecessary", true);
				addressPickIntent.putExtra("countyNecessary", false);
				addressPickIntent.putExtra("netCommonAddress", true);
				addressPickIntent.putExtra("isBankAddress", true);
				startActivityForResult(addressPickIntent, 111);
				break;
			case R.id.registProtocolLL:
				// The whole row toggles the checkbox, and next step is enabled exactly when the
				// box ends up checked.
				registProtocolCheckBox.toggle();
				if (registProtocolCheckBox.isChecked()) {
					nextStepView.setEnabled(true);
				} else {
					nextStepView.setEnabled(false);
				}
				break;
			case R.id.registProtocolTV:
				Intent intent = new Intent(this, ProtocolActivity.class);
				intent.putExtra("title", getString(R.string.service_terms));
				// The terms page URL is read from system config under AGGREMENT_CAR_URL_HELP.
				intent.putExtra("url", urlConfig.getConfigValue("AGGREMENT_CAR_URL_HELP"));
				startActivity(intent);
				break;
			case R.id.nextStepTV:
				String strCardHolder = cardHolderEdit.getText().toString().trim();
				// Spaces inserted by the card-number watcher are removed before the number is
				// validated and sent.
				String strCardNumber = StringUtils.deleteWhitespace(bankCardNumberEdit.getText().toString().trim());
				String strCardType = cardTypeView.getText().toString().trim();
				String strBankAttribution = bankAttributionView.getText().toString().trim();
				String strPhone = phoneNumberEdit.getText().toString().trim();
				String strIdCard = idCardNumberEdit.getText().toString().trim();
				// Holds the last failing label; only whether it is null matters. Every check runs
				// even after a failure, so all bad fields turn red in one pass and corrected ones
				// go back to black.
				TextView viewFocused = null;
				// 点击下一步时统一校验，出错的标签标红后统一提示错误信息
				if (StringCheckUtil.isBlank(strCardHolder) || !StringCheckUtil.isChineseName(strCardHolder) || strCardHolder.length() > 16) {
					// A holder is rejected if blank, if it fails the Chinese-name check, or if it
					// is longer than 16 characters.
					cardHolderLabel.setTextColor(Color.RED);
					viewFocused = cardHolderLabel;
				} else {
					cardHolderLabel.setTextColor(Color.BLACK);
				}
				if (!InputValidator.isValidCardNumber(strCardNumber)) {
					bankCardNumberLabel.setTextColor(Color.RED);
					viewFocused = bankCardNumberLabel;
				} else {
					bankCardNumberLabel.setTextColor(Color.BLACK);
				}
				if (StringCheckUtil.isBlank(strCardType)) {
					cardTypeTitleView.setTextColor(Color.RED);
					viewFocused = cardTypeTitleView;
				} else {
					cardTypeTitleView.setTextColor(Color.BLACK);
				}
				if (StringCheckUtil.isBlank(strBankAttribution)) {
					bankAttributionTitleView.setTextColor(Color.RED);
					viewFocused = bankAttributionTitleView;
				} else {
					bankAttributionTitleView.setTextColor(Color.BLACK);
				}

				if (StringCheckUtil.isBlank(strPhone) || !StringCheckUtil.isMobileNumber(strPhone)) {
					phoneNumberLabel.setTextColor(Color.RED);
					viewFocused = phoneNumberLabel;
				} else {
					phoneNumberLabel.setTextColor(Color.BLACK);
				}

				if (StringCheckUtil.isBlank(strIdCard) || !StringCheckUtil.isIdCard(strIdCard)) {
					idCardNumberLabel.setTextColor(Color.RED);
					viewFocused = idCardNumberLabel;
				} else {
					idCardNumberLabel.setTextColor(Color.BLACK);
				}

				if (viewFocused != null) {
					UIUtils.showToastRes(R.string.data_incomplete_or_error);
				} else {
					// The picker's map is used once a card type has been confirmed, otherwise the
					// BANK_TYPE config map; either is keyed by the displayed bank name to give the
					// bank id.
					Map<String, String> bankMap = bankTypeMap.size() > 0 ? bankTypeMap : bankTypeProvider.getMapConfig("BANK_TYPE");
					String strBankId = bankMap.get(strCardType);
					BankCardInfo bankCardModel = new BankCardInfo();
					bankCardModel.setBankId(strBankId);
					bankCardModel.setBankCardNumberStr(strCardNumber);
					bankCardModel.setCardHolderStr(strCardHolder);
					bankCardModel.setCardTypeStr(strCardType);
					bankCardModel.setCityAddress(cityAddress);
					bankCardModel.setIdcardnumberStr(strIdCard);
					bankCardModel.setProvinceAddress(provinceAddress);
					bankCardModel.setPhoneNumberStr(strPhone);
					// The binding request itself is left to the presenter; the activity only
					// collects and checks the values.
					presenter.bindBankCard(bankCardModel);
				}

				break;
			case R.id.unBoundTV:
				// Cancel only dismisses the dialog; confirm passes the bean received in onCreate
				// to the presenter's unbind and then dismisses it.
				boundDialog = DialogUtil.showOkCancelDialog(this, getString(R.string.already_bund_bank_message), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        /* 取消 */
						boundDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        /* 解绑银行卡 */
						presenter.unbindBankCard(boundCardContent);
						boundDialog.dismiss();
					}
				});
				break;
			case R.id.confirm:
				// 点击了确定按钮
				cityString = cityPicker.getSelectedText();

				provinceAddress = cityPicker.getProvince();
				cityAddress = cityPicker.getRegison();
				provinceId = cityPicker.getProvinceId();
				regionId = cityPicker.getRegisonId();
				regionName = cityPicker.getRegison();

				if (cityAddress.contains("全境")) {
					Toast.makeText(this, "地址不完整 ", Toast.LENGTH_SHORT).show();
					return;
				}

				bankAttributionView.setText(provinceAddress + " " + cityAddress);

				addressDialog.dismiss();
				break;
			case R.id.cancel:
				addressDialog.dismiss();
				break;
			case R.id.leftLL:
				SoftKeyboardUtil.toggleKeyboard(v, this);
				finish();
				break;
			case R.id.canelTV:
				cardTypeDialog.dismiss();
				break;
			case R.id.confirmTV:
				// 点击了确定按钮
				cardTypeDialog.dismiss();
				// Replacing bankTypeMap here makes next step take the bank id from this picker's
				// map instead of the config one.
				String strBankType = cardTypePicker.getSelectedText();
				bankTypeMap = cardTypePicker.getMapValue();
				cardTypeView.setText(strBankType);
				// Resets the card-type label that a failed next step may have turned red.
				cardTypeTitleView.setTextColor(UIUtils.getColorRes(R.color.blackTextColor));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews runs its findViewById calls.
		this.setContentView(R.layout.activity_bound_bank_card);
		presenter = new BankCardPresenter2(this, this);// 获取银行卡业务处理对象
		bankTypeProvider = ConfigStore.getInstance(this);
		urlConfig = SystemConfigDao.getInstance(this);
		utilHelper = new AddressIdResolver(this);
		// Extras are read before initViews, which branches on cardBounded and reads
		// boundCardContent; with no extras the form mode is used.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cardBounded = extras.getBoolean("isCardBounded", false);

			if (cardBounded) {
				boundCardContent = (BoundBankCardContentBean) extras.getSerializable("boundBankCardContentBean");
				titleText = UIUtils.getStringRes(R.string.bank_card_info);
			}

		}

		// Built after the extras are read, so bound mode shows the card-info title.
		this.setupTitleBar(0, this, titleText, "", null);

		initViews();
	}

	/**
	 * The remaining overrides add nothing to the superclass behaviour.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
