// Plain stand-in for the analytics service, which is not rebuilt here: it logs the screen's name
// and sends nothing.
package com.syvalio.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsHelper {

    private static GoogleAnalyticsHelper instance;

    public static GoogleAnalyticsHelper getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalyticsHelper();
        return instance;
    }

    public void sendGoogleStatistics(String screen) {
        Log.i("GoogleAnalyticsHelper", "screen: " + screen);
    }
}
