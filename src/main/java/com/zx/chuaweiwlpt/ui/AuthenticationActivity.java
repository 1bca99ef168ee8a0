/*
 * Runs the real-name check screen: the user enters a name and an ID number, which are checked
 * locally, confirmed in a dialog, and sent only when the wallet balance is at least minBalance. A
 * verify click leads to showConfirmDialog, then to checkBalance (request 30000). That step either
 * calls verifyIdentity (request 10022) or offers a payment dialog leading to checkRechargeTimes
 * (request 30012) and the recharge screen. Each request runs in a NetworkTask whose doInBackground
 * fills a bean field that onPostExecute then reads on return. A stateful TextWatcher reformats the
 * ID field as the user types.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.AuthenticationBean;
import com.zx.chuaweiwlpt.bean.RaiseTimesBean;
import com.zx.chuaweiwlpt.bean.RaiseTimesContentBean;
import com.zx.chuaweiwlpt.bean.WalletBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.WalletDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 身份验证界面
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "AuthenticationActivity";
    private EditText idEdit; // 身份证输入框
    private EditText nameEdit;
    private TextView statusText; // 验证身份信息
    private TextView inviteText; // 填写邀请码
    private TextView inviteLinkText; // 填写邀请码
    private Button verifyButton; // 确认验证
    protected ProgressDialog progressDialog;

    /**
     * Balance threshold in whole currency units; checkBalance compares against it the wallet
     * balance converted from hundredths, e.g. 450 hundredths is 4.5 and falls below 5.
     */
    private double minBalance = 5;
    /**
     * Set with maxRecharge and remainingTimes by checkRechargeTimes from the server reply; both
     * limits are converted from hundredths and truncated to int.
     */
    private int minRecharge; // 充值最小金额
    private int maxRecharge; // 充值最大金额
    private int remainingTimes; // 可充值次数

    /**
     * Copied with idNumber from the trimmed inputs on each verify click and read later by
     * checkBalance when it calls verifyIdentity.
     */
    private String userName; // 用户姓名
    private String idNumber; // 用户身份证号码

    private ProgressBar progressBar;

    /**
     * Passed to setAuthInfo by initViews; as an empty string it leaves amount at 0.
     */
    private String authId = "";

    private Dialog confirmDialog;
    private boolean paymentPending = false;
    private boolean balanceChecked = false;
    /**
     * Set by setAuthInfo to authId divided by HUNDRED.
     */
    private double amount = 0;
    /**
     * Divisor that turns server amounts given in hundredths into whole units.
     */
    private static final Double HUNDRED = 100D;

    /**
     * Attaches a watcher that strips spaces from the ID field and caps it at 18 characters. The
     * three callbacks share the anonymous watcher's fields: beforeTextChanged empties buffer,
     * onTextChanged refills it with the full new text and decides whether to clean up, and
     * afterTextChanged writes the cleaned text back. Each callback acts only when the watched
     * field has id editext_authentication, yet reads and writes idEdit directly.
     */
    private void formatIdInput(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            int prevLength = 0; // 输入框之前的长度
            int curLength = 0; // 输入框当前的长度
            // Set true when a change needs cleanup; it also stops re-entry, since idEdit.setText
            // in afterTextChanged fires this watcher again, and in that nested pass onTextChanged
            // finds editing true and only resets it to false.
            boolean editing = false; // 是否文本改变
            int selection = 0; // 光标位置
            StringBuffer buffer = new StringBuffer(); // 输入文本缓冲变量
            char[] chars; // 获取的字符数组
            int spaceCount = 0; // 空格个数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                switch (editText.getId()) {
                    case R.id.editext_authentication:
                        prevLength = s.length();
                        // Cleared here so that onTextChanged appends only the new text, not the
                        // text of earlier edits.
                        if (buffer.length() > 0) {
                            buffer.delete(0, buffer.length());
                        }
                        spaceCount = 0;
                        for (int i = 0; i < s.length(); i++) {
                            if (s.charAt(i) == ' ') {
                                spaceCount++;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (editText.getId()) {
                    case R.id.editext_authentication:
                        String temp = idEdit.getText().toString().trim();
                        curLength = s.length();
                        buffer.append(s.toString());
                        // Cleanup starts only for a real length change past three characters, e.g.
                        // typing a fourth digit into "123" goes from length 3 to 4 and sets
                        // editing; shorter text keeps any spaces.
                        if (curLength != prevLength && curLength > 3 && !editing) {
                            editing = true;
                            if (!StringCheckUtil.isBlank(temp)) {
                                idEdit.setTextColor(Color.BLACK);
                            }
                        } else {
                            editing = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case R.id.editext_authentication:
                        if (editing) {
                            // The cursor is read before the text is replaced, because setText
                            // moves it.
                            selection = idEdit.getSelectionEnd();
                            int i = 0;
                            // The index advances only when nothing was removed, so runs of spaces,
                            // such as two in a row, are all deleted.
                            while (i < buffer.length()) {
                                if (buffer.charAt(i) == ' ') {
                                    buffer.deleteCharAt(i);
                                } else {
                                    i++;
                                }
                            }
                            if (0 > spaceCount) {
                                selection += 0 - spaceCount;
                            }
                            chars = new char[buffer.length()];
                            buffer.getChars(0, buffer.length(), chars, 0);
                            String str = buffer.toString();
                            // A cursor past 18 cuts the text to at most 18 characters and puts the
                            // cursor at its end. Otherwise the cursor moves to the end of the cleaned
                            // text, so "1234 5678" becomes "12345678" with the cursor at 8.
                            if (selection > 18) {
                                str = str.substring(0, Math.min(18, str.length()));
                                selection = str.length();
                            } else if (selection < 0) {
                                selection = 0;
                            } else {
                                selection = str.length();
                            }
                            // Writing the text back fires the watcher again; the editing flag
                            // makes that nested pass change nothing.
                            idEdit.setText(str);
                            Selection.setSelection(idEdit.getText(), selection);
                            // Cleared after the write so the next user edit can be cleaned again.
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
     * Sends the name and ID number as request 10022 with the stored user id and token. An
     * exception in the HTTP call leaves authBean null. onPostExecute shows identity_yes only when
     * the content's isAuth is "Y", identity_no for any other value, and web_no when no response
     * arrived. Status 501 shows the server message and 500 a generic error; other statuses show
     * nothing.
     */
    private void verifyIdentity(final String userName, final String idCard) {
        new NetworkTask(this) {
            private AuthenticationBean authBean;

            @Override
            public void doInBackground() {
                // 请求验证
                String requestId = "10022";
                Map<String, Object> content = new HashMap<>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("authName", userName);
                content.put("authId", idCard);
                Map<String, Object> data = new HashMap<>();
                data.put("inCode", requestId);
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);
                try {
                    authBean = HttpManager.postJson(AuthenticationActivity.this, data, AuthenticationBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // Hidden first so it goes away on every outcome, including failures; checkBalance
                // is what made it visible.
                progressBar.setVisibility(View.GONE);
                if (authBean != null) {
                    if (authBean.getStatus() == 200) {
                        if (authBean.getContent() != null) {
                            String authorizedFlag = "Y";
                            if (authorizedFlag.equals(authBean.getContent().getIsAuth())) {
                                statusText.setText(getString(R.string.identity_yes));
                            } else {
                                statusText.setText(getString(R.string.identity_no));
                            }
                        }
                    } else if (authBean.getStatus() == 501) {
                        UIUtils.showToast(authBean.getMessage());
                    } else if (authBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    statusText.setText(getString(R.string.web_no));
                }
            }
        }.execute();
    }

    /**
     * Looks up the views and wires listeners, so it must run after setContentView, as onCreate
     * does. It starts with setAuthInfo, which creates the loading dialog and dismisses it again at
     * once.
     */
    private void initViews() {
        setAuthInfo(authId);
        nameEdit = (EditText) findViewById(R.id.editext_name);
        idEdit = (EditText) findViewById(R.id.editext_authentication);
        verifyButton = (Button) findViewById(R.id.button_verification);
        statusText = (TextView) findViewById(R.id.text_authentication);
        inviteText = (TextView) findViewById(R.id.invite_text);
        inviteLinkText = (TextView) findViewById(R.id.invite_text1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
        inviteLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        verifyButton.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        idEdit.setOnClickListener(this);
        // Installed only after idEdit has been found, since the watcher reads and writes that
        // field.
        formatIdInput(idEdit);
    }

    /**
     * Asks the user to confirm before any request is sent. One listener only dismisses the dialog;
     * the other dismisses it and starts checkBalance, so nothing reaches the server unless that
     * one is chosen. The dialog is kept in confirmDialog so both listeners can close it.
     */
    private void showConfirmDialog() {
        confirmDialog = DialogUtil.showConfirmCancelDialog(this, getString(R.string.identity_message4),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        checkBalance();
                    }
                });
    }

    /**
     * Fetches the wallet (request 30000, keyed by user id and the phone as billId) and picks the
     * next step from the balance: below minBalance it shows a payment dialog, otherwise it starts
     * verifyIdentity with the userName and idNumber saved by onClick.
     */
    private void checkBalance() {
        DialogUtil.refreshPasswordErrorCount(this);
        new NetworkTask(this) {
            private WalletBean walletBean;
            private Dialog dialog;

            @Override
            public void doInBackground() {
                //查询钱包信息
                String requestId = "30000";
                Map<String, Object> content = new HashMap<>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("billId", ApplicationInfo.getInstance().getUserPhone());
                Map<String, Object> data = new HashMap<>();
                data.put("inCode", requestId);
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);
                try {
                    walletBean = HttpManager.postJson(AuthenticationActivity.this, data, WalletBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (walletBean != null) {
                    if (walletBean.getStatus() == 200) {
                        if (walletBean == null) {
                            return;
                        }
                        // The balance arrives as a whole number in hundredths, e.g. "450" becomes
                        // 4.5, and Integer.parseInt throws on a value such as "4.50". When isBlank
                        // reports the string blank, balance stays 0 and so counts as below
                        // minBalance.
                        String accountBalance = walletBean.getContent().getAccountBalance();
                        double balance = 0;
                        if (!StringCheckUtil.isBlank(accountBalance)) {
                            balance = Integer.parseInt(accountBalance) / HUNDRED;
                        }
                        //如果余额小于5元，则弹出充值弹窗
                        if (balance < minBalance) {
                            String price = accountBalance + "";
                            if (StringCheckUtil.isBlank(price)) {
                                return;
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The first click listener closes the dialog and moves on to
                            // checkRechargeTimes; the second does nothing.
                            dialog = WalletDialogUtil.showWalletPaymentDialog(
                                    AuthenticationActivity.this, dialog,
                                    UIUtils.getStringRes(R.string.paymoney),
                                    minBalance, 0d, balance, "",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            checkRechargeTimes();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, null);
                        } else {
                            //大于等于5元执行实名认证
                            progressBar.setVisibility(View.VISIBLE);
                            // verifyIdentity only starts a background task and returns at once;
                            // verifyIdentity's own result handler sets the bar GONE.
                            verifyIdentity(userName, idNumber);
                        }
                    } else if (walletBean.getStatus() == 501) {
                        UIUtils.showToast(walletBean.getMessage());
                    } else if (walletBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    // A null walletBean, from an exception or from no response, shows server_busy.
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    //查询充值次数
    private void checkRechargeTimes() {
        // Asks for today's recharge allowance (request 30012, keyed by the phone as billId) and,
        // when any remain, opens RechargeActivity with the limits. Nothing is shown when the
        // response is null, not 200, or has no content.
        new NetworkTask(this) {
            private RaiseTimesBean raiseTimes;

            @Override
            public void doInBackground() {
                String requestId = "30012";
                Map<String, Object> content = new HashMap<>();
                content.put("billId", ApplicationInfo.getInstance().getUserPhone());
                Map<String, Object> data = new HashMap<>();
                data.put("inCode", requestId);
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);
                try {
                    raiseTimes = HttpManager.postJson(AuthenticationActivity.this, data, RaiseTimesBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (raiseTimes != null && raiseTimes.getStatus() == 200 && raiseTimes.getContent() != null) {
                    RaiseTimesContentBean content = raiseTimes.getContent();
                    remainingTimes = Integer.valueOf(content.getToPayNum());
                    // Limits come in hundredths and the cast drops any fraction, e.g. 50050
                    // becomes 500.5 and then 500.
                    maxRecharge = (int) (Integer.valueOf(content.getToPayMaxAccount()) / HUNDRED);
                    minRecharge = (int) (Integer.valueOf(content.getToPayMinAccount()) / HUNDRED);
                    // Zero shows a used-up message and stops; a negative count shows nothing and
                    // does not open the recharge screen.
                    if (remainingTimes == 0) {
                        UIUtils.showToast("今天充值次数已用完，请明天再来!");
                    }
                    if (remainingTimes > 0) {
                        UIUtils.showToast("今天还可以进行" + remainingTimes + "次充值操作！");
                        String money = "" + maxRecharge;
                        if (StringUtils.isEmpty(money)) {
                            return;
                        }
                        // RechargeActivity receives isRecharge true plus the whole-unit max and
                        // min as ints.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRecharge", true);
                        bundle.putInt("toPayMaxAccount", maxRecharge);
                        bundle.putInt("toPayMinAccount", minRecharge);
                        ActivityUtils.startActivity(AuthenticationActivity.this, RechargeActivity.class, bundle);
                    }
                }
            }
        }.execute();
    }

    /**
     * Stores authId and, when it is not blank, sets amount to its value in hundredths converted to
     * whole units, e.g. "1250" gives 12.5; Double.parseDouble throws on non-numeric text. The
     * loading dialog is created only on the first call, made cancelable with a cancel listener
     * that finishes the activity, and dismissed before the method returns.
     */
    public void setAuthInfo(String authId) {
        this.authId = authId;
        if (!StringCheckUtil.isBlank(authId)) {
            amount = Double.parseDouble(authId) / HUNDRED;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, UIUtils.getStringRes(R.string.loading));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            progressDialog.setCancelable(true);
        }
        progressDialog.dismiss();
    }

    /**
     * Handles the title back area and the verify button; other clicks, including those on idEdit,
     * fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.button_verification:
                //验证身份证号是否正确
                StatService.onEvent(this, "Authentication", "身份验证", 1);
                idNumber = idEdit.getText().toString().trim(); // 身份证号码
                userName = nameEdit.getText().toString().trim(); // 姓名
                // Each failing field is turned red, cleared and given its own toast, so two toasts
                // can show when both fail; the confirm dialog opens only when both checks pass.
                if (!StringCheckUtil.isIdCard(idNumber)) {
                    idEdit.setTextColor(Color.RED);
                    idEdit.setText("");
                    Toast.makeText(getApplicationContext(), getString(R.string.identity_toast1), Toast.LENGTH_SHORT).show();
                }
                // Names longer than 16 characters fail even when isChineseName accepts them.
                if (!StringCheckUtil.isChineseName(userName) || (userName.length() > 16)) {
                    nameEdit.setTextColor(Color.RED);
                    nameEdit.setText("");
                    Toast.makeText(getApplicationContext(), getString(R.string.identity_toast2), Toast.LENGTH_SHORT).show();
                }
                if (StringCheckUtil.isIdCard(idNumber) && StringCheckUtil.isChineseName(userName) && userName.length() <= 16) {
                    idEdit.setTextColor(Color.BLACK);
                    nameEdit.setTextColor(Color.BLACK);
                    showConfirmDialog();
                }
                // These run after the checks above, so a field that passed shows black even when
                // the other field failed and was cleared.
                if (StringCheckUtil.isIdCard(idNumber)) {
                    idEdit.setTextColor(Color.BLACK);
                }
                if (StringCheckUtil.isChineseName(userName)) {
                    nameEdit.setTextColor(Color.BLACK);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title bar are set before initViews, which looks up views in
        // activity_authentication.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        //标题栏
        setupTitleBar(0, this, "身份验证", "", null);
        initViews();
    }
}
