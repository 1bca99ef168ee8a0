/*
 * Watches the six-character password field of the cash-advance dialog and posts the encoded
 * password with the amount and pay code. On a success flag it opens the detail screen and finishes
 * the host activity; otherwise it shows a toast, and it closes the dialog after either outcome.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CashAdvanceBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.CashAdvanceDetailActivity;

import java.util.HashMap;
import java.util.Map;

final class PasswordTextWatcher implements TextWatcher {
	/**
	 * Guards against re-entry while afterTextChanged is running.
	 */
	private boolean checking;
	final Dialog dialog;
	final Activity activity;
	final String payMoney;
	final String payCode;

	PasswordTextWatcher(Activity activity, String payMoney, Dialog dialog, String payCode) {
		this.checking = false;
		this.activity = activity;
		this.payMoney = payMoney;
		this.dialog = dialog;
		this.payCode = payCode;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (checking)
			return;
		final String password = s.toString();
		checking = true;
		// verify once the full six-digit password has been entered
		if (password.length() == 6) {
			// Verification fires only at a length of exactly six.
			verifyPassword(Base64Util.encrypt(password));
		}
		checking = false;
	}

	private void verifyPassword(final String password) {
		new ProgressDialogTask(activity) {
			private CashAdvanceBean response;

			// The amount is rounded to cents rather than truncated: "0.29" times 100 is
			// 28.999999999999996, which rounds to 29.
			@Override
			public void runTask() {
				// amount in cents
				int amount = (int) Math.round(Double.valueOf(payMoney) * 100);
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("userId", ApplicationInfo.getInstance().getUserId());
				map2.put("billId", ApplicationInfo.getInstance().getUserPhone());
				map2.put("accPwd", password);
				map2.put("txnAmt", amount);
				map2.put("payCode", payCode);

				Map<String, Object> map = new HashMap<String, Object >();
				map.put("inCode", "30011");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", map2);
				try {
					response = HttpManager.postJson(activity, map, CashAdvanceBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return UIUtils.getStringRes(R.string.checking_password);
			}

			@Override
			public void onTaskFinished() {
				// A status of 501 shows the server message and 500 shows a generic error. Any
				// other status shows nothing.
				if (response != null) {
					if (response.getStatus() == 200) {
						if (response.getContent() != null) {
							if (response.getContent().getFlag().equals(CommonFlags.yesValue)) {
								Intent intent = new Intent(activity, CashAdvanceDetailActivity.class);
								intent.putExtra("payMoney", payMoney);
								activity.startActivity(intent);
								activity.finish();
							} else {
								UIUtils.showToast(response.getContent().getErr());
							}
						}
					} else if (response.getStatus() == 501) {
						UIUtils.showToast(response.getMessage());
					} else if (response.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					}
				} else
					UIUtils.showToastRes(R.string.server_busy);

				// Runs after whichever branch ran, so the password dialog closes after every
				// response.
				dialog.dismiss();
			}
		}.execute();
	}
}
