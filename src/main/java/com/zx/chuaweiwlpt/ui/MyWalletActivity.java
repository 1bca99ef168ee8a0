/*
 * Wallet screen that shows the account balance, whether a bank card is bound, and entry points to
 * recharge, withdraw, the receive code, scanning, bills and a payment-password menu. Recharge and
 * withdraw go through WalletPresenter with the isPay flag, the current balance and the
 * isWithdraw/isRecharge pair, and onActivityResult repeats an access check for request code 2. The
 * balance arrives as a fen string, either from the launching intent or through showBalance. It is
 * kept in accountBalance so that onResume and the load-failed dialog's close icon can redisplay
 * it. showBalance also starts a wallet load when no earlier load is pending, and onDestroy cancels
 * the NetworkTask that load returned.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.BoundBankCardContentBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.PasswordInputCallback;
import com.zx.chuaweiwlpt.ui.presenter.WalletPresenter;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.DensityUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.view.CarTypePicker2;
import com.zx.chuaweiwlpt.widget.view.CarTypePicker2.OptionAdapter;
import com.zx.chuaweiwlpt.zxing.CaptureActivity;

import java.util.ArrayList;

/*
* 我的钱包
* */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, PasswordInputCallback {
    private TextView balanceText; // 账户余额
    /**
     * Balance in yuan, derived from accountBalance by showBalance and passed to the presenter as
     * text.
     */
    private double balance = 0d; // 账户余额
    private LinearLayout rechargeLayout; // 充值布局
    private LinearLayout withdrawLayout; // 提现布局
    private LinearLayout receiveLayout; // 我的收款码布局
    private LinearLayout scanningLayout; // 扫一扫布局
    private LinearLayout billLayout; // 账单布局
    private TextView helpText; // 帮助
    private PopupWindow menuPopup; // 弹出菜单
    private OptionAdapter popupMenuHandle; // 弹出菜单适配器
    private TextView selectItemText; // 选项
    private SystemConfigDao settingsStore; // 配置
    private ArrayList<String> menuItems = new ArrayList<>(); // 菜单集合
    private LinearLayout backLayout; // 返回
    private RelativeLayout bankCardLayout; // 绑定银行卡布局
    private BoundBankCardContentBean boundBankCard = null; // 绑定的银行卡
    /**
     * Last balance string received, in fen. It starts from the intent extra
     * "wallet_account_Balance", or empty.
     */
    private String accountBalance = ""; // 账户余额
    private ProgressDialog progressDialog; // 进度条对话框
    /**
     * The recharge and withdraw taps set these two flags as an opposite pair; setWithdraw and
     * setRecharge set them one at a time. Every presenter check receives both.
     */
    private boolean isWithdraw = false; // 是否需要验证提现
    private boolean isRecharge = false; // 是否需要验证充值
    private WalletPresenter walletPresenter; // 中转控制器
    private PickerDialog loadFailedDialog;
    private NetworkTask progressController;
    /**
     * Fen per yuan; showBalance divides by it, so "12345" fen is shown as 123.45.
     */
    private static final Double YUAN_TO_FEN_RATE = 100.0;
    private ImageView unbindImage;

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.leftLL);
        backLayout.setOnClickListener(this);
        helpText = (TextView) findViewById(R.id.helpTV);
        helpText.setOnClickListener(this);
        selectItemText = (TextView) findViewById(R.id.selectItemTV);
        selectItemText.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.changeValue);
        bankCardLayout = (RelativeLayout) findViewById(R.id.wallet_bankcard_ll);
        rechargeLayout = (LinearLayout) findViewById(R.id.wallet_recharge_ll);
        withdrawLayout = (LinearLayout) findViewById(R.id.wallet_withdraw_ll);
        receiveLayout = (LinearLayout) findViewById(R.id.wallet_receive_ll);
        scanningLayout = (LinearLayout) findViewById(R.id.wallet_scanning_ll);
        billLayout = (LinearLayout) findViewById(R.id.wallet_bill_ll);
        unbindImage = (ImageView) findViewById(R.id.wallet_bankcard_unbind);

        withdrawLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
        scanningLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);

        // MenuItemClickListener relies on this order: position 0 is the modify entry and position
        // 1 the forgotten-password entry.
        menuItems.add(getString(R.string.modify_payment_password));
        menuItems.add(getString(R.string.forget_payment_password));
    }

    /**
     * Shows the load-failed dialog. Its close icon is handled by the iv_detail_empty case in
     * onClick.
     */
    @Override
    public void showLoadFailedDialog() {
        loadFailedDialog = DialogUtil.showFinishOnDismissDialog(this);
        ImageView closeBtn = (ImageView) loadFailedDialog.getContentView().findViewById(R.id.iv_detail_empty);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void showBalance(String balanceFen) {
        // Stored before the blank check, so a blank value still replaces the remembered balance
        // while the shown text and balance keep their old values.
        accountBalance = balanceFen;
        if (!StringCheckUtil.isBlank(balanceFen)) {
            balance = Double.parseDouble(balanceFen) / YUAN_TO_FEN_RATE;
            LogUtil.debug("MyWalletActivity", balanceFen);
            balanceText.setText(DecimalUtil.formatPrice(balance));
            // Runs only for a non-blank balance. It reads the bound state from ApplicationInfo.
            showBankCardBound(ApplicationInfo.getInstance().getIsBank());
        }
        // Wallet info loads only while progressDialog is null. onWalletLoadDone sets it back to null,
        // which allows the next call to load again. Cancelling the dialog finishes the activity.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, UIUtils.getString(R.string.loading));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MyWalletActivity.this.finish();
                }
            });
            progressDialog.setCancelable(true);
            progressController = walletPresenter.loadWalletInfo(progressDialog);
        }
    }

    @Override
    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }

    @Override
    public void onWalletLoadDone() {
        progressDialog = null;
    }

    @Override
    public void showBankCardBound(String isBank) {
        LogUtil.debug("MyWalletActivity", "MyConstants.isBank:" + ApplicationInfo.getInstance().getIsBank());
        // The unbind icon is shown for any value other than CommonFlags.yesValue.
        if (isBank.equals(CommonFlags.yesValue)) {
            unbindImage.setVisibility(View.GONE);
        } else {
            unbindImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
    }

    /**
     * 弹出菜单条目点击事件
     */
    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Kept in a field so the button listeners created in onItemClick can dismiss the dialog
         * that showOkCancelDialogForContext returned.
         */
        private Dialog dialog;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: // 修改支付密码
                    Intent intent = new Intent(getApplicationContext(), SetPayPasswordActivity.class);
                    intent.putExtra("payPassword", "");
                    intent.putExtra("oldPayPassword", "");
                    intent.putExtra("pageTitle", UIUtils.getString(R.string.verify_pay_password));
                    intent.putExtra("passwordTips", UIUtils.getString(R.string.verify_pay_password1));
                    intent.putExtra("currentState", 2);
                    intent.putExtra("isChangePayPassword", true);
                    startActivity(intent);
                    break;
                case 1: // 忘记支付密码
                    final String serviceNumber = settingsStore.getConfigValue("APP_CUSTOM_SERVICE_PHONE");
                    // Dashes are removed only for dialing; the message shows the number as
                    // configured, so "12-34" is displayed as is and dialed as "1234".
                    final String phoneNumber = serviceNumber.replaceAll("-", "");
                    dialog = DialogUtil.showOkCancelDialogForContext(MyWalletActivity.this,
                            getString(R.string.forget_payment_password_message) + serviceNumber,
                            getString(R.string.immediately_call),
                            getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = ActivityUtils.getCallIntent(phoneNumber);
                                    // A new-task flag is required because the call screen is
                                    // started from the application context, not from an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    UIUtils.getAppContext().startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    break;
                default:
                    break;
            }
            // Every tap closes the popup, including positions other than 0 and 1.
            menuPopup.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 triggers a recheck, and only when the authentication-data flag
        // equals CommonFlags.yesValue and the check flag is exactly "5". super runs in every case.
        if (requestCode == 2) {
            if (ApplicationInfo.getInstance().getIsAuthenDataPerfect().equals(CommonFlags.yesValue) &&
                    !StringCheckUtil.isBlank(ApplicationInfo.getInstance().getCheckFlag()) &&
                    "5".equals(ApplicationInfo.getInstance().getCheckFlag())) {
                // balance + "" renders the double as text, so 123.45 becomes "123.45" and zero
                // becomes "0.0".
                walletPresenter.checkFunctionAccess(balance + "", isPay, isWithdraw, isRecharge);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLL: // 返回
                finish();
                break;
            case R.id.helpTV: // 帮助
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("title", getString(R.string.help_tips));
                intent.putExtra("url", settingsStore.getConfigValue("MY_WALLET_HELP"));
                startActivity(intent);
                break;
            case R.id.selectItemTV: // 下拉选项
                CarTypePicker2 picker = new CarTypePicker2("", menuItems);
                ListView listView = picker.createListView(this, null);
                // A new picker and list view are built on each tap, and the previous menuPopup is
                // handed to createPopupWindow. The popup is 96 dp wide and appears 68 dp left of
                // and 2 dp below the anchor.
                menuPopup = picker.createPopupWindow(DensityUtils.dip2px(this, 96.0F), menuPopup, listView);
                menuPopup.showAsDropDown(view, DensityUtils.dip2px(this, -68.0F),
                        DensityUtils.dip2px(this, 2.0F));
                listView.setOnItemClickListener(new MenuItemClickListener());
                popupMenuHandle = picker.getAdapter();
                break;
            case R.id.wallet_bankcard_ll: // 绑定银行卡
                // StatService.onEvent records an analytics event with count 1. The recharge,
                // withdraw, receive-code, scan and bill taps do the same.
                StatService.onEvent(this, "BoundBankCard", getString(R.string.bound_bank_card), 1);

                // A bound card opens the card screen. Otherwise binding starts with isCardBounded
                // set to false.
                if (ApplicationInfo.getInstance().getIsBank().equals(CommonFlags.yesValue)) {
                    ActivityUtils.startActivity(this, BankCardActivity.class);
                } else {
                    Intent authenticationIntent = new Intent(getApplicationContext(), BoundBankCardActivity.class);
                    authenticationIntent.putExtra("isCardBounded", false);
                    startActivity(authenticationIntent);
                }

                break;
            case R.id.wallet_recharge_ll: // 充值
                StatService.onEvent(this, "WalletRecharge", getString(R.string.wallet_recharge_str), 1);
                // The flags are set before the presenter call, so a later onActivityResult recheck
                // reports which action was chosen.
                isWithdraw = false;
                isRecharge = true;
                walletPresenter.queryRaiseTimes(balance + "", isPay, isWithdraw, isRecharge);
                break;
            case R.id.wallet_withdraw_ll: // 提现
                StatService.onEvent(this, "WalletWithdraw", getString(R.string.wallet_withdraw_str), 1);
                isWithdraw = true;
                isRecharge = false;
                walletPresenter.checkCashAdvance(2, isPay, balance + "", isWithdraw, isRecharge);
                break;
            case R.id.wallet_receive_ll: // 我的收款码
                StatService.onEvent(this, "WalletReceivecode", getString(R.string.wallet_receivecode_str), 1);
                startActivity(new Intent(this, MyReceiveCodeActivity.class));
                break;
            case R.id.wallet_scanning_ll: // 扫一扫
                StatService.onEvent(this, "WalletScanning", getString(R.string.wallet_scanning_str), 1);
                Intent intentScan = new Intent();
                intentScan.setClass(this, CaptureActivity.class);
                // CLEAR_TOP: if a CaptureActivity is already in the task, the activities above it
                // are closed instead of another instance being stacked.
                intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentScan);
                break;
            case R.id.wallet_bill_ll: // 账单
                StatService.onEvent(this, "WalletBill", getString(R.string.wallet_bill_str), 1);

                ActivityUtils.startActivity(this, AccountRecordActivity.class);

                break;
            case R.id.iv_detail_empty: // 关闭
                if (null != loadFailedDialog && loadFailedDialog.isShowing()) {
                    loadFailedDialog.setDismissible(false);
                    loadFailedDialog.dismiss();
                }

                // Redisplays the stored balance, and reloads only if onWalletLoadDone has reset
                // progressDialog.
                showBalance(accountBalance);

                break;
            default:
                break;
        }
    }

    private ConfigStore configStore;
    private String isPay;
    private ArrayList<String> payPhoneList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        walletPresenter = new WalletPresenter(this, this);

        settingsStore = SystemConfigDao.getInstance(this);
        configStore = ConfigStore.getInstance(this);
        // Defaults to "0" when blank, and is passed unchanged to every presenter call.
        isPay = settingsStore.getConfigValue("APP_IS_PAY"); // 是否需要支付
        LogUtil.debug("MyWalletActivity", "isPay:" + isPay);
        if (StringCheckUtil.isBlank(isPay)) {
            isPay = String.valueOf(0);
        }

        // Used here only for logging.
        payPhoneList = configStore.getCodeValuesByType("IS_PAY_PHONE");
        LogUtil.debug("MyWalletActivity", "codeValueByType:" + payPhoneList.toString());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Initial balance. It is not displayed until onResume calls showBalance.
            accountBalance = extras.getString("wallet_account_Balance", "");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (null != progressController) {
            // Stops the most recent wallet load started by showBalance, if any, before teardown.
            progressController.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.debug("MyWalletActivity", "onResume");

        // Runs on first start and on every return from another screen. Each time it redisplays the
        // balance and starts a new load if the previous one has been marked done.
        showBalance(accountBalance);

        super.onResume();
    }
}
