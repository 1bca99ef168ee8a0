/*
 * Runs a payment verification screen. On creation it asks the server to send an SMS verification
 * code (codeType 3), and while started it listens for incoming SMS so the received code fills the
 * verification field. A watcher on the password view waits until both a six-character code and a
 * six-character password are present. It then encodes the password with Base64Util.encrypt and
 * sends one of three requests: an account password check when recharging, a transfer to toBillId
 * when PAY_TAG is 2, or an order payment otherwise. Shared fields pass the intent extras, the
 * current code and the progress dialog between the watcher and the background tasks, whose
 * handlers dismiss that dialog and then open CashAdvanceDetailActivity or show an error toast.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CashAdvanceBean;
import com.zx.chuaweiwlpt.bean.ReceiveAuthCodeBean;
import com.zx.chuaweiwlpt.bean.WalletPayforBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.sms.SmsCodeReceiver;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入密码页面
 *
 */
public class PayPwdTimesActivity extends BaseActivity implements View.OnClickListener {

    private PasswordInputView passwordInputView;
    private EditText identifyEditText;
    private TextView forgetPwdTextView;
    /**
     * Decimal amount string from the intent; each request multiplies it by 100 and rounds it to an
     * integer before sending.
     */
    private String payMoney;
    private String receivePhone;
    /**
     * Numeric form of premiumId, parsed only when premiumId is not blank; otherwise it stays 0.
     */
    private long premiumIdNumber;
    /**
     * Handed to the watcher and sent as the orderId of the order payment request.
     */
    private String premiumId;
    private boolean comFromOrder = false;
    /**
     * Recipient account that payToBill sends as toBillId.
     */
    private String toBillId;
    /**
     * Chooses the non-recharge branch: 2 sends a transfer through payToBill, and any other value
     * (0 when the extra is absent) pays an order through payOrder.
     */
    private int payTag;
    private int payInfoType;

    /**
     * 1 when the screen was opened with isComFromOrder true, 2 otherwise.
     */
    private int orderSource;

    private Dialog forgetPwdDialog;
    /**
     * Trimmed text of the verification code field, captured by the watcher before a request starts
     * and read again inside the background tasks, where it is encoded into the payCode parameter.
     */
    private String payCode;
    /**
     * When true, the password is checked for a cash advance through checkAccountPassword instead
     * of making a payment.
     */
    private boolean recharge = false;
    /**
     * Re-entrance guard for the password watcher. Clearing the password inside afterTextChanged
     * fires the watcher again, and this flag makes that nested call return at once.
     */
    private boolean watcherBusy = false;

