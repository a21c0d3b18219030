// Stand-in for the maker's self-promotion view library: only the installed-app check the project uses.
package com.solvelin;

import android.content.Context;
import android.content.pm.PackageManager;

public class SelfAdView {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
