/*
 * Starts a top-up payment through either the WeChat SDK or the UnionPay plugin and then shows
 * whether it succeeded. onCreate reads the amount and the channel from the intent extras and calls
 * requestWeChatPay or requestUnionPay. Each of these posts the amount in cents to the server and,
 * on status 200, stores the returned flowId and hands the order to the payment SDK. queryPayStatus
 * later asks the server about that flowId, either when the WeChat request could not be handed off
 * or when the UnionPay screen returns through onActivityResult. The static money and flowId fields
 * carry state between these steps, and showPayError switches the screen to its failure state on
 * any error.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.AppPayReqData;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.PayBean;
import com.zx.chuaweiwlpt.bean.UnionPayBean;
import com.zx.chuaweiwlpt.bean.UnionPayReqContentBean;
import com.zx.chuaweiwlpt.bean.WeChatPayBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 付款结果页
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Amount as a decimal string. It is static, so it outlives this screen and keeps its last
	 * value when an intent carries no extras. initViews formats it for display, and both order
	 * requests multiply it by 100 and round it.
	 */
	public static String money = "0";
	/**
	 * Server id of the current order, set from the WeChat or UnionPay order response and sent by
	 * queryPayStatus. It must be set before any status query runs, or the query sends the previous
	 * value or the initial 0.
	 */
	public static Long flowId = 0L;
	/**
	 * Read from the extra key isUionPayment. False, which is also the default when the key is
	 * absent, selects the WeChat path.
	 */
	private boolean isUnionPayment;
	/**
	 * Only checked for being blank. When it is not blank, both order requests add objType 9,
	 * whatever its actual value.
	 */
	private String objType;
	private RelativeLayout progressBar;
	private ImageView payIcon;
	private TextView payTips;
	private TextView paymentMethod;
	private TextView payMoneyErrorTips;
	private RelativeLayout payMoneyLayout;
	private TextView payMoneyText;
	private TextView nextStepText;
	/**
	 * HTML text built from the we_chat_pay_money string, with its NUM placeholder replaced by the
	 * formatted amount.
	 */
	private String payMoneyHint;
	/**
	 * Overlay shown while the order is being placed. It is hidden by showPayError and by a
	 * successful status query.
	 */
	private View skipView;
	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		this.setupTitleBar(0, this, UIUtils.getString(R.string.recharge_detail), "",
				null);
		// With no extras, money keeps its previous static value, isUnionPayment stays false and
		// objType stays null, so a WeChat order is placed.
		Bundle bundle = getIntent().getExtras();
		String loadingContent;
		if (bundle != null) {
			money = bundle.getString("moneyStr");
			isUnionPayment = bundle.getBoolean("isUionPayment", false);
			objType = bundle.getString("objType");
		}
		// initViews must run first: it reads money for the amount text and binds the views that
		// the setText calls below and the request callbacks use.
		initViews();
		skipView.setVisibility(View.VISIBLE);
		// The request is only started here. Its result arrives later in onPostExecute, after the
		// loading text below has been set.
		if (isUnionPayment) {
			requestUnionPay();
			loadingContent = UIUtils.getString(R.string.go_to_union_payment_page);
			paymentMethod.setText(UIUtils.getString(R.string.bank_payment));
		} else {
			requestWeChatPay();
			loadingContent = UIUtils.getString(R.string.go_to_we_chat_payment_page);
			paymentMethod.setText(UIUtils.getString(R.string.wechat_payment));
		}
		loadingText.setText(loadingContent);
	}

	/**
	 * 把返回json数据转换成PayReq
	 */
	private PayReq buildPayReq(AppPayReqData appPayReqData) {
		// Copies the seven fields one to one from the server data into the SDK request and
		// computes nothing. The sign value also comes from the server, so it must match these
		// fields exactly as received.
		PayReq req = new PayReq();
		req.appId = appPayReqData.getAppid();
		LogUtil.debug("PaymentActivity", "req.appId:" + req.appId);
		req.partnerId = appPayReqData.getPartnerid();
		LogUtil.debug("PaymentActivity", "req.partnerId:" + req.partnerId);
		req.prepayId = appPayReqData.getPrepayid();
		LogUtil.debug("PaymentActivity", "req.prepayId:" + req.prepayId);
		req.packageValue = appPayReqData.getPackageValue();
		LogUtil.debug("PaymentActivity", "req.packageValue:" + req.packageValue);
		req.nonceStr = appPayReqData.getNoncestr();
		LogUtil.debug("PaymentActivity", "req.nonceStr:" + req.nonceStr);
		req.timeStamp = appPayReqData.getTimestamp();
		LogUtil.debug("PaymentActivity", "req.timeStamp:" + req.timeStamp);
		req.sign = appPayReqData.getSign();
		LogUtil.debug("PaymentActivity", "req.sign:" + req.sign);
		return req;
	}

	/**
	 * Binds the views and fills the amount line once; the line is not refreshed if money changes
	 * later.
	 */
	private void initViews() {
		skipView = findViewById(R.id.skipView);
		loadingText = (TextView) findViewById(R.id.loadingTV);
		progressBar = (RelativeLayout) findViewById(R.id.progressBarRL);
		payIcon = (ImageView) findViewById(R.id.payIV);
		payTips = (TextView) findViewById(R.id.payTipsTV);
		paymentMethod = (TextView) findViewById(R.id.paymentMethodTV);
		payMoneyErrorTips = (TextView) findViewById(R.id.payMoneyErrorTipsTV);
		payMoneyLayout = (RelativeLayout) findViewById(R.id.payMoneyRL);
		payMoneyText = (TextView) findViewById(R.id.payMoneyTV);
		nextStepText = (TextView) findViewById(R.id.nextStepTV);
		payMoneyHint = UIUtils.getString(R.string.we_chat_pay_money);
		// Example: with money "12.5", NUM in the template is replaced by what
		// DecimalUtil.formatPriceText returns for "12.5", and the result is rendered as HTML.
		payMoneyHint = StringUtils.replaceEach(payMoneyHint,
				new String[] { "NUM" }, new String[] { DecimalUtil
						.formatPriceText(PaymentActivity.money) });
		payMoneyText.setText(Html.fromHtml(payMoneyHint));
		// Only the next-step text gets a listener here; the title bar was given this activity as
		// its listener in onCreate.
		nextStepText.setOnClickListener(this);
	}

	private void requestWeChatPay() {
		new NetworkTask(this) {
			// Written in doInBackground and read in onPostExecute. It stays null when postJson
			// throws, and that case is reported as server busy.
			private WeChatPayBean response;

			@Override
			public void onPostExecute() {
				LogUtil.debug("PaymentActivity", "response:" + (response == null));
				if (null != response) {
					// On 200 the content carries the SDK parameters and the flowId; missing
					// content counts as a failure.
					if (response.status == 200) {
						AppPayReqData appPayReqData = response.getContent();
						if (appPayReqData != null) {
							LogUtil.debug("PaymentActivity", "appPayReqData:"
									+ appPayReqData.getAppid());
							flowId = appPayReqData.getFlowId();
							sendWeChatPay(appPayReqData);
						} else {
							showPayError();
						}
					} else {
						// Every non-200 status shows the error screen. A toast with the server's
						// message appears only for 501, and the generic server error toast only
						// for 500.
						showPayError();
						if (response.getStatus() == 501) {
							UIUtils.showToast(response.getMessage());
						} else if (response.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				} else {
					showPayError();
					UIUtils.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				// Amount in cents, e.g. "12.5" gives 1250. Rounding absorbs binary error, so
				// "0.29" (0.29 * 100 = 28.999999999999996) still gives 29.
				int moneyInt = (int) Math.round(Double.valueOf(PaymentActivity.money) * 100);
				ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
				LogUtil.debug("PaymentActivity", "moneyInt:" + moneyInt);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNumber", Long.valueOf(applicationInfo.getUserPhone()));
				params.put("money", moneyInt);
				if (!StringCheckUtil.isBlank(objType)) {
					params.put("objType", 9);
				}
				// The outer map selects the server operation by inCode and carries the session
				// tokenId; the order fields go under content.
				Map<String, Object> paramsTotal = new HashMap<String, Object>();
				paramsTotal.put("inCode", "30016");
				paramsTotal.put("tokenId", applicationInfo.getTokenId());
				paramsTotal.put("content", params);
				try {
					response = HttpManager.postJson(
							PaymentActivity.this, paramsTotal,
							WeChatPayBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Created with the app context when this activity is constructed. The app id is registered
	 * only in sendWeChatPay, using the value from the server response.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(UIUtils.getAppContext(), null);

	private void sendWeChatPay(final AppPayReqData appPayReqData) {
		// registerApp runs before sendReq so that the request is sent under the app id returned
		// for this order.
		wxApi.registerApp(appPayReqData.getAppid());
		PayReq req = buildPayReq(appPayReqData);
		// True only means the request was handed off; WeChat then reports back. When it was not
		// handed off, the server is asked about the order at once.
		boolean res = wxApi.sendReq(req);
		LogUtil.debug("PaymentActivity", "sendReq:" + res);
		if (!res) {
			queryPayStatus();
		}
	}

	/**
	 * Builds the same request as the WeChat order but with inCode 30009. The response must hold a
	 * non-null tn, which is handed to the UnionPay plugin.
	 */
	private void requestUnionPay() {
		new NetworkTask(this) {

			private UnionPayBean response;

			@Override
			public void onPostExecute() {
				LogUtil.debug("PaymentActivity", "response:" + (response == null));
				if (null != response) {
					if (response.status == 200) {
						UnionPayReqContentBean content = response.getContent();
						if (content != null) {
							flowId = content.getFlowId();
							if (content.getTn() != null) {
								String mode = "00";
								if ("zb.example"
										.contains("192.168.1.250")) {// 内网开发服务器时用 01
									mode = "01";
								}
								// The plugin runs as its own activity and returns here through
								// onActivityResult, which starts queryPayStatus.
								UPPayAssistEx.startPayByJAR(
										PaymentActivity.this,
										com.unionpay.uppay.PayActivity.class,
										null, null, content.getTn(), mode);
							} else {
								showPayError();
							}
						} else {
							showPayError();
						}
					} else {
						showPayError();
						if (response.getStatus() == 501) {
							UIUtils.showToast(response.getMessage());
						} else if (response.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
					showPayError();
				}
			}

			@Override
			public void doInBackground() {
				int moneyInt = (int) Math.round(Double.valueOf(PaymentActivity.money) * 100);
				LogUtil.debug("PaymentActivity", "moneyInt:" + moneyInt);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNumber", Long.valueOf(ApplicationInfo.getInstance()
						.getUserPhone()));
				params.put("money", moneyInt);
				if (!StringCheckUtil.isBlank(objType)) {
					params.put("objType", 9);
				}
				Map<String, Object> paramsTotal = new HashMap<String, Object>();
				paramsTotal.put("inCode", "30009");
				paramsTotal.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				paramsTotal.put("content", params);
				try {
					response = HttpManager.postJson(
							PaymentActivity.this, paramsTotal,
							UnionPayBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Asks the server, with inCode 30007, whether the order in flowId is paid. Only status 200
	 * with content and isPay equal to CommonFlags.yesValue counts as success. Every other outcome,
	 * including a null response, ends in showPayError.
	 */
	private void queryPayStatus() {
		new NetworkTask(this) {

			private PayBean response;

			@Override
			public void onPostExecute() {
				if (response != null) {
					if (response.status == 200) {
						if (response.getContent() != null) {
							// isPay arrives as Y or N. Anything but Y, including null, counts as
							// unpaid.
							if (CommonFlags.yesValue.equals(response.getContent().getIsPay())) { // 支付成功
								// On success the default result views stay as they are, the two
								// overlays are removed, and every open RechargeActivity is
								// finished.
								progressBar.setVisibility(View.GONE);
								skipView.setVisibility(View.GONE);
								BaseActivity.finishActivitiesOf(RechargeActivity.class);
							} else {
								showPayError();
							}
						} else {
							showPayError();
						}
					} else {
						if (response.getStatus() == 501) {
							UIUtils.showToast(response.getMessage());
						} else if (response.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
						showPayError();
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
					showPayError();
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("flowId", flowId);
				Map<String, Object> paramsTotal = new HashMap<String, Object>();
				paramsTotal.put("inCode", "30007");
				paramsTotal.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				paramsTotal.put("content", params);
				try {
					response = HttpManager.postJson(PaymentActivity.this,
							paramsTotal, PayBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Turns the result views into the failure state; repeated calls leave the same state.
	 */
	private void showPayError() {
		skipView.setVisibility(View.GONE);
		payIcon.setBackgroundResource(R.drawable.pay_cha);
		payTips.setText(UIUtils.getString(R.string.recharge_error));
		payMoneyLayout.setVisibility(View.GONE);
		paymentMethod.setText(UIUtils.getString(R.string.warm_tips));
		payMoneyErrorTips.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		// Request and result codes are ignored. Whatever the plugin returns, the server's isPay
		// answer decides what is shown.
		queryPayStatus();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Next step closes this screen and every open RechargeActivity; leftLL closes only this
		// screen.
		case R.id.nextStepTV:
			finishActivitiesOf(RechargeActivity.class);
			this.finish();
			break;
		case R.id.leftLL:
			this.finish();
			break;
		default:
			break;
		}
	}
}
