package com.zx.chuaweiwlpt.ads;

import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;

/**
 * UpdateVersionManager 检查版本后的回调 (由 IndexActivityPresenter 实现).
 */
public interface UpdateVersionView {

    void dismissDialog();

    /** 服务器的版本号 */
    void setProgress(int progress);

    void showUpdateDialog(UpdateVersionContentBean updateVersionBean);

    /** 更新类型: "0" 非强制, "1" 强制 */
    void showToast(String str);

    /** 版本检查是否仍在进行 */
    void setForceUpdate(boolean force);

    void ignoreVersion(UpdateVersionContentBean content);

    void downloadUpdate(UpdateVersionContentBean versionData);
}
