package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;

/**
 * UI层的回调接口
 */
public interface UpdateVersionCallback {
    /**
     * 有新版本可用
     * @param updateBean 版本更新bean
     */
    void onUpdateAvailable(UpdateVersionContentBean updateBean);

    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 下载完成，可以安装
     */
    void onInstallReady();

    /**
     * 下载失败
     * @param error 错误信息
     */
    void onDownloadFailed(String error);

    /**
     * 用户取消更新
     */
    void onUpdateCancelled();

    /**
     * 显示强制更新对话框
     * @param updateBean 版本更新bean
     */
    void onForceUpdate(UpdateVersionContentBean updateBean);

    /**
     * Shows the ordinary update dialog; onForceUpdate above takes the same bean for the forced
     * case.
     */
    void showUpdateDialog(UpdateVersionContentBean updateBean);
}
