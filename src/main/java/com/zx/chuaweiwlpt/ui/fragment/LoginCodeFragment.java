/*
 * Lets a user sign in with a phone number and an SMS verification code, or start WeChat or QQ
 * authorization or the registration screen. onCreateView creates the WeChat API handle and the
 * 120-second resend countdown, then bindViews wires click, focus and text listeners. onAttach
 * registers an SMS receiver that writes a received code into the code box, and onDestroy cancels
 * the countdown and unregisters that receiver. Requesting a code starts the countdown and posts
 * the phone number, and a failed reply ends the countdown early. Logging in posts the phone and
 * encoded code, and on status 200 copies the returned profile into the ApplicationInfo singleton,
 * caches it, starts push and opens IndexActivity.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.baidupush.AppMetaData;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoginBean;
import com.zx.chuaweiwlpt.bean.LoginContentBean;
import com.zx.chuaweiwlpt.bean.ReceiveAuthCodeBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.sms.SmsCodeReceiver;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.RegisterActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.AppDisplayUtil;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.SystemConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录
 */
public class LoginCodeFragment extends BaseFragment implements OnClickListener,OnFocusChangeListener {
	/**
	 * Inflated in onCreateView, and bindViews finds every control in it, so bindViews can only run
	 * after inflation.
	 */
	private View rootView;

	// 帐号输入 //
	private EditText phoneEdit;
	/**
	 * Created and registered in onCreateView, then used by the WeChat icon click to send the
	 * authorization request.
	 */
	private IWXAPI wxApi;

	/**
	 * These three push ids are copied from ApplicationInfo on each login click, just before
	 * loginWithCode runs.
	 */
	private String pushAppId; // 百度推送AppId
	private String pushChannelId; // 百度推送ChanNelId
	private String pushUserId; // 百度推送UserId
	// 验证输入 //
	private EditText captchaEdit;
	/**
	 * CaptchaCountDown disables this button and shows the seconds left on each tick, and
	 * re-enables it with a retry label on finish.
	 */
	private TextView captchaButton;

	//输入框右边的删除按钮
	private TextView phoneDeleteButton;

	// 登录 //
	private TextView loginButton;
	// 注册 //
	private LinearLayout registerLayout;
	// 微信图片 //
	private ImageView weChatIcon;
	// QQ 图标 //
	private ImageView qqIcon;

	/**
	 * Built in onCreateView with a 120000 ms total and a 1000 ms tick, and set to null in
	 * onDestroy after being cancelled.
	 */
	private CaptchaCountDown countDownTimer;

	private boolean enabled = true;

	/**
	 * Set when a code request starts the countdown, and checked by that request's callback so the
	 * countdown is only stopped early while it is set.
	 */
	private boolean captchaCounting = false;//是否处于验证码正在倒计时中

	// 广播接收,自动获取验证码
	private SmsCodeReceiver smsReceiver;

	private String tag="LoginCodeFragment";
	/**
	 * Read from the "login_out" fragment argument in onCreateView and defaults to false.
	 */
	private boolean loginOut = false; //是否退出登陆
	
