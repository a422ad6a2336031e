/*
 * Holds one GPS reading: a Location, a satellite count and a status message. GpsService fills it
 * as callbacks arrive, and GpsUtil copies it out to callers. isEmpty needs both a location and a
 * nonzero satellite count, while hasLocation checks only the location. GetBaiduPoint converts the
 * stored WGS-84 position to BD-09 by way of GCJ-02.
 */
package com.renletro.common.util.location;

import android.location.Location;

/**
 * GPS信息
 */
public class GpsLocationInfo {
    /**
     * 当前位置
     */
    private Location location;
    /**
     * 当前卫星数量
     */
    private int satelliteCount = 0;
    /**
     * 提示小先息
     */
    private String message;

    /**
     * 获取当前位置
     *
     * @return 当前位置
     */
    public Location getLocation() {
        return location;
    }

    /**
     * 设置当前位置
     *
     * @param location 当前位置
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public GpsLocationInfo() {

    }

    public GpsLocationInfo(Location location, int satelliteCount) {
        this.location = location;
        this.satelliteCount = satelliteCount;
    }

    public GpsLocationInfo(GpsLocationInfo info) {
        copy(info);
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public String getMessage() {
        // A null message reads as an empty string and is stored as one, so copy never passes null
        // on from a source.
        if (message == null)
            message = "";
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEmpty() {
        // Zero satellites counts as empty even when there is a location, for example after a GPS
        // start or stop event has reset the count.
        return location == null || satelliteCount == 0;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public void copy(GpsLocationInfo info) {
        // A null source resets all three fields, while a non-null one shares its Location object
        // rather than cloning it.
        setLocation((info != null) ? info.getLocation() : null);
        setSatelliteCount((info != null) ? info.getSatelliteCount() : 0);
        setMessage((info != null) ? info.getMessage() : "");
    }

    /**
     * 获取百度坐标点
     *
     * @return 百度格式坐标点
     */
    public GpsPoint GetBaiduPoint() {
        GpsPoint result = null;
        if (!hasLocation()) {
            result = null;
        } else {
            // 获得gcj02坐标
            GpsPoint point = PointUtil.gps84_To_Gcj02(location.getLatitude(),
                    location.getLongitude());
            // 获得百度坐标
            result = PointUtil.gcj02_To_Bd09(point.getWgLat(),
                    point.getWgLon());
        }
        return result;
    }
}
