// Stand-in for the maker's cross-promotion service (not available here): opens an app's store page.
package com.zalvotec.appchooser;

import android.app.Activity;

import com.solvelin.wallpaper.utils.MarketHelper;

public class AppChooser {
    public static Activity activity;

    public static void openMarket(Activity activity, App app) {
        MarketHelper.launchMarketUrl(activity, app.packageName);
    }
}
