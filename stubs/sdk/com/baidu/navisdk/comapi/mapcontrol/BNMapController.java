// Stand-in for the Baidu navigation SDK's BNMapController: the navigation map's lifecycle, nothing to do here.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
