/*
 * Converts dp to pixels through TypedValue and the display metrics.
 */
package com.talnolin.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
	/**
	 * dp to pixels for the context's display, truncated toward zero.
	 */
	public static int dp2px(Context context, float dpVal) {
		// 5 dp at density 1.5 is 7.5 px, which the cast cuts to 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
