// Stand-in for the Baidu search SDK's PoiDetailResult: details of one place (the app only receives the type;
// nothing in it asks for details, so the stand-in never produces one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String name, address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
