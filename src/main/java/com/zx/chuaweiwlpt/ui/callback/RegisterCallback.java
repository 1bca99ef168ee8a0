/*
 * Hands the results of password flows to the view: the old-password check with the entered
 * password, a newly set pay password, and the password counts for each type.
 */
package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.IdentifyOldPasswordContentBean;
import com.zx.chuaweiwlpt.bean.RegistBean;

public interface RegisterCallback {
    void onIdentifyResult(IdentifyOldPasswordContentBean contentBean, String currentPassword);

    void onPayPasswordSet(RegistBean registBean);

    void onPasswordCountsLoaded(int pwdType, String counts);
}
