/*
 * Hides or shows the soft keyboard for a view. Timer tasks delay the input-method calls by a few
 * milliseconds, and each timer cancels itself after its one run, which ends its thread.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软键盘隐藏和显示的工具类
 */
public class SoftKeyboardUtil {
    /**
     * 隐藏输入框
     */
    public static void hideKeyboard(final View view){
        // The hide runs 10ms later on the timer's thread rather than on the caller's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The hide request is sent only while the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }
        }, 10);
    }
    public static void showKeyboard(final View view,Activity activity){
        final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An immediate show request is made, and the view is made focusable and takes focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        final Timer timer = new Timer();
        // A second show request follows 300ms later, after focus has been requested.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }
    /**
     * Requests focus on the view, then hides the keyboard for the window of the activity's
     * currently focused view, so the last effect is a hide even though a show is requested first.
     */
    public static void toggleKeyboard(View view,Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (imm != null) {
            // getCurrentFocus returns null when nothing in the activity has focus.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

    }

}
