/*
 * Provides a support fragment base whose key, refresh and activity-result hooks all do nothing,
 * for subclasses to override.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KeyEventFragment extends Fragment {

    public KeyEventFragment() {
        super();
    }

    /**
     * Returns false to report the key as unhandled. Fragments get no key events from the
     * framework, so a host has to forward them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void refreshData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The override doesn't call super, so results reach a subclass only through its own override.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
