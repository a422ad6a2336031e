/*
 * Wraps LocationManager so that one listener object receives location fixes, provider status, GPS
 * status events and satellite counts, all stored in one shared GpsLocationInfo that getLocation
 * returns. start registers the two platform listeners, either on the caller's Looper or on a
 * Looper it creates and runs until stop quits it. stop unregisters both listeners and clears the
 * timeout clock. Every platform callback goes through an update method that forwards to the
 * optional GpsLocationListener and then checks the timeout, so the timeout can only fire when some
 * callback arrives. Permission and provider failures leave their reason in the stored message.
 */
package com.renletro.common.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.renletro.common.util.log.LogUtil;

import java.util.Iterator;

/**
 * GPS定位服务类
 */
public class GpsService {
    private Context mContext = null;
    private String mProvider = LocationManager.GPS_PROVIDER;// 获取系统的GpsService模块提供者
    private LocationManager mLocationManager = null;
    private GpsLocationInfo mLocation = new GpsLocationInfo();
    /**
     * Minimum interval in milliseconds and minimum distance in metres between fixes, both passed
     * to requestLocationUpdates on each start.
     */
    private long mMinTime = 2000;
    private float mMinDistance = 1.0f;
    private GpsLocationListener mGpsLocationListener;
    /**
     * Begin time of the current getLocationAsync request in epoch milliseconds, 0 when there is
     * none, and the timeout in milliseconds, where 0 means no timeout.
     */
    private long mGpsLocationListenerBeginTime = 0;
    private int mGpsLocationListenerTimeout = 0;
    /**
     * The Looper that start(true) made and runs; stop() quits it.
     */
    private volatile Looper mLooper;

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public GpsLocationInfo getLocation() {
        return mLocation;
    }

    public void setMinTime(long minTime) {
        // Negative values fall back to 1000 ms and 0 is kept, so setMinTime(-5) stores 1000 while
        // setMinTime(0) stores 0. The new value takes effect on the next start.
        this.mMinTime = minTime >= 0 ? minTime : 1000;
    }

    public void setMinDistance(float minDistance) {
        // Negative distances fall back to 1 metre, and 0 is kept.
        this.mMinDistance = minDistance >= 0 ? minDistance : 1;
    }

    public void setGpsLocationListener(
            GpsLocationListener listener) {
        this.mGpsLocationListener = listener;
    }

    public void setmGpsLocationListenerTimeout(int timeout) {
        this.mGpsLocationListenerTimeout = timeout;
    }

    public boolean isGpsLocationListenerTimeout() {
        // True only when both a timeout and a begin time are set and at least that many
        // milliseconds have passed. With a timeout of 5000 and a begin time of T, a call at T+4999
        // gives false and one at T+5000 gives true.
        return (mGpsLocationListenerTimeout != 0 && mGpsLocationListenerBeginTime != 0 && (System
                .currentTimeMillis() - mGpsLocationListenerBeginTime) >= mGpsLocationListenerTimeout);
    }

