/*
 * Provides a support-library fragment base with empty hooks for activity results and for being
 * shown or hidden, which subclasses may override, plus a static flag and a method that only logs.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.chuaweiwlpt.utils.LogUtil;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance and subclass rather than kept per fragment.
     */
    public static boolean messageStateChanged = false;

    public BaseFragment() {
        super();
    }

    /**
     * This is not a framework callback, so it runs only when some caller invokes it directly; it
     * does nothing unless overridden.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onHidden() {

    }

    public void onVisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void changeMessageState() {
        LogUtil.debug("BaseFragment", "changeMessageState");
    }

}
