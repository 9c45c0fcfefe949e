/* Stand-in for the ads SDK: no ad service is contacted. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Holds only the image type that UnifiedNativeAd.getIcon returns.
 */
public abstract class NativeAd {

    public static abstract class Image {
        public abstract Drawable getDrawable();
    }
}
