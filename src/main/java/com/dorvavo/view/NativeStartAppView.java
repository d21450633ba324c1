/*
 * A compound view that inflates an ad card into itself and fills it with one native ad from the
 * StartApp SDK. Callers create it in code or from XML and then call loadADS. The SDK then calls
 * the listener. On success the listener fills the title, icon, description and action button and
 * makes the view visible. On failure it hides the view. The most recent ad is kept in
 * nativeAdDetail.
 */
package com.dorvavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvavo.fakegps.R;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class NativeStartAppView extends RelativeLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.native_ad_unit)
    LinearLayout nativeAdUnit;
    /**
     * Holds the ad now shown. It is set to null after a failed load or an empty result.
     */
    private NativeAdDetails nativeAdDetail;
    private Context mContext;

    public NativeStartAppView(Context context) {
        super(context);
        init(context);
    }

    public NativeStartAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeStartAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set, inflate returns this view itself, so both bind arguments are this
        // view and the fields are found among its new children.
        View view = mLayoutInflater.inflate(R.layout.layout_native_startapp, this, true);
        ButterKnife.bind(view, this);
    }

    public void loadADS() {
        // Each call creates a new ad loader. The listener captures it to read the loaded ads.
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(mContext);
        NativeAdPreferences prefs = new NativeAdPreferences()
                .setAdsNumber(1)    // Load only one Ad
                .setAutoBitmapDownload(true)    // Retrieve IMAGE and ICON Bitmaps automatically
                .setPrimaryImageSize(3);
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Get Native Ad list ready for usage
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                // An empty or null list leaves the card as it was and does not change its
                // visibility.
                nativeAdDetail = (nativeAds == null || nativeAds.size() == 0) ? null : nativeAds.get(0);
                if (nativeAdDetail != null) {
                    tvTitle.setText(nativeAdDetail.getTitle());
                    ivAppIcon.setImageBitmap(nativeAdDetail.getImageBitmap());
                    tvDescription.setText(nativeAdDetail.getDescription());
                    // For example, an ad for an app gets "INSTALL NOW" and any other ad gets
                    // "VISIT NOW".
                    btnAction.setText(nativeAdDetail.isApp() ? "INSTALL NOW" : "VISIT NOW");
                    // Only the button and the icon are registered, so the SDK tracks taps on those
                    // two views but not on the title or description.
                    nativeAdDetail.registerViewForInteraction(btnAction);
                    nativeAdDetail.registerViewForInteraction(ivAppIcon);
                    // A load that failed earlier hid the view; show it again with this ad.
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                nativeAdDetail = null;
                // GONE also frees the space in the layout, so a failed ad leaves no blank gap.
                setVisibility(GONE);
            }
        };
        startAppNativeAd.loadAd(prefs, adEventListener);
    }
}
