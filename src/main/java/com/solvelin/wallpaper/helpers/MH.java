package com.solvelin.wallpaper.helpers;

/**
 * Math helpers
 */
public class MH {

	/**
	 * Check whether two floats are equal, given a small alteration due to floating point arithmetic
	 * by specifying a maximum difference between the two values.
	 *
	 * The maxUlps param is the maximum number of representable floats between a and b.
	 */
	public static boolean almostEqual(float a, float b) {
		// Five ULPs near 1.0 is about 6e-7. NaN never matches, not even itself.
		return almostEqual(a, b, 5);
	}

	public static boolean almostEqual(float a, float b, int maxUlps) {
		// Handle the case where both a and b are exactly the same (like 0)
		if (a == b)
			return true;

		return Math.abs(a - b) < maxUlps * Math.max(Math.ulp(a), Math.ulp(b));
	}

	/**
	 * Return given value clamped between min,max boundaries
	 */
	public static float clamp(float val, float min, float max) {
		// Min is tested first, so when min > max the result is min for values below it.
		if (val < min)
			return min;
		if (val > max)
			return max;
		return val;
	}
}
