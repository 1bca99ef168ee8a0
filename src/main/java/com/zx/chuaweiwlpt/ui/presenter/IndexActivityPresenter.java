/*
 * Handles version checking and forced exit for a host activity, acting as the UpdateVersionView
 * that UpdateVersionManager reports to. The constructor opens the "cwlptShareperference"
 * preferences, creates the manager with the separate manager activity, and registers a home-key
 * receiver and a connectivity receiver; releaseReceivers unregisters them. The manager's callbacks
 * store updateType, serverVersionCode and the checking flag here, or forward to the
 * UpdateVersionCallback view. checkVersion, checkSystemPage and the home-key receiver then read
 * those values to decide whether to start a check, finish the activity or exit the app. Unread
 * message counts are fetched separately with a NetworkTask.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import com.zx.chuaweiwlpt.ads.DownloadController;
import com.zx.chuaweiwlpt.ads.UpdateVersionView;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.UnreadMessageCountBean;
import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.SystemSetActivity;
import com.zx.chuaweiwlpt.ui.callback.UpdateVersionCallback;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.PackageInfoUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.update.UpdateVersionManager;

import java.util.HashMap;
import java.util.Map;

public class IndexActivityPresenter implements UpdateVersionView {
    private Activity activity;
    private UpdateVersionCallback view;
    /**
     * updateType and serverVersionCode are static, so values set through one instance stay visible
     * to later instances and to SystemDialogReceiver. A serverVersionCode of -1 means none has been
     * received.
     */
    private static String updateType;
    public static Integer serverVersionCode = -1;
    private SharedPreferences prefs;
    /**
     * Prevents a second check from starting while one is in progress. It is set true here just
     * before checkVersion and can be cleared through setVersionChecking.
     */
    private boolean versionChecking = false;
    private UpdateVersionManager updateManager;
    private SystemDialogReceiver homeKeyReceiver;
    private BroadcastReceiver connectivityReceiver;

    public IndexActivityPresenter(Activity managerActivity, Activity hostActivity, UpdateVersionCallback view, DownloadController downloadController) {
        this.activity = hostActivity;
        this.view = view;
        // "lastCheckVersionTime" is read from this file by both daily checks; nothing in this
        // class writes it.
        prefs = hostActivity.getSharedPreferences("cwlptShareperference", Context.MODE_MULTI_PROCESS);
        updateManager = new UpdateVersionManager(managerActivity, this);
        updateManager.setDownloadListener(downloadController);
        registerReceivers();
    }

    @Override
    public void onAlreadyLatest() {
        view.onAlreadyLatest();
    }

    /**
     * The value is stored as serverVersionCode and later passed to isPackageInstalledWithSignature
     * by checkVersion and checkSystemPage.
     */
    @Override
    public void setServerVersionCode(int versionCode) {
        serverVersionCode = versionCode;
    }

    @Override
    public void showUpdateDialog(UpdateVersionContentBean updateVersionBean) {
        view.showUpdateDialog(updateVersionBean);
    }

    /**
     * Its value ("0", "1", other or blank) drives needsSystemUpgrade, onPageResume and the
     * home-key handler.
     */
    @Override
    public void setUpdateType(String type) {
        updateType = type;
    }

    @Override
    public void setVersionChecking(boolean checking) {
        versionChecking = checking;
    }

    /**
     * commit writes the flag synchronously, so it is stored before the ENTER_APPLICATION broadcast
     * is sent.
     */
    public void enterApplication() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("enterApplication", true);
        edit.commit();
        Intent localIntent = new Intent();
        localIntent.setAction("com.zx.chuaweiwlpt.ENTER_APPLICATION");
        activity.sendBroadcast(localIntent);
    }

    @Override
    public void onForcedUpdateOnWifi(UpdateVersionContentBean content) {
        view.startForcedDownload(content);
    }

    /**
     * Calls the manager directly, bypassing the once-a-day test and the versionChecking guard.
     */
    public void checkVersionNow(boolean showLatestToast) {
        updateManager.checkVersion(showLatestToast);
    }

    /**
     * 移除所有注册的BroadcastReceiver
     */
    public void releaseReceivers() {
        // Each field is nulled after unregistering, so a second call skips it instead of
        // unregistering the same receiver twice.
        if (homeKeyReceiver != null) {
            activity.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        if (connectivityReceiver != null) {
            activity.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onForcedUpdateOnMobile(UpdateVersionContentBean versionData) {
        view.onForceUpdate(versionData);
    }

    public void cancelVersionCheck() {
        // Cancels through the manager's handleExit, the same call the home-key receiver makes
        // before exiting.
        updateManager.handleExit();
    }

    public void checkVersion() {
        LogUtil.debug("IndexActivityPresenter", "checkVersion serverVersionCode:" + serverVersionCode);
        // Once serverVersionCode is set, no network check runs, and the activity finishes if the
        // package check fails and an upgrade is needed. Otherwise a check runs at most once per
        // calendar day. The -1 default is never today, so the first run always checks.
        if (serverVersionCode != -1) {
            // For example, with serverVersionCode 5 and a failed package check, an updateType of
            // "1" finishes the activity, while "0", null or blank does nothing.
            if (!PackageInfoUtil.isPackageInstalledWithSignature(activity.getPackageManager(), activity.getPackageName(), serverVersionCode)) {
                if (needsSystemUpgrade()) {
                    LogUtil.debug("IndexActivityPresenter", "checkVersion updateType:" + updateType);
                    activity.finish();
                }
            }
        } else {
            // A missing timestamp reads as -1, which is not today, so a first launch with the
            // network up and no check running starts one.
            if (!DateUtils.isToday(prefs.getLong("lastCheckVersionTime", -1L))) {
                LogUtil.debug("IndexActivityPresenter", "Isn't today! check version");
                // versionChecking is set before the call, so a connectivity broadcast that arrives
                // during the check does not start another.
                if (NetworkUtil.isNetworkAvailable(activity) && !versionChecking) {
                    versionChecking = true;
                    updateManager.checkVersion(false);
                }
            } else {
                // Already checked today, so the view is told the app is current without a request.
                onAlreadyLatest();
            }
        }

    }

    public void checkSystemPage() {
        LogUtil.debug("IndexActivityPresenter", "checkSystemPageVersion serverVersionCode:" + serverVersionCode);
        // 强制退出应用
        if (serverVersionCode != -1 && !PackageInfoUtil.isPackageInstalledWithSignature(activity.getPackageManager(), activity.getPackageName(), serverVersionCode)) {
            if (needsSystemUpgrade()) {
                UIUtils.exitApp(activity);
            }
        }
    }

    public void onPageResume() {
        // The view is notified before the download begins, on every resume.
        view.onDownloadStarting();
        // prepareNotification runs only when updateType is "0". startDownload runs on every resume.
        if ("0".equals(updateType)) {
            updateManager.prepareNotification();
        }
        updateManager.startDownload();
    }

    /**
     * True only for a non-blank type other than "0". For example, "1" or "2" give true, while
     * null, "" or "0" give false.
     */
    public boolean needsSystemUpgrade() {
        LogUtil.debug("IndexActivityPresenter", "updateType:" + updateType);
        if (!StringCheckUtil.isBlank(updateType) && !"0".equals(updateType)) {
            return true;
        }
        return false;
    }

    public void loadUnreadMessageCount() {
        new NetworkTask(activity) {
            private UnreadMessageCountBean response;

            @Override
            public void onPostExecute() {
                // Failures are silent; the count shown stays as it was.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            view.showUnreadCount(response.getContent().getUnReadCount());
                        }
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                // The user's phone number is sent as billId.
                contentMap.put("billId", ApplicationInfo.getInstance().getUserPhone());

                Map<String, Object> methodMap = new HashMap<String, Object>();
                methodMap.put("inCode", "300023");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);
                try {
                    response = HttpManager.postJson(activity, methodMap, UnreadMessageCountBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 注册有关设备Home按钮广播以及网络变化广播
     */
    private void registerReceivers() {
        /**
         * 检测手机系统Home键是否被点击
         */
        IntentFilter homeIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Both receivers are kept in fields so releaseReceivers can unregister them.
        homeKeyReceiver = new SystemDialogReceiver();
        activity.registerReceiver(homeKeyReceiver, homeIntentFilter);

        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // When a network becomes available, this runs the same once-a-day check as
                // checkVersion, without the serverVersionCode branch or the network test.
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                String action = intent.getAction();
                LogUtil.debug("IndexActivityPresenter", "onReceive action: " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        LogUtil.debug("IndexActivityPresenter", "onReceive AppConstants.NET_FLAG is true");
                        if (!DateUtils.isToday(prefs.getLong("lastCheckVersionTime", -1L))) {
                            LogUtil.debug("IndexActivityPresenter", "Isn't today! check version");
                            if (!versionChecking) {
                                versionChecking = true;
                                updateManager.checkVersion(false);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(connectivityReceiver, connectivityIntentFilter);
    }

    /**
     * Acts only on the home key while updateType is "1". It cancels the update, exits the app and
     * clears both screens' static update flags.
     */
    public class SystemDialogReceiver extends BroadcastReceiver {
        /**
         * Extra key and value that identify the home key among ACTION_CLOSE_SYSTEM_DIALOGS
         * broadcasts.
         */
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        LogUtil.debug("IndexActivityPresenter", "SYSTEM_DIALOG_REASON_HOME_KEY");
                        if ("1".equals(updateType)) {
                            view.onUpdateCancelled();
                            updateManager.handleExit();
                            UIUtils.exitApp(activity);
                            // The static update flags of IndexActivity and SystemSetActivity are
                            // cleared after the exit call, so a later launch in the same process
                            // starts with them off.
                            IndexActivity.updateCheckEnabled = false;
                            SystemSetActivity.isUpdateChecking = false;
                        }
                    }
                }
            }
        }
    }
}
