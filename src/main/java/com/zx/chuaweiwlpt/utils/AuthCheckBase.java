/*
 * Reacts to the account's check flag from ApplicationInfo as soon as a subclass is constructed.
 * Flags 1 and 2 show a toast, 3 calls onAuthRejected and 5 calls onAuthorized. A blank flag or any
 * other value does nothing.
 */
package com.zx.chuaweiwlpt.utils;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;

public abstract class AuthCheckBase {

    public  AuthCheckBase(){
        // Because this runs during construction, the callbacks fire before any subclass field
        // initializer or constructor body has run.
        checkAuthentication();
    }

    public abstract void onAuthorized() ;
    public abstract void onAuthRejected() ;

    public void checkAuthentication() {
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getCheckFlag())) {
            LogUtil.debug("AuthenticationInterface", "MyConstants.CHECKFLAG_NOT_CHECK:1");
            if ("1".equals(ApplicationInfo.getInstance().getCheckFlag())) {
                UIUtils.showToastRes(R.string.unauthorized);
            } else if ("2".equals(ApplicationInfo.getInstance().getCheckFlag())) {
                UIUtils.showToastRes(R.string.in_the_authentication);
            } else if ("3".equals(ApplicationInfo.getInstance().getCheckFlag())) {
            		onAuthRejected();
            } else if ("5".equals(ApplicationInfo.getInstance().getCheckFlag())) {
               onAuthorized();
            }
        }

    }
}
