/*
 * Drives a wallet screen: it loads balance and card status, and it gates the withdraw and recharge
 * entry points. loadWalletInfo fetches the wallet, updates and caches the ApplicationInfo flags,
 * and pushes the results to a PasswordInputCallback view. A withdraw or recharge tap goes through
 * checkCashAdvance, then checkFunctionAccess, then queryRaiseTimes. Each stage can stop the chain
 * with a dialog or a toast. The final stage asks the server for today's remaining counts and
 * amount limits, stores them in fields, and opens RechargeActivity with those limits. The card
 * check reads the isBank flag that loadWalletInfo stored, so a wallet load is expected to have
 * happened first.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.RaiseTimesBean;
import com.zx.chuaweiwlpt.bean.RaiseTimesContentBean;
import com.zx.chuaweiwlpt.bean.WalletBean;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.RechargeActivity;
import com.zx.chuaweiwlpt.ui.callback.PasswordInputCallback;
import com.zx.chuaweiwlpt.utils.AuthCheckBase;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class WalletPresenter {

    /**
     * The server sends amounts in fen; dividing by 100 gives yuan. The result is then cast to int,
     * which drops the fraction, so 50050 fen becomes 500.5 and then 500.
     */
    private static final Double FEN_PER_YUAN = 100D;
    private final PasswordInputCallback view;
    private final Activity activity;
    /**
     * Shared by every queryRaiseTimes call. The background step writes it and the finishing step
     * reads it, so an overlapping second query can replace the reply the first one is reading.
     */
    private RaiseTimesBean raiseTimes;
    //提现最大金额
    private int widMaxAccount;

    //提现最小金额
    private int widMinAccount;
    //充值最大金额
    private int toPayMaxAccount;
    //充值最小金额
    private int toPayMinAccount;
    //提现剩余次数
    private int widTimesLeft;
    //充值剩余次数
    private int toPayTimesLeft;

    public WalletPresenter(Activity activity, PasswordInputCallback view) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Starts the wallet request at once and returns the running task to the caller. The dialog
     * passed in is dismissed when the reply arrives, and it may be null.
     */
    public NetworkTask loadWalletInfo(final ProgressDialog progressDialog) {
        NetworkTask task = new NetworkTask(activity) {
            private WalletBean walletBean;

            @Override
            public void onPostExecute() {
                // The dialog is closed before any branch, so it goes away on success, on an error
                // status, and on no reply at all.
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                if (walletBean != null) {
                    if (walletBean.getStatus() == 200) {
                        if (walletBean.getContent() != null) {
                            String isPwd = walletBean.getContent()
                                    .getIsPwd();//是否设置支付密码
                            String isBank = walletBean.getContent()
                                    .getIsBank();//是否绑定银行卡
                            String accountBalance = walletBean.getContent()
                                    .getAccountBalance();//账户余额

                            // An isPwd that matches neither flag leaves the stored wallet validity
                            // as it was.
                            if (CommonFlags.yesValue.equals(isPwd)) {
                                ApplicationInfo.getInstance().setIsWalletValid(true);
                            } else if (CommonFlags.noValue.equals(isPwd)) {
                                ApplicationInfo.getInstance().setIsWalletValid(false);
                            }
                            ApplicationInfo.getInstance().setIsBank(isBank);
                            // Caches only after both flags are set, so the cache holds this
                            // reply's values.
                            ApplicationInfo.getInstance().cacheInfo();
                            view.showBankCardBound(isBank);
                            view.showBalance(accountBalance);
                        }
                    } else {
                        if (walletBean.getStatus() == 501) {
                            UIUtils.showToast(walletBean.getMessage());
                        } else if (walletBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        view.showLoadFailedDialog();
                    }
                } else {
                    view.showLoadFailedDialog();
                    UIUtils.showToastRes(R.string.server_busy);
                }
                // Called on every path, including an empty 200 reply, so the view can always end
                // its loading state.
                view.onWalletLoadDone();
            }

            @Override
            public void doInBackground() {
                final Map<String, String> content = new HashMap<>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                // The user's phone is sent as billId alongside userId.
                content.put("billId", ApplicationInfo.getInstance().getUserPhone());

                final Map<String, Object> post = new HashMap<>();
                post.put("inCode", "30000");
                post.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                post.put("content", content);

                try {
                    walletBean = HttpManager.postJson(activity, post, WalletBean
                            .class,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
        return task;
    }

    /**
     * 现金提现,检查用户数据是否完善
     */
    public void checkCashAdvance(final int authenType, final String functionType, final String
            walletMoney, final boolean cashAdvance, final boolean recharge) {
        LogUtil.debug("MyWalletActivityPresenter", "checkCashAdvancePerfectionData");
        // A check flag of "5" skips both the profile check and the server authentication, and goes
        // straight to the card check.
        if("5".equals(ApplicationInfo.getInstance().getCheckFlag())){
            checkFunctionAccess(walletMoney, functionType, cashAdvance, recharge);
        }else {
            if (ApplicationInfo.getInstance().getIsAuthenDataPerfect().equals(CommonFlags.noValue)) {
                //个人信息没有填写完
                DialogUtil.showAuthenDialog(activity, authenType);
            } else {
                //个人信息已经填写，向服务器请求是否通过验证
                LogUtil.debug("MyWalletActivityPresenter", "ECHO_DATA_FLAG_YES");
                // The object is only created here. Its two overrides choose the outcome: a
                // rejection reopens the authentication dialog, and approval continues to
                // checkFunctionAccess with the same arguments.
                new AuthCheckBase() {
                    @Override
                    public void onAuthRejected() {
                        //未验证通过，弹出提示重新填写认证信息
                        DialogUtil.showAuthenDialog(activity, authenType);
                    }

                    @Override
                    public void onAuthorized() {
                        //验证通过，进入相应的功能
                        LogUtil.debug("AuthenticationInterface", "authenticationSuccess");
                        checkFunctionAccess(walletMoney, functionType, cashAdvance, recharge);
                    }
                };
            }
        }
    }

    /**
     * 检查是否绑定银行卡
     */
    public void checkFunctionAccess(final String walletMoney, String functionType, final boolean
            cashAdvance, final boolean recharge) {
        //查询检查是否绑卡
        if (1 == Integer.valueOf(functionType)) {
            // Uses the isBank value that loadWalletInfo saved; without a bound card the chain
            // stops at a toast and no server request is made.
            if (ApplicationInfo.getInstance().getIsBank().equals(CommonFlags.yesValue)) {
                //查询提现次数及金额
                queryRaiseTimes(walletMoney, functionType, cashAdvance, recharge);
            } else {
                UIUtils.showToastRes(R.string.bound_bank_card_tips);
            }
        } else {
            UIUtils.showToastRes(R.string.function_not_open);
        }
    }

    /**
     * 查询提现次数及金额
     */
    public void queryRaiseTimes(final String walletMoney, final String functionType, final
    boolean cashAdvance, final boolean recharge) {
        new NetworkTask(activity) {
            @Override
            public void onPostExecute() {
                if (raiseTimes != null) {
                    // Any status other than 200, and a 200 with no content, end silently: no
                    // toast, no screen change, and the view's withdraw and recharge flags are not
                    // reset.
                    if (raiseTimes.getStatus() == 200) {
                        if (raiseTimes.getContent() != null) {
                            RaiseTimesContentBean content = raiseTimes.getContent();
                            // The counts and amounts are parsed with Integer.parseInt, so the
                            // server must send them as whole-number strings.
                            widTimesLeft = Integer.parseInt(content.getWidNum());//提现剩余次数
                            widMaxAccount = (int) (Integer.parseInt(content.getWidMaxAccount()
                            ) /
                                    FEN_PER_YUAN);
                            widMinAccount = (int) (Integer.parseInt(content.getWidMinAccount()
                            ) /
                                    FEN_PER_YUAN);
                            toPayTimesLeft = Integer.parseInt(content.getToPayNum());//充值剩余
                            // 次数
                            toPayMaxAccount = (int) (Integer.parseInt(content.getToPayMaxAccount
                                    ()) /
                                    FEN_PER_YUAN);
                            toPayMinAccount = (int) (Integer.parseInt(content.getToPayMinAccount
                                    ()) /
                                    FEN_PER_YUAN);

                            LogUtil.debug("MyWalletActivityPresenter", "widMaxAccount:" +
                                    widMaxAccount + "," +
                                    "widMinAccount:" + widMinAccount);
                            LogUtil.debug("MyWalletActivityPresenter", "toPayMaxAccount:" +
                                    toPayMaxAccount + "," +
                                    "toPayMinAccount:" + toPayMinAccount);
                            //点击提现
                            if (cashAdvance) {
                                // Exactly zero shows the used-up message and a positive count
                                // opens the screen. A negative count does neither, but the
                                // withdraw flag is still reset below.
                                if (widTimesLeft == 0) {
                                    UIUtils.showToast("今天提现次数已用完，请明天再来!");
                                }

                                if (widTimesLeft > 0) {
                                    UIUtils.showToast("今天还可以进行" + widTimesLeft + "次提现操作！");
                                    // The withdraw page gets a title, the balance and the yuan
                                    // limits; isRecharge false tells RechargeActivity which mode
                                    // to use.
                                    Intent intent = new Intent(activity,
                                            RechargeActivity.class);
                                    intent.putExtra("pageTitle", UIUtils.getStringRes(R.string
                                            .cash_advance));
                                    intent.putExtra("walletMoney", walletMoney);
                                    intent.putExtra("widMaxAccount", widMaxAccount);
                                    intent.putExtra("widMinAccount", widMinAccount);
                                    intent.putExtra("isRecharge", false);
                                    activity.startActivity(intent);
                                }
                                // Resets the view's withdraw flag whatever the remaining count
                                // was.
                                view.setWithdraw(false);
                            }

                            //点击充值
                            if (recharge) {
                                if (toPayTimesLeft == 0) {
                                    UIUtils.showToast("今天充值次数已用完，请明天再来!");
                                }

                                if (toPayTimesLeft > 0) {
                                    // The functionType check is repeated because queryRaiseTimes
                                    // is public and can be called without going through
                                    // checkFunctionAccess.
                                    if (1 == Integer.valueOf(functionType)) {
                                        UIUtils.showToast("今天还可以进行" + toPayTimesLeft + "次充值操作！");
                                        // Unlike the withdraw intent, this one sets no pageTitle
                                        // extra.
                                        Intent intent = new Intent(activity, RechargeActivity
                                                .class);
                                        intent.putExtra("walletMoney", walletMoney);
                                        intent.putExtra("toPayMaxAccount", toPayMaxAccount);
                                        intent.putExtra("toPayMinAccount", toPayMinAccount);
                                        intent.putExtra("isRecharge", true);
                                        activity.startActivity(intent);
                                    } else {
                                        UIUtils.showToastRes(R.string.function_not_open);
                                    }
                                }
                                // Resets the view's recharge flag, including when the count was
                                // zero or functionType was not 1.
                                view.setRecharge(false);
                            }
                        }
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                final Map<String, String> infoContent = new HashMap<>();

                // Only the phone number is sent as billId; no userId goes in this request.
                infoContent.put("billId",
                        ApplicationInfo.getInstance().getUserPhone());

                final Map<String, Object> infoPost = new HashMap<>();
                infoPost.put("inCode", "30012");
                infoPost.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                infoPost.put("content", infoContent);
                try {
                    raiseTimes = HttpManager.postJson(activity, infoPost,
                            RaiseTimesBean.class, false);
                } catch (Exception e) {
                    // Clearing the field on failure stops a reply left over from an earlier query
                    // from being reused, so the server_busy toast shows instead.
                    raiseTimes = null;
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
