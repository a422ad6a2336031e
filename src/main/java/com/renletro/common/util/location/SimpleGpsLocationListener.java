/*
 * A minimal GpsLocationListener that ends a request on the first location callback or on timeout
 * and toasts each satellite count change, while ignoring status events.
 */
package com.renletro.common.util.location;

import android.widget.Toast;

import com.renletro.common.Application;

public class SimpleGpsLocationListener implements GpsLocationListener {
    @Override
    public void updateLocation(GpsService service, GpsLocationInfo info) {
        // Stops after the first location callback, which also arrives with a null location when
        // the provider is disabled.
        service.stop();
        service.setGpsLocationListener(null);
    }

    @Override
    public void updateLocationStatus(GpsService service, int status) {

    }

    @Override
    public void updateGpsStatus(GpsService service, int field) {

    }

    @Override
    public void updateSatellite(GpsService service, int count) {
        Toast.makeText(Application.getInstance(), "发现卫星数量：" + count, Toast.LENGTH_SHORT)
        .show();
    }

    @Override
    public void updateTimeout(GpsService service) {
        service.stop();
        // Clearing the listener here matches what GpsService does itself after a timeout.
        service.setGpsLocationListener(null);
        Toast.makeText(Application.getInstance(), "GPS定位超时!",
                Toast.LENGTH_LONG).show();
    }
}
