// Stand-in for the Baidu search SDK's PoiSearch: answers nearby searches from the places registered with
// registerPlace (also GeoCoder's registry): those within the radius whose name/address hold every keyword word,
// nearest first, paged; RESULT_NOT_FOUND otherwise. Results are delivered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> PLACES = new ArrayList<>();
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    /** Test/run hook: adds a known place (needs a location). */
    public static synchronized void registerPlace(PoiInfo place) {
        if (place != null && place.location != null) PLACES.add(place);
    }

    /** Test/run hook: forgets every registered place. */
    public static synchronized void clearPlaces() {
        PLACES.clear();
    }

    public static synchronized List<PoiInfo> getPlaces() {
        return new ArrayList<>(PLACES);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : getPlaces()) {
            if (DistanceUtil.getDistance(option.location, p.location) <= option.radius && matches(p, option.keyword)) found.add(p);
        }
        Collections.sort(found, Comparator.comparingDouble(p -> DistanceUtil.getDistance(option.location, p.location)));
        final PoiResult result = new PoiResult(found, option.pageNum, option.pageCapacity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    private static boolean matches(PoiInfo p, String keyword) {
        String text = p.name + " " + p.address;
        if (keyword != null) for (String word : keyword.trim().split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
