// Stand-in for the Baidu map demo's PoiOverlay (overlayutil): adds a marker for each of the first ten places of
// a PoiResult (extra info "index"), removes them again, and fits the map to them.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the marker listener itself, where the SDK demo's PoiOverlay extends its
 * OverlayManager class.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private static final int MAX_POI_SIZE = 10;
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private PoiResult poiResult;
    private BitmapDescriptor icon;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (poiResult == null || poiResult.getAllPoi() == null) return options;
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size() && i < MAX_POI_SIZE; i++) {
            if (pois.get(i).location == null) continue;
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            options.add(new MarkerOptions().icon(icon()).extraInfo(bundle).position(pois.get(i).location));
        }
        return options;
    }

    /**
     * One red dot is drawn here and shared by every marker, unlike the demo's PoiOverlay, which
     * gives each place its own numbered icon from its assets.
     */
    private BitmapDescriptor icon() {
        if (icon == null) {
            Bitmap pin = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            new Canvas(pin).drawCircle(12, 12, 10, paint);
            icon = BitmapDescriptorFactory.fromBitmap(pin);
        }
        return icon;
    }

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions o : getOverlayOptions()) overlays.add(baiduMap.addOverlay(o));
    }

    public final void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    /** Centres the map on the added markers with a zoom that shows them all. */
    public void zoomToSpan() {
        if (overlays.isEmpty()) return;
        double n = -90, s = 90, e = -180, w = 180;
        for (Overlay o : overlays) {
            LatLng p = ((Marker) o).getPosition();
            n = Math.max(n, p.latitude);
            s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude);
            w = Math.min(w, p.longitude);
        }
        double span = Math.max(n - s, e - w);
        MapStatus.Builder builder = new MapStatus.Builder().target(new LatLng((n + s) / 2, (e + w) / 2));
        // The demo fits a LatLngBounds of the markers instead. Here a 1° span gives floor(log2
        // 1000) = 9, and a zero span (one place, or all places at one point) keeps the current
        // zoom.
        if (span > 0) builder.zoom((float) Math.floor(Math.log(1000 / span) / Math.log(2)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /** Called with the place's index when one of this overlay's markers is tapped. */
    public boolean onPoiClick(int i) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (!overlays.contains(marker) || marker.getExtraInfo() == null) return false;
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
