// Stand-in for the Baidu map SDK's MapPoi: a point of interest on the base map (the app uses the type only).
package com.baidu.mapapi.map;

public final class MapPoi {
}
