package org.welbetra.app.core.validation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether the device check can be sent now.
 */
public class ValidationUtils {

    /**
     * True when the active network is connected, so the check can reach the server; false with no
     * active network.
     */
    public static boolean isValidationRequired(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
