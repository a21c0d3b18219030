// Replacement of the maker's app-support library (not available): list item type.
package com.solvelin.appsupport.components;

/** Item type of {@link TabsView}. */
public interface ListItem {
}
