/*
 * Callbacks an update download reports to: a loading state shown and dismissed around it, byte
 * progress for normal and forced updates, messages and cancellation.
 */
package com.zx.chuaweiwlpt.ads;

/**
 * 更新包下载过程的界面回调 (由 UpdateVersionManager 调用).
 */
public interface DownloadController {

    void showLoading();

    void updateProgress(int downloadSize, int fileSize);

    void showMessage(String message);

    void dismissLoading();

    void cancelDownload();

    /** 强制更新时的下载进度 */
    void updateForcedProgress(int downloadSize, int fileSize);
}
