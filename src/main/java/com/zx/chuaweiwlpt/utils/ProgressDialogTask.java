/*
 * Runs runTask on a new background thread while a cancellable progress dialog is shown, then
 * always calls onTaskFinished through a Handler. Subclasses supply the work, the message and the
 * completion step. The Handler is bound to the looper of the thread that constructs the task, so
 * construct the task and call execute on the main thread.
 */
package com.zx.chuaweiwlpt.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zx.chuaweiwlpt.R;

/**
 * 加载显示蒙版
 */
@SuppressLint("HandlerLeak")
public abstract class ProgressDialogTask {
	private Context context = null;
	public ProgressDialogTask(Context context) {
		this.context = context;
	}
	/**
	 * 执行任务
	 */
	public abstract void runTask();
	/**
	 * 获取加载过程中的提示消息
	 */
	public abstract String getLoadingMessage();
	/**
	 * 任务加载完成回调方法
	 */
	public abstract void onTaskFinished();

	public void execute(){ 
		// getLoadingMessage is called up to three times, so it should return the same value each
		// time. A null, blank or literal "null" message falls back to the default text.
		if(getLoadingMessage()==null||StringCheckUtil.isBlank(getLoadingMessage().trim())){
			progressMessage = "正在处理...";
		}else{
			progressMessage = getLoadingMessage();
		}
		progressDialog = ProgressDialog.show(context, null,progressMessage); 
		progressDialog.setCancelable(true); 
		new Thread(){ 
			@Override 
			public void run() {
				try { 
					//判断网络是否连接
					if(!NetworkUtil.isNetworkAvailable(context)){
						// With no network, runTask is skipped, but the finally block still posts
						// the message, so onTaskFinished runs anyway.
						progressDialog.dismiss();
						return;
					}
					// Any exception from runTask shows a server-busy toast and is logged, and the
					// finish step still follows.
					runTask();
				}catch(Exception e){ 
					UIUtils.showToastRes(R.string.server_busy);
					LogUtil.error("ProgressDialogHandle","e"); 
					e.printStackTrace(); 
				}finally{ 
					// what = 2 is the only code the handler acts on.
					Message.obtain(handler, 2).sendToTarget(); 
				} 
			} 
		}.start(); 
	} 
	private Dialog progressDialog; 
	private String progressMessage;
	Handler handler = new Handler(){ 
		@Override 
		public void handleMessage(android.os.Message msg) { 
			super.handleMessage(msg); 
			switch(msg.what){ 
				case 2: 
					// The user may already have cancelled the dialog. Cancelling does not stop the
					// thread or prevent onTaskFinished from running.
					if(progressDialog !=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					onTaskFinished(); 
					break; 
			} 
		} 
	}; 
}
