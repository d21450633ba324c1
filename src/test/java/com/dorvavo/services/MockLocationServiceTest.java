/*
 * Runs MockLocationService through the same ServiceController call that the app uses, with
 * RecordingLocationManager as the LocationManager shadow so that each complete fix pushed to a
 * test provider is recorded. setUp stores a place, and startService catches the start intent and
 * builds the service from it. The pushes come from the service's timer thread, so checks poll with
 * waitFor instead of idling a looper. One test checks the foreground notification, the wake lock
 * and the first fixes, then a repeat push; the other checks what stopping releases. tearDown
 * destroys any service still held.
 */
package com.dorvavo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dorvavo.fakegps.R;
import com.dorvavo.projecttemplate.CoreApplication;
import com.dorvavo.projecttemplate.LogoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
public class MockLocationServiceTest {
    private Application app;
    /**
     * Robolectric's service controller, fully qualified because the app's own ServiceController in
     * this package has the same simple name.
     */
    private org.robolectric.android.controller.ServiceController<MockLocationService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreApplication.getInstance().tinyDB.putDouble("LAT", 48.8584);
        // Stored before each start; every pushed fix is expected to carry exactly these values.
        CoreApplication.getInstance().tinyDB.putDouble("LONG", -2.2945);
    }

    @After
    public void tearDown() {
        // A test that destroys the service itself sets this field to null, so the service is not
        // destroyed twice.
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the service as the app does: through ServiceController and the intent it sends. */
    private MockLocationService startService() {
        ServiceController.getInstance().start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MockLocationService.class.getName(), started.getComponent().getClassName());
        // Runs create and then startCommand with flags 0 and start id 1, the order the system uses
        // to start a service.
        service = Robolectric.buildService(MockLocationService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives the timer thread up to five seconds, checking every 20 ms; the final assert fails
        // the test if the condition still does not hold.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pushesStoredPlaceToBothProvidersAtOnceAndThenEveryInterval() throws InterruptedException {
        MockLocationService running = startService();

        assertTrue(CoreApplication.getInstance().tinyDB.getBoolean("IS_ON"));
        // The service is expected to hold a wake lock while it runs; the other test checks that
        // the lock is released on destroy.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification notification = shadowOf(running).getLastForegroundNotification();
        assertEquals("mocklocation", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("is running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // Tapping the notification is expected to open the launcher screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LogoActivity.class.getName(), tap.getComponent().getClassName());

        // Both providers need at least one fix, because the loop below reads entry 0 of each
        // provider's list.
        waitFor(() -> RecordingLocationManager.fixCount(LocationManager.GPS_PROVIDER) >= 1 && RecordingLocationManager.fixCount(LocationManager.NETWORK_PROVIDER) >= 1);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = RecordingLocationManager.fixes.get(provider).get(0);
            assertEquals(provider, fix.getProvider());
            assertEquals(48.8584, fix.getLatitude(), 0);
            assertEquals(-2.2945, fix.getLongitude(), 0);
        }
        // A second GPS fix shows that the push repeats; at the default TIME_INTERVAL of 1000 ms it
        // should arrive well within the five-second wait.
        waitFor(() -> RecordingLocationManager.fixCount(LocationManager.GPS_PROVIDER) >= 2);
    }

    @Test
    public void stopEndsTheServiceForGood() throws InterruptedException {
        startService();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        waitFor(() -> RecordingLocationManager.fixCount(LocationManager.GPS_PROVIDER) >= 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MockLocationService.class);
        // Lists the service as running so that stop finds it and sends the stop intent asserted
        // below.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

        ServiceController.getInstance().stop();

        assertFalse(CoreApplication.getInstance().tinyDB.getBoolean("IS_ON"));
        assertEquals(MockLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Clears the running list, so the restart broadcast delivered below finds no running
        // service as well as IS_ON cleared.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        // Destroying the service runs onDestroy, which the asserts after it expect to release the
        // wake lock, remove both test providers and send the restart broadcast; nulling the field
        // keeps tearDown from destroying the service again.
        service.destroy();
        service = null;
        assertFalse(wakeLock.isHeld());
        // A removal is recorded only for a provider that was added as a test provider, so this
        // proves both were added and then removed.
        assertEquals(new HashSet<>(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)), RecordingLocationManager.removedProviders);
        // The restart broadcast reaches the receiver, which finds IS_ON cleared and starts nothing.
        Intent restart = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".restartservice", restart.getAction());
        // Delivers the queued broadcast to the registered receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        // The timer is cancelled: no further fix arrives.
        int fixes = RecordingLocationManager.fixCount(LocationManager.GPS_PROVIDER);
        // Waits longer than one default interval of 1000 ms before counting the fixes again.
        SystemClock.sleep(1300);
        assertEquals(fixes, RecordingLocationManager.fixCount(LocationManager.GPS_PROVIDER));
    }
}
