/*
 * Reads this app's version code and version name from the package manager, and checks whether a
 * package with a given name and version code is installed and passes a signature check. Lookup
 * failures are caught and produce a fallback value rather than an exception.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * PackageManager的工具类
 */
public class PackageInfoUtil {
    /**
     * 获取应用VersionCode
     * @param context
     * @return
     */
    public static int getVersionCode(Context context){
        // Stays -1 when the package lookup throws, so callers can tell that a failure happened.
        int versionCode=-1;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 获取应用VersionName
     * @param context
     * @return VersionName
     */
    public static String getVersionName(Context context){
       // Stays empty when the lookup throws.
       String versionName="";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * 判断应用是否安装，并且包名和签名一样
     * @param manager
     * @param packagename
     * @param versionCode
     * @return
     */
    public static boolean isPackageInstalledWithSignature(PackageManager manager,
                                                          String packagename, int versionCode) {

        // All installed packages are scanned, including those the GET_UNINSTALLED_PACKAGES flag
        // adds. A package counts only when both its name and its version code equal the arguments.
        boolean flag = false;
        List<PackageInfo> pinfo = manager
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < pinfo.size(); i++) {
            String packageName = pinfo.get(i).packageName;
            int code = pinfo.get(i).versionCode;

            if (packagename.equals(packageName) && versionCode == code) {
                // At this point the two names passed to checkSignatures are equal.
                int result = manager
                        .checkSignatures(packagename, packageName);
                // 根据包名和签名进行比较
                if (result >= PackageManager.SIGNATURE_MATCH) {
                    // checkSignatures results of zero (SIGNATURE_MATCH) or higher mean a match;
                    // the scan stops at the first match.
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
