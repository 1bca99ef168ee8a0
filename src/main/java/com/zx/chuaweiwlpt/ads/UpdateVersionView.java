/*
 * Callbacks for the result of a version check: already latest, or an update with its server
 * version code, update type and dialog data. Forced updates split into a Wi-Fi and a mobile case,
 * and a flag reports whether the check is still running.
 */
package com.zx.chuaweiwlpt.ads;

import com.zx.chuaweiwlpt.bean.UpdateVersionContentBean;

/**
 * UpdateVersionManager 检查版本后的回调 (由 IndexActivityPresenter 实现).
 */
public interface UpdateVersionView {

    void onAlreadyLatest();

    /** 服务器的版本号 */
    void setServerVersionCode(int versionCode);

    void showUpdateDialog(UpdateVersionContentBean updateVersionBean);

    /** 更新类型: "0" 非强制, "1" 强制 */
    void setUpdateType(String updateType);

    /** 版本检查是否仍在进行 */
    void setVersionChecking(boolean checking);

    void onForcedUpdateOnWifi(UpdateVersionContentBean content);

    void onForcedUpdateOnMobile(UpdateVersionContentBean versionData);
}
