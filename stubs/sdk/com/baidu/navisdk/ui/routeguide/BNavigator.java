// Stand-in for the Baidu navigation SDK's BNavigator: builds the navigation page (route text above the map view)
// from the launch bundle; startNav reports notifyStartNav (main looper); back ends guidance with onPageJump(1).
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigator {
    public static final int PAGE_JUMP_WHEN_GUIDE_END = 1;
    private static BNavigator instance;
    private IBNavigatorListener listener;
    private boolean navigating;

    public static synchronized BNavigator getInstance() {
        if (instance == null) instance = new BNavigator();
        return instance;
    }

    public static synchronized void destory() {
        if (instance != null) instance.navigating = false;
        instance = null;
    }

    /**
     * Builds only a "start → end" text line above the given map view, first detaching the view
     * from any old parent, where the SDK draws its own guidance page.
     */
    public View init(Activity activity, Bundle params, MapGLSurfaceView mapView) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView route = new TextView(activity);
        if (params != null) {
            route.setText(params.getString(BaiduNaviManager.KEY_START_NAME) + " → " + params.getString(BaiduNaviManager.KEY_END_NAME));
        }
        page.addView(route);
        if (mapView != null) {
            if (mapView.getParent() instanceof ViewGroup) ((ViewGroup) mapView.getParent()).removeView(mapView);
            page.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return page;
    }

    public void setListener(IBNavigatorListener listener) {
        this.listener = listener;
    }

    /**
     * No guidance runs here. The flag is set and notifyStartNav is posted, which is skipped if
     * onBackPressed or destory clears the flag first.
     */
    public void startNav() {
        navigating = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (navigating && listener != null) listener.notifyStartNav();
        });
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void onBackPressed() {
        navigating = false;
        if (listener != null) listener.onPageJump(PAGE_JUMP_WHEN_GUIDE_END, null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
