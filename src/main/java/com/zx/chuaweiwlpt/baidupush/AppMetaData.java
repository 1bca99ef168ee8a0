/*
 * Reads a string value from the application's manifest meta-data, and holds a shared text buffer
 * that the push receiver appends its log lines to.
 */
package com.zx.chuaweiwlpt.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zx.chuaweiwlpt.utils.LogUtil;

public class AppMetaData {
    /**
     * MyPushMessageReceiver.appendLog rewrites this with each new timestamped line; it starts
     * empty, so the first entry gets no leading newline.
     */
    public static String logText="";
    /**
     * Returns null when context or key is null, when the package has no meta-data bundle, or when
     * the key is missing or not a string.
     */
    public static String getMetaData(Context context,String key){
        String metaData = null;
        try {
            if (context != null) {
                if (key != null) {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = null;
                    if (appInfo != null) {
                        bundle = appInfo.metaData;
                    }
                    if (bundle != null) {
                        metaData = bundle.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        	LogUtil.error("BaiduPush", "error=======" + e.getMessage());
        }
        return metaData;
    }
}
