/*
 * Static helpers on the application context: density conversion, resource lookup, layout
 * inflation, main-thread detection and posting, toasts from any thread, app exit and a shared
 * fast-click guard. Handlers are built on the looper returned by BaseApplication.getLooper, and
 * main-thread detection compares the current thread id with BaseApplication.getPid.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zx.chuaweiwlpt.application.BaseApplication;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.LoginActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

public class UIUtils {
    public  static Activity currentActivity = null;

    public static int dipToPx(int dip) {
        float density = getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * density + 0.5f);
    }

    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }
    /** 退出APP */
    public static void exitApp(Activity context) {
        // Starts IndexActivity with exitApp set to true, then asks BaseActivity to finish the
        // activities of the LoginActivity class.
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra("exitApp", true);
        LogUtil.debug("UIUtils","exitApp: ");
        context.startActivity(intent);
        BaseActivity.finishActivitiesOf(LoginActivity.class);
    }
    public static void showToast(final String msg) {

        // 判断当前是否在主线程, true 就是主线程执行代码
        if (isMainThread()) {
            Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /** 将runnable执行在主线程 */
    public static boolean postToMainThread(Runnable runnable) {
        Handler handler = getMainHandler();
        return handler.post(runnable);
    }

    /** 在主线程延时执行某个任务 */
    public static boolean postToMainThreadDelayed(Runnable runnable, long delayTime) {
        Handler handler = getMainHandler();
        return handler.postDelayed(runnable, delayTime);
    }

    /** 从主线程Looper里面运行 */
    public static void runOnMainThread(Runnable r) {
        // Runs r inline on the main thread and posts it otherwise, so r may run before or after
        // this method returns.
        if (isMainThread()) {
            // 如果是主线程，立即执行
            r.run();
        } else {
            // 如果是子线程，借助handler让其运行在主线程
            postToMainThread(r);
        }
    }

    public static Looper getMainLooper() {
        return BaseApplication.getLooper();
    }

    public static Handler getMainHandler() {
        Looper looper = getMainLooper();
        // A new Handler is created on each call; all of them share the same looper.
        Handler handler = new Handler(looper);
        return handler;
    }

    /** 获取String 资源文件 */
    public static String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /** 同getStringRes */
    public static String getString(int resId) {
        return getStringRes(resId);
    }

    /** 获取颜色 资源文件 */
    public static int getColorRes(int resId) {
        return getResources().getColor(resId);
    }

    /** 获取dimen的像素值 */
    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** dimen的值换算成dp，调用方再用DensityUtils.dip2px转成像素 */
    public static float getDimension(int resId) {
        // Pixels are divided by density to give dp: 30px at density 1.5 gives 20.
        return getResources().getDimension(resId) / getResources().getDisplayMetrics().density;
    }

    /**
     * 填充layout
     *
     * @param layoutId
     * @return
     */
    public static View inflateLayout(int layoutId) {
        // With a null parent, the root's layout_ parameters are dropped, and the application
        // context's theme is used.
        return LayoutInflater.from(getAppContext()).inflate(layoutId, null);
    }

    /** 获取Resources对象 */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /** 获取在主线程的id */
    public static long getMainThreadId() {

        return BaseApplication.getPid();
    }

    /** 判断在不在主线程里运行 */
    public static boolean isMainThread() {

        // On Android the main thread's id equals the process id, so this comparison holds only on
        // the main thread.
        return android.os.Process.myTid() == getMainThreadId();
    }

    public static void showToastRes(int res_id) {
        showToast(getStringRes(res_id));
    }

    //两次调用间隔小于200毫秒时返回true
    private static long lastTapTime;
    /**
     * One static timestamp is shared by every caller. A tap 1 to 199ms after the last accepted tap
     * returns true without moving the timestamp. Example: a tap accepted at 1000, then 1150 is
     * fast, while 1250 is 250ms after 1000 and is accepted. A difference of zero or less counts as
     * accepted.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastTapTime;
        if (0 < timeDiff && timeDiff < 200) {
            return true;
        }
        lastTapTime = time;
        return false;
    }
}
