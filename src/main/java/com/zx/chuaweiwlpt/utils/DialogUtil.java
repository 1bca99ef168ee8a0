/*
 * Builds the app's modal dialogs. Most methods inflate the shared r_okcanceldialogview layout into
 * a new titleless Dialog, fill in the title, message and two buttons, attach the caller's
 * listeners, and show it. The cash-advance dialog hands its password field to PasswordTextWatcher,
 * which sends the verification request once six characters are typed. refreshPasswordErrorCount
 * fetches the stored password error count into the ApplicationInfo singleton. The two phone
 * dialogs check the CALL_PHONE permission before dialing and only dismiss themselves once the call
 * intent has been started.
 */
package com.zx.chuaweiwlpt.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.SetPWDErrorCountBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.AuthenUserActivity;
import com.zx.chuaweiwlpt.ui.LoginActivity;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Has only static methods and holds no state of its own; any state they touch lives in the
 * ApplicationInfo singleton.
 */
public class DialogUtil {

	/**
	 * The listeners are attached as given, so the dialog does not close on a click by itself;
	 * callers use the returned Dialog to dismiss it from their listeners.
	 */
	public static Dialog showOkCancelDialog(final Activity activity,
			String message, final View.OnClickListener cancelListener,
			final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView in every builder here.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm);
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(cancelListener);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Works from any Context and renders the message as HTML; leftButtonStr labels the ok button
	 * and rightButtonStr labels the cancel button.
	 */
	public static Dialog showOkCancelDialogForContext(final Context context,
			String message, String leftButtonStr, String rightButtonStr,
			final View.OnClickListener cancelListener,
			final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(context, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(Html
				.fromHtml(message));
		((Button) dialog.findViewById(R.id.ok)).setText(leftButtonStr);
		((Button) dialog.findViewById(R.id.cancel)).setText(rightButtonStr);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(cancelListener);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
		dialog.show();
		return dialog;
	}

	// ///////////////////提现dialog
	public static Dialog showCashAdvanceDialog(final Activity activity,
			String money, String payCodeStr) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cash_advance_dialog_view);
		// The template's NUM placeholder is replaced with the amount formatted by DecimalUtil, and
		// the result is rendered as HTML.
		String moneyStr = UIUtils.getStringRes(R.string.we_chat_pay_money);
		moneyStr = StringUtils.replaceEach(moneyStr, new String[] { "NUM" },
				new String[] { DecimalUtil.formatPriceText(money) });
		((TextView) dialog.findViewById(R.id.payMoneyTV)).setText(Html
				.fromHtml(moneyStr));
		PasswordInputView pass = (PasswordInputView) dialog
				.findViewById(R.id.passwordInputView);
		// The keyboard is raised on the password field before show(), so typing can start at once.
		SoftKeyboardUtil.showKeyboard(pass, activity);
		// The watcher carries the amount, the pay code and this dialog, so it can post
		// verification and later dismiss the dialog itself.
		bindPasswordWatcher(activity, pass, money, dialog, payCodeStr);
		dialog.show();
		return dialog;
	}

	// ///////////////提现支付方式选择dialog
	public static Dialog showPaymentSelectDialog(Activity activity,
			double payMoney, double remainingMoney, String feeStr,
			String paymentMethodStr1, String walletAccountStr1,
			String walletAccountStr2, String walletAccountStr3,
			String paymentMethodStr2,
			final View.OnClickListener paymentMethodListener1,
			final View.OnClickListener paymentMethodListener2) {
		// Which rows and labels appear depends on which strings are empty and which listeners are
		// null; callers pick a layout variant through those arguments.
		Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.payment_select_dialog_view);

		// With no fee text a different template is used. Both templates then go through the same
		// NUM/WAY replacement, with WAY taking feeStr.
		String moneyStr = StringUtils
				.isEmpty(feeStr) ? UIUtils
				.getStringRes(R.string.cash_advance_money_message) : UIUtils
				.getStringRes(R.string.money_message);
		moneyStr = StringUtils.replaceEach(moneyStr, new String[] { "NUM",
				"WAY" }, new String[] {
				DecimalUtil.formatPrice(payMoney), feeStr });
		((TextView) dialog.findViewById(R.id.moneyMessageTV)).setText(Html
				.fromHtml(moneyStr));
		TextView paymentMethodTV1 = (TextView) dialog
				.findViewById(R.id.paymentMethod1TV);
		paymentMethodTV1.setText(paymentMethodStr1);
		((TextView) dialog.findViewById(R.id.paymentMethod2TV))
				.setText(paymentMethodStr2);
		LinearLayout lackBalanceLL = (LinearLayout) dialog
				.findViewById(R.id.lackBalanceLL);
		// An empty first payment method hides that label and shows the low-balance row in its
		// place.
		if (StringUtils.isEmpty(paymentMethodStr1)) {
			lackBalanceLL.setVisibility(View.VISIBLE);
			paymentMethodTV1.setVisibility(View.GONE);
		}
		((TextView) dialog.findViewById(R.id.walletAccountTV1)).setText(Html
				.fromHtml(walletAccountStr1));

		TextView tv2 = (TextView) dialog.findViewById(R.id.walletAccountTV2);
		tv2.setText(Html.fromHtml(walletAccountStr2));
		// The check runs on the rendered text, so a string that holds only markup or whitespace
		// also hides the row.
		if (StringUtils.isEmpty(tv2.getText().toString().trim())) {
			tv2.setVisibility(View.GONE);
		}
		TextView tv3 = (TextView) dialog.findViewById(R.id.walletAccountTV3);
		tv3.setText(Html.fromHtml(walletAccountStr3));
		if (StringUtils.isEmpty(tv3.getText().toString().trim())) {
			tv3.setVisibility(View.GONE);
		}
		LogUtil.debug("DialogUtil", "paymentMethod2Str:"
				+ paymentMethodStr2);
		// A single payment option switches the title to the plain payment string.
		if (StringUtils.isEmpty(paymentMethodStr2)) {
			((TextView) dialog.findViewById(R.id.dialogTitleTV))
					.setText(UIUtils.getStringRes(R.string.payment_money));
		}

		RelativeLayout paymentMethodBtn1 = (RelativeLayout) dialog
				.findViewById(R.id.paymentMethod1RL);
		RelativeLayout paymentMethodBtn2 = (RelativeLayout) dialog
				.findViewById(R.id.paymentMethod2RL);

		// A null first listener leaves the row visible but unclickable.
		if (paymentMethodListener1 != null) {
			paymentMethodBtn1.setOnClickListener(paymentMethodListener1);
		}

		// without a second listener the second payment option is hidden
		if (paymentMethodListener2 != null) {
			paymentMethodBtn2.setOnClickListener(paymentMethodListener2);
		} else {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			paymentMethodBtn2.setVisibility(View.INVISIBLE);
		}

		dialog.show();
		return dialog;
	}

	/**
	 * Shows a second message line below the first at a larger size: 12 for message and 15 for
	 * message2.
	 */
	public static Dialog showTwoMessageDialog(final Activity activity,
											  String message, String message2, final View.OnClickListener cancelListener,
											  final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setText(message2);
		((TextView) dialog.findViewById(R.id.dialog_message)).setTextSize(12);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setTextSize(15);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setVisibility(View.VISIBLE);
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm);
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(cancelListener);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
			dialog.show();
		return dialog;
	}

	/**
	 * A single-button variant. The cancel button is hidden, leftButtonTitle fills the first
	 * message line, and message fills the second line.
	 */
	public static Dialog showConfirmDialogWithIntent(final Activity activity, Intent intent,
			String leftButtonTitle, String message, String buttonTitle,
			final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText(leftButtonTitle);

		TextView tv = ((TextView) dialog.findViewById(R.id.dialog_message2));
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);

		((Button) dialog.findViewById(R.id.ok)).setText(buttonTitle);
		((Button) dialog.findViewById(R.id.cancel)).setVisibility(View.GONE);

		((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(null);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
		dialog.show();
		return dialog;
	}

	public static Dialog showConfirmDialog(final Activity activity, String leftButtonTitle,
			String message, String buttonTitle,
			final View.OnClickListener okListener) {
	// Passes a null intent, so both methods produce the same dialog.
	return 	showConfirmDialogWithIntent(activity, null, leftButtonTitle, message,
				buttonTitle, okListener);
	}

	/**
	 * The watcher is added to the field rather than replacing anything, so each call adds one more
	 * watcher to that field.
	 */
	private static void bindPasswordWatcher(final Activity activity,
			EditText payTransactionPWD, final String payMoney,
			final Dialog dialog, final String payCodeStr) {
		payTransactionPWD
				.addTextChangedListener(new PasswordTextWatcher(activity, payMoney, dialog, payCodeStr));
	}

	/**
	 * Runs asynchronously. The request is built and posted in doInBackground, and the result is
	 * applied in onPostExecute.
	 */
	public static void refreshPasswordErrorCount(final Activity activity) {
		new NetworkTask(activity) {
			private SetPWDErrorCountBean response;

			@Override
			public void onPostExecute() {
				// Only a status of 200 with content updates the count. A null response, which
				// includes a failed request, leaves the stored value unchanged.
				if (response != null
						&& response.getStatus() == 200
						&& response.getContent() != null) {
					// getNumber is a string. A value such as "3" becomes the stored error count 3,
					// and a non-numeric value would throw here.
					int errorTime = Integer.parseInt(response.getContent()
							.getNumber());
					ApplicationInfo.getInstance().setErrorTimes(errorTime);
					// The new count is written to memory first and then cached through cacheInfo.
					ApplicationInfo.getInstance().cacheInfo();
					LogUtil.debug("DialogUtil",
							"MyConstants.errorTimes::::::"
									+ ApplicationInfo.getInstance()
											.getErrorTimes());

				}
			}

			@Override
			public void doInBackground() {

				// The inner map is the request content: the user id and pwdType 1. The outer map
				// wraps it with the inCode and the session token.
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("userId", 		ApplicationInfo.getInstance().getUserId());
				map2.put("pwdType", 1);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("inCode", "30013");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", map2);

				// Exceptions are only printed, which leaves response null so that onPostExecute
				// skips the update.
				try {
					response = HttpManager.postJson(activity, map,
							SetPWDErrorCountBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.execute();
	}

	/**
	 * Confirm opens LoginActivity for a result. The result comes back to the calling activity's
	 * onActivityResult with this requestCode.
	 */
	public static void showLoginRequiredDialog(final Activity activity,
			final int requestCode) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText("请先注册登录");
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm);
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, LoginActivity.class);
						activity.startActivityForResult(intent, requestCode);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The caller supplies the Dialog and the ok listener, so closing the dialog after a delete is
	 * left to the caller. Only cancel dismisses here.
	 */
	public static void showDeleteDialog(final Activity activity,
			final Dialog dialog, String content,
			final View.OnClickListener ok) {

		// The passed dialog must not have content set yet, or this feature request fails.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);
		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText("温馨提示");
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(content);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setText("");
		((TextView) dialog.findViewById(R.id.dialog_message2)).setVisibility(View.VISIBLE);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setTextSize(16);
		((Button) dialog.findViewById(R.id.ok)).setText("删除");
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(ok);
		dialog.show();
	}

	public static void showCallDialog(final Activity activity,
									  String consignorName, final String consignorPhone, final String verifiedFlag) {
		// An empty name falls back to a default label before the name is used in the message text.
		if (StringUtils.isEmpty(consignorName)) {
			consignorName = "电话";
		}
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title)).setText("拨打电话");
		// Only a flag of exactly "Y" shows the name and number. Any other value, including null,
		// shows the unverified-user warning.
		if ("Y".equals(verifiedFlag)) {
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(consignorName + ": " + consignorPhone);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_message)).setText("该用户未认证，存在交易风险您要拨打该用户电话吗？");
		}
		((Button) dialog.findViewById(R.id.ok)).setText("拨打");
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without the permission the dialog stays open. If a rationale is due, the
						// app settings screen is opened; otherwise the permission is requested
						// with request code 10, and the answer goes to the activity's
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(activity,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE))
							{
								Toast.makeText(UIUtils.getAppContext(), "请授权！", Toast.LENGTH_LONG).show();
								Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package",  activity.getPackageName(), null);
								intent.setData(uri);
								activity.startActivity(intent);

							} else {
								// 申请授权
								ActivityCompat.requestPermissions(activity,
										new String[]{Manifest.permission.CALL_PHONE},
										10);
							}
						}else {
								Intent intent = ActivityUtils
										.getCallIntent(consignorPhone);
								// The call is started from the application context rather than an
								// Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								UIUtils.getAppContext().startActivity(intent);
								dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	public static void showBoundPhoneDialog(final Context context, final boolean autoDismiss){
		// The listener needs the dialog that the same call returns, so it reads it from a
		// one-element array that is filled once showOkCancelDialogForContext returns.
		final Dialog[] dialogHolder = new Dialog[1];
		dialogHolder[0] = showOkCancelDialogForContext(context, UIUtils.getStringRes(R.string.bound_phone_number_tips),

				UIUtils.getStringRes(R.string.confirm), UIUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(autoDismiss) {

						}

						// This first listener goes on the cancel button, which is labelled with
						// the cancel string here.
						dialogHolder[0].dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
	}

	public static Dialog showPayNowDialog(Activity activity,
										  String message, final View.OnClickListener cancelListener,
										  final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((Button) dialog.findViewById(R.id.ok)).setText("立即支付");
		((Button) dialog.findViewById(R.id.cancel)).setText("稍后支付");
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(cancelListener);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Closing this dialog also finishes the host activity, but only when the dialog's
	 * isDismissible() returns true.
	 */
	public static PickerDialog showFinishOnDismissDialog(
			final Activity activity) {
		final PickerDialog dialog = new PickerDialog(activity, R.style.theme_dialog_alert, R.layout.detail_request_empty);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog2) {
				if (dialog.isDismissible())
					activity.finish();
			}
		});
		dialog.show();

		// stretch the dialog to the full screen width
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams LayoutParams = dialog.getWindow().getAttributes();
		// Sets the width in pixels from the default display of the activity's window manager.
		LayoutParams.width = display.getWidth();
		dialog.getWindow().setAttributes(LayoutParams);

		return dialog;
	}

	/**
	 * Confirm opens AuthenUserActivity for a result with the given requestCode. Cancel only closes
	 * the dialog.
	 */
	public static void showAuthenDialog(final Activity activity, final int requestCode) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText(R.string.check_not_pass);
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm);
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								AuthenUserActivity.class);
						activity.startActivityForResult(intent, requestCode);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Uses the same permission and dialing flow as showCallDialog. The number is shown on the
	 * second message line, and consignorName is not displayed.
	 */
	public static void showServiceCallDialog(final Activity activity,
											 String consignorName, final String consignorPhone) {
		if (StringUtils.isEmpty(consignorName)) {
		}
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title)).setText("温馨提示");
		((TextView) dialog.findViewById(R.id.dialog_message)).setText("需要帮助请拨打客服热线");
		((TextView) dialog.findViewById(R.id.dialog_message2)).setText(consignorPhone);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setVisibility(View.VISIBLE);
		((TextView) dialog.findViewById(R.id.dialog_message2)).setTextSize(16);
		((Button) dialog.findViewById(R.id.ok)).setText("拨打");
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ContextCompat.checkSelfPermission(activity,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE))
							{
								Toast.makeText(UIUtils.getAppContext(), "请授权！", Toast.LENGTH_LONG).show();
								Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package",  activity.getPackageName(), null);
								intent.setData(uri);
								activity.startActivity(intent);

							} else {
								// 申请授权
								ActivityCompat.requestPermissions(activity,
										new String[]{Manifest.permission.CALL_PHONE},
										10);
							}
						}else {
							Intent intent = ActivityUtils
									.getCallIntent(consignorPhone);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							UIUtils.getAppContext().startActivity(intent);
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	/**
	 * Identical to showOkCancelDialog except that the button labels are literal strings instead of
	 * string resources.
	 */
	public static Dialog showConfirmCancelDialog(final Activity activity,
												 String message, final View.OnClickListener cancelListener,
												 final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((Button) dialog.findViewById(R.id.ok)).setText("确定");
		((Button) dialog.findViewById(R.id.cancel)).setText("取消");
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(cancelListener);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(okListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Uses the selectbid_dialogview layout, which has only an ok button, and that button just
	 * closes the dialog.
	 */
	public static void showClearCacheSuccessDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.selectbid_dialogview);

		((TextView) dialog.findViewById(R.id.dialog_title)).setText(
				R.string.warm_tips);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText("清理缓存成功！");
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm);
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static PickerDialog showTipDialog(
			final Activity activity) {
		final PickerDialog dialog = new PickerDialog(activity, R.style.theme_dialog_alert, R.layout.tip_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog2) {
				if (dialog.isDismissible()) {
				}

			}
		});
		dialog.show();

		// stretch the dialog over the whole screen
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams LayoutParams = dialog.getWindow().getAttributes();
		LayoutParams.width = display.getWidth();
		// Unlike showFinishOnDismissDialog, this one sets the height as well, so the window covers
		// the whole display.
		LayoutParams.height = display.getHeight() ;
		dialog.getWindow().setAttributes(LayoutParams);

		return dialog;
	}


}
