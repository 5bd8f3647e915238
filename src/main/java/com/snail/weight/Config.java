/*
 * Caches the DisplayMetrics of the first Context passed in and returns that same object on every
 * later call, whatever Context is given.
 */
package com.snail.weight;

import android.content.Context;
import android.util.DisplayMetrics;

public class Config {
	private static DisplayMetrics sDisplayMetrics;

	public static DisplayMetrics getDisplayMetrics(final Context context) {
		if (sDisplayMetrics == null) {
			sDisplayMetrics = context.getResources().getDisplayMetrics();
			if (sDisplayMetrics == null) {
				throw new RuntimeException("Can't getDisplayMetrics");
			}
		}
		return sDisplayMetrics;
	}
}
