/*
 * Sends broadcasts through the application and idles the main looper so the receiver handles them,
 * then reads the service start and stop intents that the shadow application recorded. A running
 * service is faked by listing MockLocationService with the ActivityManager shadow, and IS_ON is
 * set in TinyDB. The cases are boot with IS_ON set, restart with IS_ON cleared while running, and
 * restart while running with IS_ON set.
 */
package com.dorvavo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvavo.projecttemplate.CoreApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The receiver as the manifest registers it, on the broadcasts that the system and the service send. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBroadCastReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MockLocationService.class);
        // The receiver is expected to judge from this list whether the service is running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootWithIsOnStartsTheService() {
        CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", true);

        broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertEquals(MockLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void restartWithIsOnClearedStopsARunningService() {
        // IS_ON is left unset, and TinyDB reads an unset boolean as false.
        markServiceRunning();

        broadcast(app.getPackageName() + ".restartservice");

        assertEquals(MockLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void restartWhileRunningStartsNothingMore() {
        markServiceRunning();
        CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", true);

        broadcast(app.getPackageName() + ".restartservice");

        // With the service running and IS_ON agreeing, neither a start nor a stop is expected.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
