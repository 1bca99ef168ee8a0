package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;

/**
 * UI层的回调接口
 */
public interface UpdateVersionCallback {
    /**
     * 强制更新: 显示下载进度框并开始下载
     * @param updateBean 版本更新bean
     */
    void startForcedDownload(UpdateVersionContentBean updateBean);

    /**
     * 没有需要更新的版本 (已是最新, 或今天已检查过)
     */
    void onAlreadyLatest();

    /**
     * 即将开始下载
     */
    void onDownloadStarting();

    /**
     * 未读消息数
     * @param unreadCount 未读消息数
     */
    void showUnreadCount(String unreadCount);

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
