/*
 * Latitude and longitude pair in degrees returned by the PointUtil conversions; it has no setters,
 * and latitude comes first in the constructor.
 */
package com.renletro.common.util.location;

/**
 * 坐标点（纬度、经度）
 */
public class GpsPoint {
    private double wgLat;
    private double wgLon;

    public GpsPoint(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
