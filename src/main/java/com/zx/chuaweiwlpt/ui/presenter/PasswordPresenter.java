/*
 * Runs three password-related server calls for the current user and reports each result to a
 * RegisterCallback view or as a toast. Each public method starts a one-off task whose background
 * step builds a request map, tagged with an inCode, the user's tokenId and a content map, and
 * posts it through HttpManager.postJson. The reply is kept in a field of the task, and the
 * finishing step reads that field. Within each task the background step must run before the
 * finishing step. Every method reads the user id and token from the ApplicationInfo singleton at
 * the time the request is built.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.IdentifyOldPasswordBean;
import com.zx.chuaweiwlpt.bean.IdentifyOldPasswordContentBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.bean.SetPWDErrorCountBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.callback.RegisterCallback;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own beyond the activity and view, so the three methods can be called in
 * any order and more than once; each call makes a separate request.
 */
public class PasswordPresenter {
    private final Activity activity;
    private final RegisterCallback view;

    public PasswordPresenter(Activity activity, RegisterCallback view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Asks the server how many wrong password attempts are recorded for pwdType, and passes the
     * server's number string, unchanged, to the view together with the same pwdType.
     */
    public void queryPwdErrorCount(final int pwdType) {
        new NetworkTask(activity) {
            private SetPWDErrorCountBean errorCountBean;

            @Override
            public void onPostExecute() {
                // A null bean covers both an empty reply and a failed post, because the catch
                // below only logs and leaves the field null.
                if (errorCountBean != null) {
                    // Success needs both status 200 and non-null content. A 200 with no content,
                    // or any status other than 200, 500 or 501, ends with no view call and no
                    // toast.
                    if (errorCountBean.status == 200 && errorCountBean.getContent() != null) {
                        String number = errorCountBean.getContent().getNumber();
                        view.onPasswordCountsLoaded(pwdType, number);
                    } else if (errorCountBean.getStatus() == 501) {
                        UIUtils.showToast(errorCountBean.getMessage());
                    } else if (errorCountBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> infoContent = new HashMap<>();
                infoContent.put("userId", ApplicationInfo.getInstance().getUserId());
                // Type 1 asks about two kinds at once: pwdType 1 is sent as "2,3". Any other value
                // goes as its decimal text, so 4 becomes "4".
                if (pwdType == 1) {
                    infoContent.put("pwdType", "2,3");
                } else {
                    infoContent.put("pwdType", "" + pwdType);
                }
                Map<String, Object> infoPost = new HashMap<>();
                infoPost.put("inCode", "30013");
                infoPost.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                infoPost.put("content", infoContent);
                try {
                    errorCountBean = HttpManager.postJson(activity, infoPost,
                            SetPWDErrorCountBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Sends the typed old password for checking and, on success, gives the view the server's
     * verdict along with the plain password so a later modifyPassword call can reuse it.
     */
    public void checkOldPassword(final String oldPassword) {
        new ProgressDialogTask(activity) {

            private IdentifyOldPasswordBean identifyBean;

            @Override
            public void runTask() {
                Map<String, String> infoContent = new HashMap<>();
                infoContent.put("userId", ApplicationInfo.getInstance().getUserId());
                // Only the value returned by Base64Util.encrypt leaves the device; the plain text
                // is kept in the closure for the callback.
                infoContent.put("oldPwd", Base64Util.encrypt(oldPassword));
                Map<String, Object> infoPost = new HashMap<>();
                infoPost.put("inCode", "30002");
                infoPost.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                infoPost.put("content", infoContent);
                try {
                    identifyBean = HttpManager.postJson(activity, infoPost, IdentifyOldPasswordBean
                            .class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                // Text for the progress dialog that ProgressDialogTask shows while runTask is
                // working.
                return activity.getString(R.string.checking_password);
            }

            @Override
            public void onTaskFinished() {
                if (identifyBean != null) {
                    // Status 200 with null content shows nothing and does not call the view, so
                    // the screen gets no answer in that case.
                    if (identifyBean.status == 200) {
                        IdentifyOldPasswordContentBean content =
                                identifyBean.getContent();
                        if (content != null) {
                            view.onIdentifyResult(content, oldPassword);
                        }
                    } else if (identifyBean.getStatus() == 501) {
                        UIUtils.showToast(identifyBean.getMessage());
                    } else if (identifyBean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    /**
     * Changes the password by sending both the new and old values, each passed through
     * Base64Util.encrypt, and hands the whole RegistBean to the view on success.
     */
    public void modifyPassword(final String newPassword, final String oldPassword) {
        new ProgressDialogTask(activity) {
            private RegistBean registBean;

            @Override
            public void runTask() {
                Map<String, String> infoContent = new HashMap<>();
                infoContent.put("userId", ApplicationInfo.getInstance().getUserId());
                infoContent.put("newPwd", Base64Util.encrypt(newPassword));
                infoContent.put("oldPwd", Base64Util.encrypt(oldPassword));
                Map<String, Object> infoPost = new HashMap<>();
                infoPost.put("inCode", "30001");
                infoPost.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                infoPost.put("content", infoContent);
                try {
                    registBean = HttpManager.postJson(activity, infoPost, RegistBean.class,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return activity.getString(R.string.modify_pay_password);
            }

            @Override
            public void onTaskFinished() {
                if (registBean != null) {
                    // Both checks are needed: a 200 with no content is not treated as success and
                    // shows nothing.
                    if (registBean.getStatus() == 200
                            && registBean.getContent() != null) {
                        //修改密码成功
                        view.onPayPasswordSet(registBean);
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
}
