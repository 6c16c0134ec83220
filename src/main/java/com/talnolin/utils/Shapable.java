/*
 * Contract for an object that accepts a ShapesInterface and exposes a Path and a
 * FirstCurrentPosition.
 */
package com.talnolin.utils;

import android.graphics.Path;

public interface Shapable {
	void setShap(ShapesInterface shap);
	Path getPath();
	FirstCurrentPosition getFirstLastPoint();
}
