/*
 * Converts dip to pixels by the display density.
 */
package com.talnolin.utils;

import android.content.Context;

public class Dip2px {
	/**
	 * dip to pixels for the context's display, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}
}
