/*
 * A process-wide singleton that starts and stops MockLocationService and records the intended
 * state in the stored IS_ON flag. ServiceBroadCastReceiver reads that flag after boot or after the
 * service is destroyed. Both start and stop first ask ActivityManager whether the service is
 * running, so a repeated call makes no change. The flag is written only when a state change is
 * actually requested.
 */
package com.dorvavo.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorvavo.projecttemplate.CoreApplication;

public class ServiceController {
    public static ServiceController serviceController;

    /**
     * The instance is created lazily on the first call and kept in a public static field.
     */
    public static ServiceController getInstance() {
        if (serviceController == null) {
            serviceController = new ServiceController();
        }
        return serviceController;
    }

    public void start() {
        if (!isMyServiceRunning(MockLocationService.class)) {
            // The flag is stored before the start attempt, so it stays true even if starting
            // throws below.
            CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", true);
            try {
                // From API 26, a service that will call startForeground is started with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CoreApplication.getInstance().getApplicationContext().startForegroundService(new Intent(CoreApplication.getInstance().getApplicationContext(), MockLocationService.class));
                } else {
                    CoreApplication.getInstance().getApplicationContext().startService(new Intent(CoreApplication.getInstance().getApplicationContext(), MockLocationService.class));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void stop() {
        if (isMyServiceRunning(MockLocationService.class)) {
            // The flag is cleared before stopService, so when onDestroy sends the restart
            // broadcast, the receiver reads false and stops instead of restarting. If the service
            // is not running, the flag is left as it was.
            CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", false);
            CoreApplication.getInstance().getApplicationContext().stopService(new Intent(CoreApplication.getInstance().getApplicationContext(), MockLocationService.class));
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) CoreApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name. Since API 26, getRunningServices returns only the
        // caller's own services, which is enough for this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
