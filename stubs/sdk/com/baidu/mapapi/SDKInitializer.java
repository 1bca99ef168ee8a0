// Stand-in for the Baidu map SDK's SDKInitializer: remembers the application context (used to decode marker icons).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
