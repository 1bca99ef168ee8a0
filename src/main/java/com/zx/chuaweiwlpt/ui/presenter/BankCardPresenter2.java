/*
 * Sends bank-card bind and unbind requests to the server and reacts to the replies for a screen.
 * Each public method starts a ProgressDialogTask. Its runTask builds a request map of inCode,
 * tokenId and a content map, posts it through HttpManager.postJson, and keeps the parsed reply in
 * a field of the task. onTaskFinished then reads that field to show toasts and update and cache
 * the bound-card flag in ApplicationInfo. It then either notifies the ResetCallback (bind) or
 * finishes the activity (unbind). The user id and token come from the ApplicationInfo singleton.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.BankCardInfo;
import com.zx.chuaweiwlpt.bean.BoundBankCardContentBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.callback.ResetCallback;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * (添加银行卡和解绑银行卡的业务逻辑)
 * </p>
 *
 */
public class BankCardPresenter2 {

    /**
     * Receives onCardBound after a successful bind; unbind never calls it.
     */
    private final ResetCallback view;
    private final Activity activity;

    public BankCardPresenter2(Activity activity, ResetCallback view) {

        this.activity = activity;
        this.view = view;
    }

    /**
     * The card fields go into the content map under the server's key names. For example,
     * getCardTypeStr is sent as bankName, getCardHolderStr as acctName and getPhoneNumberStr as
     * billId.
     */
    public void bindBankCard(final BankCardInfo cardInfo) {
        new ProgressDialogTask(activity) {
            // Stays null when postJson throws, and onTaskFinished reports that case as server
            // busy.
            private RegistBean result;

            @SuppressWarnings("unchecked")
            @Override
            public void runTask() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());
                contentMap.put("bankId", cardInfo.getBankId());
                contentMap.put("bankName", cardInfo.getCardTypeStr());
                contentMap.put("acctName", cardInfo.getCardHolderStr());
                contentMap.put("acctNo", cardInfo.getBankCardNumberStr());
                contentMap.put("provinceName", cardInfo.getProvinceAddress());
                contentMap.put("cityName", cardInfo.getCityAddress());
                contentMap.put("billId", cardInfo.getPhoneNumberStr());
                contentMap.put("identification", cardInfo.getIdcardnumberStr());

                Map<String, Object> methodMap = new HashMap<>();
                methodMap.put("inCode", "30003");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);

                // Any exception is printed and swallowed, so the only sign of failure is a null
                // result.
                try {
                    result = HttpManager.postJson(activity, methodMap, RegistBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return activity.getString(R.string.bound_bank);
            }

            @Override
            public void onTaskFinished() {
                if (result != null) {
                    // A 200 reply without content shows nothing and skips onCardBound. Statuses
                    // other than 200, 501 and 500 are ignored with no toast.
                    if (result.getStatus() == 200) {
                        if (result.getContent() != null) {
                            // The flag is set and cached before the toast and onCardBound, so later
                            // reads of ApplicationInfo already see the bound state.
                            ApplicationInfo.getInstance().setIsBank(CommonFlags.yesValue);
                            ApplicationInfo.getInstance().cacheInfo();
                            UIUtils.showToastRes(R.string.bank_card_bound_success);
                            view.onCardBound();
                        }
                    } else if (result.getStatus() == 501) {
                        // For 501 the server's own message text is shown instead of a fixed
                        // string.
                        UIUtils.showToast(result.getMessage());
                    } else if (result.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    public void unbindBankCard(final BoundBankCardContentBean cardBean) {
        new ProgressDialogTask(activity) {
            // Null after a failed post, which leads to the server-busy toast.
            private RegistBean result;

            @SuppressWarnings("unchecked")
            @Override
            public void runTask() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("relSeq", cardBean.getRelSeq());
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());
                Map<String, Object> methodMap = new HashMap<>();
                methodMap.put("inCode", "30004");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);

                try {
                    result = HttpManager.postJson(activity, methodMap, RegistBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return activity.getString(R.string.unbound_bank);
            }

            @Override
            public void onTaskFinished() {
                if (result != null) {
                    if (result.getStatus() == 200) {
                        // The success toast needs info equal to yesValue. The flag is still
                        // cleared and the activity finished on any 200 reply, even one without
                        // content.
                        if (result.getContent() != null && CommonFlags.yesValue.equals(result.getContent().getInfo())) {
                            UIUtils.showToast(activity.getString(R.string.unbound_success));
                        }
                        ApplicationInfo.getInstance().setIsBank(CommonFlags.noValue);
                        ApplicationInfo.getInstance().cacheInfo();
                        // Finishing the activity is the only signal of a completed unbind; the
                        // ResetCallback is not used here.
                        activity.finish();
                    } else if (result.getStatus() == 501) {
                        UIUtils.showToast(result.getMessage());
                    } else if (result.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }
}
