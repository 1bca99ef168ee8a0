// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status, listeners, info window and
// own-location settings the app sets, so tests can read them back; status changes are reported to the
// status listener on the main looper, and tests fire clicks through performMarkerClick / performMapClick.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(12f, new LatLng(39.915, 116.404));
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private InfoWindow infoWindow;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled, trafficEnabled;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        changed();
    }

    void toTop(Overlay overlay) {
        overlays.remove(overlay);
        overlays.add(overlay);
        changed();
    }

    void changed() {
        view.requestLayout();
        view.invalidate();
    }

    /** The overlays on the map, in drawing order (lowest z-index first). */
    public List<Overlay> getOverlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : getOverlays()) if (o instanceof Marker) markers.add((Marker) o);
        return markers;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    /**
     * The new status is stored at once. The status listener that is set when the posted runnable
     * runs hears start with the old status, then one change and finish with the new one. Baidu's
     * map instead reports changes repeatedly while the view moves.
     */
    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        final MapStatus old = status;
        final MapStatus now = update.applyTo(old);
        status = now;
        changed();
        new Handler(Looper.getMainLooper()).post(() -> {
            OnMapStatusChangeListener l = statusChangeListener;
            if (l == null) return;
            l.onMapStatusChangeStart(old);
            l.onMapStatusChange(now);
            l.onMapStatusChangeFinish(now);
        });
    }

    /**
     * This jumps straight to the new status, as setMapStatus does. Baidu's BaiduMap animates the
     * move over time.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null) return;
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public final void hideInfoWindow() {
        if (infoWindow != null) view.hideInfoWindow(infoWindow);
        infoWindow = null;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Test hook: a tap on a marker; returns what the listener returned (false without one). */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Test hook: a tap on the map at a position. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /**
     * This and setTrafficEnabled only store a flag, and no location or traffic layer is drawn,
     * unlike Baidu's map, which shows those layers when enabled.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public final MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }
}
