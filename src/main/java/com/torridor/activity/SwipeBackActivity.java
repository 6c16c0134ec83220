/*
 * Sees every touch before the views do, remembering where a press began and closing the screen
 * when the release completes a right swipe.
 */
package com.torridor.activity;

import android.view.MotionEvent;

/**
 * A screen that closes on a right swipe: a drag or fling to the right that starts on the left
 * half of the screen and covers a quarter of its width, more sideways than up or down.
 */
public class SwipeBackActivity extends BaseActivity {
	private float downX;
	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int width = getWindow().getDecorView().getWidth();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// On a 1080-wide screen the press must start left of 540 and move more than 270 to the
			// right, and more than twice as far sideways as up or down.
			if (downX < width / 2 && dx > width / 4 && dx > 2 * Math.abs(ev.getY() - downY)) {
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
