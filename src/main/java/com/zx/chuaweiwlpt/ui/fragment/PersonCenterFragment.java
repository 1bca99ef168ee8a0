/*
 * Shows the signed-in user's profile and vehicle details. It sends taps on the menu rows to other
 * screens, clears local image and file caches, logs out through a server request, and drives the
 * app-update flow. onCreateView inflates the layout and calls initViews, which binds the views and
 * creates the IndexActivityPresenter. The presenter gets this fragment as both its update callback
 * and its download controller, and calls back into the dialog and progress methods below. onResume
 * reloads the user data from the ApplicationInfo singleton each time the page is shown. The public
 * static flags updateChecking and downloading hold the update state that the update row's click
 * handler reads.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ads.DownloadController;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.application.BaseApplication;
import com.zx.chuaweiwlpt.cache.AppHelper;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoginOutInBean;
import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.AboutUsActivity;
import com.zx.chuaweiwlpt.ui.AppraiseManagerActivity;
import com.zx.chuaweiwlpt.ui.ComplainActivity;
import com.zx.chuaweiwlpt.ui.MyAppraiseActivity;
import com.zx.chuaweiwlpt.ui.SelectOrderActivity;
import com.zx.chuaweiwlpt.ui.AuthenUserActivity;
import com.zx.chuaweiwlpt.ui.AuthenticationActivity;
import com.zx.chuaweiwlpt.ui.ForgetPasswordActivity;
import com.zx.chuaweiwlpt.ui.InviteFriendStep1Activity;
import com.zx.chuaweiwlpt.ui.MyCarTeamActivity;
import com.zx.chuaweiwlpt.ui.MyDriverActivity;
import com.zx.chuaweiwlpt.ui.NeiBerHuActivity;
import com.zx.chuaweiwlpt.ui.ServiceInfoActivity;
import com.zx.chuaweiwlpt.ui.SystemSetActivity;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.MyWalletActivity;
import com.zx.chuaweiwlpt.ui.ProtocolActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.map.MyNearbyMapActivity;
import com.zx.chuaweiwlpt.ui.callback.UpdateVersionCallback;
import com.zx.chuaweiwlpt.ui.presenter.IndexActivityPresenter;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileSizeUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.PackageInfoUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.CircleTransformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener, DownloadController,
        UpdateVersionCallback {

    /************************************** 全局变量信息开始 *********************************************/
    private ImageView headImageView;
    /**
     * The background of this image is switched in refreshUserInfo, based on the review status
     * flag.
     */
    private ImageView perfectImageView;

    private TextView contactView;
    private TextView userNameView;
    private TextView phoneNumberView;
    private RelativeLayout personInfoLayout;
    private LinearLayout personalPhoneLayout;
    private TextView headTextView;

    private LinearLayout resetPwdLayout;
    private LinearLayout clearMemoryLayout;
    private LinearLayout updateVersionLayout;
    private LinearLayout aboutUsLayout;
    private TextView versionView;
    private TextView cacheSizeView;
    private TextView carNumberView;
    private TextView carTypeView;
    private TextView loadWeightView;

    /**
     * Static, so it is shared by every instance; it is assigned in initViews and emptied when the
     * clear-cache row is tapped.
     */
    public static AppHelper dataCache;
    private ProgressDialog progressDialog;
    private SystemConfigDao settings;
    /**
     * Taken from BaseActivity.appPreferences in initViews; showUpdateDialog writes the
     * lastCheckVersionTime key to it.
     */
    public static SharedPreferences prefs;
    /**
     * Created in initViews; onResume, onStop and onDestroy all call it, so they depend on
     * onCreateView having run first.
     */
    public IndexActivityPresenter versionPresenter;
    /**
     * Set to true when the update row starts a manual check. It is cleared by the dialog cancel
     * paths, onAlreadyLatest, the forced-update cancel, a missing download path, and onStop when
     * the presenter reports a needed upgrade.
     */
    public static boolean updateChecking = false;
    /**
     * Only onClick reads it, to choose between the "downloading" and "checking" toasts while
     * updateChecking is true.
     */
    public static boolean downloading = false;
    /**
     * Created by startForcedDownload, and dismissed and set to null by onUpdateCancelled.
     */
    private Dialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentView;
    /**
     * Stays zero until onDownloadStarting stores the current time; updateForcedProgress measures
     * elapsed time from it.
     */
    private long downloadStartTime = 0;
    private TextView downloadSpeedView;
    private View rootView;

    /************************************** 全局变量信息结束 *********************************************/
    private long getFileSize(String APKPath) {
        // Any exception from FileSizeUtil.getFolderSize is printed and the size stays 0, so an
        // unreadable or missing path adds nothing to the cache total.
        File APKFile = new File(APKPath);
        long size = 0;
        try {
            size = FileSizeUtil.getFolderSize(APKFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 初始化头部控件
     */
    private void initViews() {
        // The shared singletons and the presenter are set up before the views are looked up. The
        // same fragment is passed twice, as UpdateVersionCallback and as DownloadController.
        dataCache = AppHelper.getInstance(getActivity());
        prefs = BaseActivity.appPreferences;
        versionPresenter = new IndexActivityPresenter(getActivity(), getActivity(), this, this);

        headImageView = (ImageView) rootView.findViewById(R.id.personPhotoIV);
        perfectImageView = (ImageView) rootView.findViewById(R.id.personPerfectIV);
        contactView = (TextView) rootView.findViewById(R.id.bt_person_center_contact);
        userNameView = (TextView) rootView.findViewById(R.id.personUserNameTV);
        phoneNumberView = (TextView) rootView.findViewById(R.id.personPhoneNumberTV);
        personInfoLayout = (RelativeLayout) rootView.findViewById(R.id.personInfoRL);
        personalPhoneLayout = (LinearLayout) rootView.findViewById(R.id.personalPhoneLL);
        headTextView = (TextView) rootView.findViewById(R.id.personHeadTV);

        contactView.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);

        // 修改密码
        resetPwdLayout = (LinearLayout) rootView.findViewById(R.id.resetPwdLL);
        clearMemoryLayout = (LinearLayout) rootView.findViewById(R.id.clearMemory);
        updateVersionLayout = (LinearLayout) rootView.findViewById(R.id.updateVersionLL);
        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.aboutUsLL);

        // 显示版本号
        versionView = (TextView) rootView.findViewById(R.id.versionTV);
        // 显示缓存数据
        cacheSizeView = (TextView) rootView.findViewById(R.id.cacheTV);
        carNumberView = (TextView) rootView.findViewById(R.id.carNumTV);
        carTypeView = (TextView) rootView.findViewById(R.id.carTypeTV);
        loadWeightView = (TextView) rootView.findViewById(R.id.dunFangTV);

        resetPwdLayout.setOnClickListener(this);
        rootView.findViewById(R.id.myWalletLL).setOnClickListener(this);
        // These rows are not kept in fields; each one only needs this fragment as its click
        // listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.systemSetLL, R.id.authenticationLL, R.id.myCarTeamLL, R.id.myDriverLL, R.id.inviteFriendsLL, R.id.aboutAppLL, R.id.serviceInfoLL}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.treasureBoxLL).setOnClickListener(this);
        rootView.findViewById(R.id.disStationLL).setOnClickListener(this);
        for (int id : new int[]{R.id.myOrderLL, R.id.complainLL, R.id.myCreditLL, R.id.myAppraiseLL}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        clearMemoryLayout.setOnClickListener(this);
        updateVersionLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        personalPhoneLayout.setOnClickListener(this);

        // The version label is the package version name with a "v" prefix.
        versionView.setText("v" + PackageInfoUtil.getVersionName(getActivity()));

        // The cache size is computed once, when the view is created. After a clear, onClick writes
        // "0.00B" directly instead of measuring again.
        cacheSizeView.setText(getCacheSizeText());

    }

    /*
     * 更行页面的个人信息
     */
    private void refreshUserInfo() {
        // Every value comes from the ApplicationInfo singleton. Because this runs from onResume,
        // changes made in other screens show up when the user returns.
        carNumberView.setText(ApplicationInfo.getInstance().getPlateNumber());
        // Builds the vehicle length, then "米", then the type name. For example, length 9.6 gives
        // "9.6米" followed by the type name.
        carTypeView.setText(
                ApplicationInfo.getInstance().getVehicleLength() + "米" + ApplicationInfo.getInstance().getVehicleTypeName());
        String actualWeight = ApplicationInfo.getInstance().getActualWeight();
        // Weight and volume are joined with their units; for example, 30 and 60 give "30吨60方".
        loadWeightView.setText(actualWeight + "吨" + ApplicationInfo.getInstance().getActualVolume() + "方");
        userNameView.setText(ApplicationInfo.getInstance().getUserName());
        phoneNumberView.setText(ApplicationInfo.getInstance().getUserPhone());
        // The picture URL is used first and the local user file path is the fallback; if both are
        // blank, the head image is left unchanged.
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            Picasso.with(getActivity()).load(ApplicationInfo.getInstance().getUserPicture()).placeholder(R.drawable.default_img_head)
                    .transform(new CircleTransformation()).fit().into(headImageView);
        } else if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            Picasso.with(getActivity()).load(ApplicationInfo.getInstance().getUserFilePath()).placeholder(R.drawable.default_img_head)
                    .transform(new CircleTransformation()).fit().into(headImageView);
        }
        // 根据审核状态, 更换"完善信息"的背景图
        if ("5".equals(ApplicationInfo.getInstance().getCheckFlag())) {
            // "5".equals(...) is also false for a null flag, so any status other than "5",
            // including null, gets the ico1 background.
            perfectImageView.setBackgroundResource(R.drawable.personal_head_ico2);
        } else {
            perfectImageView.setBackgroundResource(R.drawable.personal_head_ico1);
        }
    }

    // 获取需要清理的缓存数据
    private String getCacheSizeText() {
        // Sums the sizes of three locations: the user picture path, the user file path and the
        // image loader directory. Each blank path is skipped, so its size stays 0.
        long headImageSize = 0;
        long userFileSize = 0;
        long universalImageSize = 0;
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            headImageSize = getFileSize(ApplicationInfo.getInstance().getUserPicture());

        }
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            userFileSize = getFileSize(ApplicationInfo.getInstance().getUserFilePath());

        }
        if (!StringCheckUtil.isBlank(BaseApplication.imageLoaderDir)) {
            universalImageSize = getFileSize(BaseApplication.imageLoaderDir);
        }

        // onClick compares this formatted text with "0.00B" to decide whether there is anything to
        // clear.
        return FileSizeUtil.formatSize(headImageSize + userFileSize + universalImageSize);

    }

    /**
     * 退出当前用户
     */
    private void logout() {
        // runTask builds and posts the request and stores the reply in the response field;
        // onTaskFinished then reads that field to decide the outcome.
        new ProgressDialogTask(getActivity()) {
            private LoginOutInBean response;

            @Override
            public void runTask() {
                Map<String, Object> content = new HashMap<String, Object>();
                // The request carries inCode "300003" and the session tokenId, with the userId
                // nested under "content".
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "300003");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    // If the call throws, response stays null, and onTaskFinished reports that as
                    // the server-busy message.
                    response = HttpManager.postJson(getActivity(), params, LoginOutInBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return "......请稍后";
            }

            @Override
            public void onTaskFinished() {
                // Outcomes: a null reply shows server_busy. Status 200 with content flag "Y"
                // clears the session and logs out; 200 without "Y" does nothing. Statuses 403 and
                // 505 are silent, 501 shows the server's own message, and any other status shows
                // server_error.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null && "Y".equals(response.getContent().getFlag())) {
                            // The session data is cleared before the host's logout runs. The cast
                            // requires the host activity to be an IndexActivity, or it throws
                            // ClassCastException.
                            ApplicationInfo.getInstance().clearAll();
                            ((IndexActivity) getActivity()).logout();
                        }
                    } else if (response.getStatus() == 403
                            || response.getStatus() == 505) {
                        // no message for these statuses
                    } else if (response.getStatus() == 501) {
                        UIUtils.showToast(response.getMessage());
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();

    }

    @Override
    public void showLoading() {
        // The downloading flag is cleared by showLoading and dismissLoading and set by
        // updateProgress and updateForcedProgress.
        downloading = false;
    }

    @Override
    public void updateProgress(int downloadSize, int fileSize) {
        // Unlike updateForcedProgress, this sets only the flag and changes no views.
        downloading = true;
    }

    @Override
    public void showUpdateDialog(final UpdateVersionContentBean versionInfo) {
        // The dialog is built inside runOnUiThread, so its views are created on the main thread
        // whichever thread calls this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(getActivity(), R.style.theme_dialog_common);
                // Cancelling the dialog (for example with the back key) resets both the local flag
                // and the presenter's checking flag, the same as the cancel button does, so the
                // update row can start a new check.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        updateChecking = false;
                        versionPresenter.setVersionChecking(false);
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.update_dialog_view);
                TextView message = (TextView) dialog.findViewById(R.id.dialog_message);

                String verDesc = versionInfo.getVerDesc();
                // A blank description falls back to the update_version_tips string; either text is
                // parsed as HTML.
                message.setText(Html.fromHtml(StringCheckUtil.isBlank(verDesc) ? getString(R.string.update_version_tips)
                        : verDesc));
                // Lets long release notes scroll inside the fixed-size message view.
                message.setMovementMethod(ScrollingMovementMethod.getInstance());
                ((Button) dialog.findViewById(R.id.ok)).setText(getString(R.string.confirm));
                ((Button) dialog.findViewById(R.id.cancel)).setText(getString(R.string.cancel));
                ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateChecking = false;
                        versionPresenter.setVersionChecking(false);
                        dialog.dismiss();
                    }
                });

                ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming hands control back to the presenter through onPageResume.
                        // updateChecking is left true here, so the update row keeps reporting
                        // progress.
                        versionPresenter.onPageResume();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The time is written only after the dialog is displayed.
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as milliseconds since the epoch.
                editor.putLong("lastCheckVersionTime", System.currentTimeMillis());
                editor.commit();
            }
        });
    }

    @Override
    public void dismissLoading() {
        downloading = false;
    }

    @Override
    public void updateForcedProgress(final int downloadSize, final int fileSize) {
        // Marks a download as running and updates the percent and speed views.
        downloading = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Elapsed milliseconds since downloadStartTime, which onDownloadStarting sets.
                long usedTime = (int) (System.currentTimeMillis() - downloadStartTime);
                // The fileSize > 0 check avoids dividing by zero, and using 100L keeps the
                // multiplication in long so it cannot overflow an int. For example, 3,000,000 of
                // 12,000,000 bytes gives 25, shown as "25%".
                if (fileSize > 0) {
                    downloadProgressBar.setProgress((int) (downloadSize * 100L / fileSize));
                    downloadPercentView.setText((downloadSize * 100L / fileSize) + "%");

                }
                LogUtil.debug("PersonCenterActivity", "downloadSize:" + downloadSize + ",fileSize:" + fileSize
                        + "usedTime:" + usedTime);

                // Speed is skipped when no time has passed (which would divide by zero) or when
                // nothing has been downloaded yet.
                if (usedTime != 0 && downloadSize > 0) {
                    // Bytes times 1000 over elapsed milliseconds gives bytes per second. For
                    // example, 2,000,000 bytes in 4000 ms is 500,000 B/s, shown as 488K/S.
                    int speed = (int) (downloadSize * 1000L / usedTime);
                    String speedText = new String();
                    // The M/S label is used only when the whole number of MiB per second is above
                    // 1, that is, from 2 MiB/s. For example, 1,572,864 B/s gives 1, so it is shown
                    // as 1536K/S.
                    if (speed / (1024 * 1024) > 1) {
                        speedText = String.valueOf(speed / (1024 * 1024)) + "M/S";
                    } else {
                        speedText = String.valueOf(speed / 1024) + "K/S";
                    }
                    downloadSpeedView.setText(speedText);
                }

            }
        });
    }

    @Override
    public void showUnreadCount(String unreadCount) {

    }

    @Override
    public void onAlreadyLatest() {
        // The check found no newer version, so a new check may start.
        updateChecking = false;
    }

    @Override
    public void onDownloadStarting() {
        // updateForcedProgress subtracts this start time to get the elapsed milliseconds for the
        // speed display.
        downloadStartTime = System.currentTimeMillis();

    }

    @Override
    public void startForcedDownload(final UpdateVersionContentBean versionInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress bar, speed view and percent view found here are kept in fields so
                // that updateForcedProgress can update them.
                downloadDialog = new Dialog(getActivity(), R.style.theme_dialog_common);
                // Not cancelable, so the back key cannot close it; onUpdateCancelled closes it.
                downloadDialog.setCancelable(false);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.download_dialog_view);
                downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.downloadManagerPB);
                TextView message = (TextView) downloadDialog.findViewById(R.id.messageTV);

                String verDesc = versionInfo.getVerDesc();
                message.setText(Html.fromHtml(StringCheckUtil.isBlank(verDesc) ? getString(R.string.constraint_update_message)
                        : verDesc));
                message.setMovementMethod(ScrollingMovementMethod.getInstance());
                downloadSpeedView = (TextView) downloadDialog.findViewById(R.id.appDownloadSpeedTV);
                downloadPercentView = (TextView) downloadDialog.findViewById(R.id.appDownloadProgressTV);
                TextView updateMessageTV = (TextView) downloadDialog.findViewById(R.id.updateMessageTV);
                downloadDialog.show();

                // With a download path, control passes to the presenter. Without one, both
                // checking flags are reset, showMessage("") shows the server_error toast, and
                // onUpdateCancelled dismisses the dialog that was just shown.
                if (versionInfo != null && !StringCheckUtil.isBlank(versionInfo.getVerPath())) {
                    versionPresenter.onPageResume();
                } else {
                    updateChecking = false;
                    versionPresenter.setVersionChecking(false);
                    showMessage("");
                    downloading = false;
                    onUpdateCancelled();
                }
            }
        });

    }

    @Override
    public void onForceUpdate(final UpdateVersionContentBean versionInfo) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.important_tips));
                String verDesc = versionInfo.getVerDesc();
                builder.setMessage(Html.fromHtml(StringCheckUtil.isBlank(verDesc) ? getString(R.string.important_update_tips)
                        : verDesc));
                // A forced update cannot be dismissed. Confirm opens the download dialog through
                // startForcedDownload, and cancel exits the app.
                builder.setCancelable(false);
                // Confirm calls startForcedDownload directly, so the download dialog replaces this
                // alert on the main thread.
                builder.setPositiveButton(getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startForcedDownload(versionInfo);
                            }

                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both checking flags are reset before the app exits through
                                // UIUtils.exitApp.
                                updateChecking = false;
                                versionPresenter.setVersionChecking(false);
                                UIUtils.exitApp(getActivity());
                            }
                        });
                builder.show();
            }
        });

    }

    @Override
    public void showMessage(final String message) {
        // The flag is cleared immediately on the calling thread, and the toast is posted to the
        // main thread.
        downloading = false;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A blank message, such as the empty string passed by startForcedDownload, shows
                // the server_error text instead.
                if (StringCheckUtil.isBlank(message)) {
                    UIUtils.showToast(UIUtils.getStringRes(R.string.server_error));
                } else {
                    UIUtils.showToast(message);
                }

            }
        });
    }

    @Override
    public void cancelDownload() {

    }

    @Override
    public void onUpdateCancelled() {
        // The dialog is dismissed only if it exists and is showing; setting the field to null
        // makes later calls do nothing.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            LogUtil.debug("PersonCenterActivity", "HomeBroadcastReceiver");
            downloadDialog.dismiss();
            downloadDialog = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row. Most rows just open an activity; clear-cache,
        // update-version and logout run work in this fragment.
        switch (v.getId()) {
            case R.id.myWalletLL:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.resetPwdLL:
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.personInfoRL:
                startActivity(new Intent(getActivity(), AuthenUserActivity.class));
                break;
            case R.id.systemSetLL:
                startActivity(new Intent(getActivity(), SystemSetActivity.class));
                break;
            case R.id.authenticationLL:
                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                break;
            case R.id.myCarTeamLL:
                startActivity(new Intent(getActivity(), MyCarTeamActivity.class));
                break;
            case R.id.myDriverLL:
                // The driver screen is opened with the extra "type" set to "2".
                startActivity(new Intent(getActivity(), MyDriverActivity.class).putExtra("type", "2"));
                break;
            case R.id.inviteFriendsLL:
                startActivity(new Intent(getActivity(), InviteFriendStep1Activity.class));
                break;
            case R.id.aboutAppLL:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.serviceInfoLL:
                startActivity(new Intent(getActivity(), ServiceInfoActivity.class));
                break;
            case R.id.myOrderLL:
                startActivity(new Intent(getActivity(), SelectOrderActivity.class));
                break;
            case R.id.complainLL:
                startActivity(new Intent(getActivity(), ComplainActivity.class));
                break;
            case R.id.myCreditLL:
                startActivity(new Intent(getActivity(), MyAppraiseActivity.class));
                break;
            case R.id.myAppraiseLL:
                startActivity(new Intent(getActivity(), AppraiseManagerActivity.class));
                break;
            case R.id.treasureBoxLL:
                startActivity(new Intent(getActivity(), NeiBerHuActivity.class));
                break;
            case R.id.disStationLL:
                // 所在地区的配送站 (地图, 地区可改)
                startActivity(new Intent(getActivity(), MyNearbyMapActivity.class).putExtra("key", "配送站").putExtra("isDisStation", true));
                break;
            case R.id.clearMemory:
                // Measures the cache again before clearing; if it formats as "0.00B", a toast says
                // it was already cleared.
                if (!"0.00B".equals(getCacheSizeText())) {
                    // Everything below runs in the same call on the main thread, so the progress
                    // dialog is shown and dismissed within this one click.
                    progressDialog = ProgressDialog.show(getActivity(), null, "正在清理");
                    progressDialog.setCancelable(true);
                    // 清除头像缓存
                    if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
                        // Removes the cached entry for the picture URL, so the next load fetches
                        // it again.
                        Picasso.with(getActivity()).invalidate(ApplicationInfo.getInstance().getUserPicture());
                    }
                    // 清除用户其他缓存文件
                    dataCache.clear();
                    FileUtil.clearOldUserFiles();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Writes the zero text directly, so a second tap matches "0.00B" and shows the
                    // already-cleared toast.
                    cacheSizeView.setText("0.00B");
                    DialogUtil.showClearCacheSuccessDialog(getActivity());
                } else {
                    UIUtils.showToast("已经清理过缓存");
                }
                break;
            case R.id.updateVersionLL:
                // If IndexActivity reports an update check in progress, a toast is shown.
                // Otherwise, if no check is running and CommonFlags.initialized is true, a check
                // starts; if not initialized, nothing happens. A running check shows a toast that
                // depends on downloading.
                if (IndexActivity.updateCheckEnabled) {
                    UIUtils.showToast("新版本已经在下载中，请稍后...");
                } else if (!updateChecking) {
                    if (CommonFlags.initialized) {
                        updateChecking = true;
                        versionPresenter.checkVersionNow(true);
                    }

                } else {
                    if (downloading) {
                        UIUtils.showToast("正在下载新版本，请稍后...");
                    } else {
                        UIUtils.showToast("正在检查版本更新，请稍后...");
                    }
                }
                break;
            case R.id.aboutUsLL:
                // The about-us page URL is read from the system config key APP_ABOUT_ME_URL and
                // opened in ProtocolActivity under a fixed title.
                settings = SystemConfigDao.getInstance(getActivity());
                String aboutMeUrl = settings.getConfigValue("APP_ABOUT_ME_URL");
                Intent aboutMeIntent = new Intent(getActivity(), ProtocolActivity.class);
                aboutMeIntent.putExtra("title", "关于我们");
                aboutMeIntent.putExtra("url", aboutMeUrl);
                startActivity(aboutMeIntent);
                break;
            case R.id.personalPhoneLL:
                // The customer-service number is read from the config key APP_CUSTOM_SERVICE_PHONE
                // and passed to the call dialog.
                String phone = SystemConfigDao.getInstance(getActivity()).getConfigValue(
                        "APP_CUSTOM_SERVICE_PHONE");
                DialogUtil.showCallDialog(getActivity(), getString(R.string.custom_service), phone, "Y");
                break;
            case R.id.bt_person_center_contact:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_person_center, container, false);
        // rootView must be assigned before this call, because initViews finds every view through
        // it.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's receivers before the fragment is torn down.
        versionPresenter.releaseReceivers();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The system-page check and the user-info refresh run every time the page returns to the
        // foreground.
        versionPresenter.checkSystemPage();
        refreshUserInfo();
        super.onResume();
    }

    @Override
    public void onStop() {
        // When the presenter reports that a system upgrade is needed, both static flags are reset,
        // so the next visit can start a check again.
        if (versionPresenter.needsSystemUpgrade()) {
            updateChecking = false;
            downloading = false;
        }
        super.onStop();
    }

}
