// Stand-in for the Baidu search SDK's PoiResult: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> pois = new ArrayList<>();
    private int currentPageNum, totalPageNum;

    PoiResult(List<PoiInfo> all, int pageNum, int pageCapacity) {
        int capacity = Math.max(1, pageCapacity);
        totalPageNum = (all.size() + capacity - 1) / capacity;
        currentPageNum = pageNum;
        if (pageNum < 0 || pageNum >= totalPageNum) {
            error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            pois = new ArrayList<>(all.subList(pageNum * capacity, Math.min(all.size(), (pageNum + 1) * capacity)));
        }
    }

    /** The places of this page (empty when nothing was found). */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
