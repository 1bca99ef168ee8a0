/*
 * Writes log lines at verbose, debug or error level, and only while the debugEnabled switch is on.
 * Each line is prefixed with the calling class, method and source line number.
 */
package com.zx.chuaweiwlpt.utils;

import android.util.Log;

/**
 * 打印日志，可配置是否将打印输出
 * 
 */
public class LogUtil {

	// 控制是否输出调试
	public static boolean debugEnabled = false;

	public static void verbose(String TAG, String msg) {
		if (debugEnabled) {
			// In a fresh stack trace, index 0 is this method and index 1 is the method that called
			// it. The line then reads like "Foo::bar@42>>>msg".
			StackTraceElement thisMethodFrom = new java.lang.Throwable()
					.getStackTrace()[1];
			String line = thisMethodFrom.getClassName() + "::";
			line += thisMethodFrom.getMethodName();
			line += "@" + thisMethodFrom.getLineNumber() + ">>>";
			line += msg;
			Log.v(TAG, line);
		}
	}

	public static void debug(String TAG, String msg) {
		// When logging is off the stack trace is never built, so a disabled call costs only the
		// flag test.
		if (debugEnabled) {
			StackTraceElement thisMethodFrom = new java.lang.Throwable()
					.getStackTrace()[1];
			String line = thisMethodFrom.getClassName() + "::";
			line += thisMethodFrom.getMethodName();
			line += "@" + thisMethodFrom.getLineNumber() + ">>>";
			line += msg;
			Log.d(TAG, line);
		}
	}

	public static void error(String TAG, String msg) {
		if (debugEnabled) {
			StackTraceElement thisMethodFrom = new java.lang.Throwable()
					.getStackTrace()[1];
			String line = thisMethodFrom.getClassName() + "::";
			line += thisMethodFrom.getMethodName();
			line += "@" + thisMethodFrom.getLineNumber() + ">>>";
			line += msg;
			Log.e(TAG, line);
		}
	}
}
