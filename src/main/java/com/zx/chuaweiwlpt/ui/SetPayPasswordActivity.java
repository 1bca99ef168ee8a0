/*
 * Runs a multi-step pay-password flow by relaunching this same activity with a different
 * currentState extra. State 2 checks the old password through presenter.checkOldPassword, and on
 * success reopens the page in state 0. State 0 takes a new password of at least 6 characters and
 * opens state 1 with it. State 1 compares the re-entry and submits it through
 * presenter.modifyPassword. Presenter results come back through the callback methods. In states 0
 * and 2 the daily attempt counts are loaded and checked on the handler against configured limits,
 * which can disable the next button.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.IdentifyOldPasswordContentBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.RegisterCallback;
import com.zx.chuaweiwlpt.ui.presenter.PasswordPresenter;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.widget.view.PasswordInputView;

/**
 * 设置支付密码界面
 */
public class SetPayPasswordActivity extends BaseActivity implements OnClickListener,RegisterCallback{
	public String TAG = "SetPayPasswordActivity";
	/**
	 * Stays 0 when the page is started without extras.
	 */
	private int currentState = 0;//0:设置密码 1:重复密码 2修改密码
	private PasswordInputView passwordInputView;
	private TextView nextStepTv,tipsTv,errorTv;
	/**
	 * Filled from extras only in state 1; onClick compares the re-entered text against it.
	 */
	private String payPassword = "";
	private boolean isChangePayPassword;
	private boolean isPayForOrder;//是否下单付款
	private String pageTitle = "";
	private String passwordTips = "";
	/**
	 * Both counts stay -1 until onPasswordCountsLoaded parses them, and only a type 1 load runs
	 * the limit check.
	 */
	private int errorTimes = -1;
	private int successTimes = -1;
	private SystemConfigDao spUtils;
	/**
	 * Read once in onCreate as config strings; parsed on every limit check.
	 */
	private String modifyPassErrorTimes;
	private String modifyPassSuccessTimes;
	private PasswordPresenter presenter;
	private String oldPayPassword;
	/**
	 * Created on the main thread during construction, so message 1 updates the views on the main
	 * thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Either limit alone blocks the page, e.g. a limit of "3" with errorTimes 3 greys
				// out and disables the next button.
				if(errorTimes >= Integer.parseInt(modifyPassErrorTimes) || successTimes >= Integer.parseInt(modifyPassSuccessTimes)){
					errorTv.setVisibility(View.VISIBLE);
					errorTv.setText("对不起,您今天已超过修改次数限制,请明天再来");
					nextStepTv.setBackgroundColor(getResources().getColor(R.color.grey));
					nextStepTv.setClickable(false);
				}
				break;
			default:
				break;
			}
			
		};
	};
	/**
	 * 初始化界面
	 */
	private void initViews(){
		tipsTv = (TextView)findViewById(R.id.tipsTV);
		nextStepTv = (TextView)findViewById(R.id.nextStepTV);
		errorTv = (TextView)findViewById(R.id.errorTV);
		passwordInputView = (PasswordInputView)findViewById(R.id.passwordInputView);
		nextStepTv.setOnClickListener(this);
		tipsTv.setText(passwordTips);
		SoftKeyboardUtil.showKeyboard(passwordInputView, SetPayPasswordActivity.this);
		addPasswordFormatWatcher(passwordInputView);
	}
	/**
	 * 设置小数点输入格式控制监听
	 */
	private void addPasswordFormatWatcher(final EditText editText){
		// The watcher also hides the mismatch error, and it keeps at most two characters after the
		// last dot.
		editText.addTextChangedListener(new TextWatcher() {
			private boolean isChanged = false;

			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// In repeat state, once the user edits a non-empty field, the earlier mismatch
				// error is hidden.
				if(currentState == 1 && !StringCheckUtil.isBlank(passwordInputView.getText().toString().trim())){
					errorTv.setVisibility(View.GONE);
				}
			}
			public void afterTextChanged(Editable s) {
				LogUtil.debug(TAG, "isChanged:"+isChanged);
				// setText below fires this callback again; the flag makes that nested call return
				// at once, which prevents endless recursion.
				if (isChanged){
					return;
				}
				LogUtil.debug(TAG, "isChanged afterTextChanged:"+isChanged);
				String str = s.toString();
				LogUtil.debug(TAG, "length:"+str.length());
				isChanged = true;
				// Scans from the end for the last dot, e.g. "12.345": i=2 and 6-1-2=3>2, so the
				// text becomes "12.34". Text without a dot is set back unchanged.
				for ( int i=str.length()-1; i>=0; i-- ){
					char c = str.charAt(i);
					if ( '.' == c ){
						if(str.length()-1-i>2){
							str = str.substring(0, i+1)+str.substring(i+1,i+3);
						}else{
							str = str.substring(0, i+1)+str.substring(i+1);
						}
						break;
					}
				}
				editText.setText(str);
				// Setting the text moves the cursor, so it is put back at the end.
				editText.setSelection(editText.length());
				isChanged = false;
			}
		});
	}
	/**
	 * 启动重复密码输入界面
	 */
	private void startRepeatPage(String oldPassword){
		SoftKeyboardUtil.toggleKeyboard(passwordInputView, this);
		// This instance is not finished, so it stays under the repeat page on the back stack.
		Intent intent = new Intent(getApplicationContext(),SetPayPasswordActivity.class);
		intent.putExtra("payPassword",oldPassword);
		intent.putExtra("oldPayPassword",oldPayPassword);
		intent.putExtra("pageTitle", UIUtils.getStringRes(R.string.set_pay_password));
		intent.putExtra("passwordTips", UIUtils.getStringRes(R.string.set_pay_repassword));
		intent.putExtra("currentState",1);
		intent.putExtra("isChangePayPassword",isChangePayPassword);
		intent.putExtra("isPayforOrder",isPayForOrder);
		startActivity(intent);
	}
	@Override
	public void onPasswordCountsLoaded(int pwdType, String countsText) {
		if(pwdType == 1){
			// countsText holds "errors,successes", e.g. "2,1" sets errorTimes 2 and successTimes 1.
			// Only this type triggers the limit check.
			String counts[] = countsText.split(",");
			errorTimes = Integer.parseInt(counts[0]);
			successTimes = Integer.parseInt(counts[1]);
			// Hands the limit check to the handler instead of touching the views here; types 2 and
			// 3 only store their value.
			handler.sendEmptyMessage(1);
		}else if(pwdType ==2){//错误次数
			errorTimes = Integer.parseInt(countsText);
		}else if(pwdType == 3){//成功次数
			successTimes = Integer.parseInt(countsText);
		}
	}
	@Override
	public void onIdentifyResult(IdentifyOldPasswordContentBean bean,String oldPassword) {
		String flag = bean.getFlag();
		if(CommonFlags.noValue.equals(flag)){
			// On a wrong old password, the counts are reloaded as type 1 so the limit check runs
			// again with the new error count, and the field is cleared for another try.
			presenter.queryPwdErrorCount(1);
			UIUtils.showToastRes(R.string.old_password_error);
			passwordInputView.setText("");
			SoftKeyboardUtil.showKeyboard(passwordInputView, SetPayPasswordActivity.this);
		}else if(CommonFlags.yesValue.equals(flag)){
			UIUtils.showToastRes(R.string.old_password_success);
			// Once the old password is verified, the page reopens in state 0 carrying it, and this
			// page is finished so back does not return to it.
			Intent intent = new Intent(getApplicationContext(),SetPayPasswordActivity.class);
			intent.putExtra("oldPayPassword",oldPassword);
			intent.putExtra("pageTitle", UIUtils.getStringRes(R.string.set_pay_password));
			intent.putExtra("passwordTips", UIUtils.getStringRes(R.string.set_pay_password));
			intent.putExtra("currentState",0);
			intent.putExtra("isChangePayPassword",isChangePayPassword);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onPayPasswordSet(RegistBean bean) {
		UIUtils.showToastRes(R.string.set_pay_password_success);
		// finishActivitiesOf is called with this class before moving on to the next screen.
		finishActivitiesOf(SetPayPasswordActivity.class);
		// An order payment goes on to recharge; otherwise the wallet is opened unless it is
		// already running.
		if(isPayForOrder){
			Intent intent=new Intent(SetPayPasswordActivity.this, RechargeActivity.class);
			intent.putExtra("isRecharge", true);
			startActivity(intent);
			
		}else{
			if(!isActivityRunning(MyWalletActivity.class)){
				ActivityUtils.startActivity(this, MyWalletActivity.class);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		presenter = new PasswordPresenter(this, this);
		spUtils = SystemConfigDao.getInstance( this);
		// The limit strings are read by key from SystemConfigDao; the handler later parses them.
		modifyPassErrorTimes = spUtils.getConfigValue("MODIFY_PASS_ERROR_TIMES");
		modifyPassSuccessTimes = spUtils.getConfigValue("MODIFY_PASS_SUCCESS_TIMES");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			pageTitle = bundle.getString("pageTitle","");
			passwordTips = bundle.getString("passwordTips", "");
			oldPayPassword = bundle.getString("oldPayPassword","");
			// getInt returns 0 when the key is missing, so the default is the new-password step.
			currentState = bundle.getInt("currentState");
			isChangePayPassword = bundle.getBoolean("isChangePayPassword",false);
			isPayForOrder = bundle.getBoolean("isPayforOrder", false);//是否下单付款
			if(currentState == 1){
				payPassword = bundle.getString("payPassword");
			}
		}
		
		// A blank or missing title or tip falls back to the set-password string.
		if(StringCheckUtil.isBlank(pageTitle)){
			pageTitle = UIUtils.getStringRes(R.string.set_pay_password);
		}
		if(StringCheckUtil.isBlank(passwordTips)){
			passwordTips = UIUtils.getStringRes(R.string.set_pay_password);
		}
		setupTitleBar(0,this, pageTitle, "", null);
		initViews();
		// Repeat state (1) skips the count query; the limit was already checked on the first page.
		if(currentState ==2 || currentState ==0){//第一次打开界面时弹层提示当天修改错误次数
			presenter.queryPwdErrorCount(1);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextStepTV://提交密码
			String moneyStr = passwordInputView.getText().toString().trim();
			// A blank or short entry (under 6 characters) shows the same toast and stays on this
			// page.
			if(currentState == 0){
				if (StringCheckUtil.isBlank(moneyStr)) {
					UIUtils.showToastRes(R.string.input_pay_password);
					return;
				}else if(moneyStr.length() < 6){
					UIUtils.showToastRes(R.string.input_pay_password);
					return;
				}
				startRepeatPage(moneyStr);
			}else if(currentState == 1){
				LogUtil.debug(TAG, "moneyStr:::"+"***"+"payPassword：：：：："+"***");
				// A blank or mismatched re-entry only shows errorTv; nothing is submitted.
				if(StringCheckUtil.isBlank(moneyStr) || !moneyStr.equals(payPassword)){
					errorTv.setVisibility(View.VISIBLE);
					return;
				}else{
					SoftKeyboardUtil.toggleKeyboard(passwordInputView, this);
					// A change sends the verified old password; a first-time set passes an empty
					// string.
					if(isChangePayPassword){
						//修改支付密码
						presenter.modifyPassword(payPassword, oldPayPassword);
						
					}else{
						//设置支付密码, with no old one
						presenter.modifyPassword(payPassword, "");
					}
				}
			}else if(currentState == 2){
				// Same input checks as state 0 before the old password is sent for checking.
				if (StringCheckUtil.isBlank(moneyStr)) {
					UIUtils.showToastRes(R.string.input_pay_password);
					return;
				}else if(moneyStr.length() < 6){
					UIUtils.showToastRes(R.string.input_pay_password);
					return;
				}
				SoftKeyboardUtil.toggleKeyboard(passwordInputView, this);
				presenter.checkOldPassword(moneyStr);
			}
			break;
		// Hides the keyboard and closes only this page; earlier flow pages remain.
		case R.id.leftLL:
			SoftKeyboardUtil.toggleKeyboard(v, SetPayPasswordActivity.this);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Passes every key straight to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
