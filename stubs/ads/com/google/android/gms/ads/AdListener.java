/* Stand-in for the ads SDK: no ad service is contacted. */
package com.google.android.gms.ads;

/**
 * Told of failed loads; the stand-in loader never fails, so it is never called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
