/*
 * Keeps the 1x placement in mBaseMatrix and every pinch, pan and double-tap change in mSuppMatrix.
 * Each change ends in checkAndApply, which combines the two, pulls the picture back onto the view,
 * folds that pull into mSuppMatrix and shows the result. update resets the base and clears the
 * gestures whenever the drawable, size or fit type changes.
 */
package com.talnolin.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 3x), pans when zoomed, and on a double tap
 * zooms to 2x at the tap or back to 1x. Fit types FIT_XY, FIT_START, FIT_CENTER and FIT_END set
 * the 1x placement; any other type fits centre.
 */
public class PhotoView extends ImageView {

	/**
	 * The limits are zoom factors held in mSuppMatrix over the 1x placement; ZOOM_DURATION is in
	 * milliseconds.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final int ZOOM_DURATION = 200;

	private ScaleToFit mScaleToFit;
	private Matrix mBaseMatrix = new Matrix();// 1倍时的放置
	private Matrix mSuppMatrix = new Matrix();// 手势带来的缩放和平移
	private Matrix mDrawMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		// mScaleToFit has no initializer, so a fit type set by ImageView's constructor through
		// setScaleType survives here; only if none was set does it become centre.
		if (mScaleToFit == null) {
			mScaleToFit = ScaleToFit.CENTER;
		}
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// At a zoom of 2.5 with a factor of 1.4 the target clamps to 3, so the step is 3 /
				// 2.5 = 1.2 around the fingers.
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				checkAndApply();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndApply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x the tap zooms to 2x; at 2x or more, say 2.5x, it goes back to 1x.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				Compat.postOnAnimation(PhotoView.this, new AnimatedZoom(getScale(), target, e.getX(), e.getY()));
				return true;
			}
		});
	}

	/**
	 * The view itself always draws with MATRIX; the fit type given here places the picture at 1x.
	 * Called by ImageView's constructor too, before this class's fields are set.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		switch (scaleType) {
		case FIT_XY:
			mScaleToFit = ScaleToFit.FILL;
			break;
		case FIT_START:
			mScaleToFit = ScaleToFit.START;
			break;
		case FIT_END:
			mScaleToFit = ScaleToFit.END;
			break;
		default:
			mScaleToFit = ScaleToFit.CENTER;
		}
		update();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Panning is skipped during a pinch so moving fingers do not also scroll; returning true
		// keeps the gesture's later events coming.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Places the picture at 1x for the current drawable, size and fit type.
	 */
	private void update() {
		Drawable d = getDrawable();
		// 父类构造中调用时本类的字段尚未初始化
		if (mSuppMatrix == null || d == null || getWidth() == 0) {
			return;
		}
		// Fits the drawable's intrinsic bounds into the padded content area and drops any zoom and
		// pan, so a new picture or size starts at 1x.
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getViewWidth(), getViewHeight()), mScaleToFit);
		mSuppMatrix.reset();
		checkAndApply();
	}

	private float getScale() {
		// mSuppMatrix receives only uniform scales and translations, so its x scale is the zoom:
		// scaling by 2 and then by 1.5 reads 3.
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private int getViewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getViewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Keeps the picture on screen: centred on an axis where it is smaller than the view,
	 * otherwise with no gap at its edges. Then shows it.
	 */
	private void checkAndApply() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		float dx = offset(rect.left, rect.right, getViewWidth());
		float dy = offset(rect.top, rect.bottom, getViewHeight());
		// The shift also goes into mSuppMatrix so the next gesture starts from the corrected spot;
		// mDrawMatrix is rebuilt from both parts each time, so shifts never pile up there.
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.postTranslate(dx, dy);
		setImageMatrix(mDrawMatrix);
	}

	/**
	 * In a 500-pixel view, a 300-wide picture at 50 moves 50 so that it sits centred from 100; an
	 * 800-wide one at 20 moves -20; an 800-wide one ending at 450 moves 50; otherwise the result
	 * is 0.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	/**
	 * One frame of a double-tap zoom; posts itself again until the zoom has run its time.
	 */
	private class AnimatedZoom implements Runnable {
		private final float mFrom, mTo, mFocusX, mFocusY;
		private final long mStartTime = System.currentTimeMillis();
		private final AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

		AnimatedZoom(float from, float to, float focusX, float focusY) {
			mFrom = from;
			mTo = to;
			mFocusX = focusX;
			mFocusY = focusY;
		}

		@Override
		public void run() {
			// t is clamped to 1, so the last frame lands exactly on mTo and does not repost.
			float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			float scale = mFrom + (mTo - mFrom) * mInterpolator.getInterpolation(t);
			// The target is absolute, so the step is the target over the current zoom: at 1.2
			// aiming for 1.5, it scales by 1.25.
			float delta = scale / getScale();
			mSuppMatrix.postScale(delta, delta, mFocusX, mFocusY);
			checkAndApply();
			if (t < 1f) {
				Compat.postOnAnimation(PhotoView.this, this);
			}
		}
	}
}
