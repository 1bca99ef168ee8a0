/*
 * Runs doInBackground on a new worker thread, then calls onPostExecute on the main thread. A
 * Handler bound to the main looper receives message what 1 as the signal. cancel only clears a
 * flag that suppresses that signal.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zx.chuaweiwlpt.R;

/**
 * 网络请求UI相关处理基类
 * NetworkTask
 */
public abstract class NetworkTask {

    private Context context;

    /**
     * 线程
     */
    protected Thread worker;

    /**
     * 运行状态
     */
    private boolean running = true;

    Handler handler = new Handler(UIUtils.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://网络请求线程执行完毕
                    onPostExecute();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public NetworkTask(Context context) {
        this.context = context;
    }

    /**
     * UI主线程执行后续处理
     */
    public abstract void onPostExecute();

    /**
     * 子线程执行操作
     */
    public abstract void doInBackground();

    /**
     * 执行请求
     */
    public void execute() {
        // Each execute call starts a new thread and overwrites worker.
        worker = new Thread() {
            @Override
            public void run() {
                try {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        UIUtils.showToastRes(R.string.no_network);
                        // The finally block still runs after this return. So onPostExecute is
                        // posted even when there is no network, and likewise when doInBackground
                        // throws.
                        return;
                    }
                    doInBackground();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // cancel does not stop the thread. It prevents onPostExecute only if it is
                    // called before this check.
                    if (running) {
                        Message.obtain(handler, 1).sendToTarget();
                    }
                }
            }
        };

        worker.start();
    }

    /**
     * 取消线程
     */
    public void cancel() {
        this.running = false;
    }
}
