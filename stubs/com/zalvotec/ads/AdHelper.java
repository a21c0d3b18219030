// Stand-in for the ad network helper (not available here): logs the request; no ad is ever shown.
package com.zalvotec.ads;

import android.content.Context;
import android.util.Log;

public class AdHelper {
    public static void preloadInterstitialAd(Context context, String adUnit) {
        Log.i("AdHelper", "preloadInterstitialAd " + adUnit + " (no ads here)");
    }
}
