/*
 * A settings screen for the signed-in user. It has two on/off switches, one for listening and one
 * for receiving messages, plus a cache-size readout with a clear action, a one-time referrer
 * entry, an update check, help and about pages, and logout. Each switch shows one of two image
 * buttons and saves its state in SharedPreferences. The message switch is also posted to the
 * server. Referrer, basic-info, message and logout requests all go through HttpManager.postJson
 * with the same envelope of inCode, tokenId and content. Update checking is run by
 * versionPresenter, which calls back into the DownloadController and UpdateVersionCallback methods
 * here. Those callbacks and the update row's click handler share the static isUpdateChecking and
 * isDownloading flags.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ads.DownloadController;
import com.zx.chuaweiwlpt.ads.NoticeJsBridge;
import com.zx.chuaweiwlpt.application.BaseApplication;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.BasicInfoBean;
import com.zx.chuaweiwlpt.bean.BasicInfoContentBean;
import com.zx.chuaweiwlpt.bean.GoodPubishBean;
import com.zx.chuaweiwlpt.bean.LoginOutBean;
import com.zx.chuaweiwlpt.bean.RecMessBean;
import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.presenter.IndexActivityPresenter;
import com.zx.chuaweiwlpt.ui.callback.UpdateVersionCallback;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileSizeUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.PackageInfoUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置页面
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener, DownloadController, UpdateVersionCallback {

    /**
     * Rows and labels looked up in initViews. Every row's click is routed through onClick by view
     * id, so adding a row needs both a listener and a case there.
     */
    private LinearLayout resetPwdLayout; // 重置密码
    private LinearLayout updateVersionLayout; // 版本升级
    private LinearLayout modifyPhoneLayout; // 修改手机号
    private LinearLayout helpLayout; // 帮助
    private LinearLayout aboutUsLayout; // 关于我们
    private LinearLayout clearMemoryLayout;// 清理缓存
    private LinearLayout introduceLayout;

    private TextView versionText; // 版本信息
    private TextView controlTypeText;// 听单方式
    private TextView cacheText;// 缓存大小

    /**
     * Only one of this pair is visible at a time. The visible button shows the current listen
     * setting, and tapping it hides itself and shows the other.
     */
    private ImageButton setupOnButton; // 开关
    private ImageButton setupOffButton;
    /**
     * Assigned in onCreate from appPreferences. The setupOnIB and setupOffIB cases commit through
     * it, so those clicks rely on onCreate having run first.
     */
    private SharedPreferences.Editor listenSettingEditor;

    /**
     * Shown and dismissed inside the same clearMemory click, because the clearing calls there run
     * synchronously on the UI thread.
     */
    private ProgressDialog clearProgressDialog;// 清理dialog
    /**
     * Reused by every navigation case and by the logout task's finish callback, so it only holds
     * the most recently built intent.
     */
    private Intent intent;
    private TextView logoutButton;// 注销
    private SystemConfigDao configManager;

    /**
     * Created in initViews with this activity passed for all four constructor arguments. The
     * update callbacks and the onResume, onStop and onDestroy methods all use it without a null
     * check, so it must exist before any of them run.
     */
    public IndexActivityPresenter versionPresenter;

    /**
     * Recreated by the two message-toggle cases just before syncMessageSetting runs, which
     * dismisses it at its start.
     */
    private ProgressDialog changeProgressDialog;

    /**
     * Same on/off pairing as the listen buttons, but the state is stored in messagePrefs under
     * "isMassage".
     */
    private TextView receivesText;
    private ImageButton receivesOnButton;
    private ImageButton receivesOffButton;
    /**
     * Filled with the inviter name in parentheses by loadBasicInfo. While it stays blank, the
     * introduceLL row opens the referrer dialog.
     */
    private TextView referrerText;

    /**
     * Opened and read in initMessageSetting. The toggle cases write through the editor and commit
     * at once.
     */
    private SharedPreferences messagePrefs;
    private SharedPreferences.Editor messagePrefsEditor;


    /**
     * The helpLL case chooses among these three pages by ApplicationInfo's verType.
     */
    private final String sjHelpUrl = "http://portal.example/help/app/help_sj_index.html";
    private final String hzHelpUrl = "http://portal.example/help/app/help_hz_index.html";
    private final String siteUrl = "http://portal.example/";

    /**
     * Hold the last toggled value before it is committed. Both default to true, which matches the
     * defaults used when the preferences are read back.
     */
    private boolean messageEnabled = true;
	private boolean listenEnabled=true;
	private String voiceName="xiaoyan";

    /**
     * Built in startForcedDownload and updated in place by updateForcedProgress. onUpdateCancelled
     * dismisses the dialog and clears this reference.
     */
    private Dialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;
    private TextView downloadSpeedText;
    /**
     * Stays 0 until onDownloadStarting sets it. It is the base for the elapsed time used in the
     * speed calculation.
     */
    private long downloadStartTime = 0l;

    /**
     * Tells the server whether this user wants messages, with inCode "100008" and templateId 1. A
     * 501 reply shows the server's message and a 500 reply shows server_error. A 200 reply or a
     * null response (the request threw) shows nothing. The local preference has already been saved
     * by the caller and is not rolled back on failure.
     */
    private void syncMessageSetting(final boolean isSend) {

        // Precondition: changeProgressDialog must already be set, which the receivesOpIB and
        // receivesOffIB cases do just before calling here.
        changeProgressDialog.dismiss();

        new NetworkTask(this) {

            // Set in doInBackground and read in onPostExecute. It stays null when postJson throws,
            // so each outcome check first tests for null.
            private RecMessBean response;

            @Override
            public void onPostExecute() {
                // Only status codes 200, 501 and 500 get a branch, so any other status ends with
                // no feedback.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {


                        }
                    } else if (response.getStatus() == 501) {
                        UIUtils.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                }
            }


            @Override
            public void doInBackground() {
                // The business fields go in an inner map, and that map is sent as "content" inside
                // the outer envelope. The referrer, basic-info and logout requests use the same
                // two-level shape.
                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("userId", ApplicationInfo.getInstance().getUserId());
                requestParams.put("isSend", isSend);
                requestParams.put("templateId", 1);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "100008");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", requestParams);
                try {
                    response = HttpManager.postJson(SystemSetActivity.this, params, RecMessBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Posts the entered phone number as inviteBillId with inCode "10018". On status 200 it shows a
     * success toast and then reloads basic info, so referrerText picks up the inviter's name. Any
     * other status shows the server's message. A null response (the request threw) shows
     * server_busy.
     */
    private void submitInviter(final String inviteBillId) {
        new NetworkTask(this) {

            private GoodPubishBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        Toast.makeText(SystemSetActivity.this.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        // The reload is what fills referrerText. After that, tapping the introduce
                        // row only shows "推荐人已设置" instead of reopening the dialog.
                        loadBasicInfo();
                    } else {
                        Toast.makeText(SystemSetActivity.this.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SystemSetActivity.this.getApplicationContext(), R.string.server_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doInBackground() {
                // The phone number is sent as entered after trimming, since showReferrerDialog has
                // already checked it with isMobileNumber.
                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("userId", ApplicationInfo.getInstance().getUserId());
                requestParams.put("inviteBillId", inviteBillId);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "10018");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", requestParams);
                try {
                    response = HttpManager.postJson(SystemSetActivity.this, params, GoodPubishBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Returns the byte size of a file or folder at the given path. Any exception counts as 0, so
     * one unreadable path lowers the total instead of failing the whole calculation.
     */
    private long getFileSize(String cacheFile) {
        File file = new File(cacheFile);
        long fileSize = 0;
        try {
            fileSize = FileSizeUtil.getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * Must run after initViews, because it toggles the receives buttons. It also sets
     * messagePrefsEditor, which the message-toggle cases rely on.
     */
    private void initMessageSetting() {
        this.messagePrefs = this.getSharedPreferences("is_massage", Context.MODE_PRIVATE);
        // A missing key defaults to true, so on first launch the switch shows messages as on.
        boolean messageOn = messagePrefs.getBoolean("isMassage", true);
        this.messagePrefsEditor = messagePrefs.edit();
        if (messageOn) {
            this.receivesOnButton.setVisibility(View.VISIBLE);
            this.receivesOffButton.setVisibility(View.GONE);
            this.receivesText.setText("消息已开启");
        } else {
            this.receivesOnButton.setVisibility(View.GONE);
            this.receivesOffButton.setVisibility(View.VISIBLE);
            this.receivesText.setText("消息已关闭");
        }
    }

    /**
     * versionPresenter is created first because the update callbacks below use it. The
     * reset-password, update, about, logout and help rows get their listeners in onCreate instead.
     */
    private void initViews() {
        // The presenter is given this activity in every argument slot, so its update results come
        // back through the callback methods below.
        versionPresenter = new IndexActivityPresenter(this, this, this, this);
        setupOnButton = (ImageButton) findViewById(R.id.setupOnIB);
        setupOffButton = (ImageButton) findViewById(R.id.setupOffIB);
        resetPwdLayout = (LinearLayout) findViewById(R.id.resetPwdLL);
        updateVersionLayout = (LinearLayout) findViewById(R.id.updateVersionLL);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.modifyPhoneNumberLL);
        helpLayout = (LinearLayout) findViewById(R.id.helpLL);
        clearMemoryLayout = (LinearLayout) findViewById(R.id.clearMemory);

        versionText = (TextView) findViewById(R.id.versionTV);
        controlTypeText = (TextView) findViewById(R.id.controlTypeTV);
        cacheText = (TextView) findViewById(R.id.cacheTV);
        aboutUsLayout = (LinearLayout) findViewById(R.id.aboutUsLL);
        logoutButton = (TextView) findViewById(R.id.logoutBT);
        receivesText = (TextView) findViewById(R.id.receivesText);
        receivesOnButton = (ImageButton) findViewById(R.id.receivesOpIB);
        receivesOffButton = (ImageButton) findViewById(R.id.receivesOffIB);
        introduceLayout = (LinearLayout) findViewById(R.id.introduceLL);
        referrerText = (TextView) findViewById(R.id.referrTV);

        receivesOnButton.setOnClickListener(this);
        receivesOffButton.setOnClickListener(this);
        versionText.setText("v" + PackageInfoUtil.getVersionName(getApplicationContext()));

        setupOnButton.setOnClickListener(this);
        setupOffButton.setOnClickListener(this);
        clearMemoryLayout.setOnClickListener(this);
        modifyPhoneLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
    }

    /**
     * 填写推荐人手机号码
     */
    private void showReferrerDialog() {
        // Opens the referrer dialog. Cancel just closes it. Confirm trims the input and checks it
        // with isMobileNumber. A valid number closes the dialog and is sent through submitInviter.
        // An invalid one shows a toast and leaves the dialog open so the user can correct it.
        final Dialog dialog = new Dialog(this, R.style.theme_dialog_common);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.referrer_dialogview_view);
        final EditText text = (EditText) dialog.findViewById(R.id.edit_phone);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_confirm);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNo = text.getText().toString().trim();
                if (StringCheckUtil.isMobileNumber(phoneNo)) {
                    dialog.dismiss();
                    submitInviter(phoneNo);
                } else {
                    Toast.makeText(SystemSetActivity.this.getApplicationContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();

    }

    /**
     * Requests the user's basic info with inCode "10016". On status 200 with content, it copies
     * the check flag, credit level, credit score and recommend value into ApplicationInfo, and
     * shows the invite name as "(X)" for an invite name X. A null response, another status or
     * missing content changes nothing and shows no toast.
     */
    private void loadBasicInfo() {
        new NetworkTask(this) {

            public BasicInfoBean basicInfo;

            @Override
            public void onPostExecute() {
                if (basicInfo != null) {
                    if (basicInfo.getStatus() == 200) {
                        if (basicInfo.getContent() != null) {
                            BasicInfoContentBean basicInfoContent = basicInfo.getContent();
                            ApplicationInfo.getInstance().setCheckFlag(basicInfoContent.getCheckFlag());
                            ApplicationInfo.getInstance().setCreditLevel(basicInfoContent.getCreditLevel());
                            ApplicationInfo.getInstance().setCreditScore(basicInfoContent.getCreditScore());
                            ApplicationInfo.getInstance().setRecommend(basicInfoContent.getRecommend());
                            if (!StringCheckUtil.isBlank(basicInfoContent.getInviteName())) {
                                referrerText.setText("(" + basicInfoContent.getInviteName() + ")");
                            }
                        }
                    }
                }
            }

            @Override
            public void doInBackground() {

                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("userId", ApplicationInfo.getInstance().getUserId());

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "10016");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", requestParams);
                try {
                    basicInfo = HttpManager.postJson(SystemSetActivity.this, params, BasicInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Adds up the sizes of three places: the user picture path, the user file path and
     * BaseApplication.imageLoaderDir. A blank path counts as 0. The formatted total feeds the
     * cache label, and the clearMemory case compares it with the literal "0.00B" to decide there
     * is nothing left to clear, so that check depends on formatSize giving exactly that text for
     * 0.
     */
    private String calculateCacheSize() {
        long imageFileSize = 0;
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            imageFileSize = getFileSize(ApplicationInfo.getInstance().getUserPicture());
        }
        long picFileSize = 0;
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            picFileSize = getFileSize(ApplicationInfo.getInstance().getUserFilePath());
        }

        long imageLoaderFileSize = 0;
        if (!StringCheckUtil.isBlank(BaseApplication.imageLoaderDir)) {
            imageLoaderFileSize = getFileSize(BaseApplication.imageLoaderDir);
        }

        long cacheFileSizes = imageFileSize + picFileSize + imageLoaderFileSize;
		
		/* 格式化这些数据 */
        return FileSizeUtil.formatSize(cacheFileSizes);
    }

    /**
     * Static, so the values outlive this activity instance. isUpdateChecking is set by the update
     * row and cleared by the cancel paths and by onStop. isDownloading is set by the progress
     * callbacks and cleared by showLoading, dismissLoading and showMessage. The updateVersionLL
     * case reads both to choose its toast.
     */
    public static boolean isUpdateChecking = false;
    public static boolean isDownloading = false;

    /**
     * Shows no UI here; it only marks that no download is under way.
     */
    @Override
    public void showLoading() {
        isDownloading = false;
    }

    /**
     * The progress values are not shown here; only updateForcedProgress draws progress.
     */
    @Override
    public void updateProgress(int downloadSize, int fileSize) {
        isDownloading = true;
    }

    /**
     * Builds the optional-update dialog on the UI thread. Cancel, and the dialog's own cancel by
     * back press, reset both the static flag and the presenter's checking state. OK hands over to
     * versionPresenter.onPageResume. The time the dialog was shown is saved as
     * lastCheckVersionTime in appPreferences.
     */
    @Override
    public void showUpdateDialog(final UpdateVersionContentBean versionInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on every call. Nothing stops two from stacking if the
                // callback fires twice.
                final Dialog dialog = new Dialog(SystemSetActivity.this, R.style.theme_dialog_common);
                // Without this reset, isUpdateChecking would stay true after a back press, and
                // every later tap on the update row would only show the "checking" toast.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 重置检查状态
                        isUpdateChecking = false;
                        versionPresenter.setVersionChecking(false);
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.update_dialog_view);
                final TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                String versionDesc = versionInfo.getVerDesc();
                // A blank description falls back to the update_version_tips string. Either text is
                // parsed as HTML.
                textView.setText(Html.fromHtml(StringCheckUtil.isBlank(versionDesc) ? getString(R.string.update_version_tips) : versionDesc));
                // Lets a long release description scroll inside the fixed dialog.
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                ((Button) dialog.findViewById(R.id.ok)).setText(getString(R.string.confirm));
                ((Button) dialog.findViewById(R.id.cancel)).setText(getString(R.string.cancel));
                ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same reset as the cancel listener, so a later tap can start a fresh
                        // check.
                        isUpdateChecking = false;
                        versionPresenter.setVersionChecking(false);
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isUpdateChecking is left true on this path, so further taps on the
                        // update row show a waiting toast until a callback or onStop clears it.
                        versionPresenter.onPageResume();
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // 更新最后检查时间
                SharedPreferences.Editor editor = appPreferences.edit();
                // Saved with commit, which writes synchronously on the UI thread.
                editor.putLong("lastCheckVersionTime", System.currentTimeMillis());
                editor.commit();
            }
        });
    }

    /**
     * isDownloading is cleared on the caller's thread before the toast is posted, so the flag
     * changes even if the UI runnable runs later.
     */
    @Override
    public void showMessage(final String msg) {

        isDownloading = false;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A blank message, such as the "" passed from startForcedDownload, becomes the
                // generic server_error toast.
                if (StringCheckUtil.isBlank(msg)) {
                    UIUtils.showToast(UIUtils.getStringRes(R.string.server_error));
                } else {
                    UIUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Like showLoading, this only clears the download flag.
     */
    @Override
    public void dismissLoading() {
        isDownloading = false;
    }

    @Override
    public void cancelDownload() {

    }

    /**
     * Updates the forced-download dialog with percent and speed. Both products use long
     * arithmetic: for example, 30,000,000 × 100 is beyond int's range of 2,147,483,647. For
     * downloadSize 5,242,880 and fileSize 20,971,520 it shows 25%.
     */
    @Override
    public void updateForcedProgress(final int downloadSize, final int fileSize) {
        isDownloading = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Time since onDownloadStarting set downloadStartTime, in milliseconds.
                long usedTime = (int) (System.currentTimeMillis() - downloadStartTime);
                // A fileSize of 0 or less skips the percent update, which avoids dividing by zero
                // and leaves the bar where it was.
                if (fileSize > 0) {
                    downloadProgressBar.setProgress((int) (downloadSize * 100L / fileSize));
                    downloadPercentText.setText((downloadSize * 100L / fileSize) + "%");
                }

                LogUtil.debug("SystemSetActivity", "downloadSize:" + downloadSize + ",fileSize:" + fileSize + "usedTime:" + usedTime);
                // Skipped when no time has passed or nothing has arrived, which keeps the speed
                // division from dividing by zero.
                if (usedTime != 0 && downloadSize > 0) {
                    // Bytes per second. For example, 5,242,880 bytes in 2000 ms gives 2,621,440
                    // B/s.
                    int speed = (int) (downloadSize * 1000L / usedTime);
                    String speedText = new String();
                    // Only a whole-megabyte value above 1 uses "M/S". 2,621,440 B/s gives 2, so it
                    // shows "2M/S". 1,500,000 B/s gives 1, so it shows "1464K/S".
                    if (speed / 1024 / 1024 > 1) {
                        speedText = String.valueOf(speed / 1024 / 1024) + "M/S";
                    } else {
                        speedText = String.valueOf(speed / 1024) + "K/S";
                    }
                    downloadSpeedText.setText(speedText);
                }
            }
        });

    }

    /**
     * Shows the forced-download dialog and stores its progress bar and text views in the fields
     * that updateForcedProgress writes. If the version has a download path, it hands over to
     * versionPresenter.onPageResume. If not, it resets the checking state, closes the dialog and
     * shows the generic error toast.
     */
    @Override
    public void startForcedDownload(final UpdateVersionContentBean versionInfo) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                downloadDialog = new Dialog(SystemSetActivity.this, R.style.theme_dialog_common);
                // Not cancelable, so a back press cannot close it. Only onUpdateCancelled or the
                // blank-path branch below close it.
                downloadDialog.setCancelable(false);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.download_dialog_view);
                // These fields must be set before any updateForcedProgress call, because that
                // method uses them without null checks.
                downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.downloadManagerPB);

                final TextView textView = (TextView) downloadDialog.findViewById(R.id.messageTV);
                String versionDesc = versionInfo.getVerDesc();
                textView.setText(Html.fromHtml(StringCheckUtil.isBlank(versionDesc) ? getString(R.string.constraint_update_message) : versionDesc));
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());

                downloadSpeedText = (TextView) downloadDialog.findViewById(R.id.appDownloadSpeedTV);
                downloadPercentText = (TextView) downloadDialog.findViewById(R.id.appDownloadProgressTV);

                TextView updateMessage = (TextView) downloadDialog.findViewById(R.id.updateMessageTV);

                downloadDialog.show();

                // A blank verPath means there is nothing to download, so the flow is ended here
                // instead of calling the presenter.
                if (versionInfo != null && !StringCheckUtil.isBlank(versionInfo.getVerPath())) {
                    versionPresenter.onPageResume();
                } else {
                    isUpdateChecking = false;
                    versionPresenter.setVersionChecking(false);
                    downloadDialog.dismiss();
                    // An empty message makes showMessage fall back to the server_error toast. It
                    // also clears isDownloading.
                    showMessage("");
                    isDownloading = false;
                }
            }
        });
    }

    @Override
    public void showUnreadCount(String unreadCount) {

    }

    @Override
    public void onForceUpdate(final UpdateVersionContentBean versionInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A forced update gives the user only two choices: confirm starts
                // startForcedDownload, and cancel exits the app.
                AlertDialog.Builder builder = new AlertDialog.Builder(SystemSetActivity.this);
                builder.setTitle(getString(R.string.important_tips));
                String versionDesc = versionInfo.getVerDesc();
                builder.setMessage(Html
                        .fromHtml(StringCheckUtil.isBlank(versionDesc) ? getString(R.string.important_update_tips) : versionDesc));
                // Not cancelable, so the user cannot dismiss the notice without picking one of the
                // two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startForcedDownload(versionInfo);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUpdateChecking = false;
                        versionPresenter.setVersionChecking(false);
                        // The checking flags are reset before the exit, since isUpdateChecking is
                        // static and could otherwise still be set when the app is opened again.
                        UIUtils.exitApp(SystemSetActivity.this);
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onAlreadyLatest() {

    }

    @Override
    public void onDownloadStarting() {
        // Start time for the speed shown in updateForcedProgress.
        downloadStartTime = System.currentTimeMillis();
    }

    /**
     * Closes the forced-download dialog only while it is showing. The field is then set to null,
     * so a second call finds nothing to dismiss.
     */
    @Override
    public void onUpdateCancelled() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            LogUtil.debug("SystemSetActivity", "HomeBroadcastReceiver");
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatch by view id. leftLL is not looked up in this file and simply closes the screen.
        switch (v.getId()) {
            case R.id.leftLL:
                this.finish();
                break;
            case R.id.resetPwdLL:
                // 重置密码
                intent = new Intent(SystemSetActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            // Clearing runs only when calculateCacheSize does not return "0.00B"; otherwise a
            // toast says the cache is already clear. The label is set to "0.00B" directly instead
            // of being measured again.
            case R.id.clearMemory:
                // 清理缓存
                if (!"0.00B".equals(calculateCacheSize())) {
                    clearProgressDialog = ProgressDialog.show(SystemSetActivity.this, null, "正在清理");
                    clearProgressDialog.setCancelable(true);

                    // Drops Picasso's cached copy of the user picture so it is loaded again later.
                    // It is skipped when no picture path is set.
                    if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
                        Picasso.with(SystemSetActivity.this).invalidate(ApplicationInfo.getInstance().getUserPicture());
                    }
                    // dataHelper.clearAll and FileUtil.clearOldUserFiles run synchronously, so the
                    // progress dialog is closed right after they return.
                    dataHelper.clearAll();
                    FileUtil.clearOldUserFiles();
                    if (clearProgressDialog != null) {
                        if (clearProgressDialog.isShowing() == true) {
                            clearProgressDialog.dismiss();
                        }
                    }

                    cacheText.setText("0.00B");
                    DialogUtil.showClearCacheSuccessDialog(SystemSetActivity.this);
                } else {
                    UIUtils.showToast("已经清理过缓存");
                }
                break;
            // Three states. If IndexActivity.updateCheckEnabled is set, a download-in-progress
            // toast is shown. If no check is running, a new one starts, but only when
            // CommonFlags.initialized is true; otherwise the tap does nothing. If a check is
            // running, the toast depends on isDownloading.
            case R.id.updateVersionLL:
                // 判断更新更新状态
                if (IndexActivity.updateCheckEnabled) {
                    UIUtils.showToast("新版本已经在下载中，请稍后...");
                } else if (!isUpdateChecking) {
                    if (CommonFlags.initialized) {
                        // The flag is set before the call, so a second tap while the presenter is
                        // working gets the waiting toast instead of a second check.
                        isUpdateChecking = true;
                        versionPresenter.checkVersionNow(true);
                    }
                } else {
                    if (isDownloading) {
                        UIUtils.showToast("正在下载新版本，请稍后...");
                    } else {
                        UIUtils.showToast("正在检查版本更新，请稍后...");
                    }
                }
                break;
            case R.id.aboutUsLL:
                // 关于我们
                configManager = SystemConfigDao.getInstance(this);

                // The page address comes from the stored config key APP_ABOUT_ME_URL and is handed
                // to ProtocolActivity with a fixed title.
                String url = configManager.getConfigValue("APP_ABOUT_ME_URL");
                intent = new Intent(SystemSetActivity.this, ProtocolActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.modifyPhoneNumberLL:
                // 更改手机号
                intent = new Intent(SystemSetActivity.this, ModifyPhoneNumberActivity.class);
                startActivity(intent);
                break;
            // Tapping the visible "on" button turns listening off. It swaps the buttons, updates
            // the label and commits false under "isONorOFF", which onCreate reads on the next
            // launch.
            case R.id.setupOnIB:
                // 开关
                this.listenEnabled=false;
                setupOnButton.setVisibility(View.GONE);
                setupOffButton.setVisibility(View.VISIBLE);
                listenSettingEditor.putBoolean("isONorOFF", listenEnabled);
                controlTypeText.setText("听单已关闭");
                listenSettingEditor.commit();

                break;
            // Mirror of setupOnIB. It commits true and shows the "on" button again.
            case R.id.setupOffIB:
                this.listenEnabled=true;
                setupOnButton.setVisibility(View.VISIBLE);
                setupOffButton.setVisibility(View.GONE);
                listenSettingEditor.putBoolean("isONorOFF", listenEnabled);
                controlTypeText.setText("听单已开启");
                listenSettingEditor.commit();

                break;
            // Turns messages off. The UI and the "isMassage" preference change first, then
            // syncMessageSetting tells the server. A failed request only shows a toast and does
            // not revert the switch.
            case R.id.receivesOpIB:
                this.changeProgressDialog = new ProgressDialog(this);
                this.changeProgressDialog.setCancelable(true);
                this.changeProgressDialog.setMessage("更改中...");

                // Goes into the preference and the request, so both carry the same value.
                this.messageEnabled = false;
                this.receivesOnButton.setVisibility(View.GONE);
                this.receivesOffButton.setVisibility(View.VISIBLE);
                this.receivesText.setText("消息已关闭");
                this.messagePrefsEditor.putBoolean("isMassage", messageEnabled);
                this.messagePrefsEditor.commit();
                syncMessageSetting(messageEnabled);
                break;
            // Mirror of receivesOpIB. It turns messages back on locally and on the server.
            case R.id.receivesOffIB:
                this.changeProgressDialog = new ProgressDialog(this);
                this.changeProgressDialog.setCancelable(true);
                this.changeProgressDialog.setMessage("更改中...");

                this.messageEnabled = true;
                this.receivesOnButton.setVisibility(View.VISIBLE);
                this.receivesOffButton.setVisibility(View.GONE);
                this.receivesText.setText("消息已开启");
                this.messagePrefsEditor.putBoolean("isMassage", messageEnabled);
                this.messagePrefsEditor.commit();
                syncMessageSetting(messageEnabled);
                break;
            // The referrer can be set only once from this screen. A non-blank referrerText, filled
            // by loadBasicInfo, blocks the dialog.
            case R.id.introduceLL:
                if (!StringCheckUtil.isBlank(referrerText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "推荐人已设置", Toast.LENGTH_SHORT).show();
                } else {
                    this.showReferrerDialog();
                }
                break;
            // A verType of 1 or 2 opens its own help page. Any other value, including an unset
            // one, opens the site root.
            case R.id.helpLL:

                NoticeJsBridge noticeJsBridge = new NoticeJsBridge(this);
                if (ApplicationInfo.getInstance().getVerType() == 1) {
                    noticeJsBridge.showAdDetailView(sjHelpUrl, "帮助指南");
                } else if (ApplicationInfo.getInstance().getVerType() == 2) {
                    noticeJsBridge.showAdDetailView(hzHelpUrl, "帮助指南");
                } else {
                    noticeJsBridge.showAdDetailView(siteUrl, "帮助指南");
                }

                break;
            // Logout records a stat event and stops PushManager work before the request is sent.
            // The request (inCode "300003") carries the push relation id, token, app version, OS
            // release, device brand and model.
            case R.id.logoutBT:
                // 退出登录
                StatService.onEvent(this, "LoginOut", "注销成功", 1);
                PushManager.stopWork(UIUtils.getAppContext());
                ApplicationInfo.getInstance().getPushRelatId();
                ApplicationInfo.getInstance().getPushAppId();
                ApplicationInfo.getInstance().getPushChannelId();
                ProgressDialogTask loginOutPrompTask = new ProgressDialogTask(this) {

                    private LoginOutBean loginOutResult;

                    @Override
                    public void runTask() {
                        Map<String, Object> requestParams = new HashMap<String, Object>();
                        requestParams.put("pushRelatId", ApplicationInfo.getInstance().getPushRelatId());
                        requestParams.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                        requestParams.put("appVerNo", PackageInfoUtil.getVersionName(UIUtils.getAppContext()));
                        requestParams.put("appOsVer", android.os.Build.VERSION.RELEASE);
                        requestParams.put("mobileBrand", android.os.Build.BRAND);
                        requestParams.put("mobileType", android.os.Build.MODEL);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("inCode", "300003");
                        params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                        params.put("content", requestParams);
                        try {
                            // Unlike the other requests on this screen, this call passes false as
                            // the last argument.
                            loginOutResult = HttpManager.postJson(SystemSetActivity.this, params, LoginOutBean.class, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String getLoadingMessage() {
                        return SystemSetActivity.this.getString(R.string.logoutInfo);
                    }

                    @Override
                    public void onTaskFinished() {
                        if (loginOutResult != null) {
                            // Success needs status 200 and the exact message "SUCESS". A 200 with
                            // any other message matches none of the branches and shows nothing.
                            if (loginOutResult.getStatus() == 200 && "SUCESS".equals(loginOutResult.getMessage())) {
                                ApplicationInfo.getInstance().clearAll();
                                BaseActivity.finishActivitiesOf(IndexActivity.class);
                                // 成功后打开登录页面
                                intent = new Intent(UIUtils.getAppContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                                UIUtils.showToast("安全登出成功");
                            } else if (loginOutResult.getStatus() == 501) {
                                UIUtils.showToast(loginOutResult.getMessage());
                            } else if (loginOutResult.getStatus() == 500) {
                                UIUtils.showToastRes(R.string.server_error);
                            }
                        } else {
                            // A null result means the request threw or returned nothing, so the
                            // user sees server_busy.
                            UIUtils.showToastRes(R.string.server_busy);
                        }
                    }
                };
                loginOutPrompTask.execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_system_set);
        setupTitleBar(0, this, "系统设置", "", null);
        // initViews comes first because loadBasicInfo, the cache label, the listen switch and
        // initMessageSetting all use the views and the presenter it sets up.
        initViews();
        loadBasicInfo();
        // The cache label is measured once here and is not refreshed on resume.
        cacheText.setText(calculateCacheSize());
        // 听单开关的设置写入同一份配置
        listenSettingEditor = appPreferences.edit();
        // A missing key defaults to true, so listening shows as on until the user turns it off.
        if (appPreferences.getBoolean("isONorOFF", true)) {
            setupOnButton.setVisibility(View.VISIBLE);
            setupOffButton.setVisibility(View.GONE);
            controlTypeText.setText("听单已开启");
        } else {
            setupOnButton.setVisibility(View.GONE);
            setupOffButton.setVisibility(View.VISIBLE);
            controlTypeText.setText("听单已关闭");
        }
        initMessageSetting();
        // These five rows get their listeners only here, after all state is loaded, so no click
        // can arrive before the switches are set up.
        resetPwdLayout.setOnClickListener(this);
        updateVersionLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * The presenter's receivers are released before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        versionPresenter.releaseReceivers();
        super.onDestroy();
    }

    /**
     * Asks the presenter to check this page on every resume, before the base class's onResume
     * runs.
     */
    @Override
    protected void onResume() {
        versionPresenter.checkSystemPage();
        super.onResume();
    }

    /**
     * Both static flags are cleared only when the presenter reports that a system upgrade is
     * needed. Otherwise they stay set across stops, because they are static.
     */
    @Override
    protected void onStop() {
        if (versionPresenter.needsSystemUpgrade()) {
            isUpdateChecking = false;
            isDownloading = false;
        }
        super.onStop();
    }
}
