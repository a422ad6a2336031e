package com.renletro.common.util.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.renletro.common.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GpsUtil {
    /**
     * Keyed by thread id. One service is created per thread on first use and is never removed.
     */
    private static Map<String, GpsService> gpsServiceMap = new HashMap<String, GpsService>();

    public static synchronized GpsService getGpsService() {
        // 当前线程唯一标识
        String currentThreadGuid = String.valueOf(Thread.currentThread()
                .getId());

        // 定义当前线程的定位服务类
        GpsService gpsService = null;

        // 线程绑定
        if (gpsServiceMap.containsKey(currentThreadGuid)) {
            // A reused service keeps its earlier settings, including any timeout and listener.
            gpsService = gpsServiceMap.get(currentThreadGuid);
        } else {
            // 创建GPS定位对象
            gpsService = new GpsService(Application.getInstance());

            // 设定provider，默认GPS_PROVIDER
            gpsService.setProvider(LocationManager.GPS_PROVIDER);

            // 设定每隔0米获取一次位置信息，默认2秒刷新一次位置
            gpsService.setMinDistance(0);

            // 绑定
            gpsServiceMap.put(currentThreadGuid, gpsService);
        }

        return gpsService;
    }

    /**
     * 启动定位服务
     *
     * @return 是否启动成功
     */
    public static boolean start() {
        // Starts the calling thread's service. On a thread without a Looper this call blocks
        // inside Looper.loop() until stop().
        GpsService gpsService = getGpsService();
        return gpsService.start();
    }

    /**
     * 停止定位服务
     */
    public static void stop() {
        GpsService gpsService = getGpsService();
        gpsService.stop();
    }

    /**
     * 异步获取位置信息
     *
     * @param listener 返回结果监听对象
     *
     * @return 是否启动成功
     */
    public static boolean getLocationAsync(GpsLocationListener listener) {
        return getLocationAsync(listener, 0);
    }

    /**
     * 异步获取位置信息
     *
     * @param listener 返回结果监听对象
     * @param timeOut  超时时间【毫秒】
     *
     * @return 是否启动成功
     */
    public static boolean getLocationAsync(GpsLocationListener listener,
                                           int timeOut) {
        GpsService gpsService = getGpsService();
        // A timeout of 0 or less leaves the service's previous timeout unchanged. A fresh service
        // has 0, which means no timeout.
        if (timeOut > 0) {
            gpsService.setmGpsLocationListenerTimeout(timeOut);
        }
        return gpsService.getLocationAsync(listener);
    }

    /**
     * 获取当前位置信息（同步）
     *
     * @param context  当前上下文对象（未使用）
     * @param provider provider（未使用）
     * @param timeOut  超时时间【秒】，0或小于0表示不等待结果直接返回
     *
     * @return 位置信息
     */
    public static GpsLocationInfo getLocation(Context context, String provider,
                                              int timeOut) {
        // 创建GPS定位对象
        GpsService gpsService = getGpsService();

        // 启动GPS定位
        gpsService.start();


        // This object is returned to the caller. With a timeout it is filled before returning;
        // onPostExecute or onCancelled fill it again later on the main thread.
        final GpsLocationInfo gpsLocationInfo = new GpsLocationInfo();

        // 创建异步定位任务
        AsyncTask<Void, Void, GpsService> task = new AsyncTask<Void, Void, GpsService>() {
            /**
             *
             * 这个方法执行在子线程中, 将要执行的任务写在这个方法中
             */
            @Override
            protected GpsService doInBackground(Void... params) {
                GpsLocationInfo info = gpsService.getLocation();
                // Loops until the service info has both a location and a nonzero satellite count,
                // or until the task is cancelled.
                while (info.isEmpty()) {
                    if (isCancelled()) {
                        break;
                    }
                }
                return gpsService;
            }

            /**
             * 这个方法执行在主线程中, 在这个方法中一般对ui进行更新
             */
            @Override
            protected void onPostExecute(GpsService result) {
                super.onPostExecute(result);
                // Copies the service info into the returned object, then stops updates.
                gpsLocationInfo.copy(result.getLocation());

                // 停止GPS定位
                result.stop();
            }

            /**
             * 当任务取消时执行的方法
             */
            @Override
            protected void onCancelled(GpsService result) {
                super.onCancelled(result);
                gpsLocationInfo.copy(result.getLocation());

                // 停止GPS定位
                result.stop();
            }
        };

        // 执行异步任务
        task.execute();

        // With a timeout of 0 or less, this returns at once with empty info, and the task keeps
        // running until it finds a fix.
        if (timeOut > 0)// 超时有效
        {
            // Seconds to milliseconds, for example 30 becomes 30000.
            long realTimeOut = timeOut * 1000;
            try {
                task.get(realTimeOut, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // Cancelling sets isCancelled(), which ends the background loop. onCancelled then
                // copies whatever info exists and stops the service.
                task.cancel(true);
            } catch (Exception e) {
                task.cancel(true);
                e.printStackTrace();
            }
            gpsLocationInfo.copy(gpsService.getLocation());
        }

        // 最终返回值
        return gpsLocationInfo;
    }
}
