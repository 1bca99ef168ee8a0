/*
 * Lets a user set a new password in one of two modes, chosen by the "isFromLoginActivity" intent
 * extra. From the login screen the user gives a phone number and an SMS verification code; while
 * signed in the user gives the old password instead. onCreate reads the mode before initViews, so
 * that the right fields are shown, and then wires the click, text and focus listeners. The code
 * button starts a 120-second countdown and posts a code request, and an SMS receiver registered in
 * onStart can fill in the code field. The reset button validates every field in onClick, stores
 * the Base64Util.encrypt results in fields, and submitPasswordReset posts them and returns to the
 * login screen on success.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoginOutBean;
import com.zx.chuaweiwlpt.bean.ReceiveAuthCodeBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.sms.SmsCodeReceiver;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements OnClickListener,
        OnFocusChangeListener {
    private EditText oldPasswordInput;
    private TextView phoneNumberText;
    private EditText identifyInput;
    private EditText phoneNumberInput;
    private EditText passwordInput;
    private EditText rePasswordInput;
    private TextView oldPasswordControlText;
    private TextView passwordControlText;
    private TextView rePasswordControlText;
    private RelativeLayout oldPasswordControlLayout;
    private RelativeLayout passwordControlLayout;
    private RelativeLayout rePasswordControlLayout;
    private TextView identifyButton;
    private RelativeLayout oldPasswordLayout;
    private LinearLayout identifyLayout;
    private TextView resetPasswordText;
    /**
     * Created in onCreate, and cancelled and nulled in onDestroy; the code button and the request
     * callback both drive it.
     */
    private IdentifyCountDownTimer identifyTimer;
    /**
     * Stays null until the first onStart; the null check there keeps at most one receiver
     * registered.
     */
    private SmsCodeReceiver smsReceiver;
    public String logTag = "ForgetPasswordActivity";
    /**
     * Phone number used for the most recent code request. While it is empty, no code has been
     * requested and the mismatch check in onClick is skipped.
     */
    private String lastPhoneOrBill = "";
    /**
     * True while a countdown started by the code button is running, so a failed request stops the
     * timer only once.
     */
    private boolean identifyCounting = false;
    private boolean isFromLogin = false;
    private boolean oldPasswordVisible = false;
    private boolean passwordVisible = false;
    private boolean rePasswordVisible = false;
    /**
     * Both fields hold values returned by Base64Util.encrypt. onClick validation sets them, and
     * the runTask in submitPasswordReset reads them.
     */
    private String oldPassword;
    private String newPassword;

    /**
     * Reports one invalid field during reset validation. Only the first failure, when view is
     * still null, shows a toast; later failures are only highlighted. The first invalid field is
     * returned so that callers can chain it: a blank phone then a blank code gives one user_empty
     * toast, turns both fields red and returns phoneNumberInput.
     */
    private View showErrorAndMark(View view, int toastResId, EditText editText) {
        if (view == null) {
            UIUtils.showToastRes(toastResId);
            view = markInvalidField(view, editText);
        } else {
            markInvalidField(view, editText);
        }

        return view;
    }

    /**
     * Highlights editText and returns view unchanged, unless view is null, in which case editText
     * becomes the first invalid field.
     */
    private View markInvalidField(View view, EditText editText) {
        if (view == null) {
            view = editText;
        }

        highlightError(editText);
        return view;
    }

    /**
     * Must run after isFromLogin is read. Login mode shows an editable phone field prefilled from
     * ApplicationInfo and the code row, and hides the old-password row. Signed-in mode shows the
     * phone as read-only text and the old-password row.
     */
    private void initViews() {
        identifyLayout = (LinearLayout) findViewById(R.id.registIdentifyLL);
        oldPasswordLayout = (RelativeLayout) findViewById(R.id.oldPasswordRL);
        resetPasswordText = (TextView) findViewById(R.id.resetPasswordTV);
        identifyButton = (TextView) findViewById(R.id.registIdentifyTV);
        identifyInput = (EditText) findViewById(R.id.registIdentifyET);
        phoneNumberText = (TextView) findViewById(R.id.registPhoneNumberTV);
        phoneNumberInput = (EditText) findViewById(R.id.registPhoneNumberET);
        rePasswordInput = (EditText) findViewById(R.id.rePasswordET);
        passwordInput = (EditText) findViewById(R.id.passwordET);
        oldPasswordInput = (EditText) findViewById(R.id.oldPasswordET);
        oldPasswordControlText = (TextView) findViewById(R.id.oldPasswordControlTV);
        passwordControlText = (TextView) findViewById(R.id.passwordControlTV);
        rePasswordControlText = (TextView) findViewById(R.id.rePasswordControlTV);
        oldPasswordControlLayout = (RelativeLayout) findViewById(R.id.oldPasswordControlRL);
        passwordControlLayout = (RelativeLayout) findViewById(R.id.passwordControlRL);
        rePasswordControlLayout = (RelativeLayout) findViewById(R.id.rePasswordControlRL);

        if (isFromLogin) {
            oldPasswordLayout.setVisibility(View.GONE);
            phoneNumberInput.setVisibility(View.VISIBLE);
            identifyLayout.setVisibility(View.VISIBLE);
            phoneNumberText.setVisibility(View.GONE);
            phoneNumberInput.setText(ApplicationInfo.getInstance().getUserPhone());
        } else {
            oldPasswordLayout.setVisibility(View.VISIBLE);
            phoneNumberInput.setVisibility(View.GONE);
            identifyLayout.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.VISIBLE);
            phoneNumberText.setText(ApplicationInfo.getInstance().getUserPhone());
        }
    }

    /**
     * Each keystroke restyles the field: black text on the line background when its trimmed text
     * is non-blank, red text, hint and background when it is blank. A field holding only spaces
     * therefore counts as blank.
     */
    private void addValidationWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;// 改变 默认 false
            private String oldPasswordValue;
            private String passwordValue;
            private String rePasswordValue;
            private String identifyValue;
            private String phoneValue;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Switches on the id of the field this watcher was attached to, so one anonymous
                // class serves all five inputs.
                switch (editText.getId()) {
                    case R.id.oldPasswordET:
                        oldPasswordValue = oldPasswordInput.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(oldPasswordValue)) {
                            oldPasswordInput.setBackgroundResource(R.drawable.line_shap);
                            oldPasswordInput.setTextColor(Color.BLACK);
                        } else {
                            oldPasswordInput.setTextColor(Color.RED);
                            oldPasswordInput.setHintTextColor(Color.RED);
                            oldPasswordInput.setBackgroundResource(R.drawable.bg_red_input);
                        }
                        break;
                    case R.id.passwordET:
                        passwordValue = passwordInput.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(passwordValue)) {
                            passwordInput.setBackgroundResource(R.drawable.line_shap);
                            passwordInput.setTextColor(Color.BLACK);
                        } else {
                            passwordInput.setTextColor(Color.RED);
                            passwordInput.setHintTextColor(Color.RED);
                            passwordInput.setBackgroundResource(R.drawable.bg_red_input);
                        }
                        break;
                    case R.id.rePasswordET:
                        rePasswordValue = rePasswordInput.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(rePasswordValue)) {
                            rePasswordInput.setBackgroundResource(R.drawable.line_shap);
                            rePasswordInput.setTextColor(Color.BLACK);
                        } else {
                            rePasswordInput.setTextColor(Color.RED);
                            rePasswordInput.setHintTextColor(Color.RED);
                            rePasswordInput.setBackgroundResource(R.drawable.bg_red_input);
                        }
                        break;
                    case R.id.registIdentifyET:
                        identifyValue = identifyInput.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(identifyValue)) {
                            identifyInput.setBackgroundResource(R.drawable.line_shap);
                            identifyInput.setTextColor(Color.BLACK);
                        } else {
                            identifyInput.setBackgroundResource(R.drawable.bg_red_input);
                            identifyInput.setTextColor(Color.RED);
                            identifyInput.setHintTextColor(Color.RED);
                        }
                        break;
                    case R.id.registPhoneNumberET:
                        phoneValue = phoneNumberInput.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(phoneValue)) {
                            phoneNumberInput.setBackgroundResource(R.drawable.line_shap);
                            phoneNumberInput.setTextColor(Color.BLACK);
                        } else {
                            phoneNumberInput.setTextColor(Color.RED);
                            phoneNumberInput.setHintTextColor(Color.RED);
                            phoneNumberInput.setBackgroundResource(R.drawable.bg_red_input);
                        }
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the code field gets length handling after the text changes.
                switch (editText.getId()) {
                    case R.id.registIdentifyET:
                        // The flag guards against re-entry: setText below fires this same watcher
                        // again, and while isChanged is true that nested call does nothing.
                        if (!isChanged) {
                            LogUtil.debug(logTag, "isChanged afterTextChanged:" + isChanged);
                            String str = editable.toString();
                            LogUtil.debug(logTag, "length:" + str.length());
                            isChanged = true;
                            // For example, pasting "1234567" leaves "123456" and shows
                            // identify_too_long; shorter text is written back unchanged.
                            if(str.length() > 6){
                                str = str.substring(0, 6);
                                UIUtils.showToastRes(R.string.identify_too_long);
                            }

                            editText.setText(str);
                            editText.setSelection(editText.length());// 光标永远在尾部
                            isChanged = false;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            // The countdown starts before the request is sent, so the button is disabled from the
            // first tick whatever the response.
            case R.id.registIdentifyTV:
                identifyTimer.start();
                identifyCounting = true;
                new NetworkTask(this) {
                    private ReceiveAuthCodeBean authCodeBean;

                    @Override
                    public void onPostExecute() {
                        // Status 200 leaves the countdown running. Any other status stops it, and
                        // onFinish is called directly because CountDownTimer.cancel does not call
                        // it, which re-enables the button. Statuses other than 200, 500 and 501
                        // show no message. A null bean, when the request threw or returned
                        // nothing, shows server_busy.
                        if (authCodeBean != null) {
                            if (authCodeBean.getStatus() != 200) {
                                if (identifyCounting) {
                                    identifyTimer.cancel();
                                    identifyCounting = false;
                                    identifyTimer.onFinish();
                                }

                                if (authCodeBean.getStatus() == 501) {
                                    UIUtils.showToast(authCodeBean.getMessage());
                                } else if (authCodeBean.getStatus() == 500) {
                                    UIUtils.showToastRes(R.string.server_error);
                                }
                            }
                        } else {
                            if (identifyCounting) {
                                identifyTimer.cancel();
                                identifyCounting = false;
                                identifyTimer.onFinish();
                            }

                            UIUtils.showToastRes(R.string.server_busy);
                        }
                    }

                    @Override
                    public void doInBackground() {
                        // Records the phone as lastPhoneOrBill, so that the reset step can tell
                        // whether the number changed after the code was sent.
                        String phone = phoneNumberInput.getText().toString();
                        lastPhoneOrBill = phone;
                        Map<String, String> content = new HashMap();
                        content.put("billId", phone);
                        content.put("type", "2");
                        content.put("tenantId", ApplicationInfo.getInstance().getTenantId());
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("inCode", "300030");
                        params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                        params.put("content", content);
                        // An exception is only printed and leaves authCodeBean null, which
                        // onPostExecute reports as server_busy.
                        try {
                            authCodeBean = HttpManager.postJson(ForgetPasswordActivity.this,
                                    params, ReceiveAuthCodeBean.class, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
                break;
            // Each of the three eye toggles flips its own flag, swaps the input type between
            // visible and hidden password, and swaps the icon to match.
            case R.id.oldPasswordControlRL:
                oldPasswordVisible = !oldPasswordVisible;
                if (oldPasswordVisible) {
                    oldPasswordControlText.setBackgroundResource(R.drawable.register_pwd2_02);
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPasswordControlText.setBackgroundResource(R.drawable.register_pwd2_01);
                }
                break;
            case R.id.passwordControlRL:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordControlText.setBackgroundResource(R.drawable.register_pwd2_02);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordControlText.setBackgroundResource(R.drawable.register_pwd2_01);
                }
                break;
            case R.id.rePasswordControlRL:
                rePasswordVisible = !rePasswordVisible;
                if (rePasswordVisible) {
                	rePasswordControlText.setBackgroundResource(R.drawable.register_pwd2_02);
                    rePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    rePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    rePasswordControlText.setBackgroundResource(R.drawable.register_pwd2_01);
                }
                break;
            case R.id.resetPasswordTV:
                // firstErrorView stays null only if every check below passes. Each failure goes
                // through showErrorAndMark, so the user sees a single toast.
                View firstErrorView = null;
                String identifyCode = identifyInput.getText().toString().trim();
                String rePassword = rePasswordInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String userPhone = null;
                // This local shadows the field of the same name; the field is written only through
                // this.oldPassword further down.
                String oldPassword = this.oldPasswordInput.getText().toString().trim();

                if (isFromLogin) {
                    userPhone = phoneNumberInput.getText().toString().trim();
                    if (StringCheckUtil.isBlank(userPhone)) {
                        firstErrorView = showErrorAndMark(firstErrorView, R.string.user_empty,
                                phoneNumberInput);
                    }

                    if (StringCheckUtil.isBlank(identifyCode)) {
                        firstErrorView = showErrorAndMark(firstErrorView, R.string.get_identify,
                                identifyInput);
                    }
                } else {
                    // In signed-in mode the phone comes from the read-only text that initViews
                    // filled from ApplicationInfo.
                    userPhone = phoneNumberText.getText().toString().trim();
                }

                // Runs once a code has been requested. If the code was sent to one number and the
                // phone field now holds another, the code field is cleared and
                // recapturing_identify is shown against the phone field.
                if (!StringCheckUtil.isBlank(lastPhoneOrBill)
                        && !lastPhoneOrBill.equals(userPhone)) {
                    identifyInput.setText("");
                    firstErrorView = showErrorAndMark(firstErrorView,
                            R.string.recapturing_identify, phoneNumberInput);
                }

                if (!isFromLogin) {
                    if (StringCheckUtil.isBlank(oldPassword)) {
                        firstErrorView = showErrorAndMark(firstErrorView,
                                R.string.password_empty, oldPasswordInput);
                    } else {
                        // Only a value that passes InputValidator.isLengthValid is encoded and
                        // stored for the request.
                        if (!InputValidator.isLengthValid(oldPassword)) {
                            firstErrorView = showErrorAndMark(firstErrorView,
                                    R.string.error_password, oldPasswordInput);
                        } else {
                            this.oldPassword = Base64Util.encrypt(oldPassword);
                        }
                    }
                }

                if (StringCheckUtil.isBlank(password)) {
                    firstErrorView = showErrorAndMark(firstErrorView, R.string.password_empty,
                            passwordInput);
                } else {
                    if (!InputValidator.isLengthValid(password)) {
                        firstErrorView = showErrorAndMark(firstErrorView, R.string.error_password,
                                passwordInput);
                    } else {
                        newPassword = Base64Util.encrypt(password);
                    }
                }

                // The confirmation is compared with the trimmed plain password, not with the
                // encoded one.
                if (StringCheckUtil.isBlank(rePassword)) {
                    firstErrorView = showErrorAndMark(firstErrorView, R.string.password_empty,
                            rePasswordInput);
                } else if (!rePassword.equals(password)) {
                    firstErrorView = showErrorAndMark(firstErrorView, R.string.password_not_match,
                            rePasswordInput);
                }

                // Submits only when every check passed, so newPassword (and oldPassword in
                // signed-in mode) were set during this same click.
                if (firstErrorView == null) {
                    final String loginAcct = userPhone;
                    final String verifyCode = identifyCode;
                    submitPasswordReset(loginAcct, verifyCode);
                }
                break;
        }
    }

    /**
     * Runs the reset request under a progress dialog. runTask builds and posts the request off the
     * result handling, and onTaskFinished acts on the parsed LoginOutBean.
     */
    private void submitPasswordReset(final String loginAcct, final String verifyCode) {
        new ProgressDialogTask(this) {
            private LoginOutBean result;

            @Override
            public String getLoadingMessage() {
                return getString(R.string.easy_login);
            }

            @Override
            public void onTaskFinished() {
                // Status 200 succeeds, 501 shows the server's message, 500 shows server_error, and
                // a null result shows server_busy. Other statuses show nothing.
                if (result != null) {
                    if (result.getStatus() == 200) {
                        // On success the ApplicationInfo singleton is cleared and cacheInfo is
                        // called on it. The screens the user came through are then closed before
                        // LoginActivity opens.
                        ApplicationInfo.getInstance().clearAll();
                        ApplicationInfo.getInstance().cacheInfo();
                        if (!isFromLogin) {
                            finishActivitiesOf(SystemSetActivity.class);
                            finishActivitiesOf(IndexActivity.class);
                            UIUtils.showToast("重置密码成功");
                        } else {
                            finishActivitiesOf(LoginActivity.class);
                            UIUtils.showToast("设置密码成功");
                        }

                        Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ForgetPasswordActivity.this.finish();
                    } else if (result.getStatus() == 501) {
                        UIUtils.showToast(result.getMessage());
                    } else if (result.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void runTask() {
                // Login mode sends the account and the verification code with inCode 300006.
                // Signed-in mode sends the old password and the userId with inCode 300004. Both
                // modes send newPassword and tenantId.
                Map<String, String> content = new HashMap<String, String>();
                content.put("newPassword", newPassword);
                content.put("tenantId", ApplicationInfo.getInstance().getTenantId());
                if (isFromLogin) {
                    content.put("loginAcct", loginAcct);
                    content.put("verifyCode", verifyCode);
                } else {
                    content.put("oldPassword", oldPassword);
                    content.put("userId", ApplicationInfo.getInstance().getUserId());
                }

                Map<String, Object> params = new HashMap<String, Object>();
                if (isFromLogin) {
                    params.put("inCode", "300006");
                } else {
                    params.put("inCode", "300004");
                }

                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                // As with the code request, an exception is only printed and leaves result null.
                try {
                    result = HttpManager.postJson(ForgetPasswordActivity.this, params,
                            LoginOutBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Applies the same red style as the watcher's blank branch; the watcher restores the normal
     * style on the next non-blank edit.
     */
    private void highlightError(EditText editText) {
        editText.setHintTextColor(Color.RED);
        editText.setTextColor(Color.RED);
        editText.setBackgroundResource(R.drawable.bg_red_input);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // With no extras, isFromLogin stays false and the screen opens in signed-in mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromLogin = extras.getBoolean("isFromLoginActivity");
        }

        String title = getString(R.string.reset_password);
        setupTitleBar(0, this, isFromLogin ? getString(R.string.forgot_password1) : title, "", null);
        // Counts down 120000 ms in 1000 ms ticks, giving 120 seconds before the code button
        // re-enables.
        identifyTimer = new IdentifyCountDownTimer(120000, 1000);
        initViews();
        resetPasswordText.setOnClickListener(this);
        identifyButton.setOnClickListener(this);
        oldPasswordControlLayout.setOnClickListener(this);
        passwordControlLayout.setOnClickListener(this);
        rePasswordControlLayout.setOnClickListener(this);
        // All five fields get text watchers, but only four get focus checks; the old-password
        // field has none.
        addValidationWatcher(oldPasswordInput);
        addValidationWatcher(rePasswordInput);
        addValidationWatcher(passwordInput);
        addValidationWatcher(identifyInput);
        addValidationWatcher(phoneNumberInput);
        phoneNumberInput.setOnFocusChangeListener(this);
        rePasswordInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        identifyInput.setOnFocusChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps tick callbacks from touching views after destroy. The
        // receiver unregistered here is the one registered in onStart.
        identifyTimer.cancel();
        identifyTimer = null;
        identifyCounting = false;
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.passwordET:
                String password = passwordInput.getText().toString().trim();
                if (!hasFocus) {
                    if (StringCheckUtil.isBlank(password)) {
                        highlightError(passwordInput);
                        UIUtils.showToastRes(R.string.password_empty);
                    } else {
                        if (!InputValidator.isLengthValid(password)) {
                            highlightError(passwordInput);
                            UIUtils.showToastRes(R.string.error_password);
                        }
                    }
                }
                break;
            case R.id.rePasswordET:
                String password1 = passwordInput.getText().toString().trim();
                String rePassword = rePasswordInput.getText().toString().trim();
                if (!hasFocus) {
                    if (StringCheckUtil.isBlank(rePassword)) {
                        highlightError(rePasswordInput);
                        UIUtils.showToastRes(R.string.password_empty);
                    } else {
                        if (!rePassword.equals(password1)) {
                            highlightError(rePasswordInput);
                            UIUtils.showToastRes(R.string.password_not_match);
                        }
                    }
                }
                break;
            case R.id.registIdentifyET:
                String identifyCode = identifyInput.getText().toString().trim();
                if (!hasFocus) {
                    if (StringCheckUtil.isBlank(identifyCode)) {
                        highlightError(identifyInput);
                        UIUtils.showToastRes(R.string.get_identify);
                    }
                }
                break;
            case R.id.registPhoneNumberET:
                String user = phoneNumberInput.getText().toString().trim();
                if (!hasFocus) {
                    if (StringCheckUtil.isBlank(user)) {
                        UIUtils.showToastRes(R.string.user_empty);
                        highlightError(phoneNumberInput);
                    }
                }
                break;
        }
    }

    /**
     * Drives the code button's label and enabled state from the countdown.
     */
    class IdentifyCountDownTimer extends CountDownTimer {

        public IdentifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs at the end of the countdown, and is also called directly by the request handler
         * after a cancel.
         */
        @Override
        public void onFinish() {
            identifyButton.setText(UIUtils.getStringRes(R.string.retry_identify));
            identifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, with millisUntilFinished at 45500, integer division gives 45, and the
            // retry_identify1 text is appended after it.
            identifyButton.setEnabled(false);
            identifyButton.setText(millisUntilFinished / 1000
                    + UIUtils.getStringRes(R.string.retry_identify1));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(logTag, "onStart");

        // onStart runs on every return to the foreground; this guard stops a second receiver from
        // being registered.
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new SmsCodeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Asks for the highest priority for the SMS_RECEIVED broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver.setListener(new SmsCodeReceiver.SmsCodeCallback() {
            @Override
            public void onCodeReceived(String message) {
                LogUtil.debug(logTag, "onStart onReceived");
                LogUtil.debug(logTag, "message received");
                // Whatever string the receiver passes goes straight into the code field, where the
                // watcher cuts it to 6 characters.
                identifyInput.setText(message);
            }
        });
        registerReceiver(smsReceiver, filter);
    }
}
