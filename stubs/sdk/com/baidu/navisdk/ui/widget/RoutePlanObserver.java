// Stand-in for the Baidu navigation SDK's RoutePlanObserver: holds the activity and the offline-data listener.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {
    private final Activity activity;
    private final IJumpToDownloadListener listener;

    public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }
}
