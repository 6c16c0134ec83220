/*
 * Animates WAVE_COUNT rings once started: each onDraw computes every ring's age from the start
 * time and asks for the next frame, so the rings repeat with period DURATION.
 */
package com.talnolin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles that grow from the centre and fade out, one after another, while running.
 */
public class CircleWaveView extends View {

	private static final int WAVE_COUNT = 3;
	private static final int DURATION = 2000;// 一个波纹从出现到消失的毫秒数

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mRunning;
	private long mStartTime;

	public CircleWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF3F9FE0);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		mRunning = true;
		mStartTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mRunning) {
			return;
		}
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		long elapsed = SystemClock.uptimeMillis() - mStartTime;
		for (int i = 0; i < WAVE_COUNT; i++) {
			// 各波纹依次晚出现 DURATION / WAVE_COUNT
			long t = elapsed - i * DURATION / WAVE_COUNT;
			// Rings start in order, so the first unstarted one means the rest are unstarted too;
			// at 1000 ms, ring 2 starts at 1333 and is skipped.
			if (t < 0) {
				break;
			}
			// At t = 1000, fraction is 0.5, giving alpha 127 and half the largest radius.
			float fraction = (t % DURATION) / (float) DURATION;
			mPaint.setAlpha((int) (255 * (1 - fraction)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
		}
		postInvalidateOnAnimation();
	}
}
