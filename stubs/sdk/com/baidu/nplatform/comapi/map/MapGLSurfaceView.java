// Stand-in for the Baidu navigation SDK's MapGLSurfaceView: the navigation map, here a plain grey view.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
    public MapGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
    }
}