    /**
     * 构造方法
     *
     * @param context 当前上下文
     */
    public GpsService(Context context) {
        this.mContext = context;
        // 获取系统的GpsService模块提供者
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 监听位置信息
     */
    private LocationListener mLocationListener = new LocationListener() {
        /**
         * 手机的位置状态更改时调用
         */
        @Override
        public void onLocationChanged(Location location) {
            updateToNewLocation(location);
        }

        /**
         * provider被禁用时调用
         */
        @Override
        public void onProviderDisabled(String provider) {
            // A disabled provider clears the stored location and reports that to the listener, so
            // hasLocation turns false.
            updateToNewLocation(null);
            LogUtil.i(GpsService.class, "当前GPS已禁用");
        }

        /**
         * provider被启用时调用
         */
        @Override
        public void onProviderEnabled(String provider) {
            if (checkPermission()) {
                //noinspection MissingPermission
                Location l = mLocationManager.getLastKnownLocation(provider);
                // Seeds the stored location from the provider's last known fix without notifying
                // the listener or checking the timeout, and the value may be null.
                mLocation.setLocation(l);
                LogUtil.i(GpsService.class, "当前GPS已启用");
            }
        }

        /**
         * 位置状态改变时调
         * <p>
         * 这个函数返回三种状态： OUT_OF_SERVICE 服务区外状态； TEMPORARILY_UNAVAILABLE
         * GPS暂停服务状态； AVAILABLE 可见状态；
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 位置状态发生改变
            updateLocationStatus(GpsService.this, status);

            // 位置状态分类
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    LogUtil.i(GpsService.class, "当前GPS状态为可见状态");
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtil.i(GpsService.class, "当前GPS状态为服务区外状态");
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtil.i(GpsService.class, "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    };
    /**
     * 监听卫星状态
     */
    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            // 卫星状态发生改变
            updateGpsStatus(GpsService.this, event);

            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LogUtil.i(GpsService.class, "第一次定位");
                    break;
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    // Starting or stopping the GPS engine resets the satellite count to 0, which
                    // leaves the stored info empty until the next satellite status event.
                    updateToNewSatellite(0);
                    LogUtil.i(GpsService.class, "定位启动");
                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    updateToNewSatellite(0);
                    LogUtil.i(GpsService.class, "定位结束");
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    try {
                        // Without permission the count is left unchanged, and checkPermission
                        // writes the reason to the stored message.
                        if (checkPermission()) {
                            // 获取当前状态
                            @SuppressLint("MissingPermission") GpsStatus gpsStatus = mLocationManager
                                    .getGpsStatus(null);
                            // 获取卫星颗数的默认最大值
                            int maxSatellites = gpsStatus.getMaxSatellites();
                            // 创建一个迭代器保存所有卫星
                            Iterator<GpsSatellite> iters = gpsStatus
                                    .getSatellites().iterator();
                            int count = 0;
                            while (iters.hasNext() && count <= maxSatellites) {
                                iters.next();
                                count++;
                            }

                            // Only a changed count is stored and forwarded, so repeated status
                            // events with the same number of satellites reach the listener only
                            // through updateGpsStatus.
                            if (getLocation().getSatelliteCount() != count) {
                                LogUtil.d(GpsService.class, "搜索到：" + count + "颗卫星");
                                updateToNewSatellite(count);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading satellite status is printed and swallowed, so
                        // it does not escape the platform callback.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 权限检查
     * <p>
     * 核查清单
     * <ul>
     * <li>ACCESS_FINE_LOCATION</li>
     * <li>ACCESS_COARSE_LOCATION</li>
     * </ul>
     *
     * @return 是否具有相应的权限
     */
    public boolean checkPermission() {
        // 请求GPS权限
        if (ActivityCompat
                .checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Fine location is checked first, so when both permissions are missing only its
            // message is stored. Both must be granted for the method to return true.
            LogUtil.i(GpsService.class, "获取 ACCESS_FINE_LOCATION 权限失败");
            getLocation().setMessage("获取 ACCESS_FINE_LOCATION 权限失败");
            return false;
        }
        if (ActivityCompat
                .checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(GpsService.class, "获取 ACCESS_COARSE_LOCATION 权限失败");
            getLocation().setMessage("获取 ACCESS_COARSE_LOCATION 权限失败");
            return false;
        }
        return true;
    }

    /**
     * 获取位置信息
     *
     * @param listener 返回结果监听对象
     *
     * @return 是否启动成功
     */
    public boolean getLocationAsync(GpsLocationListener listener) {
        // The begin time is recorded before start so the timeout counts from the request. On a
        // thread without a Looper, start blocks here until stop is called.
        mGpsLocationListener = listener;
        mGpsLocationListenerBeginTime = System.currentTimeMillis();
        return start();
    }

    /**
     * 启动定位服务
     *
     * @return 是否启动成功
     */
    public boolean start() {
        // A thread without a Looper, such as a plain worker thread, gets one from start(true) for
        // the callbacks; a thread with one, such as the main thread, gets them on its own.
        return start(Looper.myLooper() == null);
    }

    /**
     * 启动定位服务
     *
     * @param loop 独立线程
     *
     * @return 是否启动成功
     */
    public boolean start(boolean loop) {
        // Returns false before touching any listener when permission is missing or the provider is
        // disabled, leaving the reason in the stored message.
        if (!checkPermission()) {
            return false;
        }

        if (!mLocationManager.isProviderEnabled(mProvider)) {
            LogUtil.i(GpsService.class, "当前GPS模块提供者:" + mProvider + " 不可用");
            getLocation().setMessage("当前GPS模块提供者:" + mProvider + " 不可用");
            return false;
        }

        // 注册监听函数
        mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        // Removing before adding keeps repeated start calls from registering the same listener
        // twice.
        mLocationManager.addGpsStatusListener(mGpsStatusListener);

        // 每(mMinTime)毫秒或移动(mMinDistance)米时更新位置信息
        mLocationManager.removeUpdates(mLocationListener);

        // 判断是否在UI线程调用
        if (!loop) {// 非独立线程
            // This form delivers callbacks on the calling thread's Looper, so the caller must
            // already have one.
            mLocationManager.requestLocationUpdates(mProvider, mMinTime,
                    mMinDistance, mLocationListener);
        } else {// 独立线程
            // Looper.prepare throws if the thread already has a Looper, so start(true) is only for
            // threads without one. The Looper is saved so stop can quit it from another thread.
            Looper.prepare();
            mLooper = Looper.myLooper();
            mLocationManager.requestLocationUpdates(mProvider, mMinTime,
                    mMinDistance, mLocationListener, Looper.myLooper());
            // Blocks this thread to dispatch callbacks, so start(true) does not reach the log line
            // or return until stop() quits this Looper.
            Looper.loop();
        }

        LogUtil.d(GpsService.class, "requestLocationUpdates");
        return true;
    }

    /**
     * 停止定位服务
     */
    public void stop() {
        // Clearing the begin time keeps isGpsLocationListenerTimeout false until the next
        // getLocationAsync, so no timeout fires after a stop.
        mGpsLocationListenerBeginTime = 0;

        if (mGpsStatusListener != null) {
            // 移除状态改变的监听函数
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            LogUtil.d(GpsService.class, "removeGpsStatusListener");
        }

        if (mLocationListener != null) {
            // 移除位置改变的监听函数
            mLocationManager.removeUpdates(mLocationListener);
            LogUtil.d(GpsService.class, "removeUpdates");
        }

        // Lets start(true) return on its thread
        if (mLooper != null) {
            mLooper.quit();
            mLooper = null;
        }
    }

    /**
     * 更新位置信息
     *
     *
     * 如果将位置信息置成null，可能会导致最后的返回值无效，根据具体的使用情况确定，如果需要判断GPS状态是否有效，可以通过判断当前位置对象是否不为空且卫星颗数大于0
     *
     * @param location 新的位置信息
     */
    private void updateToNewLocation(Location location) {
        // The listener receives the shared info object itself, not a copy, so later callbacks keep
        // changing what it holds.
        getLocation().setLocation(location);
        if (mGpsLocationListener != null) {
            mGpsLocationListener.updateLocation(this, getLocation());
        } else {
            if (location != null) {
                LogUtil.i(GpsService.class, "时间：" + location.getTime());
                LogUtil.i(GpsService.class, "经度：" + location.getLongitude());
                LogUtil.i(GpsService.class, "纬度：" + location.getLatitude());
                LogUtil.i(GpsService.class, "海拔：" + location.getAltitude());
            }
        }

        updateTimeout();
    }

    /**
     * 更新卫星信息
     *
     * @param count 卫星数
     */
    private void updateToNewSatellite(int count) {
        // The count is stored before the listener hears of it, so the listener already sees it in
        // getLocation.
        getLocation().setSatelliteCount(count);
        if (mGpsLocationListener != null) {
            mGpsLocationListener.updateSatellite(this, count);
        }
        updateTimeout();
    }

    private void updateGpsStatus(GpsService service, int eventStatus) {
        if (mGpsLocationListener != null) {
            mGpsLocationListener.updateGpsStatus(service, eventStatus);
        }
        updateTimeout();
    }

    private void updateLocationStatus(GpsService service, int eventStatus) {
        if (mGpsLocationListener != null) {
            mGpsLocationListener.updateLocationStatus(service, eventStatus);
        }
        updateTimeout();
    }

    /**
     * 更新超时信息
     */
    private void updateTimeout() {
        // Fires updateTimeout on the listener once and then drops the listener. The begin time
        // stays set until stop or a new getLocationAsync, so every later callback past the
        // deadline also drops whatever listener is set by then.
        if (isGpsLocationListenerTimeout()) {
            if (mGpsLocationListener != null) {
                mGpsLocationListener.updateTimeout(this);
            }
            setGpsLocationListener(null);
        }
    }
}
