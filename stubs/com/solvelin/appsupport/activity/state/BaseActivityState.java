// Replacement of the maker's app-support library (not available): activity state type.
package com.solvelin.appsupport.activity.state;

/** State type of {@link com.solvelin.appsupport.activity.BaseActivity}; holds nothing. */
public class BaseActivityState {
}
