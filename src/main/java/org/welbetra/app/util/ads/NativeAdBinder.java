package org.welbetra.app.util.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the asset views registered with a UnifiedNativeAdView from one ad.
 */
public class NativeAdBinder {

    /**
     * Each asset goes into its registered view; a view whose asset is missing is hidden, the
     * others are shown. The ad is handed to the view last, so it sees the filled views.
     */
    public static void bind(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        setText(adView.getHeadlineView(), nativeAd.getHeadline());
        setText(adView.getBodyView(), nativeAd.getBody());
        // The call-to-action Button is a TextView too.
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        if (show(adView.getIconView(), nativeAd.getIcon())) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        setText(adView.getPriceView(), nativeAd.getPrice());
        setText(adView.getStoreView(), nativeAd.getStore());
        if (show(adView.getStarRatingView(), nativeAd.getStarRating())) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());

        adView.setNativeAd(nativeAd);
    }

    private static void setText(View view, String text) {
        if (show(view, text)) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Hides the view when the asset is null and shows it otherwise; returns whether it is shown.
     */
    private static boolean show(View view, Object asset) {
        view.setVisibility(asset == null ? View.INVISIBLE : View.VISIBLE);
        return asset != null;
    }
}
