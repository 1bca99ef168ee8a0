/*
 * Provides a login screen for phone number and password, with WeChat and QQ sign-in entry points.
 * onCreateView registers the WeChat API, wires the views through initViews, and prefills the
 * cached account and the stored password after decoding it with Base64Util. Text watchers and
 * focus listeners turn empty or invalid fields red as the user types or leaves a field. The login
 * button repeats the blank checks and then calls login, which posts the request inside a
 * ProgressDialogTask. Status 200 copies the returned profile into the ApplicationInfo singleton,
 * caches it, starts push and stats, and opens IndexActivity. Statuses 500, 501 and 505 show a
 * message.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.ForgetPasswordActivity;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.RegisterActivity;
import com.zx.chuaweiwlpt.utils.AppDisplayUtil;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.SystemConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click and focus listener for its own views; onClick and onFocusChange both
 * dispatch on the view id.
 */
public class PasswordLoginFragment extends KeyEventFragment implements OnClickListener, OnFocusChangeListener {
	private View rootView;
	private EditText phoneEdit; // 手机号
	private EditText passwordEdit; // 密码
	private CheckBox autoLoginCheck; // 自动登录，默认选择
	private TextView forgotPasswordText; // 忘记密码
	private TextView loginButton; // 登录
	private LinearLayout registerLayout; // 注册
	private ImageView weChatIcon; // 微信登录
	private ImageView qqIcon; // QQ登录
	private TextView phoneDeleteText; // 删除手机号
	private LinearLayout autoLoginLayout; // 自动登录判断
	private String tag = "LoginPwdFragment";
	/**
	 * Mirrors autoLoginCheck. When it is false, login caches an empty password, so the next
	 * onCreateView leaves the password field blank.
	 */
	private boolean autoLogin = true; // 是否自动登录
	private IWXAPI wxApi; //微信SDK
	/**
	 * The four push fields are copied from ApplicationInfo only when the login button passes both
	 * blank checks.
	 */
	private String pushAppId; //百度推送应用ID
	private String pushChannelId; //百度推送channelID
	private String pushUserId; //百度推送userID
	private String pushBindErrCode; //百度推送错误码
	private boolean loginOut;

	// 账户输入框动态监听设置
	private void addInputWatcher(final EditText editText) {
		// One watcher is added per field. onTextChanged switches on that field's id, so each
		// watcher restyles only its own field.
		editText.addTextChangedListener(new TextWatcher() {

			private String phoneText;
			private String passwordText;
			// Guards afterTextChanged against its own setText call, which fires the watcher again
			// and would otherwise recurse.
			private boolean isUpdating = false;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				switch (editText.getId()) {
					case R.id.loginPhoneNumberET:
						// 监听用户名输入情况
						phoneText = phoneEdit.getText().toString();
						// Non-blank text restores the line background and black text. Blank text
						// turns the text, hint and background red; for example, deleting the last
						// digit makes the phone field red at once.
						if (!StringCheckUtil.isBlank(phoneText)) {
							phoneEdit.setBackgroundResource(R.drawable.line_shap);
							phoneEdit.setTextColor(Color.BLACK);
						} else {
							phoneEdit.setTextColor(Color.RED);
							phoneEdit.setHintTextColor(Color.RED);
							phoneEdit.setBackgroundResource(R.drawable.bg_red_input);
						}
						break;
					case R.id.loginPasswordET:
						// 监听密码输入情况
						passwordText = passwordEdit.getText().toString();
						if (!StringCheckUtil.isBlank(passwordText)) {
							passwordEdit.setBackgroundResource(R.drawable.line_shap);
							passwordEdit.setTextColor(Color.BLACK);
						} else {
							passwordEdit.setTextColor(Color.RED);
							passwordEdit.setHintTextColor(Color.RED);
							passwordEdit.setBackgroundResource(R.drawable.bg_red_input);
						}
						break;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				switch (editText.getId()) {
					case R.id.register_captcha_edit:
						if (isUpdating) {
							return;
						}
						String str = editable.toString();
						isUpdating = true;
						if (str.length() > 6) {
							str = str.substring(0, 6);
							UIUtils.showToastRes(R.string.identify_too_long);
						}
						editText.setText(str);
						editText.setSelection(editText.length());
						isUpdating = false;
						break;
					default:
						break;
				}
			}
		});
	}

