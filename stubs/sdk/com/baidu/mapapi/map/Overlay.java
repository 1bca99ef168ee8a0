// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, with z-index and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    private int zIndex;
    private Bundle extraInfo;

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    /** True once removed from its map (or the map was cleared). */
    public boolean isRemoved() {
        return map == null;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (map != null) map.changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
