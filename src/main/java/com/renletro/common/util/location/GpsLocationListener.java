package com.renletro.common.util.location;

/**
 * 定位监听接口
 */
public interface GpsLocationListener {
    /**
     * 更新到新坐标点
     *
     * @param service GPS服务
     * @param info    当前GPS信息
     */
    void updateLocation(GpsService service, GpsLocationInfo info);

    /**
     * 更新定位状态
     *
     * @param service GPS服务
     * @param event   定位状态
     */
    void updateLocationStatus(GpsService service, int event);

    /**
     * 更新卫星状态
     *
     * @param service     GPS服务
     * @param eventStatus 卫星状态
     */
    void updateGpsStatus(GpsService service, int eventStatus);

    /**
     * 卫星数量变更
     *
     * @param service        GPS服务
     * @param satelliteCount 卫星数
     */
    void updateSatellite(GpsService service, int satelliteCount);

    /**
     * 定位超时
     *
     * @param service GPS服务
     */
    void updateTimeout(GpsService service);
}
