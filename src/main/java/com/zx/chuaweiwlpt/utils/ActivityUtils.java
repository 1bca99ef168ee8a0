/*
 * Wraps Intent building for opening screens and placing calls: both start methods make an explicit
 * Intent for the target class, copy the extras only when a bundle is given, and launch from the
 * passed activity.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 页面跳转、拨打电话的Intent
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    /** bundle为null时不带参数 */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result arrives in the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** 直接拨打phone（需CALL_PHONE权限）；调用方按需加FLAG_ACTIVITY_NEW_TASK */
    public static Intent getCallIntent(String phone) {
        // The number is appended as-is after the tel: scheme.
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
    }
}
