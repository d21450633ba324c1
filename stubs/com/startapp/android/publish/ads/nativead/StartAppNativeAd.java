// Stand-in for the StartApp ad SDK, which no registry here serves. There is no ad network: a load
// answers on the main thread with the ads that a test's own call handed to serve, up to the
// preferences' number, and fails when it has none, which is how it starts.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartAppNativeAd extends Ad {
    private static final List<NativeAdDetails> served = new ArrayList<>();

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Replaces the ads that later loads answer with; no argument leaves none. */
    public static synchronized void serve(NativeAdDetails... ads) {
        served.clear();
        served.addAll(Arrays.asList(ads));
    }

    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (StartAppNativeAd.class) {
                nativeAds.clear();
                nativeAds.addAll(served.subList(0, Math.min(preferences.getAdsNumber(), served.size())));
            }
            if (nativeAds.isEmpty()) {
                listener.onFailedToReceiveAd(this);
            } else {
                listener.onReceiveAd(this);
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
