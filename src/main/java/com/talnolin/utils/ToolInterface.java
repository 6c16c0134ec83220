/*
 * Drawing-tool contract: it is fed touch down, move and up points, draws to a Canvas and reports
 * hasDraw.
 */
package com.talnolin.utils;

import android.graphics.Canvas;

public abstract interface ToolInterface {
	public abstract void draw(Canvas canvas);

	public abstract void touchDown(float x, float y);

	public abstract void touchMove(float x, float y);

	public abstract void touchUp(float x, float y);

	public abstract boolean hasDraw();
}
