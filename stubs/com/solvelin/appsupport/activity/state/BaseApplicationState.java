// Replacement of the maker's app-support library (not available): application state type.
package com.solvelin.appsupport.activity.state;

/** State type of {@link com.solvelin.appsupport.activity.BaseApplication}; holds nothing. */
public class BaseApplicationState {
}
