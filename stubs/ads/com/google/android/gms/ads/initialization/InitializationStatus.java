/* Stand-in for the ads SDK: no ad service is contacted. */
package com.google.android.gms.ads.initialization;

/**
 * Passed on completion of MobileAds.initialize; it carries nothing.
 */
public interface InitializationStatus {
}
