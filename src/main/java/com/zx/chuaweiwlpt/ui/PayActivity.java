/*
 * A payment screen that sends money from the user's wallet, either for an order or as a transfer
 * to a payee. The payee's name and avatar are fetched on open. The amount is either fixed by the
 * launching extras or typed into a capped, two-decimal field. Pressing pay confirms the wallet is
 * activated, loads the balance into a payment dialog, checks today's password error count, and
 * then shows a six-digit password dialog. A completed password sends the order or transfer request
 * and opens a result screen, whose result closes this activity; the progress and password dialogs
 * are fields shared by these steps.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ReceiverInfoBean;
import com.zx.chuaweiwlpt.bean.ReceiverInfoContentBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.bean.SetPWDErrorCountBean;
import com.zx.chuaweiwlpt.bean.WalletBean;
import com.zx.chuaweiwlpt.bean.WalletPayforBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.WalletDialogUtil;
import com.zx.chuaweiwlpt.utils.image.CircleTransformation;
import com.zx.chuaweiwlpt.widget.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every LogUtil.debug call in this class.
     */
    private static String TAG = "PayActivity";
    public static int REQUEST_CODE_PAY_PASSWORD = 9090;
    /**
     * Both unit conversions rely on this: the wallet balance arrives in fen and is divided by it,
     * and the payment amount is multiplied by it before being sent, so 12.34 yuan becomes 1234.
     */
    private static final Double FEN_PER_YUAN = 100.00;
    public static int RESULT_CODE_PAY = 8678;

    /**
     * Target account sent only by the wallet transfer request; it is also forwarded to the
     * password-attempts screen.
     */
    private String toBillId;
    /**
     * Sent only with the wallet transfer request.
     */
    private String businessTypes;
    /**
     * Sent only with the order payment request, and forwarded to the password-attempts screen as
     * premiumId.
     */
    private String orderId;

    private EditText moneyEdit;
    private LinearLayout payButton;
    private ImageView headIcon;
    private TextView carOwnerName;

    /**
     * Stays "0" unless the launching extras set it; any value above zero fixes the amount and
     * hides the editable field.
     */
    private String payMoney = "0";

    private TextView moneyText;

    /**
     * Chooses between payOrderWithPassword (true) and payWithWallet (false) once the password is
     * entered; it also sets PAY_TAG for the password-attempts screen.
     */
    private boolean isComFromOrder = false;

    /**
     * Holds the current password dialog so a new one can replace a dialog that is still showing.
     */
    private Dialog passwordDialog;

    private TextView payforMoneyText;

    private PasswordInputView passwordInput;

    /**
     * Created by the password watcher when six digits are entered. The pay tasks and the
     * wallet-status task dismiss it when they finish, so it must be assigned before either pay
     * request returns.
     */
    protected ProgressDialog progressDialog;
    /**
     * Payee id from the extras, used only to look up receiver info; the paying user's id always
     * comes from ApplicationInfo.
     */
    private String userId;

    private String userType;

    /**
     * 密码错误次数
     */
    private void checkPwdErrorTimes(final double money) {
        // Asks the server for today's password error count before showing the password dialog. The
        // count is cached in ApplicationInfo, then routed: 0 or 1 opens a fresh password dialog, 2
        // to 4 hands off to PayPwdTimesActivity with the amount and payment target, and 5 or more
        // only shows a toast. A negative count falls through every branch and does nothing.
        new NetworkTask(this) {

            SetPWDErrorCountBean errorCountBean;

            @Override
            public void onPostExecute() {
                // A null bean means the request threw or returned nothing, so the busy message is
                // shown; a non-200 status shows the server-error message instead.
                if (errorCountBean != null) {
                    if (errorCountBean.getStatus() == 200) {
                        if (errorCountBean.getContent() != null) {
                            String number = errorCountBean.getContent()
                                    .getNumber();
                            // The count arrives as a string and is parsed here before it is cached
                            // and compared.
                            int errorTimes = Integer.parseInt(number);
                            ApplicationInfo info = ApplicationInfo.getInstance();
                            info.setErrorTimes(errorTimes);
                            // Persists the updated count so later reads of ApplicationInfo see it.
                            info.cacheInfo();
                            if (errorTimes >= 0 && errorTimes < 2) {
                                // Dismisses any earlier password dialog before replacing the
                                // field, so only one is on screen.
                                if (passwordDialog!=null&&passwordDialog.isShowing()) {
									passwordDialog.dismiss();
								}
                                passwordDialog = showPasswordDialog(money);
                            } else if (errorTimes >= 2 && errorTimes < 5) {
                                Intent intent = new Intent(PayActivity.this,PayPwdTimesActivity.class);
                                // The amount is passed as a string built from the double, for
                                // example 12.5 becomes "12.5".
                                intent.putExtra("payMoney",money+"");
                                intent.putExtra("isComFromOrder",isComFromOrder);
                                intent.putExtra("toBillId",toBillId);
                                intent.putExtra("premiumId",orderId);
                                // 1 marks an order payment and 2 marks a wallet transfer.
                                intent.putExtra("PAY_TAG",isComFromOrder ? 1 : 2);
                                startActivity(intent);
                            } else if (errorTimes >= 5) {
                                UIUtils.showToast("请今天输入密码错误次数超过五次,您今天将不能再操作!");
                            }
                        }
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // Runs off the UI thread; the request is identified by inCode 30013 and carries
                // the user id and pwdType 1 inside content.
                ApplicationInfo info = ApplicationInfo.getInstance();
                HashMap<String, Object> content = new HashMap<>();
                content.put("userId", info.getUserId());
                content.put("pwdType", 1);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("inCode", "30013");
                map2.put("tokenId", info.getTokenId());
                map2.put("content", content);
                try {
                    // An exception leaves errorCountBean null, which onPostExecute reports as
                    // server busy.
                    errorCountBean = HttpManager.postJson(
                            PayActivity.this, map2,
                            SetPWDErrorCountBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Attaches one watcher that serves two kinds of field, chosen by view id. For the amount field
     * it prefixes a lone dot with 0, caps the value at 30000 and trims input to two decimals. For
     * any other field, in practice the password input, it starts payment once six characters are
     * present, passing the money string given here.
     */
    private void watchInput(final Activity context, final EditText edittext, final String money) {
        edittext.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry, because setText inside afterTextChanged fires this same
            // watcher again.
            private boolean handling = false;
            private int selectionStart;
            private int selectionEnd;
            // Stored on every change but not read by the shown code.
            private CharSequence lastSequence;

            @Override
            public void onTextChanged(CharSequence seq, int arg1, int arg2,
                                      int count) {
                switch (edittext.getId()) {
                    case R.id.et_payfor_money:
                        lastSequence = seq;
                        // Typing "." alone becomes "0."; the return skips the range check for this
                        // pass, since setText has already re-run the watcher.
                        if (seq.length() == 1) {
                            if ('.' == seq.charAt(0)) {
                                edittext.setText("0" + seq);
                                return;
                            }
                        }
                        if (!StringCheckUtil.isBlank(seq.toString())) {
                            // Any value above 30000 is reset to 30000 with a toast, for example
                            // 45000 becomes 30000.
                            if (Float.parseFloat(seq.toString()) > 30000) {
                                moneyEdit.setText("30000");
                                UIUtils.showToast("允许支付的最高金额不能超过30000");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence seq, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                switch (edittext.getId()) {
                    case R.id.et_payfor_money:
                        if (!handling) {
                            // The selection is saved here, but the code below always places the
                            // cursor at the end of the text.
                            selectionStart = moneyEdit.getSelectionStart();
                            selectionEnd = moneyEdit.getSelectionEnd();
                            String str = editable.toString();
                            handling = true;
                            // 最多保留两位小数
                            out:
                            for (int i = str.length() - 1; i >= 0; i--) {
                                char ch = str.charAt(i);
                                if ('.' == ch) {
                                    if (str.length() - 1 - i > 2) {
                                        str = str.substring(0, i + 1)
                                                + str.substring(i + 1, i + 3);
                                        break out;
                                    } else {
                                        str = str.substring(0, i + 1)
                                                + str.substring(i + 1);
                                        break out;
                                    }
                                }
                            }
                            // Rewrites the field even when nothing changed; handling is still true
                            // here, so the nested callback skips this block.
                            edittext.setText(str);
                            handling = false;
                            // Moves the cursor to the end, since setText resets the selection.
                            edittext.setSelection(edittext.length());
                        }
                        break;
                    default:
                        // 输入满6位支付密码后发起支付
                        if (!handling) {
                            String password = editable.toString();
                            handling = true;
                            // Only an exact length of 6 triggers payment; shorter input just
                            // updates the field.
                            if (password.length() == 6) {
                                if (passwordDialog!=null&&passwordDialog.isShowing()) {
									passwordDialog.dismiss();
								}
                                SoftKeyboardUtil.hideKeyboard(edittext);
                                // This dialog is dismissed by whichever pay task runs, when its
                                // onPostExecute fires.
                                progressDialog = ProgressDialog.show(
                                        PayActivity.this, null, "正在支付...");
                                progressDialog.setCancelable(true);
                                // The password is encoded with Base64Util before being handed to
                                // either request.
                                if (isComFromOrder) {
                                    payOrderWithPassword(money,
                                            Base64Util.encrypt(password));
                                } else {
                                    payWithWallet(money, Base64Util.encrypt(password));
                                }
                            }
                            handling = false;
                        }

                }

            }
        });
    }

    /**
     * 显示密码输入框
     */
    private Dialog showPasswordDialog(double money) {
        // Builds a new password dialog each time it is called, showing the amount and opening the
        // keyboard on the password view. A new watcher is attached to the new PasswordInputView,
        // with the amount converted to a string such as "12.5". The caller keeps the returned
        // dialog in passwordDialog.
        final Dialog dialog = new Dialog(this,
                R.style.theme_dialog_common);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.payfor_inputpwd_dialog_view);
        passwordInput = (PasswordInputView) dialog
                .findViewById(R.id.passwordInputView);

        payforMoneyText = (TextView) dialog.findViewById(R.id.tv_payforMoney);
        payforMoneyText.setText(money + "");

        SoftKeyboardUtil.showKeyboard(passwordInput, this);

        watchInput(this, passwordInput, money + "");
        dialog.show();
        return dialog;
    }

    private void queryReceiverInfo() {
        // Loads the payee's avatar and contact name, keyed by the userId from the launching
        // extras, with request code 30015.
        new NetworkTask(this) {
            private ReceiverInfoBean receiverBean;
            @Override
            public void onPostExecute() {
                if(receiverBean!=null) {
                    if (receiverBean.getStatus() == 200) {
                        if(receiverBean.getContent()!=null) {
                            ReceiverInfoContentBean content = receiverBean.getContent();
                            // The value from getUserPrice is loaded as an image URL and cropped to
                            // a circle; a blank value leaves the icon as laid out.
                            if (!StringCheckUtil.isBlank(content.getUserPrice())) {
                                Picasso.with(PayActivity.this).load(content.getUserPrice())
                                        .transform(new CircleTransformation()).fit().into(headIcon);
                            }
                            carOwnerName.setText(content.getLinkMan());
                        }
                    } else if (receiverBean.getStatus() == 501) {
                        UIUtils.showToast(receiverBean.getMessage());
                    } else if (receiverBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                HashMap<String, Object> contentMap = new HashMap<>();
                contentMap.put("userId",userId);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("inCode", "30015");
                map2.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map2.put("content", contentMap);
                try {
                    receiverBean = HttpManager.postJson(PayActivity.this, map2, ReceiverInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Binds the views and sets the click listener. When payMoney is above zero it shows the
        // fixed amount as text and hides the editable field. The amount field's watcher is
        // attached in every case, with an empty money string because it never starts payment.
        headIcon = (ImageView) findViewById(R.id.iv_payfor_headIcon);
        carOwnerName = (TextView) findViewById(R.id.tv_payfor_carOwnerName);
        moneyEdit = (EditText) findViewById(R.id.et_payfor_money);

        payButton = (LinearLayout) findViewById(R.id.ll_payfor_btn);
        moneyText = (TextView) findViewById(R.id.txt_payfor_money);
        payButton.setOnClickListener(this);

        LogUtil.debug(TAG, "amount:" + payMoney);
        // For example, payMoney "50" shows 50 as read-only text, while the default "0" keeps the
        // input field visible.
        if (Double.parseDouble(payMoney) > 0) {
            moneyText.setText(payMoney);
            moneyText.setVisibility(View.VISIBLE);
            moneyEdit.setVisibility(View.GONE);
        }
        watchInput(this, moneyEdit, "");
    }

    private void queryWalletStatus() {
        // Asks the server whether the wallet is activated, with a loading dialog; onClick calls
        // this only when the cached flag says it is not valid.
        new ProgressDialogTask(this) {
            private RegistBean registBean;
            @Override
            public void runTask() {
                ApplicationInfo info = ApplicationInfo.getInstance();
                HashMap<String, Object> contentMap = new HashMap<>();
                contentMap.put("userId",info.getUserId());
                // The user's phone is sent as billId in this request and in payWithWallet.
                contentMap.put("billId", info.getUserPhone());
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("inCode", "30000");
                map2.put("tokenId", info.getTokenId());
                map2.put("content", contentMap);
                try {
                    registBean = HttpManager.postJson(PayActivity.this, map2,RegistBean.class,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return UIUtils.getStringRes(R.string.loading);
            }

            @Override
            public void onTaskFinished() {
                // Closes a progress dialog left from an earlier payment, if one is still showing.
                if(progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (registBean!=null) {
                    if(registBean.getStatus() == 200) {
                        if(registBean.getContent()!=null) {
                            int valid = registBean.getContent().getValid();
                            ApplicationInfo info = ApplicationInfo.getInstance();
                            // 1 marks the wallet valid and continues to the balance dialog; 0
                            // marks it invalid and opens password setup. Any other value changes
                            // nothing, but the info is still cached.
                            if (valid == 1) {
//                            已经激活
                                info.setIsWalletValid(true);
                                showBalancePayDialog();
                            } else if (valid == 0) {
//                            未激活
                                info.setIsWalletValid(false);
                                toSetPayPassword();
                            }
                            info.cacheInfo();
                        }
                    } else if (registBean.getStatus() == 501) {
                        UIUtils.showToast(registBean.getMessage());
                    } else if (registBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    /**
     * Opens SetPayPasswordActivity for a first-time password, with empty current and old passwords
     * and state 0. This screen stays open underneath.
     */
    private void toSetPayPassword() {
        Intent intent = new Intent(getApplicationContext(),SetPayPasswordActivity.class);
        intent.putExtra("payPassword","");
        intent.putExtra("oldPayPassword","");
        intent.putExtra("pageTitle", UIUtils.getStringRes(R.string.set_pay_password));
        intent.putExtra("passwordTips",UIUtils.getStringRes(R.string.set_pay_password));
        intent.putExtra("currentState",0);
        intent.putExtra("isChangePayPassword",true);
        intent.putExtra("isPayforOrder",true);
        startActivity(intent);
    }

    /**
     * 余额支付
     */
    private void showBalancePayDialog() {
        // The amount comes from payMoney when it is above zero, otherwise from the trimmed text
        // field.
        String moneyStr = "";
        if (Double.parseDouble(payMoney) > 0) {
            moneyStr = payMoney;
        } else
            moneyStr = moneyEdit.getText().toString().trim();

        LogUtil.debug(TAG, "moneyStr:" + moneyStr);
        if (StringCheckUtil.isBlank(moneyStr)) {
            UIUtils.showToastRes(R.string.account_too_little);
        } else {
            double amount = Double.parseDouble(moneyStr);
            // Blank text and any amount below 0.01, including zero and negatives, are rejected
            // with the same toast before any request is made.
            if (amount == 0 || amount < 0.01) {
                UIUtils.showToastRes(R.string.account_too_little);
            } else {
                // Fetches the balance with request code 30000 and shows the wallet payment dialog
                // with the amount to pay and the balance converted to yuan.
                new NetworkTask(this) {
                    private WalletBean walletBean;
                    private Dialog dialog;

                    @Override
                    public void onPostExecute() {
                        if (walletBean!=null) {
                            if(walletBean.getStatus() == 200) {
                                if(walletBean.getContent()!=null) {
                                    String accountBalance = walletBean.getContent().getAccountBalance();
                                    if (!StringCheckUtil.isBlank(accountBalance)) {
                                        // The balance is divided by 100, so "5000" becomes 50.0
                                        // yuan.
                                        double accountAmount = Double.parseDouble(accountBalance) / FEN_PER_YUAN;
                                        if (dialog!= null&&dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // The dialog field is passed in and then replaced by the
                                        // returned dialog. The click listeners read the field when
                                        // clicked, so they dismiss the dialog that was returned.
                                        dialog = WalletDialogUtil.showWalletPaymentDialog(PayActivity.this,dialog,
                                                UIUtils.getStringRes(R.string.paymoney), amount, accountAmount,
                                                0,"",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The first listener opens RechargeActivity with
                                                        // isRecharge set to true.
                                                        dialog.dismiss();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isRecharge", true);
                                                        ActivityUtils.startActivity(PayActivity.this, RechargeActivity.class, bundle);
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The second listener continues to the error-count
                                                        // check with the validated amount.
                                                        dialog.dismiss();
                                                        LogUtil.debug(TAG, "toPayMoney:" + amount);
                                                        checkPwdErrorTimes(amount);
                                                    }
                                                }, null
                                        );
                                    }
                                }

                            } else if (walletBean.getStatus() == 501) {
                                UIUtils.showToast(walletBean.getMessage());
                            } else if (walletBean.getStatus() == 500) {
                                UIUtils.showToastRes(R.string.server_error);
                            }
                        } else {
                            UIUtils.showToastRes(R.string.server_busy);
                        }
                    }

                    @Override
                    public void doInBackground() {
                        ApplicationInfo info = ApplicationInfo.getInstance();
                        HashMap<String, Object> contentMap = new HashMap<>();
                        contentMap.put("userId", info.getUserId());
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("inCode", "30000");
                        map2.put("tokenId", info.getTokenId());
                        map2.put("content", contentMap);
                        try {
                            walletBean = HttpManager.postJson(PayActivity.this, map2,WalletBean.class,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
        }

    }

    /**
     * 钱包支付
     *
     * @param money
     * @param password
     */
    protected void payWithWallet(final String money, final String password) {
        // Sends the wallet transfer with request code 30014, carrying the payee, business types,
        // amount in fen and encoded password. It is run on the application context, while the post
        // uses this activity. Any server response opens CashAdvanceDetailActivity for result 567,
        // with payforState true only when the status is 200 and the flag equals
        // CommonFlags.yesValue.
        new NetworkTask(UIUtils.getAppContext()) {
            private WalletPayforBean payforBean;

            @Override
            public void onPostExecute() {
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A null bean shows only the busy toast; no result screen is opened and this
                // activity stays on the payment form.
                if(payforBean!=null) {
                    Bundle bundle = new Bundle();
                    if(payforBean.getStatus() == 200 && payforBean.getContent()!=null) {
                        String flag = payforBean.getContent().getFlag();
                        if (CommonFlags.yesValue.equals(flag)) {
                            UIUtils.showToast(getString(R.string.pay_money_success));
                            bundle.putBoolean("payforState", true);
                        } else {
                            bundle.putBoolean("payforState", false);
                            UIUtils.showToast(getString(R.string.pay_money_error));
                        }
                    } else {
                        if (payforBean.getStatus() == 501) {
                            UIUtils.showToast(payforBean.getMessage());
                        } else if (payforBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        bundle.putBoolean("payforState", false);
                    }
                    bundle.putString("payMoney",money+"");
                    bundle.putBoolean("isPayforOrder",true);
                    // Request code 567 is the one onActivityResult waits for to close this screen.
                    ActivityUtils.startActivityForResult(PayActivity.this, CashAdvanceDetailActivity.class, 567, bundle);
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                ApplicationInfo info = ApplicationInfo.getInstance();
                HashMap<String, Object> contentMap = new HashMap<>();
                contentMap.put("userId", info.getUserId());
                contentMap.put("billId", info.getUserPhone());
                contentMap.put("toBillId", toBillId);
                contentMap.put("businessTypes", businessTypes);
                // Converts yuan to whole fen with rounding, for example "12.34" becomes 1234.
                // Math.round guards against values such as 1233.9999 from floating-point
                // multiplication.
                contentMap.put("payMoney",(int) Math.round(Double.valueOf(money)*FEN_PER_YUAN));
                contentMap.put("password", password);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("inCode", "30014");
                map2.put("tokenId", info.getTokenId());
                map2.put("content", contentMap);
                // 日志中不输出密码和令牌
                HashMap<String, Object> logContent = new HashMap<>(contentMap);
                logContent.remove("password");
                LogUtil.debug(TAG, "map2:" + logContent.toString());
                try {
                    payforBean = HttpManager.postJson(
                            PayActivity.this, map2,
                            WalletPayforBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Pays an order with request code 20006, sending orderId instead of the payee fields. Success
     * is read from the content's info value rather than its flag. The rest of the flow, including
     * the result screen and request code 567, matches payWithWallet.
     */
    protected void payOrderWithPassword(final String money, final String password) {
        new NetworkTask(UIUtils.getAppContext()) {
            private WalletPayforBean payforBean;

            @Override
            public void onPostExecute() {
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(payforBean!=null) {
                    Bundle bundle = new Bundle();
                    if(payforBean.getStatus() == 200 && payforBean.getContent()!=null) {
                        String info = payforBean.getContent().getInfo();
                        if (CommonFlags.yesValue.equals(info)) {
                            UIUtils.showToast(getString(R.string.pay_money_success));
                            bundle.putBoolean("payforState", true);
                        } else {
                            bundle.putBoolean("payforState", false);
                            UIUtils.showToast(getString(R.string.pay_money_error));
                        }
                    } else {
                        if (payforBean.getStatus() == 501) {
                            UIUtils.showToast(payforBean.getMessage());
                        } else if (payforBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        bundle.putBoolean("payforState", false);
                    }
                    bundle.putString("payMoney",money+"");
                    bundle.putBoolean("isPayforOrder",true);
                    ActivityUtils.startActivityForResult(PayActivity.this, CashAdvanceDetailActivity.class, 567, bundle);
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                ApplicationInfo info = ApplicationInfo.getInstance();
                HashMap<String, Object> contentMap = new HashMap<>();
                contentMap.put("userId", info.getUserId());
                contentMap.put("orderId", orderId);
                contentMap.put("billId", info.getUserPhone());
                // Uses the same yuan-to-fen rounding as payWithWallet.
                contentMap.put("payMoney",(int) Math.round(Double.valueOf(money)*FEN_PER_YUAN));
                contentMap.put("password", password);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("inCode", "20006");
                map2.put("tokenId", info.getTokenId());
                map2.put("content", contentMap);
                // 日志中不输出密码和令牌
                HashMap<String, Object> logContent = new HashMap<>(contentMap);
                logContent.remove("password");
                LogUtil.debug(TAG, "map2:" + logContent.toString());
                try {
                    payforBean = HttpManager.postJson(
                            PayActivity.this, map2,
                            WalletPayforBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Handles only request 567 from either pay method. A result of 1314 is passed to this
     * activity's caller as RESULT_CODE_PAY. Any result for 567, including a cancel, finishes this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==567) {
            if(resultCode == 1314) {
                setResult(PayActivity.RESULT_CODE_PAY);
            }
            finish();
        }
    }

    /**
     * The pay button uses the cached wallet flag to skip the activation check; otherwise it asks
     * the server first, which then leads on to the balance dialog or to password setup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.ll_payfor_btn:
                if(ApplicationInfo.getInstance().isWalletValid()){
                    showBalancePayDialog();
                } else {
                    queryWalletStatus();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Reads the launch extras before initViews, because initViews decides from payMoney whether
     * the amount is fixed. When there are no extras, every field keeps its default and the amount
     * must be typed. The receiver lookup then starts using the userId read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setupTitleBar(0, this, "支付", "", null);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isComFromOrder = bundle.getBoolean("isComFromOrder");
            orderId = bundle.getString("orderId");
            payMoney = bundle.getString("payMoney");
            toBillId = bundle.getString("toBillId");
            businessTypes = bundle.getString("businessTypes");
            userId = bundle.getString("userId");
            userType = bundle.getString("userType");
        }
        LogUtil.debug(TAG, "MyConstants.errorTimes:" + ApplicationInfo.getInstance().getErrorTimes());

        initViews();
        queryReceiverInfo();//加载收款人信息
    }

    /**
     * Adds nothing beyond the superclass; running network tasks are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