	// 第三方平台SSO授权
	private void authorize(Platform plat) {
		// A null platform returns quietly, with no toast and no listener.
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform platform, int action) {
				UIUtils.showToast(getString(R.string.author_failure));
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// Only the user id from the platform's stored data is read and logged;
				// ApplicationInfo is left unchanged.
				String id = platform.getDb().getUserId();
				UIUtils.showToast(getString(R.string.author_success));
				LogUtil.debug(tag, "userId:"+id);
				LogUtil.debug(tag, "action:" + action + ",res:" + res);
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				UIUtils.showToast(getString(R.string.author_failure));
				throwable.printStackTrace();
			}
		});
		// silent is true exactly when the QQ app is not installed, and that value is what
		// SSOSetting receives.
		boolean silent = !AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mobileqq");
		plat.SSOSetting(silent);
		// The outcome of this call comes back through the listener set above: onComplete, onError
		// or onCancel.
		plat.showUser(null);
	}

	// 网络登录
	private void login(final String account, final String password) {
		// runTask makes the network call and onTaskFinished reads loginBean afterwards. If
		// postJson throws, loginBean stays null, which is reported as server busy.
		new ProgressDialogTask(getActivity()) {
			private LoginBean loginBean;
			@Override
			public void runTask() {
				Map<String, Object> loginContent = new HashMap<String, Object>();
				loginContent.put("loginAcct", account);
				// The password is sent in its Base64Util.encrypt form, and the same form is what
				// gets cached below when auto-login is on.
				loginContent.put("passWord", Base64Util.encrypt(password));
				loginContent.put("tenantId", "50");
				loginContent.put("type", "6");
				Map<String, Object> loginMap = new HashMap<String, Object>();
				loginMap.put("inCode", "300002");
				// Sends whatever token ApplicationInfo already holds; a 200 reply replaces it
				// through setTokenId.
				loginMap.put("tokenId", ApplicationInfo.getInstance().getTokenId() );
				loginMap.put("content", loginContent);
				try {
					loginBean = HttpManager.postJson(getActivity(), loginMap, LoginBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskFinished() {
				if (loginBean == null) {
					UIUtils.showToastRes(R.string.server_busy);
				} else {
					// Status 200 with null content does nothing: no toast and no navigation.
					if (loginBean.getStatus() == 200) {
						LoginContentBean loginInfo = loginBean.getContent();
						if (loginInfo != null) {
							ApplicationInfo.getInstance().setUserType(loginInfo.getUserType());
							if (!ApplicationInfo.getInstance().getUserPhone().equals(account)) {
							}

							//保存用户信息
							ApplicationInfo.getInstance().setpAccount(account);
							// With autoLogin off an empty string is cached, so the isBlank check
							// in onCreateView skips the password prefill next time.
							ApplicationInfo.getInstance().setPassWord(autoLogin ? Base64Util.encrypt(password) : "");
							ApplicationInfo.getInstance().setIsLogin(true);
							ApplicationInfo.getInstance().setIsLoginWeChat(false);
							ApplicationInfo.getInstance().setUserName(loginInfo.getUserName());
							ApplicationInfo.getInstance().setThirdLogined(false);
							// The cached user phone comes from the reply's customer bill, not from
							// the typed account.
							ApplicationInfo.getInstance().setUserPhone(loginInfo.getCustomerBill()); //登录手机号
							ApplicationInfo.getInstance().setTokenId(loginInfo.getTokenId());
							ApplicationInfo.getInstance().setUserTypeName(loginInfo.getUserTypeName());
							ApplicationInfo.getInstance().setOrgId(loginInfo.getOrgId());
							ApplicationInfo.getInstance().setOrgName(loginInfo.getOrgName());
							ApplicationInfo.getInstance().setUserId(loginInfo.getUserId());
							ApplicationInfo.getInstance().setUserFilePath(""); //用户头像地址
							ApplicationInfo.getInstance().setCustomerBill(loginInfo.getCustomerBill());
							ApplicationInfo.getInstance().setCustomerLinkmanName(loginInfo.getCustomerLinkmanName()); //联系人姓名
							ApplicationInfo.getInstance().setCustomerName(loginInfo.getCustomerName()); //发货单位
							ApplicationInfo.getInstance().setCustomerTelephone(loginInfo.getCustomerTelephone()); //托运商联系电话
							ApplicationInfo.getInstance().setActualWeight(loginInfo.getActualWeight()); //货物重量
							ApplicationInfo.getInstance().setActualVolume(loginInfo.getActualVolume()); //货物体积
							ApplicationInfo.getInstance().setPlateNumber(loginInfo.getPlateNumber()); //车牌号
							ApplicationInfo.getInstance().setVehicleLength(loginInfo.getVehicleLength()); //车辆长度
							ApplicationInfo.getInstance().setVehicleType(loginInfo.getVehicleType()); //车的类型
							ApplicationInfo.getInstance().setVehicleTypeName(loginInfo.getVehicleTypeName()); //车的类型名称
							ApplicationInfo.getInstance().setConsignorID(loginInfo.getConsignorID()); //托运商ID
							// cacheInfo runs after every setter above, so it sees the full profile
							// from this reply.
							ApplicationInfo.getInstance().cacheInfo();
							
							PushManager.startWork(getActivity(), 0, AppMetaData.getMetaData(getActivity(), "api_key"));
							StatService.onEvent(getActivity(), "LoginSuccess", getString(R.string.login_message5), 1);
							SystemConfigUtil.insertSystemConfig();

							// 登录成功,跳转到首页
							UIUtils.showToastRes(R.string.login_success);
							// RESULT_OK is delivered to whatever started the host activity.
							// Finishing the host then removes the login screen from the back
							// stack.
							getActivity().setResult(Activity.RESULT_OK);
							Intent intent = new Intent(getActivity(), IndexActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					} else if (loginBean.getStatus() == 501) {
						UIUtils.showToast(loginBean.getMessage());
					} else if (loginBean.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					} else if (loginBean.getStatus() == 505){
						UIUtils.showToast(loginBean.getMessage());
					}
				}
			}

			@Override
			public String getLoadingMessage() {
				return getString(R.string.easy_login);
			}
		}.execute();
	}

	private void initViews() {
		phoneEdit = ((EditText) rootView.findViewById(R.id.loginPhoneNumberET));
		passwordEdit = ((EditText) rootView.findViewById(R.id.loginPasswordET));
		autoLoginCheck = ((CheckBox) rootView.findViewById(R.id.autoLoginCB));
		forgotPasswordText = ((TextView) rootView.findViewById(R.id.forgotPasswordTV));
		loginButton = ((TextView) rootView.findViewById(R.id.loginBtn));
		registerLayout = ((LinearLayout) rootView.findViewById(R.id.registLL));
		weChatIcon = ((ImageView) rootView.findViewById(R.id.weChatLoginIV));
		qqIcon = ((ImageView) rootView.findViewById(R.id.qqLoginIV));
		autoLoginLayout = ((LinearLayout) rootView.findViewById(R.id.autoLoginLL));
		phoneDeleteText = ((TextView) rootView.findViewById(R.id.phoneNumberDeleteTV));
		autoLoginCheck.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		weChatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		autoLoginLayout.setOnClickListener(this);
		phoneDeleteText.setOnClickListener(this);
		addInputWatcher(phoneEdit);
		addInputWatcher(passwordEdit);
		//焦点检测,校验输入
		if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserName())) {
			phoneEdit.setOnFocusChangeListener(this);
		}
		passwordEdit.setOnFocusChangeListener(this);
	}

	/**
	 * Uses the same red styling as the watcher's blank branch. It is cleared only when the watcher
	 * later sees non-blank text, or for the password field when the login button passes
	 * validation.
	 */
	private void highlightError(EditText editText) {
		editText.setHintTextColor(Color.RED);
		editText.setTextColor(Color.RED);
		editText.setBackgroundResource(R.drawable.bg_red_input);
	}

	/**
	 * Defaults to QZone and switches to QQ only when the QQ app is installed. The platform is
	 * looked up after initSDK, and the result goes to authorize.
	 */
	private void qqLogin() {
		ShareSDK.initSDK(getActivity());
		String name = QZone.NAME;
		if (AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mobileqq")) {
			name = QQ.NAME;
		}
		Platform platform = ShareSDK.getPlatform(name);
		authorize(platform);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phoneNumberDeleteTV:
				phoneEdit.setText("");
				passwordEdit.setText("");
				return;
			case R.id.autoLoginCB:
				// The checkbox has already toggled itself by the time this runs, so only its new
				// state is read.
				autoLogin = autoLoginCheck.isChecked();
				return;
			case R.id.autoLoginLL:
				// A tap on the surrounding row does not reach the checkbox, so the box is toggled
				// here by hand.
				autoLoginCheck.toggle();
				autoLogin = autoLoginCheck.isChecked();
				LogUtil.debug(tag, "isAutoLogin:"+autoLogin);
				return;
			case R.id.loginBtn:
				String phoneNumber = phoneEdit.getText().toString();
				String loginPassword = passwordEdit.getText().toString();
				// The phone is checked first, so when both fields are blank only the phone error
				// appears.
				if (StringCheckUtil.isBlank(phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码不能为空", 0).show();
					highlightError(phoneEdit);
				} else {
					if (StringCheckUtil.isBlank(loginPassword)) {
						highlightError(passwordEdit);
						Toast.makeText(getActivity(), "密码不能为空", 0).show();
					} else {
						// Only the password background is reset here; the phone field keeps
						// whatever styling it had.
						passwordEdit.setBackgroundResource(R.drawable.line_shap);
						//获取百度推送有关数据
						pushAppId = ApplicationInfo.getInstance().getPushAppId();
						pushChannelId = ApplicationInfo.getInstance().getPushChannelId();
						pushUserId = ApplicationInfo.getInstance().getPushUserId();
						pushBindErrCode = ApplicationInfo.getInstance().getPushBindErrCode();
						// The text is sent as typed, without the trim and mobile-number check that
						// onFocusChange applies.
						login(phoneNumber, loginPassword);
					}
				}
				return;
			case R.id.forgotPasswordTV:
				Intent forgetPasswordIntent = new Intent(getActivity(), ForgetPasswordActivity.class);
				forgetPasswordIntent.putExtra("isFromLoginActivity", true);
				startActivity(forgetPasswordIntent);
				return;
			case R.id.weChatLoginIV:
				if (AppDisplayUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
					// The WeChat flag is set and cached before the authorization request goes out
					// through wxApi.
					ApplicationInfo.getInstance().setIsLoginWeChat(true);
					ApplicationInfo.getInstance().cacheInfo();
					SendAuth.Req req = new SendAuth.Req();
					//授权读取用户信息
					req.scope = "snsapi_userinfo";
					req.state = "none";
					//调用api接口，发送数据到微信
					wxApi.sendReq(req);
				} else {
					UIUtils.showToast("请先安装微信！");
				}
				return;
			case R.id.qqLoginIV:
				qqLogin();
				return;
			case R.id.registLL:
				startActivity(new Intent(getActivity(), RegisterActivity.class));
				return;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 微信登录
		rootView = inflater.inflate(R.layout.fragment_loginpwd, container, false);
		// wxApi is created before initViews so that the WeChat case in onClick always finds it
		// set.
		wxApi = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID",true);
		//将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// 用户退出
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Defaults to false when the argument is missing; it is only logged below.
			loginOut = bundle.getBoolean("login_out", false);
		}
		Log.d(tag, "onCreateView loginOut: " + loginOut);
		String phoneNumber = ApplicationInfo.getInstance().getpAccount();
		String userPwd = ApplicationInfo.getInstance().getPassWord();
		initViews();
		// Prefill runs after initViews, so setText fires the text watchers and non-blank values
		// get the normal styling.
		if (!StringCheckUtil.isBlank(phoneNumber)) {
			phoneEdit.setText(phoneNumber);
		}
		if (!StringCheckUtil.isBlank(userPwd)) {
			// Decodes the cached Base64Util form back to the typed password; it is blank when
			// auto-login was off.
			passwordEdit.setText(Base64Util.decode(userPwd));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Checks run only when a field loses focus. Input is trimmed first, so a field holding
		// only spaces counts as blank. A blank phone shows user_empty, and a non-blank phone that
		// fails isMobileNumber shows error_phone_number.
		switch (view.getId()) {
			case R.id.loginPhoneNumberET:
				String registerPhoneNumber = phoneEdit.getText().toString().trim();
				if (!hasFocus) {
					if (StringCheckUtil.isBlank(registerPhoneNumber)) {
						UIUtils.showToastRes(R.string.user_empty);
						highlightError(phoneEdit);
					} else if (!StringCheckUtil.isMobileNumber(registerPhoneNumber)) {
						UIUtils.showToastRes(R.string.error_phone_number);
						highlightError(phoneEdit);
					}
				}
				break;
			case R.id.loginPasswordET:
				String registerPassword = passwordEdit.getText().toString().trim();
				if (!hasFocus) {
					if (StringCheckUtil.isBlank(registerPassword)) {
						highlightError(passwordEdit);
						UIUtils.showToastRes(R.string.password_empty);
					}
				}
				break;
			default:
				break;
		}
	}
}
