/*
 * Lets the user enter an amount and then either recharge the wallet or withdraw from it, depending
 * on the isRecharge extra. onCreate reads the limits and balance from the intent extras, asks the
 * server for limits when the recharge ones are zero, and then wires up the input field. Pressing
 * next checks the amount against the whole-yuan limits held in shared fields. A recharge opens a
 * payment choice dialog that starts PaymentActivity. A withdrawal first fetches the pay password
 * error count, which picks the cash advance dialog, PayPwdTimesActivity or a refusal.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.RaiseTimesBean;
import com.zx.chuaweiwlpt.bean.RaiseTimesContentBean;
import com.zx.chuaweiwlpt.bean.SetPWDErrorCountBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RechargeActivity extends BaseActivity implements OnClickListener{
	
	/** log **/
	public String logTag = "RechargeActivity";
	/**
	 * Server amounts arrive as strings in cents, and dividing by this gives yuan. For example,
	 * "150050" becomes 1500.5, which the int casts in queryRaiseTimes truncate to 1500.
	 */
	private static final Double CENTS_PER_YUAN = 100.0;
	
	private EditText moneyEditText;
	
	private TextView nextStepView;

	private TextView titleTipsView;
	/** 提现或充值金额 */
	private int widMaxAccount,widMinAccount,toPayMaxAccount,toPayMinAccount;
	private Dialog paymentDialog;
	/**
	 * Trimmed text of the last submitted amount. The payment listeners and the password check send
	 * this string, not the parsed number.
	 */
	private String moneyStr;
	private String pageTitle = "", rechargeTips = "";

	/** 是否充值 */
	private boolean isReharge;
	
	/**
	 * Wallet balance in yuan from the walletMoney extra. It stays 0 when the extra is absent or
	 * blank, so every positive withdrawal then fails the balance check.
	 */
	private double walletMoney = 0;
	
	/**
	 * 显示充值选择框：微信或网银
	 * @param money
	 */
	private void showRechargeChoices(double money) {
		
		// Limits are whole yuan while money keeps its decimals. With a maximum of 5000, an entry
		// of 5000.5 is rejected and 5000 passes.
		if(money > toPayMaxAccount){
			UIUtils.showToast("充值金额不能超过"+toPayMaxAccount+getString(R.string.yuan));
			return;
		}
		
		if(money < toPayMinAccount){
			UIUtils.showToast("充值金额不能小于"+toPayMinAccount+getString(R.string.yuan));
			return;
		}
		// Both listeners start PaymentActivity with the raw moneyStr. The first sends
		// isUionPayment false and the second sends true. Each dismisses the dialog stored in
		// paymentDialog, which holds this call's result by the time a tap arrives.
		paymentDialog = DialogUtil.showPaymentSelectDialog(RechargeActivity.this, money, walletMoney, UIUtils.getStringRes(R.string.recharge),UIUtils.getStringRes(R.string.wechat_payment), "", "", "",UIUtils.getStringRes(R.string.bank_payment), 
				new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
				intent.putExtra("moneyStr", moneyStr);
				intent.putExtra("isUionPayment", false);
				startActivity(intent);
				paymentDialog.dismiss();
			}
		},new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
				intent.putExtra("moneyStr", moneyStr);
				intent.putExtra("isUionPayment", true);
				startActivity(intent);
				paymentDialog.dismiss();
			}
		});
	}

	/**
	 * 查询提现次数
	 */
	private void queryRaiseTimes(final double money, final boolean isRecharge) {
		
		// The request runs in doInBackground and the reply is applied in onPostExecute. The fields
		// it sets are the same ones that onClick and showRechargeChoices read.
		NetworkTask raiseTimesTask = new NetworkTask(RechargeActivity.this) {
			
			private RaiseTimesBean raiseTimes;
			
			@Override
			public void onPostExecute() {
				if(raiseTimes != null){
					
					RaiseTimesContentBean content = raiseTimes.getContent();
					if(content != null){
						// Each limit is parsed from cents and truncated to whole yuan. All four
						// are overwritten, so a reply in withdrawal mode also replaces the
						// withdrawal limits taken from the extras.
						widMaxAccount = (int) (Integer.parseInt(content.getWidMaxAccount())/CENTS_PER_YUAN);
						widMinAccount = (int) (Integer.parseInt(content.getWidMinAccount())/CENTS_PER_YUAN);
						toPayMaxAccount = (int) (Integer.parseInt(content.getToPayMaxAccount())/CENTS_PER_YUAN);
						toPayMinAccount = (int) (Integer.parseInt(content.getToPayMinAccount())/CENTS_PER_YUAN);
						
						LogUtil.debug(logTag, "isRecharge:"+isRecharge);
						// With isRecharge false this only refreshes the limits, and no dialog or
						// toast follows.
						if(isRecharge){
							//充值
							showRechargeChoices(money);
						}
					}
				}else if(isRecharge){
					UIUtils.showToast("查询充值限额失败，请稍后重试");
				}
			}

			@Override
			public void doInBackground() {
				
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("billId", ApplicationInfo.getInstance().getUserPhone());
				
				Map<String, Object> requestMap = new HashMap<String, Object>();
				// The operation is named by inCode 30012, and the user is identified by phone
				// number under billId, with the session tokenId beside the content map.
				requestMap.put("inCode", "30012");
				requestMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				requestMap.put("content", content);
				
				try {
					// Any failure is only printed, so raiseTimes stays null and onPostExecute
					// changes no limits, only telling the user when recharging.
					raiseTimes = HttpManager.postJson(RechargeActivity.this, requestMap, RaiseTimesBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		raiseTimesTask.execute();
		
	}
	
	/**
	 * 查看是否输入密码错误次数
	 * @param activity
	 **/
	private void checkPayPwdErrorTimes(final Activity activity) {
		
		// Shows a loading dialog with getLoadingMessage while runTask sends the request, then
		// onTaskFinished routes the withdrawal by the returned count.
		ProgressDialogTask getNumOfPayPasswordErrorTimeTask = new ProgressDialogTask(activity) {
			
			private SetPWDErrorCountBean errorCountBean;
			
			@Override
			public void runTask() {
				
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				content.put("pwdType", 1);
				
				Map<String, Object> requestMap = new HashMap<String, Object>();
				// inCode 30013 with pwdType 1 asks for the error count of that password type.
				requestMap.put("inCode", "30013");
				requestMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				requestMap.put("content", content);
				
				try {
					errorCountBean = HttpManager.postJson(activity, requestMap, SetPWDErrorCountBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public String getLoadingMessage() {
				return getString(R.string.checking_cash_error_times);
			}
			
			@Override
			public void onTaskFinished() {
				// The count is used only with status 200 and content present. A failed request or
				// another status shows an error toast.
				if (errorCountBean != null && errorCountBean.getStatus() == 200) {
					if(errorCountBean.getContent() != null){

						String num = errorCountBean.getContent().getNumber();
						// The count is stored and cached before branching. 0 or 1 opens the cash
						// advance dialog, 2 to 4 open PayPwdTimesActivity with the amount, and 5
						// or more only show a toast.
						int errorTimes = Integer.parseInt(num);
						ApplicationInfo.getInstance().setErrorTimes(errorTimes);
						ApplicationInfo.getInstance().cacheInfo();
						
						LogUtil.debug(logTag, "MyConstants.errorTimes::::::"+errorTimes);
						if (errorTimes<2) {
							DialogUtil.showCashAdvanceDialog(RechargeActivity.this, moneyStr, "");
						}else if (errorTimes>=2&&errorTimes<=4){
							Intent intent = new Intent(RechargeActivity.this, PayPwdTimesActivity.class);
							intent.putExtra("payMoney", moneyStr);
							intent.putExtra("isRecharge", true);
							startActivity(intent);
						}else if (errorTimes>4){//已经大于
							
							UIUtils.showToast(getString(R.string.out_of_wrong_times));
						}
					}
				
				}else if (errorCountBean != null) {
					UIUtils.showToastRes(R.string.server_error);
				}else {
					UIUtils.showToastRes(R.string.server_busy);
				}
			}
		};
		getNumOfPayPasswordErrorTimeTask.execute();
	}

	/**
	 * 设置金额输入框
	 * @param editText
	 */
	private void addMoneyFormatter(final EditText editText){
		
		editText.addTextChangedListener(new TextWatcher() {
			 //标记，防止多次运行
		    private boolean isChanged = false;  
		    
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lone '.' typed first becomes "0.", so the text never starts with a decimal
				// point.
				if (s.length() == 1 && '.' == s.charAt(0)) {
					editText.setText("0" + s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			    LogUtil.debug(logTag, "isChanged:"+isChanged);
			    // setText below fires this watcher again, and the flag makes that nested call
			    // return at once instead of reformatting without end.
			    if(isChanged){
			    	return;
			    }
			    
			    LogUtil.debug(logTag, "isChanged afterTextChanged:"+isChanged);
			    String str = s.toString();
			    LogUtil.debug(logTag, "str:"+ str);
			    
			    isChanged = true;
			    // Scans from the right for the last '.' and keeps at most two digits after it. For
			    // example, "12.345" has three digits after index 2, so it becomes "12.34". Text
			    // without a point is left unchanged.
			    for(int i=str.length()-1; i>=0; i--){
			    	if('.' == str.charAt(i)){
			    		if(str.length() - 1 - i > 2){
			    			str = str.substring(0, i+1) + str.substring(i+1, i+3);
			    		}else{
			    			str = str.substring(0, i+1) + str.substring(i+1);
			    		}
			    		break;
			    	}
		}
			    
			    editText.setText(str);
			    // Replacing the text resets the cursor, so it is moved back to the end.
			    editText.setSelection(editText.length());
			    isChanged = false;
		}
	});
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews() {

		nextStepView = (TextView) findViewById(R.id.nextStepTV);
		titleTipsView = (TextView) findViewById(R.id.titleTipsTV);
		moneyEditText = (EditText) findViewById(R.id.moneyET);
		// rechargeTips is filled only in withdrawal mode, so the tip and the range hint appear
		// only there. The hint uses the withdrawal limits known at this moment, before any server
		// reply.
		if( !StringCheckUtil.isBlank(rechargeTips)){
			titleTipsView.setText(rechargeTips);
			moneyEditText.setHint("可提现金额"+widMinAccount+"-"+widMaxAccount);
		}
		nextStepView.setOnClickListener(this);
		
		SoftKeyboardUtil.showKeyboard(moneyEditText, RechargeActivity.this);
		
		addMoneyFormatter(moneyEditText);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.nextStepTV://下一步
			
			moneyStr = moneyEditText.getText().toString().trim();
			if(StringCheckUtil.isBlank(moneyStr)){
				UIUtils.showToastRes(R.string.account_too_little);
				return;
				
			}
			double money = Double.parseDouble(moneyStr);

			SoftKeyboardUtil.toggleKeyboard(moneyEditText, RechargeActivity.this);
			// Because the formatter keeps at most two decimals, any positive entry is at least
			// 0.01, and this check rejects zero entries such as "0.00".
			if(money < 0.01){
				UIUtils.showToastRes(R.string.account_too_little);
				return;
			}
			
			if(isReharge){
				//充值
				//充值范围未知时重新查询
				if(toPayMaxAccount == 0 || toPayMinAccount == 0){
					// Zero in either recharge limit means the limits are unknown. The query
					// fetches them again and opens the payment choice itself once they arrive.
					queryRaiseTimes(money, true);
				}else{
					showRechargeChoices(money);
				}
			}else{
				//最大提现金额
				if(money > widMaxAccount){
					UIUtils.showToast(getString(R.string.max_advance_money_tip)+ widMaxAccount +getString(R.string.yuan));
					return;
				}
				
				//最小提现金额
				if(money < widMinAccount){
					UIUtils.showToast(getString(R.string.min_advance_money_tip) + widMinAccount +getString(R.string.yuan));
					return;
				}
				
				//不能大于钱包余额
				if(money > walletMoney){
					UIUtils.showToast(getString(R.string.wallet_advance_money_tip) + walletMoney +getString(R.string.yuan));
					return;
				}
				
				LogUtil.debug(logTag, "money:"+money);
				LogUtil.debug(logTag, "walletMoney:"+walletMoney);
				LogUtil.debug(logTag, "money>walletMoney:"+(money > walletMoney));
				
				// A withdrawal reaches the password error count check only after passing the
				// maximum, minimum and balance checks.
				checkPayPwdErrorTimes(RechargeActivity.this);
				
			}
			break;

		case R.id.leftLL://返回
			SoftKeyboardUtil.toggleKeyboard(v, RechargeActivity.this);
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		// Missing extras leave every limit at 0, the title empty and the mode set to withdrawal.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			pageTitle = bundle.getString("pageTitle", "");
			String walletMoneyString = bundle.getString("walletMoney", "");
			if(!StringCheckUtil.isBlank(walletMoneyString)){
				walletMoney = Double.parseDouble(walletMoneyString);
			}
			isReharge = bundle.getBoolean("isRecharge", false);
			
			LogUtil.debug(logTag, "onCreate isRecharge:"+isReharge);
			if(isReharge){//充值
				toPayMaxAccount = bundle.getInt("toPayMaxAccount", 0);
				toPayMinAccount = bundle.getInt("toPayMinAccount", 0);
				pageTitle = UIUtils.getStringRes(R.string.recharge);
				
			}else{
				widMaxAccount = bundle.getInt("widMaxAccount", 0);
				widMinAccount = bundle.getInt("widMinAccount", 0);
				// replaceChars maps characters by position, not as a substring. Each character of
				// the recharge string is swapped for the character at the same index of pageTitle,
				// and characters past its end are removed.
				rechargeTips = StringUtils.replaceChars(UIUtils.getStringRes(R.string.recharge_money_tips), UIUtils.getStringRes(R.string.recharge), pageTitle);
				// The withdrawal title has its NUM placeholder filled with the wallet balance,
				// formatted by DecimalUtil from the original extra string.
				pageTitle = StringUtils.replaceEach(UIUtils.getStringRes(R.string.cash_advance_money_title), new String[]{"NUM"}, new String[]{DecimalUtil.formatPriceText(walletMoneyString)});
				Html.fromHtml(pageTitle);
			}
			LogUtil.debug(logTag, "widMaxAccount:"+widMaxAccount+",widMinAccount:"+widMinAccount);
			LogUtil.debug(logTag, "toPayMaxAccount:"+toPayMaxAccount+",toPayMinAccount:"+toPayMinAccount);
		}
						
		LogUtil.debug(logTag, "toPayMaxAccount:"+toPayMaxAccount);
		// In withdrawal mode the recharge limits are never read from the extras, so this query
		// runs every time there. Passing false makes it only update the limits.
		if(toPayMaxAccount == 0 || toPayMinAccount == 0){
			//重新查询提现金额
			LogUtil.debug(logTag, "gettoPayMaxAccount:" + toPayMaxAccount);
			queryRaiseTimes(0, false);
			
		}

		//标题栏
		setupTitleBar(0, RechargeActivity.this, pageTitle, "", null);
							
		// initViews runs after setContentView and after the extras are read, since it uses
		// rechargeTips and the limits to set the hint.
		initViews();

		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}
}
