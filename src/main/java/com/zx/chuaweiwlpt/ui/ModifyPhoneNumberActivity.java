/*
 * Lets a logged-in user change the account's phone number by requesting an SMS code and then
 * submitting the new number, password and code. Tapping the send-code view checks the number,
 * starts a 120-second countdown that disables that view, and posts request 300030 in the
 * background; a failed or missing reply stops the countdown early. Tapping submit checks all three
 * fields and posts request 10010; on status 200 with content it resets stored session data, clears
 * car preferences, closes the settings and index screens and opens login. Text watchers and focus
 * listeners restyle fields as they change, and an SMS receiver registered in onStart fills in the
 * code.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoginOutBean;
import com.zx.chuaweiwlpt.bean.ReceiveAuthCodeBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.sms.SmsCodeReceiver;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private TextView registTextView;
	private EditText phoneEditText;
	private TextView sendCodeTextView; 
	private EditText passwordEditText;
	private TextView phoneDeleteTextView;
	private EditText identifyEditText;
	private TextView passwordDeleteTextView;
	private TextView identifyDeleteTextView;
	public String logTag = "RegistActivity";
	private SmsCodeReceiver smsReceiver;
	/**倒数计时器,连续获取验证码的时间间隔 */
	private IdentifyCountDownTimer identifyTimer;
	/**
	 * Set when a code is requested. Submit and focus loss compare it with the current number, so a
	 * code sent to a different number is rejected.
	 */
	private String lastRequestPhone = "";
	/**
	 * True from identifyTimer.start until it is cancelled. It ensures the cancel and manual
	 * onFinish reset runs only once.
	 */
	private boolean isCountingDown = false; 
	/**
	 * A toast appears only when errorView is still null, i.e. for the first failing field, but
	 * every failing field gets the red style. For example, a blank phone and blank password show
	 * only user_empty, return the phone field, and turn both fields red.
	 */
	private View showFieldError(View errorView, int errorMessageResId,
			EditText field) {
		if (errorView == null) {
			UIUtils.showToastRes(errorMessageResId);
		}
		return highlightFirstError(errorView, field);
	}
	private View highlightFirstError(View errorView, EditText field) {
		// Keeps the first erroneous field once one is set, so later checks never replace it.
		errorView = errorView == null ? field: errorView;
		setFieldInvalidStyle(field);
		return errorView;
	}
	private void initViews() {
		registTextView = (TextView) findViewById(R.id.registTV);
		sendCodeTextView = (TextView) findViewById(R.id.registIdentifyTV);
		identifyEditText = (EditText) findViewById(R.id.registIdentifyET);
		identifyDeleteTextView = (TextView) findViewById(R.id.registIdentifyDeleteTV);
		phoneEditText = (EditText) findViewById(R.id.registPhoneNumberET);
		phoneDeleteTextView = (TextView) findViewById(R.id.phoneNumberDeleteTV);
		passwordEditText = (EditText) findViewById(R.id.loginPasswordET);
		passwordDeleteTextView = (TextView) findViewById(R.id.loginPasswordDeleteTV);
	}
	/**
	 * Adds one watcher per field. The watcher switches on the field's id, so the same code serves
	 * all three inputs.
	 */
	private void addInputWatchers(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private String phoneText;
			private String identifyText;
			private String passwordText;
			/** 是否自动修改文本 */
			private boolean isChanged = false;
			@Override
			public void onTextChanged(CharSequence text, int start, int count,
					int after) {
				// Non-blank text restores the normal look and shows the delete button. Blank text
				// turns the field red and hides the button, so the red style from a failed check
				// clears once the user types.
				switch (editText.getId()) {
					case R.id.registPhoneNumberET :
						phoneText = phoneEditText.getText().toString().trim();
						if(!StringCheckUtil.isBlank(phoneText)){
							phoneDeleteTextView.setVisibility(View.VISIBLE);
							phoneEditText.setBackgroundResource(R.drawable.line_shap);
							phoneEditText.setTextColor(Color.BLACK);
						}else{
							phoneEditText.setTextColor(Color.RED);
							phoneEditText.setHintTextColor(Color.RED);
							phoneEditText.setBackgroundResource(R.drawable.bg_red_input);
							phoneDeleteTextView.setVisibility(View.GONE);
						}
						break;
					case R.id.registIdentifyET :
						identifyText = identifyEditText.getText().toString().trim();
						if(!StringCheckUtil.isBlank(identifyText)){
							identifyDeleteTextView.setVisibility(View.VISIBLE);
							identifyEditText.setBackgroundResource(R.drawable.line_shap);
							identifyEditText.setTextColor(Color.BLACK);
						}else{
							identifyEditText.setBackgroundResource(R.drawable.bg_red_input);
							identifyDeleteTextView.setVisibility(View.GONE);
							identifyEditText.setTextColor(Color.RED);
							identifyEditText.setHintTextColor(Color.RED);
						}						 
						break;
					case R.id.loginPasswordET :
						passwordText = passwordEditText.getText().toString().trim();
						if(!StringCheckUtil.isBlank(passwordText)){
							passwordDeleteTextView.setVisibility(View.VISIBLE);
							passwordEditText.setBackgroundResource(R.drawable.line_shap);
							passwordEditText.setTextColor(Color.BLACK);
						}else{
							passwordEditText.setTextColor(Color.RED);
							passwordEditText.setHintTextColor(Color.RED);
							passwordEditText.setBackgroundResource(R.drawable.bg_red_input);
							passwordDeleteTextView.setVisibility(View.GONE);
						}	 
						break;
					default :
						break;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				switch (editText.getId()) {
						case R.id.registIdentifyET :
							if (!isChanged) {
								LogUtil.debug(logTag, "isChanged afterTextChanged:"+ isChanged);
								String text = s.toString();
								LogUtil.debug(logTag, "length:" + text.length());
								isChanged = true;
								// Codes are capped at six characters. Pasting "1234567" leaves
								// "123456" and shows identify_too_long.
								if (text.length() > 6) {
									text = text.substring(0, 6);
									UIUtils.showToastRes(R.string.identify_too_long);
								}
								// setText runs even when nothing was cut, and it resets the
								// cursor, so the selection is moved back to the end.
								editText.setText(text);
								editText.setSelection(editText.length());
								isChanged = false;
							}
							break;
						default :
							break;
				}
			}
		});
	}
	/**
	 * Marks a field as invalid by turning its hint and text red and applying the red background.
	 * The text watcher undoes this once the field is non-blank.
	 */
	private void setFieldInvalidStyle(EditText field) {
		field.setHintTextColor(Color.RED);
		field.setTextColor(Color.RED);
		field.setBackgroundResource(R.drawable.bg_red_input);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftLL :
				finish();
				break;
			case R.id.loginBtn:
				ActivityUtils.startActivity(this, LoginActivity.class);
				finish();
				break;
			case R.id.registIdentifyTV : {
				final String phone = phoneEditText.getText().toString().trim();
				// An invalid number sends no request and starts no countdown.
				boolean legal = StringCheckUtil.isMobileNumber(phone);
				if (!legal) {
					setFieldInvalidStyle(phoneEditText);
					UIUtils.showToastRes(R.string.error_phone_number);
				} else {
					// The countdown starts before the request, so repeated taps are blocked from
					// the first tick even while the request is pending.
					identifyTimer.start();
					isCountingDown = true;
					new NetworkTask(this) {
						private ReceiveAuthCodeBean authCodeResult;
						@Override
						public void onPostExecute() {
							// A non-200 status, or a null result after an exception or empty
							// reply, stops the countdown early. onFinish is called by hand because
							// cancel does not invoke it, which restores the retry text and enables
							// the view.
							if (null != authCodeResult) {
								if (authCodeResult.getStatus() != 200) {
									if(isCountingDown){
										identifyTimer.cancel();
										isCountingDown = false;
										identifyTimer.onFinish();
									}
									UIUtils.showToast(authCodeResult.getMessage());
								}
							} else {
								if(isCountingDown){
									identifyTimer.cancel();
									isCountingDown = false;
									identifyTimer.onFinish();
								}
								UIUtils.showToastRes(R.string.server_busy);
							}
						}
						@Override
						public void doInBackground() {
							// Recorded before the request completes, so it is set even if sending
							// fails.
							lastRequestPhone = phone;
							Map<String, String> content = new HashMap<String, String>();
							content.put("billId", phone);
							content.put("codeType", "11");//11：修改号码
							Map<String, Object> reqMap = new HashMap<String, Object>();
							reqMap.put("inCode", "300030");
							reqMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
							reqMap.put("content", content);

							try {
								// Exceptions are only printed, which leaves authCodeResult null
								// and leads to the server_busy message on the main thread.
								authCodeResult = HttpManager.postJson(
										ModifyPhoneNumberActivity.this, reqMap,
										ReceiveAuthCodeBean.class,true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.execute();
				}
				break;
			}
			case R.id.phoneNumberDeleteTV :
				phoneEditText.setText("");
				break;
			case R.id.registIdentifyDeleteTV :
				identifyEditText.setText("");
				break;
			case R.id.loginPasswordDeleteTV :
				passwordEditText.setText("");
				break;
			case R.id.registProtocolTV:
				Intent protocolintent = new Intent(ModifyPhoneNumberActivity.this, ProtocolActivity.class);
				protocolintent.putExtra("title", getString(R.string.service_terms));
				protocolintent.putExtra("url", getString(R.string.protocol_url));
				startActivity(protocolintent);
				break;
			case R.id.registTV : {
				SoftKeyboardUtil.hideKeyboard(registTextView);
				View errorView = null;
				final String identifyCode = identifyEditText.getText().toString().trim();
				final String phone = phoneEditText.getText().toString().trim();
				final String password = passwordEditText.getText().toString().trim();
				// Checks run in the order phone, password, code, then number mismatch. Only the
				// first failure is toasted, and all failing fields are styled.
				if (StringCheckUtil.isBlank(phone)) {
					errorView = showFieldError(null, R.string.user_empty, phoneEditText);
				} else if (!StringCheckUtil.isMobileNumber(phone)) {
					errorView = showFieldError(errorView, R.string.error_phone_number, phoneEditText);
				}
				if (StringCheckUtil.isBlank(password)) {
					errorView = showFieldError(errorView, R.string.password_empty, passwordEditText);
				} else if (!InputValidator.isLengthValid(password)) {
					errorView = showFieldError(errorView, R.string.error_password, passwordEditText);
				}
				if (StringCheckUtil.isBlank(identifyCode)) {
					errorView = showFieldError(errorView, R.string.get_identify, identifyEditText);
				}
				// The number was edited after a code was requested, e.g. a code sent to number A
				// while the field now holds B. The old code is cleared, the phone field is
				// flagged, and submission is blocked.
				if (!StringCheckUtil.isBlank(lastRequestPhone)&&!lastRequestPhone.equals(phone)) {
					identifyEditText.setText("");
					errorView = showFieldError(errorView, R.string.recapturing_identify, phoneEditText);
				}
				if (errorView == null) {
					// errorView不为空时，表示字段数据有误，中止任务
					new ProgressDialogTask(this) {
						private  LoginOutBean loginOutResult;
						@Override
						public void runTask() {
							Map<String, String> content = new HashMap<String, String>();
							content.put("billId", phone);
							content.put("userId", ApplicationInfo.getInstance().getUserId());
							// The password and code go through Base64Util.encrypt before being
							// placed in the request; the phone and user id are sent as they are.
							content.put("loginPwd", Base64Util.encrypt(password));
							content.put("identiCode", Base64Util.encrypt(identifyCode));
							Map<String, Object> reqMap = new HashMap<String, Object>();
							reqMap.put("inCode", "10010");
							reqMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
							reqMap.put("content", content);
							try {
								loginOutResult =  HttpManager.postJson(ModifyPhoneNumberActivity.this, reqMap, LoginOutBean.class,true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public String getLoadingMessage() {
							return ModifyPhoneNumberActivity.this.getString(R.string.request_modify_phone_number);
						}
						@Override
						public void onTaskFinished() {
							// A 200 status with null content changes nothing but the countdown.
							// 501 shows the server's message, 500 a generic error, and any other
							// status shows nothing.
							if (loginOutResult != null) {
								if (loginOutResult.getStatus() == 200) {
									if (loginOutResult.getContent() != null) {
										// Drops all cached session data except the new phone
										// number, which is then cached for the login screen.
										ApplicationInfo.getInstance().clearAll();
										ApplicationInfo.getInstance().setUserPhone(phone);
										ApplicationInfo.getInstance().cacheInfo();
										SharedPreferences.Editor editor = carPreferences.edit();
										editor.clear();
										editor.commit();
										String message = getString(R.string.modity_phone_number_success);
										// Closes any open settings and index screens before login
										// opens. This happens because the old session data has
										// just been cleared.
										finishActivitiesOf(SystemSetActivity.class);
										finishActivitiesOf(IndexActivity.class);
										Intent intent = new Intent(ModifyPhoneNumberActivity.this,
												LoginActivity.class);
										// Uses the application context because this activity
										// finishes right after the toast is shown.
										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
										startActivity(intent);
										finish();
									}
								} else if (loginOutResult.getStatus() == 501) {
									LogUtil.debug(logTag,"getStatus 501");
									UIUtils.showToast(loginOutResult.getMessage());
								} else if (loginOutResult.getStatus() == 500) {
									UIUtils.showToastRes(R.string.server_error);
								}
							} else {
								UIUtils.showToastRes(R.string.server_busy);
							}
							// Runs after every outcome, so the send-code view becomes usable again
							// once a submit attempt ends.
							if(isCountingDown){
								identifyTimer.cancel();
								isCountingDown = false;
								identifyTimer.onFinish();
							}
						}
					}.execute();
				}
				break;
			}
			default :
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_number);
		setupTitleBar(0, this, UIUtils.getStringRes(R.string.modity_phone_number),"",null);
		// 120000 ms total with 1000 ms ticks gives a two-minute wait between code requests.
		identifyTimer = new IdentifyCountDownTimer(120000L, 1000L);
		initViews();
		registTextView.setOnClickListener(this);
		sendCodeTextView.setOnClickListener(this);
		passwordDeleteTextView.setOnClickListener(this);
		phoneDeleteTextView.setOnClickListener(this);
		identifyDeleteTextView.setOnClickListener(this);
		addInputWatchers(phoneEditText);
		addInputWatchers(passwordEditText);
		addInputWatchers(identifyEditText);
		passwordEditText.setOnFocusChangeListener(this);
		phoneEditText.setOnFocusChangeListener(this);
		identifyEditText.setOnFocusChangeListener(this);
	}
	/** 倒计时计时器，需要覆写计时器两个方法 */
	class IdentifyCountDownTimer extends CountDownTimer {
		/**
		 * 初始化,第一个参数为计时的总时间，第二个参数为计时频率:millisInFuture : 总计时长 , 单位毫秒
		 * countDownInterval : 间隔时间
		 */
		public IdentifyCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/** 计时完毕时的方法 */
		@Override
		public void onFinish() {
			// Also called by hand after cancel on failures, not only when the two minutes run out.
			sendCodeTextView.setText(UIUtils.getStringRes(R.string.retry_identify));
			sendCodeTextView.setEnabled(true);
		}
		/**
		 * 每次计时，设置TextView控件的显示文本
		 * 
		 * @param millisUntilFinished 计时到的时间
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// 按钮不可点击
			sendCodeTextView.setEnabled(false);
			// 设置按钮的文字
			sendCodeTextView.setText((millisUntilFinished / 1000)
					+ UIUtils.getStringRes(R.string.retry_identify1));
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching views after destroy. The receiver registered once
		// in onStart is unregistered here.
		identifyTimer.cancel();
		isCountingDown = false;
		identifyTimer = null;
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.registPhoneNumberET:
				String phone = phoneEditText.getText().toString().trim();
				if(hasFocus){
					if(StringCheckUtil.isBlank(phone)){
						phoneDeleteTextView.setVisibility(View.GONE);
					}else{
						phoneDeleteTextView.setVisibility(View.VISIBLE);
					}
				}else{
					if(StringCheckUtil.isBlank(phone)){
						UIUtils.showToastRes(R.string.user_empty);
						setFieldInvalidStyle(phoneEditText);
					}else if(!StringCheckUtil.isMobileNumber(phone)){
						UIUtils.showToastRes(R.string.error_phone_number);
						setFieldInvalidStyle(phoneEditText);
					}else if(!StringCheckUtil.isBlank(lastRequestPhone)&&!lastRequestPhone.equals(phone)){
						setFieldInvalidStyle(phoneEditText);
						UIUtils.showToastRes(R.string.recapturing_identify);
						identifyEditText.setText("");
					}
					phoneDeleteTextView.setVisibility(View.GONE);
				}
				break;
			case R.id.registIdentifyET:
				String identify = identifyEditText.getText().toString().trim();
				if(hasFocus){
					if(StringCheckUtil.isBlank(identify)){
						identifyDeleteTextView.setVisibility(View.GONE);
					}else{
						identifyDeleteTextView.setVisibility(View.VISIBLE);
					}
				}else{
					if(StringCheckUtil.isBlank(identify)){
						UIUtils.showToastRes(R.string.get_identify);
						setFieldInvalidStyle(identifyEditText);
					}
					identifyDeleteTextView.setVisibility(View.GONE);
				}
				break;
			case R.id.loginPasswordET:
				String password = passwordEditText.getText().toString().trim();
				if(hasFocus){
					if(StringCheckUtil.isBlank(password)){
						passwordDeleteTextView.setVisibility(View.GONE);
					}else{
						passwordDeleteTextView.setVisibility(View.VISIBLE);
					}
				}else{
					if(StringCheckUtil.isBlank(password)){
						setFieldInvalidStyle(passwordEditText);
						UIUtils.showToastRes(R.string.password_empty);
					}else if(!InputValidator.isLengthValid(password)){
						setFieldInvalidStyle(passwordEditText);
						UIUtils.showToastRes(R.string.error_password);
					}
					passwordDeleteTextView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debug(logTag, "onStart");
		// The receiver is created once per activity instance. Later onStart calls return here,
		// since it stays registered until onDestroy.
		if (smsReceiver != null) {
			return;
		}
		smsReceiver = new SmsCodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority places this receiver early in delivery order for the SMS broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver.setListener(new SmsCodeReceiver.SmsCodeCallback() {
			@Override
			public void onCodeReceived(String code) {
				LogUtil.debug(logTag, "onStart onReceived");
				// Writing the code fires the code field's watcher, which cuts it to six characters
				// and restores the normal style.
				identifyEditText.setText(code);
			}
		});
		registerReceiver(smsReceiver, filter);
	}
	
}
