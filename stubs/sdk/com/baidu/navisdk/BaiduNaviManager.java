// Stand-in for the Baidu navigation SDK's BaiduNaviManager: the engine always initialises and the key check
// always passes; launchNavigator hands the route (start/end points, mode, strategy) to onJumpToNavigator in a
// Bundle read by BNavigator. Callbacks run on the main looper.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {
    public static final String KEY_START_NAME = "start_name", KEY_START_LAT = "start_lat", KEY_START_LON = "start_lon",
            KEY_END_NAME = "end_name", KEY_END_LAT = "end_lat", KEY_END_LON = "end_lon",
            KEY_MODE = "calc_mode", KEY_REAL_GPS = "real_gps", KEY_STRATEGY = "strategy";
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private boolean engineReady;

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String rootDir, final BNaviEngineManager.NaviEngineInitListener initListener,
            final LBSAuthManagerListener authListener) {
        // Auth and engine init always succeed here: auth result 0 comes first, then start and
        // success, all posted to the main looper. engineInitFail is never called, though the SDK's
        // engine and key check can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (authListener != null) authListener.onAuthResult(0, "success");
            if (initListener != null) initListener.engineInitStart();
            engineReady = true;
            if (initListener != null) initListener.engineInitSuccess();
        });
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode, boolean realGps,
            int strategy, final OnStartNavigationListener listener) {
        if (start == null || end == null || listener == null) return;
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_START_NAME, start.getName());
        bundle.putDouble(KEY_START_LAT, start.getLatitude());
        bundle.putDouble(KEY_START_LON, start.getLongitude());
        bundle.putString(KEY_END_NAME, end.getName());
        bundle.putDouble(KEY_END_LAT, end.getLatitude());
        bundle.putDouble(KEY_END_LON, end.getLongitude());
        bundle.putInt(KEY_MODE, mode);
        bundle.putBoolean(KEY_REAL_GPS, realGps);
        bundle.putInt(KEY_STRATEGY, strategy);
        new Handler(Looper.getMainLooper()).post(() -> listener.onJumpToNavigator(bundle));
    }

    /**
     * Does nothing in this stub, which shows no wait dialog to dismiss.
     */
    public void dismissWaitProgressDialog() {
    }

    public MapGLSurfaceView createNMapView(Activity activity) {
        return new MapGLSurfaceView(activity);
    }

    public void destroyNMapView() {
    }
}
