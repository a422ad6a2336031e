/*
 * Drives GpsService and GpsUtil against Robolectric's shadow LocationManager. Most tests call
 * enableGps first to grant the location permissions and switch on the GPS provider, then feed
 * fixes with simulate, which also advances the main looper past the service's minimum update time.
 * The tests cover a one-shot listener reached through GpsUtil, a listener timeout, starting on a
 * looper thread versus a plain thread, a start without permission, and GpsLocationInfo's emptiness
 * rules and its coordinate conversions with worked values. The GpsStatus listener shadow only lets
 * the service register; no satellite event is ever delivered, so tests set satellite counts by
 * hand.
 */
package com.renletro.common.util.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.renletro.educationcloud.AppTestSupport;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/* Satellites untested: Robolectric's GNSS simulation never reaches a GpsStatus.Listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsServiceTest.GpsStatusListenersAllowed.class)
public class GpsServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cast once so shadowOf(manager) can enable providers and inject fixes.
     */
    private final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** Robolectric refuses GpsStatus listeners above API 30; Android takes them from apps targeting 28 like this one. */
    @Implements(LocationManager.class)
    public static class GpsStatusListenersAllowed extends ShadowLocationManager {
        /**
         * Reporting success lets the service's GpsStatus listener registration go through; no
         * status event follows.
         */
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        /**
         * Nothing to detach, since the add above registers nothing.
         */
        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    @Test
    public void locationReachesOneShotListenerThroughGpsUtil() {
        // Without the permissions and the provider the service refuses to start, as
        // startFailsWithoutPermission shows.
        enableGps();
        assertTrue(GpsUtil.getLocationAsync(new SimpleGpsLocationListener()));
        // The service's own info object, so fixes delivered later show up through this same
        // reference.
        GpsLocationInfo info = GpsUtil.getGpsService().getLocation();
        simulate(39.9, 116.4);
        // Exact match (delta 0) because the fix is passed through unchanged.
        assertEquals(39.9, info.getLocation().getLatitude(), 0);

        simulate(40.5, 117.0); // the listener stopped the updates
        assertEquals(39.9, info.getLocation().getLatitude(), 0);

        // sync: the service has a fix with satellites, so the wait ends at once and returns it
        info.setSatelliteCount(5);
        // A satellite count makes the info non-empty (see locationInfoRulesAndBaiduPoint), which
        // is what lets the wait end right away.
        GpsLocationInfo sync = GpsUtil.getLocation(app, LocationManager.GPS_PROVIDER, 1);
        assertEquals(39.9, sync.getLocation().getLatitude(), 0);
    }

    @Test
    public void timeoutIsReportedOnceAndDetachesListener() {
        enableGps();
        GpsService service = new GpsService(app);
        // Timeout shortened so it fires almost at once; the wait label below calls it 1 ms.
        service.setmGpsLocationListenerTimeout(1);
        StringBuilder events = new StringBuilder();
        assertTrue(service.getLocationAsync(new SimpleGpsLocationListener() {
            @Override
            public void updateLocation(GpsService s, GpsLocationInfo info) {
                events.append("location ").append(info.getLocation().getLatitude()).append(';');
            }

            @Override
            public void updateTimeout(GpsService s) {
                events.append("timeout;");
            }
        }));
        // Polls until the service raises its timeout flag, idling the main looper between checks.
        AppTestSupport.waitFor("1 ms", service::isGpsLocationListenerTimeout);
        simulate(39.9, 116.4);
        simulate(40.5, 117.0);
        // One location then exactly one timeout, and nothing from the second fix, so the listener
        // was detached after its timeout was reported.
        assertEquals("location 39.9;timeout;", events.toString());
    }

    @Test
    public void startsOnLooperThreadAndStopEndsWorkerLoop() throws Exception {
        enableGps();
        HandlerThread looperThread = new HandlerThread("gps");
        looperThread.start();
        GpsService first = new GpsService(app);
        // start runs inside a FutureTask so its boolean result can be awaited from the test
        // thread.
        FutureTask<Boolean> onLooper = new FutureTask<>(first::start);
        new Handler(looperThread.getLooper()).post(onLooper);
        // Started on a thread with a looper, start returns within the 5 s limit instead of
        // blocking.
        assertTrue(onLooper.get(5, TimeUnit.SECONDS));
        // Stopped before the second service starts, so its updates do not mix with the next case.
        first.stop();

        GpsService service = new GpsService(app);
        FutureTask<Boolean> onWorker = new FutureTask<>(service::start);
        new Thread(onWorker).start();
        // On a plain thread start does not return until stop, so the fix is re-sent on every poll
        // until the worker's listener has picked one up.
        AppTestSupport.waitFor("a fix on the worker", () -> {
            shadowOf(manager).simulateLocation(location(39.9, 116.4));
            return service.getLocation().hasLocation();
        });
        service.stop();
        // The worker's start only finishes after stop, and then reports true.
        assertTrue(onWorker.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void startFailsWithoutPermission() {
        // No enableGps here, so ACCESS_FINE_LOCATION was never granted.
        GpsService service = new GpsService(app);
        assertFalse(service.start());
        // The failure reason is left in the info's message.
        assertEquals("获取 ACCESS_FINE_LOCATION 权限失败", service.getLocation().getMessage());
    }

    @Test
    public void locationInfoRulesAndBaiduPoint() {
        GpsLocationInfo info = new GpsLocationInfo();
        // A fresh info has no location, so it is empty and has no converted point.
        assertTrue(info.isEmpty());
        assertNull(info.GetBaiduPoint());
        info.setLocation(location(39.9, 116.4));
        // A location alone is not enough; emptiness also requires a satellite count above zero.
        assertTrue(info.isEmpty()); // no satellites yet
        info.setSatelliteCount(5);
        info.setMessage("m");
        assertFalse(info.isEmpty());

        GpsPoint bd = info.GetBaiduPoint();
        // Worked conversion: WGS-84 (39.9, 116.4) becomes (39.907734, 116.412628) within 1e-5.
        assertEquals(39.907734, bd.getWgLat(), 1e-5);
        assertEquals(116.412628, bd.getWgLon(), 1e-5);
        GpsPoint gcj = PointUtil.gps84_To_Gcj02(39.9, 116.4);
        // The same point in GCJ-02 is (39.901404, 116.406243), a smaller shift than the
        // GetBaiduPoint result.
        assertEquals(39.901404, gcj.getWgLat(), 1e-5);
        assertEquals(116.406243, gcj.getWgLon(), 1e-5);
        GpsPoint paris = PointUtil.gps84_To_Gcj02(48.85, 2.35); // outside China: unchanged
        // String comparison shows the values come back bit-for-bit unchanged.
        assertEquals("48.85 2.35", paris.getWgLat() + " " + paris.getWgLon());

        // Copying from null resets every field: no location, zero satellites, an empty message.
        info.copy(null);
        assertNull(info.getLocation());
        assertEquals(0, info.getSatelliteCount());
        assertEquals("", info.getMessage());
    }

    private void enableGps() {
        // Both fine and coarse are granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void simulate(double lat, double lon) {
        // The shadow hands the fix to every listener registered for its provider.
        shadowOf(manager).simulateLocation(location(lat, lon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the service's minimum time
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamps the fix with the simulated clock's current elapsed time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
