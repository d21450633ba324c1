// Stand-in for the StartApp ad SDK, which no registry here serves: one native ad, as a test hands it
// to StartAppNativeAd.serve. Taps on the views registered for it count as clicks on the ad.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {
    private final String title;
    private final String description;
    private final Bitmap imageBitmap;
    private final boolean app;
    private int clicks;

    public NativeAdDetails(String title, String description, Bitmap imageBitmap, boolean app) {
        this.title = title;
        this.description = description;
        this.imageBitmap = imageBitmap;
        this.app = app;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public boolean isApp() {
        return app;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> clicks++);
    }

    public int getClicks() {
        return clicks;
    }
}
