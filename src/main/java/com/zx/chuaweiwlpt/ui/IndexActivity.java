package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ads.DownloadController;
import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.UpdateVersionCallback;
import com.zx.chuaweiwlpt.ui.fragment.BaseFragment;
import com.zx.chuaweiwlpt.ui.fragment.HomeFragment;
import com.zx.chuaweiwlpt.ui.fragment.MessageFragment;
import com.zx.chuaweiwlpt.ui.fragment.NeighbouringFragment;
import com.zx.chuaweiwlpt.ui.fragment.PersonCenterFragment;
import com.zx.chuaweiwlpt.ui.presenter.IndexActivityPresenter;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

/**
 * 首页: 首页/消息/周边/我的 四个标签, 每日版本检查, 未读消息数, 退出.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener,
        MessageFragment.OnMessageActionListener, UpdateVersionCallback, DownloadController {

    /** 更新包正在下载 */
    public static boolean updateCheckEnabled = false;

    private static final int[] TAB_IDS = {R.id.homeTabTV, R.id.messageTabTV, R.id.neighbourTabTV, R.id.personTabTV};

    private BaseFragment[] fragments;
    private int currentTab = -1;
    private TextView unreadCountView;
    private IndexActivityPresenter presenter;
    private ProgressDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("exitApp", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_index);
        unreadCountView = (TextView) findViewById(R.id.unreadCountTV);
        fragments = new BaseFragment[]{new HomeFragment(), new MessageFragment(), new NeighbouringFragment(),
                new PersonCenterFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            transaction.add(R.id.indexContentFL, fragment).hide(fragment);
        }
        transaction.commitNow();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
        presenter = new IndexActivityPresenter(this, this, this, this);
        presenter.checkVersion();
        presenter.loadUnreadMessageCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("exitApp", false)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.checkSystemPage();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.releaseReceivers();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /** 切换标签, 通知离开和显示的页面 */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            fragments[currentTab].onHidden();
        }
        transaction.show(fragments[index]).commitNow();
        fragments[index].onVisible();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragments[currentTab].handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.cancelVersionCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 退出登录后回到登录页 */
    public void logout() {
        PushManager.stopWork(UIUtils.getAppContext());
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onSelectedCountChanged(String selectedCount) {
        presenter.loadUnreadMessageCount();
    }

    @Override
    public void onMessagesChanged() {
        presenter.loadUnreadMessageCount();
    }

    /** 未读消息数 (IndexActivityPresenter.loadUnreadMessageCount 经此送达) */
    @Override
    public void showUnreadCount(String unreadCount) {
        boolean none = StringCheckUtil.isBlank(unreadCount) || "0".equals(unreadCount);
        unreadCountView.setText(none ? "" : unreadCount);
        unreadCountView.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUpdateDialog(final UpdateVersionContentBean updateBean) {
        showUpdateDialog(updateBean, R.string.update_version_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setVersionChecking(false);
            }
        });
    }

    @Override
    public void onForceUpdate(UpdateVersionContentBean updateBean) {
        showUpdateDialog(updateBean, R.string.important_update_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.exitApp(IndexActivity.this);
            }
        });
    }

    private void showUpdateDialog(UpdateVersionContentBean updateBean, int defaultText,
                                  final View.OnClickListener cancelAction) {
        String verDesc = updateBean.getVerDesc();
        final android.app.Dialog[] dialog = new android.app.Dialog[1];
        dialog[0] = DialogUtil.showOkCancelDialogForContext(this,
                StringCheckUtil.isBlank(verDesc) ? getString(defaultText) : verDesc,
                getString(R.string.confirm), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        cancelAction.onClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        presenter.onPageResume();
                    }
                });
        dialog[0].setCancelable(false);
    }

    /** 强制更新 (WiFi): 直接下载 */
    @Override
    public void startForcedDownload(UpdateVersionContentBean updateBean) {
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMessage(getString(R.string.constraint_update_message));
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        presenter.onPageResume();
    }

    @Override
    public void updateForcedProgress(int downloadSize, int fileSize) {
        if (downloadDialog != null && fileSize > 0) {
            downloadDialog.setProgress((int) (downloadSize * 100L / fileSize));
        }
    }

    @Override
    public void dismissLoading() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        dismissLoading();
        UIUtils.showToast(StringCheckUtil.isBlank(message) ? getString(R.string.server_error) : message);
    }

    @Override
    public void onAlreadyLatest() {
    }

    @Override
    public void onDownloadStarting() {
    }

    @Override
    public void onUpdateCancelled() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void updateProgress(int downloadSize, int fileSize) {
    }

    @Override
    public void cancelDownload() {
    }
}