	/**
	 * The watcher chooses its branch by the watched view's id, so one class serves both inputs.
	 * Blank text turns the text, hint and background red, and non-blank text restores black text
	 * and the line background.
	 */
	private void addInputWatcher(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			private String phoneText;

			// setText inside afterTextChanged fires this watcher again. The flag makes that nested
			// call skip the check, so truncating does not recurse.
			private boolean updating = false;

			private String captchaText;


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				switch (editText.getId()) {
				case R.id.loginPhoneNumberET:
					phoneText = phoneEdit.getText().toString();
					if(StringCheckUtil.isBlank(phoneText)){
						phoneEdit.setTextColor(Color.rgb(255, 0, 0));
						phoneEdit.setHintTextColor(Color.rgb(255, 0, 0));
						phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
					}else{
						phoneEdit.setBackgroundResource(R.drawable.line_shap);
						phoneEdit.setTextColor(Color.BLACK);
					}
					break;
				case R.id.register_captcha_edit:
					captchaText = captchaEdit.getText().toString();
					if(StringCheckUtil.isBlank(captchaText)){
						captchaEdit.setTextColor(Color.rgb(255, 0, 0));
						captchaEdit.setHintTextColor(Color.rgb(255, 0, 0));
						captchaEdit.setBackgroundResource(R.drawable.bg_red_input);
					}else{
						captchaEdit.setBackgroundResource(R.drawable.line_shap);
						captchaEdit.setTextColor(Color.BLACK);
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
			public void afterTextChanged(Editable s) {
				switch (editText.getId()) {
				case R.id.register_captcha_edit:
					if (!updating) {
						String str = s.toString();
						updating = true;
						// For example, pasting "1234567" gives length 7, so the text becomes
						// "123456" and a toast is shown. setSelection then puts the cursor after
						// the last kept digit.
						if (str.length() > 6) {
							str = str.substring(0, 6);
							UIUtils.showToastRes(R.string.identify_too_long);
							editText.setText(str);
							editText.setSelection(editText.length());
						}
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
	 * A null platform does nothing. Otherwise the listener reports the outcome as a toast.
	 * SSOSetting gets true only when the QQ app is not installed, and showUser(null) starts the
	 * request whose result reaches the listener.
	 */
	private void authorizePlatform(Platform platform){
		if(platform != null) {
			platform.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform authPlatform, int action, Throwable throwable) {
					UIUtils.showToast(getString(R.string.author_failure));
					throwable.printStackTrace();
				}

				@Override
				public void onComplete(Platform authPlatform, int action, HashMap<String, Object> result) {
					authPlatform.getDb().getUserId();
					UIUtils.showToast(getString(R.string.author_success));
				}

				@Override
				public void onCancel(Platform authPlatform, int action) {
					UIUtils.showToast(getString(R.string.author_failure));
				}
			});
			platform.SSOSetting(!AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mobileqq"));
			platform.showUser(null);
		}
	}

	//验证码登录
	private void loginWithCode(final String phone,final String code){
		// runTask builds the request and keeps the parsed reply in loginBean, and onTaskFinished
		// reads it. Any exception leaves loginBean null, which is reported as server busy.
		new ProgressDialogTask(getActivity()){
			private LoginBean loginBean;
			@Override
			public String getLoadingMessage() {
				return getString(R.string.easy_login);
			}

			@Override
			public void runTask() {
				Map<String, Object> conentMap = new HashMap<String, Object>();
				// The code is encoded with Base64Util.encrypt, the phone goes as billId, and the
				// login type is the integer 6.
				conentMap.put("verifyCode", Base64Util.encrypt(code));
				conentMap.put("billId",phone);
				conentMap.put("tenantId", ApplicationInfo.getInstance().getTenantId());
				conentMap.put("type",6);
				Map<String, Object> requestMap = new HashMap<String, Object>();
				requestMap.put("inCode", "300005");
				requestMap.put("tokenId",ApplicationInfo.getInstance().getTokenId());
				requestMap.put("content", conentMap);
				try {
					loginBean = HttpManager.postJson(getActivity(), requestMap, LoginBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskFinished() {
				if(loginBean!=null){
					// Status 200 with null content does nothing. 501 and 505 show the server's
					// message, 500 shows the server-error string, and any other status shows
					// nothing.
					if(loginBean.status==200){
						LoginContentBean contentBean = loginBean.getContent();
						if(contentBean!=null){
							String userType = contentBean.getUserType();
							ApplicationInfo.getInstance().setUserType(userType);

							String loginedUserPhone = ApplicationInfo.getInstance().getUserPhone();
							if(!loginedUserPhone.equals(phone)){
							}
							// The typed phone is stored as cAccount, which onCreateView reads to
							// prefill the phone box on the next visit.
							ApplicationInfo.getInstance().setcAccount(phone);

							ApplicationInfo.getInstance().setIsLogin(true);
							ApplicationInfo.getInstance().setIsLoginWeChat(false);
							ApplicationInfo.getInstance().setUserName(contentBean.getUserName());
							ApplicationInfo.getInstance().setThirdLogined(false);
							ApplicationInfo.getInstance().setUserPhone(contentBean.getCustomerBill());
							// The token from the reply replaces the one sent in this request, so
							// later requests that read getTokenId use the new session.
							ApplicationInfo.getInstance().setTokenId(contentBean.getTokenId());
							ApplicationInfo.getInstance().setUserTypeName(contentBean.getUserTypeName());
							ApplicationInfo.getInstance().setOrgId(contentBean.getOrgId());
							ApplicationInfo.getInstance().setOrgName(contentBean.getOrgName());
							ApplicationInfo.getInstance().setUserId(contentBean.getUserId());
							ApplicationInfo.getInstance().setUserFilePath("");
							ApplicationInfo.getInstance().setCustomerBill(contentBean.getCustomerBill());
							ApplicationInfo.getInstance().setCustomerLinkmanName(contentBean.getCustomerLinkmanName());
							ApplicationInfo.getInstance().setCustomerName(contentBean.getCustomerName());
							ApplicationInfo.getInstance().setCustomerTelephone(contentBean.getCustomerTelephone());
							ApplicationInfo.getInstance().setActualWeight(contentBean.getActualWeight());
							ApplicationInfo.getInstance().setActualVolume(contentBean.getActualVolume());
							ApplicationInfo.getInstance().setPlateNumber(contentBean.getPlateNumber());
							ApplicationInfo.getInstance().setVehicleLength(contentBean.getVehicleLength());
							ApplicationInfo.getInstance().setVehicleType(contentBean.getVehicleType());
							ApplicationInfo.getInstance().setVehicleTypeName(contentBean.getVehicleTypeName());
							ApplicationInfo.getInstance().setConsignorID(contentBean.getConsignorID());

							// Called only after every setter above, so whatever it caches includes
							// the full new login, token included.
							ApplicationInfo.getInstance().cacheInfo();
							// Baidu push is started with the "api_key" value read from the app's
							// metadata.
							PushManager.startWork(UIUtils.getAppContext(),
									0, AppMetaData.getMetaData(getActivity(), "api_key"));

							StatService.onEvent(getActivity(),"LoginSuccess",getString(R.string.login_message5),1);
							SystemConfigUtil.insertSystemConfig();
							UIUtils.showToastRes(R.string.login_success);
							//登录成功 结束登录页面
							getActivity().setResult(Activity.RESULT_OK);
							Intent intent = new Intent(getActivity(),IndexActivity.class);
							startActivity(intent);
							getActivity().finish();


						}
					}else if(loginBean.getStatus()==501){
						UIUtils.showToast(loginBean.getMessage());
					}else if(loginBean.getStatus()==500){
						UIUtils.showToastRes(R.string.server_error);
					}else if(loginBean.getStatus()==505){
						UIUtils.showToast(loginBean.getMessage());
					}
				}else{
					UIUtils.showToastRes(R.string.server_busy);
				}
			}
		}.execute();
	}

	/**
	 * 绑定视图以及控件的点击事件
	 */
	private void bindViews() {

		phoneEdit = (EditText) rootView.findViewById(R.id.loginPhoneNumberET);
		loginButton = (TextView) rootView
				.findViewById(R.id.loginBtn);
		registerLayout = (LinearLayout) rootView
				.findViewById(R.id.registLL);
		weChatIcon = (ImageView) rootView
				.findViewById(R.id.weChatLoginIV);
		qqIcon = (ImageView) rootView
				.findViewById(R.id.qqLoginIV);
		captchaEdit = (EditText) rootView
				.findViewById(R.id.register_captcha_edit);
		captchaButton = (TextView) rootView
				.findViewById(R.id.register_getcaptcha_txt);
		phoneDeleteButton = (TextView) rootView.findViewById(R.id.phoneNumberDeleteTV);
		loginButton.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		weChatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		captchaButton.setOnClickListener(this);
		phoneDeleteButton.setOnClickListener(this);
		addInputWatcher(phoneEdit);
		addInputWatcher(captchaEdit);
		phoneEdit.setOnFocusChangeListener(this);
		captchaEdit.setOnFocusChangeListener(this);
	}
	
	/**
	 * Applies the same red styling the text watcher uses for blank input. 0xffff0000 is opaque
	 * red, equal to Color.rgb(255, 0, 0).
	 */
	private void markInputError(EditText editText) {
		editText.setHintTextColor(0xffff0000);
		editText.setTextColor(0xffff0000);
		editText.setBackgroundResource(R.drawable.bg_red_input);
	}

	/**
	 * qq登录
	 */
	private void loginWithQq() {
		// The SDK is initialised before getPlatform. The QQ platform is chosen when the QQ app is
		// installed, and QZone otherwise.
		ShareSDK.initSDK(getActivity());
		String qqName = QZone.NAME;
		if (AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mobileqq")) {
			qqName = QQ.NAME;
		}
		Platform platform = ShareSDK.getPlatform(qqName);
		authorizePlatform(platform);
	}

	/**
	 * The receiver is registered on the host activity with the highest priority, and the matching
	 * unregister is in onDestroy. Its callback writes the received code into captchaEdit.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.debug(tag,"onStart");
		smsReceiver = new SmsCodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver.setListener(new SmsCodeReceiver.SmsCodeCallback() {
			@Override
			public void onCodeReceived(String code) {
				LogUtil.debug(tag,"onStart onReceived");
				captchaEdit.setText(code);
			}
		});
		activity.registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//删除手机号码
		case R.id.phoneNumberDeleteTV:
			phoneEdit.setText("");
			break;
		case R.id.loginBtn:// 验证码登录
			String phone = phoneEdit.getText().toString();
			String code = captchaEdit.getText().toString();
			// A blank phone stops the login with a toast and red styling. A non-blank one restores
			// the normal look before the code is checked.
			if (StringCheckUtil.isBlank(phone)) {
				Toast.makeText(getActivity().getApplicationContext(), "请输入帐号", Toast.LENGTH_SHORT).show();
				markInputError(phoneEdit);
				return;
			}
			phoneEdit.setTextColor(Color.BLACK);
			phoneEdit.setBackgroundResource(R.drawable.line_shap);
			// Codes shorter than 6 characters are rejected, and the watcher cuts anything longer
			// to 6, so only exactly 6 characters reach loginWithCode. For example, "12345" is
			// rejected here.
			if (code.length() < 6) {
				markInputError(captchaEdit);
				Toast.makeText(getActivity().getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			captchaEdit.setTextColor(Color.BLACK);
			captchaEdit.setBackgroundResource(R.drawable.line_shap);
			pushAppId = ApplicationInfo.getInstance().getPushAppId();
			pushChannelId = ApplicationInfo.getInstance().getPushChannelId();
			pushUserId = ApplicationInfo.getInstance().getPushUserId();
			loginWithCode(phone,code);
			break;
		case R.id.register_getcaptcha_txt:// 获取验证码
			// The phone is trimmed and must pass isMobileNumber before a code is requested.
			final String strPhone = phoneEdit.getText().toString().trim();
			if (!StringCheckUtil.isMobileNumber(strPhone)) {
				Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				markInputError(phoneEdit);
				return;
			}
			phoneEdit.setTextColor(Color.BLACK);
			phoneEdit.setBackgroundResource(R.drawable.line_shap);
			// The countdown starts before the request is sent, so the button is disabled from the
			// first tick while the reply is pending.
			countDownTimer.start();
			captchaCounting = true;
			new NetworkTask(getActivity()){
				private ReceiveAuthCodeBean authCodeBean;
				@Override
				public void onPostExecute() {
					// On a non-200 or missing reply the countdown is cancelled and onFinish is
					// called by hand, because CountDownTimer.cancel does not call onFinish. This
					// re-enables the button with the retry label.
					if(authCodeBean!=null){
						if(authCodeBean.getStatus()!=200){
							if(captchaCounting){
								countDownTimer.cancel();
								captchaCounting = false;
								countDownTimer.onFinish();
							}
							UIUtils.showToast(authCodeBean.getMessage());
						}
					}else{
						if(captchaCounting){
							countDownTimer.cancel();
							captchaCounting = false;
							countDownTimer.onFinish();
						}
						UIUtils.showToastRes(R.string.server_busy);
					}
				}

				@Override
				public void doInBackground() {
					Map<String,Object> conentMap = new HashMap<String,Object>();
					conentMap.put("billId", strPhone);
					// This request sends type as the string "1", while the login request sends the
					// integer 6.
					conentMap.put("type", "1");
					conentMap.put("tenantId", ApplicationInfo.getInstance().getTenantId());
					Map<String,Object> requestMap = new HashMap<String,Object>();
					requestMap.put("inCode", "300030");
					requestMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
					requestMap.put("content", conentMap);
					try {
						authCodeBean = HttpManager.postJson(getActivity(), requestMap, ReceiveAuthCodeBean.class, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.execute();
			break;
		case R.id.registLL:// register

			ActivityUtils.startActivity(getActivity(), RegisterActivity.class);
			break;
		case R.id.weChatLoginIV:
			// The WeChat flag is set and cached before the request leaves the app. The
			// "snsapi_userinfo" scope asks for the user's profile, and state is sent as "none".
			if (AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
				ApplicationInfo.getInstance().setIsLoginWeChat(true);
				ApplicationInfo.getInstance().cacheInfo();
				final SendAuth.Req sendAuth = new SendAuth.Req();
				sendAuth.scope = "snsapi_userinfo";
				sendAuth.state = "none";
				wxApi.sendReq(sendAuth);
			} else {
				UIUtils.showToast("请先安装微信！");
			}
			break;
		case R.id.qqLoginIV:
			loginWithQq();
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_logincode, container,
				false);
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",
				true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The countdown runs 120000 ms in 1000 ms steps, so the button label counts down whole
		// seconds.
		countDownTimer = new CaptchaCountDown(120000L, 1000L);
		String savedAccount = ApplicationInfo.getInstance().getcAccount();
		//Fragment传值
		Bundle bundle = getArguments();
		if (bundle != null) {
			loginOut = bundle.getBoolean("login_out", false);
		}

		bindViews();
		
		// This prefill must come after bindViews, because phoneEdit is only assigned there.
		// setText also fires the watcher, which styles a non-blank account normally.
		if(!StringCheckUtil.isBlank(savedAccount)){
			phoneEdit.setText(savedAccount);
		}
		return rootView;
	}

	/**
	 * The timer is cancelled before it is set to null. The receiver registered in onAttach is
	 * removed here, before super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		countDownTimer.cancel();
		captchaCounting = false;
		countDownTimer = null;
		getActivity().unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * An inner class so its callbacks can change captchaButton directly.
	 */
	class CaptchaCountDown extends CountDownTimer {

		public CaptchaCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			captchaButton.setText(UIUtils.getStringRes(R.string.retry_identify));
			captchaButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			captchaButton.setEnabled(false);
			// Integer division drops the remainder, so for example 45500 ms left shows 45 followed
			// by the retry suffix string.
			captchaButton.setText(millisUntilFinished / 1000+UIUtils.getStringRes(R.string.retry_identify1));
		}
	}
	
	/**
	 * Checks run only when a field loses focus. The phone must be non-blank and then a mobile
	 * number. The code must be non-blank and then pass InputValidator.isLengthValid, and a failure
	 * shows the too-long toast.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		//手机号输入框焦点变化事件
		case R.id.loginPhoneNumberET:
			String phone = phoneEdit.getText().toString().trim();
			if (!hasFocus) {
				if (StringCheckUtil.isBlank(phone)) {
					UIUtils.showToastRes(R.string.user_empty);
					markInputError(phoneEdit);
				}else if(!StringCheckUtil.isMobileNumber(phone)){
					UIUtils.showToastRes(R.string.error_phone_number);
					markInputError(phoneEdit);
				}
			}
			break;
		//验证码事件
		case R.id.register_captcha_edit:
			String captcha = captchaEdit.getText().toString().trim();
			if (!hasFocus) {
				if (StringCheckUtil.isBlank(captcha)) {
					markInputError(captchaEdit);
					UIUtils.showToastRes(R.string.get_identify);
				} else if (!InputValidator.isLengthValid(captcha)) {
					markInputError(captchaEdit);
					UIUtils.showToastRes(R.string.identify_too_long);
				}
			}
			break;
		default:
			break;
		}
	}
}
