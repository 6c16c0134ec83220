package com.talnolin.utils;

import android.graphics.Canvas;

/**
 * A drawing tool fed touch down, move and up coordinates, then drawn onto a canvas.
 */
public abstract interface ToolInterface {
	public abstract void draw(Canvas paramCanvas);

	public abstract void touchDown(float paramFloat1, float paramFloat2);

	public abstract void touchMove(float paramFloat1, float paramFloat2);

	public abstract void touchUp(float paramFloat1, float paramFloat2);

	public abstract boolean hasDraw();
}
