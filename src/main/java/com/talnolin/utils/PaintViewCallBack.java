/*
 * Two no-argument callbacks, onHasDraw and onTouchDown, for a listener to implement.
 */
package com.talnolin.utils;

public interface PaintViewCallBack {
	void onHasDraw();
	void onTouchDown();
}
