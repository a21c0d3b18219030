// Replacement of the maker's app-support library (not available): one-argument runnable.
package com.solvelin.appsupport.runnables;

public interface Runnable1<T> {
	void run(T value);
}
