/*
 * Checks the server for a newer app version, then downloads the APK through the system
 * DownloadManager and installs it. checkVersion posts the request on a NetworkTask, keeps the
 * returned content bean and a local APK path, and handleCheckResult compares the server version
 * number with the installed version code to tell the UpdateVersionView listener to prompt, force
 * an update or report that the app is current. startDownload either installs an existing file or
 * registers a completion receiver and a downloads-provider observer and then enqueues the request;
 * it saves the download id in default shared preferences, where both callbacks read it back.
 * Optional-update progress is drawn into a custom notification, so prepareNotification must create
 * the builder, manager and start time before any notification method runs. Static flags on
 * IndexActivity and SystemSetActivity record whether a check or download is underway and steer
 * handleExit.
 */
package com.zx.chuaweiwlpt.utils.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ads.DownloadController;
import com.zx.chuaweiwlpt.ads.UpdateVersionView;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.UpdateVersionBean;
import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.SystemSetActivity;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.PackageInfoUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateVersionManager {

    /**
     * Observed with notifyForDescendants set to true, so a change to any single download row under
     * this URI triggers DownloadObserver.onChange.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Holds "0" for an optional update or "1" for a forced one, as the inline comments below say.
     * It stays empty until handleCheckResult finds a newer version, and an empty value matches
     * neither branch anywhere.
     */
    private String updateType = "";
    private DownloadManager downloadManager;
    private NotificationManager notificationManager;
    private PendingIntent notificationIntent;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationViews;
    /**
     * A fixed id, so every notify call replaces the same notification instead of stacking new
     * ones.
     */
    private int notificationId = 102;
    /**
     * Set in prepareNotification; updateProgress measures download speed from this moment.
     */
    private long downloadStartTime = 0;
    private DownloadController downloadListener;
    private SharedPreferences prefs;
    /**
     * Set to 1 when startDownload registers the receiver and to 0 once it is unregistered.
     * handleExit unregisters only when this is 1, which avoids unregistering twice after the
     * receiver has already done so.
     */
    private int receiverState = -1; // 控制广播是否注册过
    private Intent defaultIntent;
    /**
     * Set true in startDownload and false only in handleExit; the receiver's own unregister paths
     * reset receiverState but leave this flag as it is.
     */
    private boolean receiverRegistered = false;
    /**
     * Filled by checkVersion only on a 200 response with content; startDownload reads its path and
     * version number, so a check must succeed first.
     */
    private UpdateVersionContentBean versionBean;
    private UpdateVersionView listener;
    private final Activity activity;
    /**
     * Built in checkVersion as the "download" sub-directory plus "anliwlpt_<verNum>.apk";
     * startDownload tests this path to skip the download when the file already exists.
     */
    private String apkPath;

    /**
     * Only the download manager and preferences are set up here; the notification objects stay
     * null until prepareNotification runs.
     */
    public UpdateVersionManager(Activity activity, UpdateVersionView listener) {
        this.listener = listener;
        this.activity = activity;
        downloadManager = (DownloadManager) UIUtils.getAppContext().getSystemService(
                Context.DOWNLOAD_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void showNotification(String ticker, String tickText, Intent intent) {
        // A null intent falls back to defaultIntent, which opens IndexActivity and is created in
        // prepareNotification.
        if (intent == null) {
            notificationIntent = PendingIntent.getActivity(activity, 0, defaultIntent, 0);
        } else {
            notificationIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        }
        notificationViews = new RemoteViews(activity.getPackageName(),
                R.layout.notification_main);

        notificationViews.setImageViewResource(R.id.appIcon, R.drawable.update_logo);
        notificationViews.setTextViewText(R.id.appNameTV,
                activity.getString(R.string.app_name));

        // Starts in the "preparing" layout: the prepare text is shown and the downloading group is
        // hidden; updateProgress reverses this.
        notificationViews.setViewVisibility(R.id.appPrepareDownloadTV, View.VISIBLE);
        notificationViews.setViewVisibility(R.id.downloading, View.GONE);

        notificationViews.setTextViewText(R.id.appPrepareDownloadTV, tickText);

        notificationViews.setTextViewText(R.id.appDownloadSpeedTV,
                activity.getString(R.string.k_s));
        notificationViews.setTextViewText(R.id.appDownloadProgressTV, "0%");

        // A maximum of 0 and a progress of 0 leave the bar empty until the first progress report.
        notificationViews.setProgressBar(R.id.downloadManagerPB, 0, 0, false);

        notificationBuilder.setTicker(tickText, notificationViews)
                .setSmallIcon(R.drawable.update_logo).setContentIntent(notificationIntent);
        Notification notification = notificationBuilder.build();
        notification.contentView = notificationViews;
        // Auto-cancel lets a tap dismiss this notification, unlike the FLAG_NO_CLEAR notification
        // posted while downloading.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    private void installApk() {
        // Opens the system package installer on the file at apkPath; NEW_TASK is set so the
        // installer starts as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public void startDownload() {
        // Each of the three branches goes through downloadListener, so setDownloadListener must be
        // called before this method.
        if (!FileUtil.isSdCardMounted()) {
            IndexActivity.updateCheckEnabled = false;
            SystemSetActivity.isUpdateChecking = false;
            downloadListener.showMessage(UIUtils.getStringRes(R.string.sd_card_error));
        } else if (FileUtil.fileExists(apkPath)) {
            IndexActivity.updateCheckEnabled = false;
            SystemSetActivity.isUpdateChecking = false;
            installApk();
            if ("0".equals(updateType))
                showInstallNotification();
        } else {
            // Marking the update as in progress makes handleExit send the app to the background
            // instead of closing it.
            IndexActivity.updateCheckEnabled = true;
            receiverState = 1;
            LogUtil.debug("UpdateVersionManager", "download isUnregisted:"
                    + receiverState);
            receiverRegistered = true;
            // The receiver and observer are registered before enqueue, so neither a fast
            // completion nor early progress is missed.
            activity.registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            downloadObserver = new DownloadObserver(null);
            activity.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, downloadObserver);

            Uri url = Uri.parse(versionBean.getVerPath());
            DownloadManager.Request request = new DownloadManager.Request(url);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            // The MIME type comes from the URL's file extension; getMimeTypeFromExtension returns
            // null when the extension is unknown.
            String mimeString = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(versionBean.getVerPath()));
            request.setMimeType(mimeString);
            // The system's own download notification is hidden; optional updates show progress
            // through updateProgress instead.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(true);
            // For a verNum of "25" the file is saved as AnLiWlpt/download/anliwlpt_25.apk on
            // external public storage.
            request.setDestinationInExternalPublicDir(
                    "AnLiWlpt/download/",
                    "anliwlpt_" + versionBean.getVerNum() + ".apk");
            request.setTitle("版本更新...");

            long id = downloadManager.enqueue(request);
            // The receiver, the observer and handleExit all look the download up by this key,
            // falling back to 0 when it is missing.
            prefs.edit().putLong("updateDownloadId", id).commit();
        }
    }

    /**
     * Switches the notification to the downloading layout and fills in speed, percentage and the
     * progress bar from byte counts.
     */
    public void updateProgress(int downloadSize, int fileSize) {
        notificationViews.setViewVisibility(R.id.appPrepareDownloadTV, View.GONE);
        notificationViews.setViewVisibility(R.id.appDownloadSpeedTV, View.VISIBLE);
        notificationViews.setViewVisibility(R.id.appDownloadProgressTV, View.VISIBLE);
        notificationViews.setViewVisibility(R.id.downloadManagerPB, View.VISIBLE);
        notificationViews.setViewVisibility(R.id.downloading, View.VISIBLE);

        // Elapsed milliseconds since prepareNotification; a zero interval skips the speed text to
        // avoid dividing by zero.
        long timeInterval = (int) (System.currentTimeMillis() - downloadStartTime);
        if (timeInterval != 0) {
            if (downloadSize > 0) {
                // Integer division happens before the multiplication. For example, 3,000,000 bytes
                // in 2000 ms gives 1500 * 1000 = 1,500,000 B/s; 1,500,000 / 1,048,576 is 1, which
                // is not greater than 1, so the text shows 1,500,000 / 1024 = "1464K/S". "M/S"
                // appears only from 2 MiB/s upward.
                int downloadSpeed = (int) (downloadSize / timeInterval * 1000);
                String downloadSpeedUnit = new String();
                if (downloadSpeed / (1024 * 1024) > 1) {
                    downloadSpeedUnit = String.valueOf(downloadSpeed / (1024 * 1024)) + "M/S";
                } else {
                    downloadSpeedUnit = String.valueOf(downloadSpeed / 1024) + "K/S";
                }
                notificationViews.setTextViewText(R.id.appDownloadSpeedTV, downloadSpeedUnit);
            }
        }
        // fileSize is -1 while the total size is unknown; this check then leaves the percentage
        // and the bar unchanged.
        if (fileSize > 0) {
            // The 100L makes this a long multiplication, so large byte counts don't overflow. For
            // example, 5,000,000 of 20,000,000 bytes gives "25%".
            notificationViews.setTextViewText(R.id.appDownloadProgressTV, downloadSize * 100L
                    / fileSize + "%");
            notificationViews.setProgressBar(R.id.downloadManagerPB, fileSize, downloadSize, false);
        }
        notificationBuilder.setTicker(activity.getString(R.string.downloading), notificationViews)
                .setSmallIcon(R.drawable.update_logo).setContentIntent(notificationIntent);
        Notification notification = notificationBuilder.build();
        notification.contentView = notificationViews;
        // NO_CLEAR keeps the progress notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }

    public void setDownloadListener(DownloadController downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * doInBackground posts the request off the main thread, and onPostExecute then picks one of
     * three outcomes based on the response status.
     */
    public void checkVersion(final boolean showLatestToast) {
        new NetworkTask(activity) {
            private UpdateVersionBean versionResponse;

            @Override
            public void onPostExecute() {
                // A null response also covers an exception in doInBackground. Both flags are
                // cleared and a "server busy" toast is shown.
                if (versionResponse != null) {
                    if (versionResponse.getStatus() == 200) {
                        // A 200 response with null content does nothing at all, so the flags keep
                        // their current values.
                        if (versionResponse.getContent() != null) {
                            versionBean = versionResponse.getContent();
                            apkPath = FileUtil.getSubDirPath("download") + "anliwlpt_" + versionBean.getVerNum() + ".apk";
                            LogUtil.debug("UpdateVersionManager", "apkAbsolutePath:" + apkPath);
                            handleCheckResult(showLatestToast);
                        }
                    } else {
                        IndexActivity.updateCheckEnabled = false;
                        SystemSetActivity.isUpdateChecking = false;
                        // 501 shows the server's own message and 500 shows a generic error; any
                        // other status only clears the flags.
                        if (versionResponse.getStatus() == 501) {
                            UIUtils.showToast(versionResponse.getMessage());
                        } else if (versionResponse.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    IndexActivity.updateCheckEnabled = false;
                    SystemSetActivity.isUpdateChecking = false;
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // The request body holds inCode "300010", the session tokenId and a nested content
                // map with osType 2 and verType 1.
                Map content = new HashMap();
                content.put("osType", 2);
                content.put("verType", 1);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "300010");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", content);
                try {
                    versionResponse = HttpManager.postJson(activity, map, UpdateVersionBean.class, showLatestToast);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    public void prepareNotification() {
        // Must run before showNotification, updateProgress or showInstallNotification, because it
        // creates the builder, manager and default intent they use. It also restarts the clock for
        // speed measurement.
        downloadStartTime = System.currentTimeMillis();
        notificationBuilder = new NotificationCompat.Builder(activity);
        defaultIntent = new Intent(activity, IndexActivity.class);
        notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        showNotification(activity.getString(R.string.start_downloading1), activity.getString(R.string.start_download), null);
    }

    public void handleCheckResult(final boolean showLatestToast) {
        if (versionBean != null) {
            // A verNum that is not numeric makes Integer.valueOf throw NumberFormatException.
            Integer serverVersionCode = Integer.valueOf(versionBean.getVerNum());
            LogUtil.debug("UpdateVersionManager", "serverVersionCode:" + serverVersionCode);
            listener.setServerVersionCode(serverVersionCode);
            // Only a strictly greater server code counts as an update; an equal or lower code
            // takes the "already latest" branch.
            if (serverVersionCode > PackageInfoUtil.getVersionCode(activity)) {
                updateType = versionBean.getUpdateType();
                listener.setUpdateType(updateType);
                versionBean.getVerPath();
                // An update type other than "0" or "1" reaches the listener through setUpdateType
                // but triggers no dialog or download.
                if ("0".equals(updateType)) {// 0-非强制更新
                    LogUtil.debug("UpdateVersionManager", "checked version not force");
                    listener.showUpdateDialog(versionBean);
                } else if ("1".equals(updateType)) {// 1-强制更新
                    // A forced update is handed to a different listener callback on Wi-Fi than on
                    // other networks.
                    String networkType = NetworkUtil.getNetworkType();
                    if (networkType.equals(NetworkUtil.wifiNetwork)) {
                        listener.onForcedUpdateOnWifi(versionBean);
                    } else {
                        listener.onForcedUpdateOnMobile(versionBean);
                    }
                }
            } else {
                LogUtil.debug("UpdateVersionManager", "checked version new");
                // Records the check time in a separate preferences file opened with
                // MODE_MULTI_PROCESS, then clears the flags. The toast appears only when the
                // caller asked for it.
                SharedPreferences.Editor editor = activity.getSharedPreferences("cwlptShareperference",
                        Context.MODE_MULTI_PROCESS).edit();
                editor.putLong("lastCheckVersionTime", System.currentTimeMillis());
                editor.commit();
                IndexActivity.updateCheckEnabled = false;
                SystemSetActivity.isUpdateChecking = false;
                if (showLatestToast) {
                    UIUtils.showToastRes(R.string.new_verson);
                }
                listener.setVersionChecking(false);
                listener.onAlreadyLatest();
            }
        }
    }

    public void showInstallNotification() {
        // Reuses showNotification with an installer intent, so tapping the auto-cancelling
        // notification opens the package installer for apkPath.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        showNotification(activity.getString(R.string.download_complete),
                activity.getString(R.string.download_complete), intent);
    }

    // 退出时处理
    public void handleExit() {
        // A forced update that is declined cancels any active download and closes the app. clear()
        // wipes every entry in the default preferences, not just the download id.
        if ("1".equals(updateType)) {// 更新类型为1-强制更新,当前拒绝更新则退出
            if (receiverState == 1 && receiverRegistered == true) { // 当前广播已注册,则注销后再取消下载
                activity.unregisterReceiver(downloadReceiver);
                activity.getContentResolver().unregisterContentObserver(downloadObserver);
                receiverState = 0;
                receiverRegistered = false;
                downloadManager.remove(prefs.getLong("updateDownloadId", 0));
                prefs.edit().clear().commit();
            }
            UIUtils.exitApp(activity);
        } else {
            LogUtil.debug("UpdateVersionManager", "isUnregisted:" + receiverState);
            // An optional update that is still being checked or downloaded moves the app to the
            // home screen instead of exiting. If launching home fails, moveTaskToBack is used, and
            // cancelDownload is called in every case.
            if (SystemSetActivity.isUpdateChecking
                    || IndexActivity.updateCheckEnabled) {
                // 正在检查更新或者正在下载更新,则转入后台继续
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(i);
                } catch (Exception e) {
                    activity.moveTaskToBack(true);
                } finally {
                    downloadListener.cancelDownload();
                }
            } else {
                UIUtils.exitApp(activity);
            }
        }
    }

    /**
     * A new instance is created on each download start in startDownload and is unregistered
     * alongside the receiver.
     */
    private DownloadObserver downloadObserver;

    // 下载更新广播接收者
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(prefs.getLong("updateDownloadId", 0));
            Cursor cursor = downloadManager.query(query);
            // If the download was removed the cursor is empty and nothing happens, apart from
            // closing the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Success clears the flags and updates the UI for the update type. It then
                    // unregisters both listeners before installing, so later broadcasts and
                    // changes are no longer handled.
                    case DownloadManager.STATUS_SUCCESSFUL: // 下载完成
                        LogUtil.debug("UpdateVersionManager", "STATUS_SUCCESSFUL");
                        IndexActivity.updateCheckEnabled = false;
                        SystemSetActivity.isUpdateChecking = false;
                        if ("0".equals(updateType)) {// 0-非强制更新，弹出通知
                            downloadListener.showLoading();
                            showInstallNotification();
                        } else if ("1".equals(updateType)) {// 1-强制更新
                            downloadListener.dismissLoading();// 关闭进度条窗口
                        }
                        context.unregisterReceiver(downloadReceiver);
                        activity.getContentResolver().unregisterContentObserver(downloadObserver);
                        receiverState = 0;
                        installApk();
                        break;
                    // Failure unregisters both listeners, reports through showMessage, removes the
                    // download by its stored id and clears the default preferences.
                    case DownloadManager.STATUS_FAILED: // 下载失败
                        IndexActivity.updateCheckEnabled = false;
                        SystemSetActivity.isUpdateChecking = false;
                        context.unregisterReceiver(downloadReceiver);
                        activity.getContentResolver().unregisterContentObserver(downloadObserver);
                        downloadListener.showMessage("");
                        receiverState = 0;
                        downloadManager.remove(prefs.getLong("updateDownloadId", 0));
                        prefs.edit().clear().commit();
                        break;
                    // Any other status is ignored here; progress is handled only by
                    // DownloadObserver.
                    default:
                        break;
                }
            }
            // The cursor is closed on every path where the query returned one.
            if (cursor != null) {
                cursor.close();
            }
        }
    };

    /**
     * Re-queries the stored download on each provider change and forwards running progress.
     * startDownload passes a null handler, so onChange is not posted through a Handler.
     */
    private class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryProgress();
        }
        private void queryProgress() {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(prefs.getLong("updateDownloadId", 0));
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Only STATUS_RUNNING is acted on; completion and failure are left to
                // downloadReceiver.
                switch (status) {
                    case DownloadManager.STATUS_RUNNING: // 下载中

                        // Byte counts are read as int; the total is -1 until the server reports a
                        // size, and updateProgress skips the percentage in that case.
                        int downloadSize = cursor
                                .getInt(cursor
                                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int fileSize = cursor
                                .getInt(cursor
                                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        LogUtil.verbose("tag",
                                "STATUS_RUNNING downloadSize:" + downloadSize + ",fileSize:"
                                        + fileSize);
                        // An optional update drives both the custom notification and the listener;
                        // a forced update reports only to the listener's forced-progress callback
                        // and posts no notification.
                        if ("0".equals(updateType)) {
                            updateProgress(downloadSize, fileSize);
                            downloadListener.updateProgress(downloadSize, fileSize);
                        } else if ("1".equals(updateType)) {
                            downloadListener.updateForcedProgress(downloadSize, fileSize);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