    /**
     * Created by the watcher just before a request and dismissed by whichever task completion
     * handler runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        setupTitleBar(0, this, "身份验证", "", null);

        // Sent before the views exist because it only posts to the server; the code itself arrives
        // by SMS, and the receiver registered in onStart writes it into the code field.
        requestAuthCode();
        initViews();

        // Without extras every field keeps its default, so payMoney and premiumId stay null and
        // payTag stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            recharge = extras.getBoolean("isRecharge");
            payMoney = extras.getString("payMoney");
            receivePhone = extras.getString("receivePhone", "");
            LogUtil.debug("PayPwdTimesActivity", "" + "toPayMoney:" + payMoney);
            premiumId = extras.getString("premiumId");
            toBillId = extras.getString("toBillId");
            payTag = extras.getInt("PAY_TAG");
            payInfoType = extras.getInt("payInfoType");

            // The isBlank guard leaves premiumIdNumber at 0 for an empty or missing id.
            if (!StringCheckUtil.isBlank(premiumId)) {
                premiumIdNumber = Long.parseLong(premiumId);
            }

            comFromOrder = extras.getBoolean("isComFromOrder");
            if (comFromOrder) {
                orderSource = 1;
            } else {
                orderSource = 2;
            }
        }

        // Attached only after the extras are read, because payMoney and premiumId are passed by
        // value into the watcher's final parameters; later changes to the fields are not seen by
        // it.
        addPasswordWatcher(this, passwordInputView, payMoney, premiumId);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered by the latest onStart.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug("PayPwdTimesActivity", "" + "onStart");
        // onStart can run several times, for example after returning from
        // CashAdvanceDetailActivity or the dialer, and onStop does not unregister. The previous
        // receiver is therefore removed here so that registrations do not pile up.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsCodeReceiver();
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Requests the highest priority so this receiver is placed first among ordered
        // SMS_RECEIVED receivers.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver.setListener(new SmsCodeReceiver.SmsCodeCallback() {
            @Override
            public void onCodeReceived(String code) {
                LogUtil.debug("PayPwdTimesActivity", "" + "onStart onReceived");
                // Only fills the code field; a request still starts only from the password
                // watcher, which reads this field when the password changes.
                identifyEditText.setText(code);
            }

        });
        registerReceiver(smsReceiver, smsFilter);
    }

    private void initViews() {
        passwordInputView = (PasswordInputView) findViewById(R.id.payPasswordInputView);
        identifyEditText = (EditText) findViewById(R.id.identyfiyET);
        forgetPwdTextView = (TextView) findViewById(R.id.forgetPwdTV);

        forgetPwdTextView.setOnClickListener(this);
    }

    /**
     * control is the password view, and payNumber and orderId are the amount and premiumId at
     * attach time. The watcher is on the password rather than the code field, so typing or
     * receiving the code alone never starts a request.
     */
    private void addPasswordWatcher(final Activity activity, final EditText control, final String payNumber,
                                    final String orderId) {

        control.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                payCode = identifyEditText.getText().toString().trim();

                // This lockout check runs before the busy guard and clears it, so with five or
                // more recorded errors every edit only shows the toast.
                if (ApplicationInfo.getInstance().getErrorTimes() >= 5) {
                    UIUtils.showToast("密码输入错误次数超过5次，请明天再来！");
                    watcherBusy = false;
                    return;
                }

                if (watcherBusy) {// 防止重复触发
                    return;
                } else {
                    watcherBusy = true;
                }

                String editContent = s.toString();

                // Example: with a 6-char code, the 5th password digit does nothing and the 6th
                // sends the request. With a code of any other length, such as 4 chars, every
                // keystroke shows a toast and clears the password, so the code must be filled in
                // first.
                if (payCode.length() == 6) {
                    if (editContent.length() == 6) {

                        DialogUtil.refreshPasswordErrorCount(PayPwdTimesActivity.this);

                        // Read again after the counter refresh so payCode holds the code field
                        // exactly as it is just before the request.
                        payCode = identifyEditText.getText().toString().trim();

                        SoftKeyboardUtil.hideKeyboard(control);
                        // Cancelable, so the user can close it while the request keeps running;
                        // the completion handler still acts on the result.
                        progressDialog = ProgressDialog.show(PayPwdTimesActivity.this, null,
                                "正在支付...");
                        progressDialog.setCancelable(true);
                        if (recharge) {
                            // Every branch receives only the Base64Util.encrypt form of the six
                            // digits, never the raw text.
                            checkAccountPassword(Base64Util.encrypt(editContent));
                        } else {
                            if (payTag == 2) {
                                LogUtil.debug("PayPwdTimesActivity", "" + "payNumber:" + payNumber);
                                payToBill(payNumber, Base64Util.encrypt(editContent));
                            } else {
                                payOrder(payNumber, Base64Util.encrypt(editContent), orderId);
                            }
                        }
                    }
                } else {
                    UIUtils.showToast("请输入正确的验证码！");
                    // This fires the watcher again; the nested call sees watcherBusy still true
                    // and returns, and the outer call then clears the flag.
                    control.setText("");
                }
                watcherBusy = false;
            }
        });
    }

    //验证充值密码
    private void checkAccountPassword(final String accountPassword) {

        // Sends request 30011 for the logged-in user with the encoded password, the amount and the
        // encoded SMS code, using the user's phone as billId. runTask runs in the background and
        // onTaskFinished handles the reply.
        new ProgressDialogTask(this) {

            private CashAdvanceBean cashAdvanceBean;

            @Override
            public void runTask() {

                ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
                // Converts the decimal amount to an integer in hundredths: "12.34" becomes 1234.0
                // and then 1234. Rounding matters because 0.29 * 100 is 28.999999999999996 as a
                // double, which round turns into 29 where a plain cast would give 28. The local
                // name shadows the field, which is why the field is reached through
                // PayPwdTimesActivity.this.
                int payMoney = (int) Math.round(Double.valueOf(PayPwdTimesActivity.this.payMoney) * 100);
                String userId = applicationInfo.getUserId();

                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", userId);
                contentMap.put("billId", applicationInfo.getUserPhone());
                contentMap.put("accPwd", accountPassword);
                contentMap.put("txnAmt", payMoney);
                contentMap.put("payCode", Base64Util.encrypt(payCode));

                Map<String, Object> requestMap = new HashMap<String, Object>();
                requestMap.put("inCode", "30011");
                requestMap.put("tokenId", applicationInfo.getTokenId());
                requestMap.put("content", contentMap);

                try {
                    cashAdvanceBean = HttpManager.postJson(PayPwdTimesActivity.this, requestMap,
                            CashAdvanceBean.class, true);
                } catch (Exception e) {
                    // A failed request leaves cashAdvanceBean null, which onTaskFinished reports
                    // as server busy.
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return UIUtils.getStringRes(R.string.checking_password);
            }

            @Override
            public void onTaskFinished() {
                // Closes the watcher's dialog before any outcome is shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (cashAdvanceBean != null) {
                    if (cashAdvanceBean.getStatus() == 200) {
                        if (cashAdvanceBean.getContent() != null) {
                            String flag = cashAdvanceBean.getContent().getFlag();
                            // Only the yes flag counts as a passed check: the detail screen gets
                            // the amount and this screen finishes, so going back does not return
                            // here. Any other flag shows the server's err text.
                            if (flag.equals(CommonFlags.yesValue)) {
                                Intent intent = new Intent(PayPwdTimesActivity.this, CashAdvanceDetailActivity.class);
                                intent.putExtra("payMoney", PayPwdTimesActivity.this.payMoney);
                                PayPwdTimesActivity.this.startActivity(intent);
                                PayPwdTimesActivity.this.finish();
                            } else {
                                UIUtils.showToast(cashAdvanceBean.getContent().getErr());
                            }
                        }
                    } else if (cashAdvanceBean.getStatus() == 501) {
                        // A 501 status carries the server's message text; statuses other than 200,
                        // 500 and 501 show nothing.
                        UIUtils.showToast(cashAdvanceBean.getMessage());
                    } else if (cashAdvanceBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    // 付款到toBillId指定的账户
    private void payToBill(final String payMoney, final String password) {

        // Transfers money to toBillId with request 30014 and businessTypes 7. The task is built on
        // the application context, whereas requestAuthCode passes the activity.
        new NetworkTask(UIUtils.getAppContext()) {

            private WalletPayforBean payforBean;

            @Override
            public void onPostExecute() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (payforBean != null) {
                    Bundle bundle = new Bundle();

                    if (payforBean.getStatus() == 200 && payforBean.getContent() != null) {

                        String flag = payforBean.getContent().getFlag();
                        // Counts as success only with status 200, content present and the yes
                        // flag; every other reply records payforState false.
                        if (CommonFlags.yesValue.equals(flag)) {// 成功
                            UIUtils.showToast(PayPwdTimesActivity.this.getString(R.string.pay_money_success));
                            bundle.putBoolean("payforState", true);
                        } else {// 失败
                            bundle.putBoolean("payforState", false);
                            UIUtils.showToast(PayPwdTimesActivity.this.getString(R.string.pay_money_error));
                        }

                    } else {
                        if (payforBean.getStatus() == 501) {
                            UIUtils.showToast(payforBean.getMessage());
                        } else if (payforBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        bundle.putBoolean("payforState", false);
                    }

                    // Every non-null reply, successful or not, opens CashAdvanceDetailActivity for
                    // result with request code 567 and the payforState flag, and this screen stays
                    // in the back stack.
                    bundle.putString("payMoney", payMoney);
                    bundle.putBoolean("isPayforOrder", true);
                    ActivityUtils.startActivityForResult(PayPwdTimesActivity.this, CashAdvanceDetailActivity.class, 567, bundle);
                } else {
                    // A null reply, from an exception or a null result from postJson, shows only
                    // the busy toast and leaves the screen open so the password can be entered
                    // again.
                    UIUtils.showToastRes(R.string.server_busy);
                }

            }

            @Override
            public void doInBackground() {

                ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
                String userId = applicationInfo.getUserId();

                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", userId);
                contentMap.put("billId", applicationInfo.getUserPhone());
                contentMap.put("toBillId", toBillId);
                contentMap.put("businessTypes", 7);
                // Same hundredths conversion as in checkAccountPassword, applied to the amount
                // captured by the watcher.
                int payMoneyFen = (int) Math.round(Double.valueOf(payMoney) * 100);
                contentMap.put("payMoney", payMoneyFen);
                contentMap.put("password", password);
                // payCode is read here in the background, from the field the watcher set just
                // before execute.
                contentMap.put("payCode", Base64Util.encrypt(payCode));

                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "30014");
                map.put("tokenId", applicationInfo.getTokenId());
                map.put("content", contentMap);
                LogUtil.debug("PayPwdTimesActivity", "" + "map2:" + map.get("inCode"));

                try {
                    payforBean = HttpManager.postJson(PayPwdTimesActivity.this, map, WalletPayforBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Pays the order identified by orderId with request 20006. Unlike payToBill, success needs
     * only status 200 and non-null content, with no flag check, and the toast shows the server's
     * info text.
     */
    private void payOrder(final String payMoney, final String password, final String orderId) {

        new NetworkTask(UIUtils.getAppContext()) {

            private WalletPayforBean payforBean;

            @Override
            public void onPostExecute() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (payforBean != null) {
                    Bundle bundle = new Bundle();

                    if (payforBean.getStatus() == 200 && payforBean.getContent() != null) {
                        UIUtils.showToast(payforBean.getContent().getInfo());
                        bundle.putBoolean("payforState", true);
                    } else {
                        if (payforBean.getStatus() == 501) {
                            UIUtils.showToast(payforBean.getMessage());
                        } else if (payforBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        bundle.putBoolean("payforState", false);
                    }

                    bundle.putString("payMoney", payMoney);
                    bundle.putBoolean("isPayforOrder", true);
                    // As in payToBill, every non-null reply leads to the detail screen with
                    // request code 567.
                    ActivityUtils.startActivityForResult(PayPwdTimesActivity.this, CashAdvanceDetailActivity.class, 567, bundle);
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }

            }

            @Override
            public void doInBackground() {

                ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
                String userId = applicationInfo.getUserId();

                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", userId);
                // orderId is the premiumId extra as captured when the watcher was attached.
                contentMap.put("orderId", orderId);
                contentMap.put("billId", applicationInfo.getUserPhone());
                int payMoneyFen = (int) Math.round(Double.valueOf(payMoney) * 100);
                contentMap.put("payMoney", payMoneyFen);
                contentMap.put("password", password);
                contentMap.put("payCode", Base64Util.encrypt(payCode));

                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "20006");
                map.put("tokenId", applicationInfo.getTokenId());
                map.put("content", contentMap);

                try {
                    payforBean = HttpManager.postJson(PayPwdTimesActivity.this, map, WalletPayforBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Asks the server (request 300030, codeType 3) to send a verification code to the user's
     * phone. The reply is not used: onPostExecute does nothing even on status 200, and failures
     * are only printed.
     */
    private void requestAuthCode() {

        new NetworkTask(this) {

            private ReceiveAuthCodeBean receiveAuthCodeBean;

            @Override
            public void onPostExecute() {
                if (receiveAuthCodeBean != null && receiveAuthCodeBean.getStatus() == 200) {
                }
            }

            @Override
            public void doInBackground() {
                ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("billId", applicationInfo.getUserPhone());
                contentMap.put("codeType", "3");

                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "300030");
                map.put("tokenId", applicationInfo.getTokenId());
                map.put("content", contentMap);

                try {
                    receiveAuthCodeBean = HttpManager.postJson(PayPwdTimesActivity.this, map, ReceiveAuthCodeBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super; the result of the detail screen started with request code 567 is
        // not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen without sending any request.
            case R.id.leftLL: {
                finish();
                break;
            }
            case R.id.forgetPwdTV: {
                // The dialog is kept in a field so that both button listeners can dismiss it.
                forgetPwdDialog = DialogUtil.showOkCancelDialogForContext(PayPwdTimesActivity.this,
                        getString(R.string.forget_payment_password_message), getString(R.string.immediately_call),
                        getString(R.string.cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                forgetPwdDialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Builds a call intent for the configured customer number, starts
                                // it, and then closes the dialog.
                                Intent intent = ActivityUtils.getCallIntent(getString(R.string.customer_number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PayPwdTimesActivity.this.startActivity(intent);
                                forgetPwdDialog.dismiss();
                            }
                        });
                break;
            }
        }
    }

    /**
     * Null until the first onStart, which registers it; it is removed in onDestroy or before the
     * next registration.
     */
    private SmsCodeReceiver smsReceiver;

}
