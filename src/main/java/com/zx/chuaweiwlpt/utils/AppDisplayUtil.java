/*
 * Two static helpers: one reports whether a package is installed by asking the package manager and
 * treating a lookup failure as absent; the other reads the default display's width and height
 * through the application context.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

/**
 * app安装检查和屏幕尺寸的工具类
 */
public class AppDisplayUtil {
	/**
	 * 验证APP是否安装
	 * @param packageName 包名
	 */
	public static boolean isAppInstalled(Context context, String packageName){
		// Null, empty, whitespace-only and the literal text "null" all count as not installed.
		if (packageName == null || StringCheckUtil.isBlank(packageName)) {
			return false;
		}
		try {
			// Returns normally only when the package is known, and throws NameNotFoundException
			// otherwise.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 获取屏幕的宽度和高度
	 */
	public static int[] getScreenSize(){
		Context context=UIUtils.getAppContext();
		if (context == null) {
			// Callers must handle null when no application context is available.
			return null;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Index 0 holds the width and index 1 the height, both in pixels.
		int[] result={wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight()};
		return result;
	}
}
