// Stand-in for the Baidu search SDK's GeoCoder: answers from the places registered (registerPlace here, or
// PoiSearch.registerPlace): geocode = a place in the city whose address/name equals the address asked, else the
// longest one contained in it, else the shortest one containing it; reverse geocode = the nearest place's
// address; RESULT_NOT_FOUND otherwise. Results are delivered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    /** Test/run hook: a known address (kept in PoiSearch's registry, named after its address). */
    public static void registerPlace(String city, String address, LatLng location) {
        PoiInfo p = new PoiInfo();
        p.city = city;
        p.address = address;
        p.name = address;
        p.location = location;
        PoiSearch.registerPlace(p);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) return false;
        String asked = strip(option.address);
        PoiInfo best = null;
        int bestRank = 0;
        for (PoiInfo p : PoiSearch.getPlaces()) {
            if (!sameCity(option.city, p.city)) continue;
            for (String s : new String[] {strip(p.address), strip(p.name)}) {
                int rank = s.isEmpty() || asked.isEmpty() ? 0 : s.equals(asked) ? 100000
                        : asked.contains(s) ? 10000 + s.length() : s.contains(asked) ? 10000 - s.length() : 0;
                if (rank > bestRank) {
                    bestRank = rank;
                    best = p;
                }
            }
        }
        final GeoCodeResult result = new GeoCodeResult(best == null ? null : best.location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        PoiInfo best = null;
        for (PoiInfo p : PoiSearch.getPlaces()) {
            if (best == null || DistanceUtil.getDistance(option.location, p.location) < DistanceUtil.getDistance(option.location, best.location)) best = p;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(best == null ? null : best.address != null ? best.address : best.name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String strip(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "");
    }

    private static boolean sameCity(String a, String b) {
        a = strip(a).replaceAll("市$", "");
        b = strip(b).replaceAll("市$", "");
        return a.isEmpty() || b.isEmpty() || a.contains(b) || b.contains(a);
    }
}
