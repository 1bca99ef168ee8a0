/*
 * Computes the great-circle distance between two latitude/longitude points in metres, using the
 * haversine formula on a sphere of radius 6378137 m. The format methods turn that distance into
 * kilometres or metres, with Chinese or English unit text.
 */
package com.zx.chuaweiwlpt.utils;

public class DistanceUtil {

    /**
     * 角度转换为弧度
     */
    private static double toRadians(double value) {
        return Math.PI * value / 180.0;
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double a;
        double b;
        lat1 = toRadians(lat1);
        lat2 = toRadians(lat2);
        a = lat1 - lat2;
        b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        // Rounds to four decimal places of a metre.
        s = Math.round(s * 10000) / 10000.0;
        LogUtil.debug("Get2PointDistance", "DistanceOfTwoPoints s:" + s);
        return s;
    }

    public static String formatDistanceChinese(double lng1, double lat1, double lng2, double lat2) {
        String distanceStr = "";
        int dis = 0;
        // The format methods take longitude first but pass latitude first to calculateDistance.
        double s = DistanceUtil.calculateDistance(lat1, lng1, lat2, lng2);
        dis = (int) (s / 1000);
        System.out.println("dis:" + dis);
        if (dis >= 1) {
            // left is the hundreds-of-metres digit, used to round to the nearest km. 12650 m gives
            // dis 12 and left 6, so "13公里"; 1449 m gives "1公里".
            int left = (int) ((s / 100) % 10);
            if (left >= 5) {
                dis += 1;
            }
            distanceStr = dis + "公里";
        } else {
            // Under 1000 m the metres are truncated, so 850.7 m gives "850米".
            dis = (int) s;
            distanceStr = dis + "米";
        }
        return distanceStr;
    }

    public static String formatDistanceEnglish(double lng1, double lat1, double lng2, double lat2) {
        String distanceStr = "";
        int dis = 0;
        double s = DistanceUtil.calculateDistance(lat1, lng1, lat2, lng2);
        dis = (int) (s / 1000);
        System.out.println("dis:" + dis);
        if (dis >= 1) {
            // Same rounding as the Chinese variant, with km and m units.
            int left = (int) ((s / 100) % 10);
            if (left >= 5) {
                dis += 1;
            }
            distanceStr = dis + "km";
        } else {
            dis = (int) s;
            distanceStr = dis + "m";
        }
        return distanceStr;
    }
}
