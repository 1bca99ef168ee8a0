/*
 * Runs the sign-up screen: it collects a phone number, an SMS code, a password typed twice, a user
 * type and an optional referrer phone, checks them and posts them to the server. Tapping the code
 * label starts the 120-second CodeCountDownTimer and sendAuthCode together; a failed request
 * cancels the timer and calls onFinish so the label can be tapped again. Tapping register runs the
 * checks in onClick in a fixed order and then calls register(), whose status-200 reply fills the
 * ApplicationInfo singleton, caches it, starts push, closes LoginActivity and opens IndexActivity.
 * The timer and the codeCounting flag are shared by the click handler, both network callbacks and
 * onDestroy, and an SMS receiver set up in onStart can fill the code field.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.utils.PackageInfoUtil;
import com.zx.chuaweiwlpt.baidupush.AppMetaData;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ReceiveAuthCodeBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.bean.RegistContentBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.sms.SmsCodeReceiver;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.UserTypePicker;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit;// 手机号码输入
	private EditText codeEdit;// 短信验证码
	private EditText passwordEdit;// 密码
	private EditText passwordNextEdit;// 再次输入密码
	private EditText refererEdit;// 推荐人
	private TextView codeText;// 获取验证码
	private TextView protocolText;// 协议
	private TextView registerButton;// 注册
	private CheckBox agreeCheckBox;// 注册同意协议多选框
	private Button loginButton;// 登录
	private TextView userTypeText;// 用户
	private TextView rightText2;// 右标题，目前显示的是帮助

	private RelativeLayout passwordToggleLayout;// 密码布局
	private TextView passwordToggleText;// 密码是否可见的控制标签
	private RelativeLayout passwordNextToggleLayout;// 第二次密码的显示隐藏布局
	private TextView passwordNextToggleText;// 第二次密码的显示隐藏控制标签
	private String helpUrl;// 协议帮助url

	private SystemConfigDao sysConfig;// 系统参数缓存

	/**
	 * Created in onCreate before any click can reach it; started by the code label, reset by the
	 * network callbacks and cancelled in onDestroy.
	 */
	private CodeCountDownTimer codeTimer;// 获取验证码倒计时
	/**
	 * Set when the countdown starts so a network callback resets the timer only if it is actually
	 * running, and only once.
	 */
	private boolean codeCounting = false;// 是否在进行验证码计时
	private SmsCodeReceiver smsReceiver;// 短信接受器
	private String inviteBillId;// 邀请码
	// android push information
	private String pushAppId;
	private String pushChannelId;
	private String pushUserId;

	private PickerDialog userTypeDialog;
	private UserTypePicker userTypePicker;

	/**
	 * Maps the user-type label shown in userTypeText to the value sent to the server. It is
	 * replaced with the picker's map on confirm. While it is empty the lookup in register()
	 * returns null and the request falls back to "1".
	 */
	private Map<String, String> userTypeMap = new HashMap<String, String>();
	/** 日志标签 */
	private String tag = "RegisterActivity";

	/**
	 * Mirrors the agreement checkbox and starts true. Step 4 of the register checks refuses to
	 * submit while it is false.
	 */
	private boolean agreed = true;
	/**
	 * Each flag holds the current show/hide state of one password field and is flipped on every
	 * tap of its toggle.
	 */
	private boolean passwordVisible = false;
	private boolean passwordNextVisible = false;
	
	/**
	 * 恢复编辑框初始状态
	 */
	private void resetEditStyle(EditText edit) {
		// Undoes the red text and hint colours that the validation paths apply. The background is
		// left to the callers.
		edit.setTextColor(Color.BLACK);
		edit.setHintTextColor(Color.GRAY);
	}

	/**
	 * PickerDialogs.show builds a new dialog on every tap, so its cancel and confirm views must be
	 * bound again each time. They route to this activity's onClick under the R.id.cancel and
	 * R.id.confirm cases.
	 */
	private void initUserTypePicker(PickerDialog dialog) {
		View contentView = dialog.getContentView();
		TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
		userTypePicker = (UserTypePicker) contentView
				.findViewById(R.id.userTypePicker);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/**
	 * 发送验证码的网络请求
	 * 
	 * @param phone
	 */
	private void sendAuthCode(final String phone) {
		// The request runs in doInBackground and the result is handled in onPostExecute. response
		// stays null if postJson throws, which takes the server-busy branch.
		NetworkTask task = new NetworkTask(this) {
			private ReceiveAuthCodeBean response;

			@Override
			public void onPostExecute() {
				// A 200 status does nothing here, so the countdown keeps running. Any other
				// status, or no response, stops it early and shows the server message or the busy
				// text.
				if (response != null) {
					if (response.getStatus() != 200) {
						if (codeCounting) {
							codeTimer.cancel();
							codeCounting = false;
							// cancel() on an Android CountDownTimer does not call onFinish.
							// Calling onFinish directly restores the "resend" text and re-enables
							// the code label.
							codeTimer.onFinish();
						}
						UIUtils.showToast(response.getMessage());
					}
				} else {
					if (codeCounting) {
						codeTimer.cancel();
						codeCounting = false;
						codeTimer.onFinish();
					}
					UIUtils.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				Map<String, String> content = new HashMap<String, String>();
				content.put("billId", phone);
				// Fixed request values: codeType "1" inside the content map and inCode "300030" at
				// the outer level, sent with the current tokenId.
				content.put("codeType", "1");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "300030");
				params.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				params.put("content", content);
				try {
					response = HttpManager.postJson(RegisterActivity.this,
							params, ReceiveAuthCodeBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	/**
	 * 注册的网络请求
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 * @param passwordNext
	 */
	private void register(final String phone, final String code,
			final String password, final String passwordNext) {
		// Read on the calling thread before the task starts. If the label never matched a
		// confirmed picker entry, this is null and doInBackground sends "1".
		final String userType = userTypeMap.get(userTypeText.getText().toString());
		NetworkTask task = new NetworkTask(this) {
			private RegistBean registResult;

			@Override
			public void onPostExecute() {
				// Every field of the reply content is copied into ApplicationInfo before
				// cacheInfo() stores it. A 200 reply with null content leaves the screen open and
				// shows nothing.
				if (registResult != null) {
					if (registResult.getStatus() == 200) {
						// 更新登录状态和用户类型
						RegistContentBean content = registResult.getContent();// 获得返回内容对象
						if (content != null) {
							ApplicationInfo.getInstance().setUserType(
									content.getUserType());

							/**
							 * 验证身份
							 */
							String userType = content.getUserType();
							// User types "9" and "4" get verification type 2; every other type
							// gets 1. This throws if the server omits userType.
							if (userType.equals("9") || userType.equals("4")) {
								ApplicationInfo.getInstance().setVerType(2);
							} else {
								ApplicationInfo.getInstance().setVerType(1);
							}

							// The stored password is the Base64Util.encrypt output, the same form
							// that is sent in the request, not the plain text.
							ApplicationInfo.getInstance().setPassWord(
									Base64Util.encrypt(password));
							ApplicationInfo.getInstance().setIsLogin(true);
							ApplicationInfo.getInstance().setIsLoginWeChat(
									false);
							ApplicationInfo.getInstance().setUserName(
									content.getLinkMan());
							ApplicationInfo.getInstance().setThirdLogined(
									false);
							ApplicationInfo.getInstance().setUserPhone(phone);
							ApplicationInfo.getInstance().setTokenId(
									content.getTokenId());
							 // Push registration starts only after a successful sign-up, using the
							 // "api_key" entry from the app's meta-data.
							 PushManager.startWork(
								 UIUtils.getAppContext(),
								 0,
								 AppMetaData.getMetaData(
								 UIUtils.getAppContext(), "api_key"));

							ApplicationInfo.getInstance().setUserType(
									content.getUserType());
							ApplicationInfo.getInstance().setOrgId(
									content.getOrgId());
							ApplicationInfo.getInstance().setRootOrgId(
									content.getRootOrgId());
							ApplicationInfo.getInstance().setUserId(
									content.getUserId());
							// 信用等级和分数
							ApplicationInfo.getInstance().setCreditLevel(
									content.getCreditLevel());
							ApplicationInfo.getInstance().setCreditScore(
									content.getCreditScore());
							ApplicationInfo.getInstance().setIsBank(
									content.getIsBank());
							ApplicationInfo.getInstance().setCheckFlag(
									content.getCheckFlag());
							// Called after all the setters so that the cached state holds the
							// complete login.
							ApplicationInfo.getInstance().cacheInfo();
							// Closes any open login screen, so IndexActivity does not sit above a
							// stale LoginActivity in the back stack; this screen is closed by
							// finish() right after.
							BaseActivity .finishActivitiesOf(LoginActivity.class);// 结束登录页面
							Intent intent = new Intent(RegisterActivity.this,
									IndexActivity.class);
							startActivity(intent);
							finish();
							Toast.makeText(getApplicationContext(), "注册成功",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						UIUtils.showToast(registResult.getMessage());
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
				}
				// Runs after every outcome, success included, so the code label is usable again
				// once the request has finished.
				if (codeCounting) {
					codeTimer.cancel();
					codeCounting = false;
					codeTimer.onFinish();
				}
			}

			@Override
			public void doInBackground() {
				Map<String, String> content = new HashMap<String, String>();
				content.put("billId", phone);
				// Content map for the sign-up request, inCode "300001". The password goes through
				// Base64Util.encrypt, and device details come from Build and the app version name.
				content.put("userType", userType == null ? "1" : userType);
				content.put("captcha", code);
				content.put("password", Base64Util.encrypt(password));
				content.put("pushAppId",
						ApplicationInfo.getInstance().getPushAppId());
				content.put("pushChannelId",
						ApplicationInfo.getInstance().getPushChannelId());
				content.put("pushUserId",
						ApplicationInfo.getInstance().getPushUserId());
				content.put("appVerNo",
						PackageInfoUtil.getVersionName(UIUtils.getAppContext()));
				content.put("appOsVer", android.os.Build.VERSION.RELEASE);
				content.put("mobileType", android.os.Build.MODEL);
				content.put("mobileBrand", android.os.Build.BRAND);

				// The referrer is checked again here. A blank or malformed value is simply left
				// out of the request, although onClick has already rejected a malformed one.
				String referer = refererEdit.getText().toString();// 获取推荐人
				if (!StringCheckUtil.isBlank(referer)) {
					if (StringCheckUtil.isMobileNumber(referer)) {// 判断推荐人号码是否正确
						inviteBillId = referer;

						content.put("inviteBillId", inviteBillId);
					}
				}
				// 存放经纬度
				content.put("eand", SysStaticDataService.longitude);
				content.put("nand", SysStaticDataService.latitude);

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "300001");
				params.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				params.put("content", content);
				try {
					registResult = HttpManager.postJson(RegisterActivity.this,
							params, RegistBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	/**
	 * Must run after setContentView, because every lookup here searches the inflated
	 * register_activity layout.
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		passwordEdit = (EditText) findViewById(R.id.passwdEdit);
		passwordNextEdit = (EditText) findViewById(R.id.passwdNextEdit);
		refererEdit = (EditText) findViewById(R.id.refererEdit);
		codeText = (TextView) findViewById(R.id.codeText);
		protocolText = (TextView) findViewById(R.id.protocolText);
		registerButton = (TextView) findViewById(R.id.registerBtn);
		agreeCheckBox = (CheckBox) findViewById(R.id.cherkCB);
		loginButton = (Button) findViewById(R.id.loginBtn);
		userTypeText = (TextView) findViewById(R.id.userTypeTV);
		rightText2 = (TextView) findViewById(R.id.rightTV);

		passwordToggleLayout = (RelativeLayout) findViewById(R.id.oldPasswordControlRL);
		passwordToggleText = (TextView) findViewById(R.id.oldPasswordControlTV);

		passwordNextToggleLayout = (RelativeLayout) findViewById(R.id.oldPasswordControlRL1);
		passwordNextToggleText = (TextView) findViewById(R.id.oldPasswordControlTV1);

		// All the clickable views share this activity as listener, and onClick dispatches on the
		// view id.
		loginButton.setOnClickListener(this);
		codeText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreeCheckBox.setOnClickListener(this);
		userTypeText.setOnClickListener(this);
		rightText2.setOnClickListener(this);

		passwordToggleLayout.setOnClickListener(this);
		passwordNextToggleLayout.setOnClickListener(this);

		// 右标题，显示帮助
		rightText2.setVisibility(View.VISIBLE);
		rightText2.setText("帮助");

		// 给输入框增加监听器，以便于当输入时显示正常
		addInputWatcher(phoneEdit);
		addInputWatcher(codeEdit);
		addInputWatcher(passwordEdit);
		addInputWatcher(passwordNextEdit);
	}

	/**
	 * 给当前页面的相关输入框增加监听事件
	 * 
	 * @param editText
	 *            需要绑定监听的输入框
	 */
	private void addInputWatcher(final EditText editText) {
		// Each call creates a separate watcher bound to one field, so each field has its own
		// updating flag. onTextChanged turns the field red when it becomes blank and black when it
		// is filled; afterTextChanged limits only the code field.
		editText.addTextChangedListener(new TextWatcher() {
			// 以下属性需要每次都保留，以便于进行重填时的判定修改
			private boolean updating = false;
			private String phoneValue;
			private String codeValue;
			private String passwordValue;
			private String passwordNextValue;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Dispatches on the watched field's id. Each case re-reads its own field and
				// switches between the line_shap and bg_red_input backgrounds.
				switch (editText.getId()) {
				case R.id.phoneEdit:
					phoneValue = phoneEdit.getText().toString();
					if (!StringCheckUtil.isBlank(phoneValue)) {
						phoneEdit.setBackgroundResource(R.drawable.line_shap);
						phoneEdit.setTextColor(Color.BLACK);
					} else {
						phoneEdit.setTextColor(Color.RED);
						phoneEdit.setHintTextColor(Color.RED);
						phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
					}
					break;
				case R.id.codeEdit:
					codeValue = codeEdit.getText().toString();
					if (!StringCheckUtil.isBlank(codeValue)) {
						codeEdit.setBackgroundResource(R.drawable.line_shap);
						codeEdit.setTextColor(Color.BLACK);
					} else {
						codeEdit.setTextColor(Color.RED);
						codeEdit.setHintTextColor(Color.RED);
						codeEdit.setBackgroundResource(R.drawable.bg_red_input);
					}
					break;
				case R.id.passwdEdit:
					passwordValue = passwordEdit.getText().toString();
					if (!StringCheckUtil.isBlank(passwordValue)) {
						passwordEdit.setBackgroundResource(R.drawable.line_shap);
						passwordEdit.setTextColor(Color.BLACK);
					} else {
						passwordEdit.setTextColor(Color.RED);
						passwordEdit.setHintTextColor(Color.RED);
						passwordEdit.setBackgroundResource(R.drawable.bg_red_input);
					}
					break;
				case R.id.passwdNextEdit:
					passwordNextValue = passwordNextEdit.getText().toString();
					if (!StringCheckUtil.isBlank(passwordNextValue)) {
						passwordNextEdit.setBackgroundResource(R.drawable.line_shap);
						passwordNextEdit.setTextColor(Color.BLACK);
					} else {
						passwordNextEdit.setTextColor(Color.RED);
						passwordNextEdit.setHintTextColor(Color.RED);
						passwordNextEdit.setBackgroundResource(R.drawable.bg_red_input);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				switch (editText.getId()) {
				case R.id.codeEdit:
					// setText inside afterTextChanged fires this watcher again. The updating flag
					// makes that nested call skip, which prevents endless recursion.
					if (!updating) {
						String text = s.toString();
						updating = true;
						// Caps the code at 6 characters. For example, pasting "1234567" becomes
						// "123456", shows the too-long toast and puts the cursor after the sixth
						// digit.
						if (text.length() > 6) {
							text = text.substring(0, 6);
							UIUtils.showToastRes(R.string.identify_too_long);
						}
						// The text is written back even when it is not cut, and the cursor is then
						// moved to the end.
						editText.setText(text);
						editText.setSelection(editText.length());
						updating = false;
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 检测输入内容，为空的输入框标红
	 */
	private void validateInputs() {
		// Only marks blank fields red and never stops anything. The caller then runs its own
		// ordered checks, which show toasts and abort the registration.
		final String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String passwordNext = passwordNextEdit.getText().toString();
		if(StringCheckUtil.isBlank(phone)){
			phoneEdit.setHintTextColor(Color.RED);
			phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
		}
		if(StringCheckUtil.isBlank(code)){
			codeEdit.setHintTextColor(Color.RED);
			codeEdit.setBackgroundResource(R.drawable.bg_red_input);
		}
		if(StringCheckUtil.isBlank(password)){
			passwordEdit.setHintTextColor(Color.RED);
			passwordEdit.setBackgroundResource(R.drawable.bg_red_input);
		}
		if(StringCheckUtil.isBlank(passwordNext)){
			passwordNextEdit.setHintTextColor(Color.RED);
			passwordNextEdit.setBackgroundResource(R.drawable.bg_red_input);
		}
	}

	
	/**
	 * Loads the config cache used later by the protocol link (helpUrl) and by the help label
	 * (service phone). onCreate calls this before initViews.
	 */
	public void initData() {
		sysConfig = SystemConfigDao.getInstance(this);
		helpUrl = sysConfig.getConfigValue("AGGREMENT_CAR_URL_HELP");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		case R.id.userTypeTV:
			// A new dialog is shown on each tap, and userTypeDialog is reassigned so confirm and
			// cancel dismiss the one that is currently open.
			userTypeDialog = PickerDialogs.show(RegisterActivity.this,
					R.layout.net_user_type_pick_dialog);
			initUserTypePicker(userTypeDialog);
			break;
		case R.id.confirm:
			// Confirm copies the selected label and the picker's label-to-value map. register()
			// later looks up the value by reading the label text back.
			String userTypeName = userTypePicker.getSelectedText();
			userTypeMap = userTypePicker.getMapValue();
			userTypeText.setText(userTypeName);
			userTypeDialog.dismiss();
			break;
		case R.id.cancel:
			userTypeDialog.dismiss();
			break;
		case R.id.codeText:// 验证码发送
			// 判断手机号
			String phone = phoneEdit.getText().toString();

			// The phone must be non-blank and pass isMobileNumber before a code is requested.
			if (!StringCheckUtil.isBlank(phone)) {// 是否为空
				if (StringCheckUtil.isMobileNumber(phone)) {// 号码是否正确
					phoneEdit.setTextColor(Color.BLACK);
					phoneEdit.setBackgroundResource(R.drawable.line_shap);
					// The timer starts before the request is sent, so the label is disabled at
					// once. The failure branches of sendAuthCode undo this.
					codeTimer.start();
					codeCounting = true;
					resetEditStyle(phoneEdit);
					resetEditStyle(codeEdit);
					sendAuthCode(phone);
				} else {
					Toast.makeText(getApplicationContext(), "手机号码错误",
							Toast.LENGTH_SHORT).show();
					phoneEdit.setTextColor(Color.RED);
					phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
				}
			} else {
				phoneEdit.setTextColor(Color.RED);
				phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
				phoneEdit.setHighlightColor(Color.RED);
				Toast.makeText(getApplicationContext(), "请填写手机号码",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.oldPasswordControlRL:// 密码显示隐藏
			// The input type combines TYPE_CLASS_TEXT with either the visible-password or the
			// password variation, and the toggle icon changes to match.
			passwordVisible = !passwordVisible;
			if (passwordVisible) {
				passwordToggleText.setBackgroundResource(R.drawable.register_pwd2_02);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				passwordToggleText
						.setBackgroundResource(R.drawable.register_pwd2_01);
			}
			break;
		case R.id.oldPasswordControlRL1:// 再次输入的密码显示隐藏
			passwordNextVisible = !passwordNextVisible;
			if (passwordNextVisible) {
				passwordNextToggleText.setBackgroundResource(R.drawable.register_pwd2_02);
				passwordNextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				passwordNextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				passwordNextToggleText
						.setBackgroundResource(R.drawable.register_pwd2_01);
			}
			break;
		case R.id.cherkCB:
			// Disabling the register view blocks taps while unchecked. The agreed flag is checked
			// again in step 4.
			if (agreeCheckBox.isChecked()) {
				registerButton.setEnabled(true);
				agreed = true;
			} else {
				registerButton.setEnabled(false);
				agreed = false;
			}
			break;
		case R.id.protocolText:
			Intent intent = new Intent(this, ProtocolActivity.class);
			intent.putExtra("title", "协议");
			intent.putExtra("url", helpUrl);
			startActivity(intent);
			break;
		case R.id.loginBtn:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.rightTV:// 头部文字，帮助：客服电话
			String servicePhone = sysConfig
					.getConfigValue("APP_CUSTOM_SERVICE_PHONE");
			DialogUtil.showServiceCallDialog(this, "", servicePhone);
			break;
		// Checks run in order: phone, code, both passwords and their match, agreement, referrer.
		// Each break leaves the switch, so the first failure stops registration and later fields
		// are not re-checked.
		case R.id.registerBtn:
			// 1.判断手机号
			validateInputs();
			final String phone1 = phoneEdit.getText().toString();
			if (!StringCheckUtil.isBlank(phone1)) {// 是否为空
				if (StringCheckUtil.isMobileNumber(phone1)) {// 号码是否正确
					phoneEdit.setTextColor(Color.BLACK);
					phoneEdit.setBackgroundResource(R.drawable.line_shap);
				} else {
					Toast.makeText(getApplicationContext(), "手机号码错误",
							Toast.LENGTH_SHORT).show();
					phoneEdit.setTextColor(Color.RED);
					phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
					break;
				}
			} else {
				phoneEdit.setTextColor(Color.RED);
				phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
				phoneEdit.setHighlightColor(Color.RED);
				Toast.makeText(getApplicationContext(), "请填写手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// /2.判断输入的验证码
			String code = codeEdit.getText().toString();
			if (!StringCheckUtil.isBlank(code)) {
				// Any non-blank code of up to 6 characters passes. Its content and digits are not
				// checked here.
				if (code.length() > 6) {
					Toast.makeText(getApplicationContext(), "验证码错误",
							Toast.LENGTH_SHORT).show();
					codeEdit.setHighlightColor(Color.RED);
					codeEdit.setBackgroundResource(R.drawable.bg_red_input);
					break;
				} else {
					codeEdit.setTextColor(Color.BLACK);
					codeEdit.setBackgroundResource(R.drawable.line_shap);
				}
			} else {
				codeEdit.setTextColor(Color.RED);
				codeEdit.setBackgroundResource(R.drawable.bg_red_input);
				codeEdit.setHighlightColor(Color.RED);
				Toast.makeText(getApplicationContext(), "请填写验证码",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 3.输入密码
			final String password = passwordEdit.getText().toString();
			final String passwordNext = passwordNextEdit.getText().toString();
			if (StringCheckUtil.isBlank(password)) {
				Toast.makeText(getApplicationContext(), "请输入密码",
						Toast.LENGTH_SHORT).show();
				passwordEdit.setTextColor(Color.RED);
				passwordEdit.setBackgroundResource(R.drawable.bg_red_input);
				passwordEdit.setHighlightColor(Color.RED);
				break;
			} else {
				passwordEdit.setBackgroundResource(R.drawable.line_shap);
			}

			if (StringCheckUtil.isBlank(passwordNext)) {
				Toast.makeText(getApplicationContext(), "请输再次入密码",
						Toast.LENGTH_SHORT).show();
				passwordNextEdit.setTextColor(Color.RED);
				passwordNextEdit.setBackgroundResource(R.drawable.bg_red_input);
				passwordNextEdit.setHighlightColor(Color.RED);
				break;
			} else {
				passwordNextEdit.setBackgroundResource(R.drawable.line_shap);
			}

			passwordNextEdit.setTextColor(Color.BLACK);
			// Compared exactly with equals, so "abc" and "abc " count as different. passwordNext
			// is passed on to register() but is not sent.
			if (password.equals(passwordNext)) {
				passwordNextEdit.setTextColor(Color.BLACK);
				passwordNextEdit.setBackgroundResource(R.drawable.line_shap);
			} else {
				passwordNextEdit.setTextColor(Color.RED);
				passwordNextEdit.setBackgroundResource(R.drawable.bg_red_input);
				passwordNextEdit.setHighlightColor(Color.RED);
				Toast.makeText(getApplicationContext(), "再次输入密码与密码输入不相同",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 4.是否勾选协议
			if (!agreed) {
				Toast.makeText(getApplicationContext(), "请勾选协议",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 5.处理可能有的邀请码
			String referer = refererEdit.getText().toString();// 获取推荐人
			// An empty referrer is allowed. A non-empty one must be a valid mobile number or
			// registration stops.
			if (!StringCheckUtil.isBlank(referer)) {
				if (StringCheckUtil.isMobileNumber(referer)) {// 判断推荐人号码是否正确
					inviteBillId = referer;
				} else {
					Toast.makeText(getApplicationContext(), "请填写正确推荐人电话",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// 从本地缓存取出push相关
			pushAppId = dataHelper.getConfigValue("pushAppId");
			pushChannelId = dataHelper.getConfigValue("pushChannelId");
			pushUserId = dataHelper.getConfigValue("pushUserId");
			register(phone1, code, password, passwordNext);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		// 120000 ms counted down in 1000 ms steps gives about 120 onTick calls, each showing the
		// seconds left.
		codeTimer = new CodeCountDownTimer(120000L, 1000L);
		setupTitleBar(0, this, "注册", "", null);
		// initData runs first so sysConfig exists before any view can be tapped.
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick calls from touching codeText after the activity is gone.
		codeTimer.cancel();
		codeCounting = false;
		codeTimer = null;
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debug(tag, "onStart");
		// onStart runs on every return to the foreground. The null check keeps the receiver from
		// being registered more than once during this activity's life.
		if (smsReceiver != null) {
			return;
		}
		smsReceiver = new SmsCodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE asks for this receiver to be ordered first among receivers of the SMS
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver.setListener(new SmsCodeReceiver.SmsCodeCallback() {
			@Override
			public void onCodeReceived(String code) {
				LogUtil.debug(tag, "onStart onReceived");
				// Filling the field triggers the code watcher, which cuts any code longer than 6
				// characters.
				codeEdit.setText(code);
			}
		});
		registerReceiver(smsReceiver, filter);
	}

	/**
	 * Inner class, so it can reach codeText. onTick keeps the label disabled and shows the seconds
	 * left; onFinish restores it.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 计时完成
		 */
		@Override
		public void onFinish() {
			codeText.setText("重发验证码");
			codeText.setEnabled(true);
		}

		/**
		 * 计时中
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			codeText.setEnabled(false);
			// Integer division drops the fraction. For example, 119500 ms left shows as "119秒后重发".
			codeText.setText(millisUntilFinished / 1000L
					+ "秒后重发");
		}
	}
}
