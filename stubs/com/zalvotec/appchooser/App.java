// Stand-in for the maker's cross-promotion service (not available here): one listed app.
package com.zalvotec.appchooser;

import android.graphics.Bitmap;

public class App {
    public double rating;
    public String label;
    public String packageName;
    public Bitmap iconBitmap;

    public App(double rating, String label, String packageName) {
        this.rating = rating;
        this.label = label;
        this.packageName = packageName;
    }
}
