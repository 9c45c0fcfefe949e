/*
 * Reads the device's system feature list once through PackageManager and reduces it to a
 * FeaturesObject of seven booleans. Each flag is true only when that exact feature name appears in
 * the list, so a null list leaves every flag false.
 */
package org.welbetra.app.features;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

import org.welbetra.app.bean.FeaturesObject;

public class FeatureDetector
{
    public static FeaturesObject detectFeatures(Context context)
    {
        // Names go into a set so that each of the seven lookups below is a hash check instead of a
        // scan of the array.
        Set<String> featureSet = new HashSet<>();
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();

        if (features != null)
        {
            for (FeatureInfo feature : features)
            {
                featureSet.add(feature.name);
            }
        }

        FeaturesObject f = new FeaturesObject();
        f.bluetooth = featureSet.contains(PackageManager.FEATURE_BLUETOOTH);
        f.wifi = featureSet.contains(PackageManager.FEATURE_WIFI);
        f.nfc = featureSet.contains(PackageManager.FEATURE_NFC);
        f.gps = featureSet.contains(PackageManager.FEATURE_LOCATION_GPS);
        f.cellular = featureSet.contains(PackageManager.FEATURE_TELEPHONY);
        f.fingerprint = featureSet.contains(PackageManager.FEATURE_FINGERPRINT);
        f.face_recognition = featureSet.contains(PackageManager.FEATURE_FACE);

        return f;
    }
}
