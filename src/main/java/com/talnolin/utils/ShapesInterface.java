/*
 * A shape draws itself onto the given Canvas using the caller's Paint.
 */
package com.talnolin.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
	void draw(Canvas canvas, Paint paint);
}
