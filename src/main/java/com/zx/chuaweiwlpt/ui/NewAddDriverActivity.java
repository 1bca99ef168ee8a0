/*
 * Registers a driver for the current user by phone number. As the user types, a watcher on the
 * phone input looks up the driver once the trimmed text is exactly 11 characters and a valid
 * mobile number, and shows the returned name and tip text. The register button validates the
 * number, keeps it in pendingPhone and posts it; a "Y" info reply clears the draft and closes the
 * screen. Leaving through the Back key or the leftLL view stores the typed phone in the
 * "newdriver_car" preferences, and onCreate restores it.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InfoMessageBean;
import com.zx.chuaweiwlpt.bean.SelectDriverBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/***
 * 新增司机
 */
public class NewAddDriverActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private TextView driverNameView;
	private TextView registerView;
	/**
	 * Phone last accepted by a validity check; registerDriver sends this value, not the live
	 * input.
	 */
	private String pendingPhone;
	private TextView photoTipsView;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	//点击监听
	@Override
	public void onClick(View v) {
		// Read once before the switch; only the two phone cases use it.
		String phone = phoneInput.getText().toString();
		switch (v.getId()) {

			case R.id.leftLL:
				saveDraft();
				finish();
				break;
			case R.id.registerTV://注册司机
			if (!StringCheckUtil.isBlank(phone)) {
				if (StringCheckUtil.isMobileNumber(phone)) {
					pendingPhone = phone;
					registerDriver();
				} else {
					UIUtils.showToast("请输入正确手机号码");
				}
			} else {
				UIUtils.showToast("请输入手机号码");
			}
			break;
			// Tapping the name field only validates and stores the phone; it starts no request.
			case R.id.driverNameTV://获取输入框中手机号码
				if (!StringCheckUtil.isBlank(phone)) {
					if (StringCheckUtil.isMobileNumber(phone)) {
						pendingPhone = phone;
					} else {
						UIUtils.showToast("请输入正确手机号码");
					}
				} else {
					UIUtils.showToast("请输入手机号码");
				}
				break;
			default:
				break;
		}

	}
	//获取控件的id
	private void bindViews() {
		phoneInput = (EditText) findViewById(R.id.driverPhoneET);
		driverNameView = (TextView) findViewById(R.id.driverNameTV);
		registerView = (TextView) findViewById(R.id.registerTV);
		photoTipsView = (TextView) findViewById(R.id.photoTipsTV);
		registerView.setOnClickListener(this);
		driverNameView.setOnClickListener(this);
		watchPhoneInput(phoneInput);   //监听。

	}
	//监听
	private void watchPhoneInput(EditText editText) {
		final EditText input = editText;
		input.addTextChangedListener(new TextWatcher() {
			private String phone;
			// Re-entry guard: setText below fires this watcher again, and the flag makes that
			// nested call skip its work.
			private boolean editing = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				switch (input.getId()) {

					case R.id.driverPhoneET:
						// Reads the trimmed text, so spaces around the number do not count toward
						// the 11 characters.
						phone = phoneInput.getText().toString().trim();
						if (!StringCheckUtil.isBlank(phone)) {
							// Exactly 11 characters triggers validation, and each edit that keeps
							// the length at 11 queries again; any other non-blank length clears
							// the name and hides the tips, while blank input changes nothing.
							if (phone.length() == 11) {
								//输入满11位后校验并查询司机资料
								if (!StringCheckUtil.isMobileNumber(phone)) {
									UIUtils.showToast("请输入正确的手机号码");
								} else {
									queryDriverByPhone(phone);
								}
							} else {
								//输入的手机号未达到11位
								driverNameView.setText("");
								photoTipsView.setVisibility(View.GONE);
							}
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				switch (input.getId()) {

					case R.id.registIdentifyET:

						if (!editing) {
							String verifiyCode = s.toString();
							editing = true;
							// Caps the code at 6 characters, e.g. 8 typed characters are cut to
							// the first 6 with a toast, and the cursor is moved back to the end
							// after the rewrite.
							if (verifiyCode.length() > 6) {
								verifiyCode = verifiyCode.substring(0, 6);
								UIUtils.showToastRes(R.string.identify_too_long);
							}
							input.setText(verifiyCode);
							input.setSelection(input.length());
							editing = false;
						}
						break;
					default:
						break;
				}
			}
		});
	}


	/**
	 * 查询该手机号对应的司机资料
	 */
	private void queryDriverByPhone(final String phone) {
		new ProgressDialogTask(NewAddDriverActivity.this) {
			private SelectDriverBean response;

			@Override
			public void runTask() {

				Map<String, String> content = new HashMap<String, String>();
				{
					// The phone goes under billId; the driver's name and tip message come back in
					// the response content.
					content.put("billId", phone);
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "10024");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);
				try {
					response = HttpManager.postJson(NewAddDriverActivity.this, params, SelectDriverBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return "正在查询司机资料请稍后......";
			}

			@Override
			public void onTaskFinished() {
				if (response != null) {
					if (response.getStatus() == 200) {
						if (response.getContent() != null) {
							driverNameView.setText(response.getContent().getUserName());
							photoTipsView.setText(response.getContent().getMessage());
							photoTipsView.setVisibility(View.VISIBLE);
						}
					} else {
						UIUtils.showToast(response.getMessage());
					}
				} else {
					UIUtils.showToast("请求错误");
				}
			}
		}.execute();
	}

	/**
	 * 注册司机用户
	 */
	private void registerDriver() {
		new ProgressDialogTask(NewAddDriverActivity.this) {
			private InfoMessageBean response;

			@Override
			public void runTask() {
				Map<String, String> content = new HashMap<String, String>();
				{
					content.put("userId", ApplicationInfo.getInstance().getUserId());
					content.put("driverUserPhone", pendingPhone);
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "40007");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);
				try {
					response = HttpManager.postJson(NewAddDriverActivity.this, params, InfoMessageBean.class, false);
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
						if (response.getContent() != null) {
							// Only an info value of "Y" clears the saved phone and finishes; any
							// other 200 reply leaves the screen open and shows nothing.
							if ("Y".equals(response.getContent().getInfo())) {
								prefsEditor.clear();
								prefsEditor.commit();
								UIUtils.showToast(response.getContent().getMessage());
								NewAddDriverActivity.this.finish();
							}

						}
					} else {
						UIUtils.showToast(response.getMessage());
					}
				} else {
					UIUtils.showToast("请求错误");
				}
			}
		}.execute();
	}

	//保存数据
	private void saveDraft() {
		// Stores the untrimmed text; restoreDraft puts it back unchanged.
		String phone = phoneInput.getText().toString();
		prefsEditor.putString("driverPhone", phone);
		prefsEditor.commit();
	}

// 恢复数据
	private void restoreDraft() {
		String driverPhone = prefs.getString("driverPhone", "");
		// The watcher is already attached, so setting the text here fires it, and a restored valid
		// 11-digit number triggers a lookup right away.
		phoneInput.setText(driverPhone);
	}

	//生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_driver);
		// Mode 0 is private mode; prefs must be set before restoreDraft reads from it.
		prefs = this.getSharedPreferences("newdriver_car", 0);
		prefsEditor = prefs.edit();
		setupTitleBar(0, this, "新增司机", "", null);
		bindViews();
		restoreDraft();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press always saves the typed phone before finishing; unlike the vehicle
		// screen, there is no flag check.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			saveDraft();

			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
