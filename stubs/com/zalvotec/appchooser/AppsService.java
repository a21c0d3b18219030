// Stand-in for the maker's cross-promotion service (not available here): reaches no server, so the list stays empty.
package com.zalvotec.appchooser;

import android.app.Activity;

import com.solvelin.appsupport.runnables.Runnable1;

import java.util.ArrayList;
import java.util.List;

public class AppsService {
    public List<App> apps = new ArrayList<>();

    private final Activity activity;

    public AppsService(Activity activity, String category, boolean b) {
        this.activity = activity;
    }

    public void loadApps(int i, boolean b, final Runnable1<Boolean> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.run(false);
            }
        });
    }
}
