/*
 * Loads NativeStartAppView against ads handed to StartAppNativeAd.serve and checks how its views
 * are filled, how taps are counted and when the view hides; the last test binds and unbinds the
 * view's fields with ButterKnife. setUp serves no ads, so a load fails unless a test serves its
 * own before loading.
 */
package com.dorvavo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@RunWith(RobolectricTestRunner.class)
public class NativeStartAppViewTest {
    private NativeStartAppView view;

    @Before
    public void setUp() {
        StartAppNativeAd.serve();
        view = new NativeStartAppView(RuntimeEnvironment.getApplication());
    }

    private void load() {
        view.loadADS();
        // The load's answer is posted to the main looper, so idling runs it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servedAppAdFillsTheViewsAndCountsTaps() {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        NativeAdDetails ad = new NativeAdDetails("Weather", "Forecasts for today", icon, true);
        // Two ads are served but only the first is expected on the view, since the load's
        // preferences cap how many ads it takes.
        StartAppNativeAd.serve(ad, new NativeAdDetails("Second", "Not asked for", null, true));

        load();

        assertEquals("Weather", view.tvTitle.getText().toString());
        assertEquals("Forecasts for today", view.tvDescription.getText().toString());
        assertSame(icon, ((BitmapDrawable) view.ivAppIcon.getDrawable()).getBitmap());
        assertEquals("INSTALL NOW", view.btnAction.getText().toString());
        // The button and the icon are both registered with the ad, so each tap adds one click, two
        // in all.
        view.btnAction.performClick();
        view.ivAppIcon.performClick();
        assertEquals(2, ad.getClicks());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void adForASiteAsksToVisit() {
        StartAppNativeAd.serve(new NativeAdDetails("News", "Today's headlines", null, false));

        load();

        // An ad that is not an app gets the visit label instead of the install label.
        assertEquals("VISIT NOW", view.btnAction.getText().toString());
    }

    @Test
    public void failedLoadHidesTheView() {
        load();

        // With no ads served, the load fails and the view is expected to be GONE.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void unbindingClearsTheFieldsOnce() {
        Unbinder unbinder = ButterKnife.bind(view);

        unbinder.unbind();

        assertNull(view.tvTitle);
        assertNull(view.ivAppIcon);
        assertNull(view.tvDescription);
        assertNull(view.btnAction);
        assertNull(view.nativeAdUnit);
        // A second unbind throws IllegalStateException because the first one already cleared the
        // binding.
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
