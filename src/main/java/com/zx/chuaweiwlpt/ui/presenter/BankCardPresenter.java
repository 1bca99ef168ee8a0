/*
 * Fetches the current user's bound bank card on a background task and passes the result to the
 * view callback. doInBackground posts request code 30005 with the user id and token. onPostExecute
 * then either shows the card or reports the failure.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.BoundBankCardBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.callback.BankCardCallback;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class BankCardPresenter {
    private final Activity activity;

    private final BankCardCallback view;

    public BankCardPresenter(Activity activity, BankCardCallback view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadBankCard() {
        new NetworkTask(activity) {
            // Written by doInBackground and read by onPostExecute. It stays null when the request
            // throws.
            private BoundBankCardBean boundBankCard;

            // A null bean means the request threw, which is reported as "server busy". Any non-200
            // status reports a failed load before its message is shown.
            @Override
            public void onPostExecute() {
                if (boundBankCard != null) {
                    if (boundBankCard.getStatus() == 200) {
                        view.showBoundBankCard(boundBankCard);
                    } else {
                        view.onLoadFailed();
                        if (boundBankCard.getStatus() == 501) {
                            UIUtils.showToast(boundBankCard.getMessage());
                        } else {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> request = new HashMap<>();
                Map<String, Object> content = new HashMap<>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                request.put("inCode", "30005");
                request.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                request.put("content", content);
                try {
                    // An exception here leaves the bean null, which is reported as server busy,
                    // and in that case view.onLoadFailed is not called.
                    boundBankCard = HttpManager.postJson(activity, request, BoundBankCardBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
