/*
 * Carries the Context and SharedPreferences a Config needs; Config reads saved field values from
 * sharedPreferences.
 */
package com.solvelin.wallpaper.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class Params {
    @NonNull
    public Context context;
    @NonNull
    public SharedPreferences sharedPreferences;

    public Params(@NonNull Context context, @NonNull SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }
}
