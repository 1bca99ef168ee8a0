/*
 * Records process-wide statics when the application starts: the pid, main thread, handler, looper
 * and the instance itself, all handed out by static getters. Heavier setup runs only in the
 * process whose name equals the package name. There it initialises the Baidu map SDK, copies two
 * bundled databases, starts SysStaticDataService and restores a cached ApplicationInfo.
 */
package com.zx.chuaweiwlpt.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.zx.chuaweiwlpt.cache.AppHelper;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.utils.AssetDbCopier;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;

import java.io.File;
import java.util.List;

public class BaseApplication extends Application {
	private static BaseApplication instance;
	private static Handler mainHandler;

	private static Thread mainThread;

	private static Looper mainLooper;

	private static int pid = -1;
	/**
	 * Both paths are built once, when the class loads, from the external storage directory at that
	 * moment.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();

	public static final String imageLoaderDir = externalStorageDir + File.separator
			+ "com.zx.logistic" + File.separator + "ImageLoader" + File.separator;

	public static BaseApplication getInstance() {
		return instance;
	}

	public static int getPid() {
		return pid;
	}

	public static Looper getLooper() {
		return mainLooper;
	}

	/**
	 * Finds the running process whose pid equals the stored pid, so it only works after onCreate
	 * has set pid. It returns null when the list is null or nothing matches, and onCreate then
	 * skips the main-process setup.
	 */
	private String getCurrentProcessName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		if (runningAppProcesses != null) {
			for (RunningAppProcessInfo procInfo : runningAppProcesses) {
				if (procInfo.pid == pid) {
					LogUtil.debug(BaseApplication.class.getSimpleName(), "processName:" + procInfo.processName);
					return procInfo.processName;
				}
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// pid has to be set before getCurrentProcessName runs, because the lookup compares each
		// process against it.
		pid = android.os.Process.myPid();
		mainThread = Thread.currentThread();
		mainHandler = new Handler();
		mainLooper = getMainLooper();
		instance = this;
		String processName = getCurrentProcessName();
		// 仅在主进程中初始化
		if (!StringCheckUtil.isBlank(processName) && processName.equals(getPackageName())) {
			SDKInitializer.initialize(getApplicationContext());

			AssetDbCopier.copyDatabase("SystemConfigData.db");
			AssetDbCopier.copyDatabase("SysStaticData.db");
			Intent sysStaticServiceIntent = new Intent(this, SysStaticDataService.class);
			startService(sysStaticServiceIntent);
			
			// Only a non-null cached object is copied into the ApplicationInfo singleton. With no
			// cache entry, the singleton keeps its current state.
			Object object = AppHelper.get(this).getAsObject("applicationInfo");
			if(object != null) {
				ApplicationInfo.getInstance().copy((ApplicationInfo)object);
			}
		}
	}

}
