/*
 * Sizes the two panes once at the first measure, then treats open and closed as horizontal scroll
 * positions: 0 shows the menu, and menuWidth hides it to the left. Layout restores the position
 * for isOpen, a released drag snaps to the nearer one, and toggle flips it.
 */
package com.torridor.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The side menu of the main screen: a HorizontalScrollView holding a LinearLayout of [menu,
 * content]. The menu is the screen width less rightPadding wide; the content fills the screen.
 * It starts closed (the content shown); toggle() or a drag opens and closes it.
 */
public class SlidingMenu extends HorizontalScrollView {
	private int menuWidth;
	private int rightPadding;
	private boolean measured;
	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		rightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths come from the whole display, not the measure spec: a 1080-pixel screen with a 50
		// dp padding at density 3 gives a 930-pixel menu.
		if (!measured) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			menuWidth = screenWidth - rightPadding;
			wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Past half the menu the drag snaps open, otherwise closed.
			isOpen = getScrollX() < menuWidth / 2;
			smoothScrollTo(isOpen ? 0 : menuWidth, 0);
			// Returning true keeps HorizontalScrollView from acting on the release, such as
			// flinging past the snapped position.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void toggle() {
		isOpen = !isOpen;
		// This jumps without animation, unlike the snap after a drag.
		scrollTo(isOpen ? 0 : menuWidth, 0);
	}
}
