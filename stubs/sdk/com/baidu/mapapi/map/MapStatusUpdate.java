// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status (new status, new centre or zoom step).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 19f;
    private final MapStatus status;
    private final LatLng target;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, float zoomBy) {
        this.status = status;
        this.target = target;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        float zoom = current.zoom;
        LatLng centre = current.target;
        if (status != null && !Float.isNaN(status.zoom)) zoom = status.zoom;
        if (status != null && status.target != null) centre = status.target;
        if (target != null) centre = target;
        return new MapStatus(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + zoomBy)), centre);
    }
}
