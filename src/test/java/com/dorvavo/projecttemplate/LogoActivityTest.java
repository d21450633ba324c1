/*
 * Drives the launcher screen under Robolectric as a user would: it opens whatever activity the
 * manifest marks as launcher, types into the fields and clicks the toggle. It then checks the
 * settings in CoreApplication's TinyDB and the service start or stop intents that the shadow
 * application recorded. The cases are showing the stored place, switching on with a valid place,
 * refusing an empty field, and switching off a running service.
 */
package com.dorvavo.projecttemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvavo.fakegps.R;
import com.dorvavo.services.MockLocationService;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With no ads served, the screen's ad load fails; a test that wants an ad shown serves one
        // again before launching.
        StartAppNativeAd.serve();
    }

    /** Opens the app as the launcher does: the manifest's launcher entry, with its intent. */
    private Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the launch intent, rather than naming LogoActivity, lets the
        // first test prove that the manifest points the launcher at it.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the work posted to the main thread, including the ad load's answer, so the ad's
        // views are filled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void switchOn(Activity activity, String lat, String lon) {
        ((EditText) activity.findViewById(R.id.etLatitude)).setText(lat);
        ((EditText) activity.findViewById(R.id.etLongitude)).setText(lon);
        // performClick flips the toggle before the listener runs, so from an unchecked start this
        // takes the switch-on path.
        activity.findViewById(R.id.tbMockLocation).performClick();
    }

    @Test
    public void launcherShowsStoredPlaceSwitchAndAd() throws ClassNotFoundException {
        CoreApplication.getInstance().tinyDB.putDouble("LAT", 40.6892);
        CoreApplication.getInstance().tinyDB.putDouble("LONG", -74.0445);
        CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", true);
        // The ad's title view is expected to show this ad's title, "Maps".
        StartAppNativeAd.serve(new NativeAdDetails("Maps", "Find your way", null, true));

        Activity activity = launch();

        assertTrue(activity instanceof LogoActivity);
        assertTrue(app instanceof CoreApplication);
        assertSame(app, CoreApplication.getInstance());
        // TinyDB returns the stored bits of 40.6892 unchanged, and String.valueOf prints it as
        // "40.6892", so the text matches exactly.
        assertEquals("40.6892", ((EditText) activity.findViewById(R.id.etLatitude)).getText().toString());
        assertEquals("-74.0445", ((EditText) activity.findViewById(R.id.etLongitude)).getText().toString());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tbMockLocation)).isChecked());
        assertEquals("Maps", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void switchingOnStoresThePlaceAndStartsTheService() throws ClassNotFoundException {
        Activity activity = launch();

        switchOn(activity, "-33.8568", "151.2153");

        // A delta of 0 holds because TinyDB keeps the double's bits, so the parsed value comes
        // back unchanged.
        assertEquals(-33.8568, CoreApplication.getInstance().tinyDB.getDouble("LAT"), 0);
        assertEquals(151.2153, CoreApplication.getInstance().tinyDB.getDouble("LONG"), 0);
        // The activity never writes IS_ON, so this checks that starting through ServiceController
        // sets it.
        assertTrue(CoreApplication.getInstance().tinyDB.getBoolean("IS_ON"));
        // Only the start intent is recorded here; the service itself is not created in this test.
        assertEquals(MockLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingStarts() throws ClassNotFoundException {
        Activity activity = launch();

        switchOn(activity, "", "151.2153");

        // Parsing "" throws, so the toast appears, the toggle is unchecked again, and nothing is
        // stored or started.
        assertEquals(app.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tbMockLocation)).isChecked());
        assertFalse(CoreApplication.getInstance().tinyDB.getBoolean("IS_ON"));
        // LONG still reads 0 because the latitude fails first and the longitude is never parsed or
        // stored.
        assertEquals(0, CoreApplication.getInstance().tinyDB.getDouble("LONG"), 0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchingOffStopsTheRunningService() throws ClassNotFoundException {
        CoreApplication.getInstance().tinyDB.putBoolean("IS_ON", true);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MockLocationService.class);
        // Lists MockLocationService as running with the ActivityManager shadow, so that the stop
        // path sees a running service to stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        Activity activity = launch();

        // With IS_ON true the toggle opens checked, so this click unchecks it and takes the stop
        // path.
        activity.findViewById(R.id.tbMockLocation).performClick();

        assertFalse(CoreApplication.getInstance().tinyDB.getBoolean("IS_ON"));
        assertEquals(MockLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
