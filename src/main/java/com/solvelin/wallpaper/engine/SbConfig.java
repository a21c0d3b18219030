/*
 * Config over raw Params, adding only a constructor that passes params through.
 */
package com.solvelin.wallpaper.engine;

import android.support.annotation.NonNull;

public class SbConfig extends Config {

    public SbConfig(@NonNull Params params) {
        super(params);
    }
}
