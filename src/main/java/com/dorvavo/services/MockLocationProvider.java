/*
 * Registers a named test location provider with the system LocationManager and feeds it positions.
 * The constructor adds and enables the provider, pushLocation builds a Location with wall-clock
 * and elapsed-realtime stamps and hands it to that provider, and shutdown removes it. The provider
 * must be constructed before either call. Every method looks LocationManager up again from the
 * stored context, and each catches its own exceptions and only logs them, so a failed registration
 * does not stop the object from being created.
 */
package com.dorvavo.services;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class MockLocationProvider {
    private final String TAG = MockLocationProvider.class.getSimpleName();

    private String mProviderName;
    private Context mCtx;

    /**
     * Failures here, such as the app not being the selected mock location app, are only logged.
     */
    public MockLocationProvider(String name, Context ctx) {
        this.mProviderName = name;
        this.mCtx = ctx;

        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // The booleans are, in order: needs network, satellite or cell, has a monetary cost,
            // and supports altitude, speed and bearing. Only speed and bearing are declared. Power
            // and accuracy must be Criteria values, or Android 12 and later refuse the provider.
            lm.addTestProvider(mProviderName, false, false, false, false, false, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);

            // Enabling the provider lets location clients see it as an active provider.
            lm.setTestProviderEnabled(mProviderName, true);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Speed and bearing are never set, so the pushed fix carries only position, altitude, accuracy
     * and the two timestamps.
     */
    public void pushLocation(double lat, double lon, double alt, float accuracy) {
        try {
            LocationManager lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);

            Location mockLocation = new Location(mProviderName);

            mockLocation.setLatitude(lat);
            mockLocation.setLongitude(lon);
            mockLocation.setAltitude(alt);
            mockLocation.setTime(System.currentTimeMillis());
            mockLocation.setAccuracy(accuracy);

            // The elapsed-realtime stamp can only be set from API 17. On those versions a test
            // location without it is rejected as incomplete.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            }

            lm.setTestProviderLocation(mProviderName, mockLocation);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Package-private, so only classes in this package, such as the service, can remove the
     * provider.
     */
    void shutdown() {
        try {
            LocationManager lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);
            lm.removeTestProvider(mProviderName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
