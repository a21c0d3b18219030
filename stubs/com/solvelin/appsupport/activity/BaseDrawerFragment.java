// Replacement of the maker's app-support library (not available): drawer fragment type.
package com.solvelin.appsupport.activity;

import android.app.Fragment;

/** Drawer fragment type of {@link BaseActivity}; no drawer is built. */
public class BaseDrawerFragment<BA> extends Fragment {
}
