// Stand-in for the Baidu navigation SDK's BNaviPoint: a route end point (longitude, latitude, name, coordinate type).
package com.baidu.navisdk;

public class BNaviPoint {
    private final double longitude, latitude;
    private final String name;
    private final CoordinateType coordinateType;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.coordinateType = coordinateType;
    }

    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public String getName() { return name; }
    public CoordinateType getCoordinateType() { return coordinateType; }

    public enum CoordinateType {
        GCJ02, WGS84, BD09_MC, BD09LL
    }
}
