/*
 * Reads sizes, colours, speed and text from XML attributes into five paints in the constructor.
 * onSizeChanged fixes the ring's bounds, and onDraw paints the fill, rim, optional contour and
 * centred text from them. spin sets a flag that makes every draw advance the bar by spinSpeed
 * degrees and schedule the next draw after delayMillis, so the animation is a chain of redraws.
 */
package com.talnolin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torridor.activity.R;

/**
 * A ring with a bar that runs round it while spinning, and a line of text in the middle. Sizes
 * are in pixels.
 */
public class ProgressWheel extends View {

	private int barLength;// 进度条沿圆环的长度
	private int barWidth;
	private int rimWidth;
	private int textSize;
	private int contourSize;
	private int radius;
	private int barColor;
	private int rimColor;
	private int circleColor;
	private int contourColor;
	private int textColor;
	private int spinSpeed;// 每帧转过的角度
	private int delayMillis;// 帧间隔
	private String text;

	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circleBounds = new RectF();

	private int progress = 0;// 转动的进度条起点的角度
	private boolean isSpinning = false;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		// The fallbacks are raw pixel values; getDimension turns XML units into pixels, and the
		// cast drops the fraction.
		barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, 60);
		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, 20);
		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, 20);
		textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, 20);
		contourSize = (int) a.getDimension(R.styleable.ProgressWheel_contourSize, 0);
		radius = (int) a.getDimension(R.styleable.ProgressWheel_radius, 0);
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, 0xAA000000);
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, 0xAADDDDDD);
		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, Color.TRANSPARENT);
		contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, 0xAA000000);
		textColor = a.getColor(R.styleable.ProgressWheel_textColor, Color.BLACK);
		spinSpeed = a.getInt(R.styleable.ProgressWheel_spinSpeed, 2);
		delayMillis = a.getInt(R.styleable.ProgressWheel_delayMillis, 0);
		text = a.getString(R.styleable.ProgressWheel_text);
		if (text == null) {
			text = "";
		}
		a.recycle();

		barPaint.setColor(barColor);
		barPaint.setStyle(Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		circlePaint.setColor(circleColor);
		contourPaint.setColor(contourColor);
		contourPaint.setStyle(Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 没有给出半径时，圆环占满控件（去掉内边距和线宽）
		float r = radius > 0 ? radius : (Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom()) - Math.max(barWidth, rimWidth)) / 2f;
		// With every padding at 10 and bar and rim at 20, a 200x240 view gets r = (min(180, 220) -
		// 20) / 2 = 80 and a centre of (100, 120), so the 20-pixel strokes, half outside the
		// bounds, reach the content edge at 90.
		float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
		circleBounds.set(cx - r, cy - r, cx + r, cy + r);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = circleBounds.centerX();
		float cy = circleBounds.centerY();
		float r = circleBounds.width() / 2;
		// The fill stops at the rim's inner edge, because the rim stroke is centred on the bounds
		// circle.
		canvas.drawCircle(cx, cy, r - rimWidth / 2f, circlePaint);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		if (contourSize > 0) {
			// The contour lines trace the rim's outer and inner edges.
			canvas.drawCircle(cx, cy, r + rimWidth / 2f, contourPaint);
			canvas.drawCircle(cx, cy, r - rimWidth / 2f, contourPaint);
		}
		// ascent is negative, so subtracting half of descent plus ascent centres the text
		// vertically about cy.
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		if (isSpinning) {
			// barLength 是沿圆环的长度，换算成角度
			canvas.drawArc(circleBounds, progress - 90, (float) Math.toDegrees(barLength / r), false, barPaint);
			// The bar just drawn starts at the top, since Android arc angles begin at 3 o'clock,
			// hence the -90, and spans barLength / r radians, so 60 / 80 gives about 43 degrees.
			// progress wraps at 360, and postInvalidateDelayed with the default 0 asks for the
			// next frame at once.
			progress = (progress + spinSpeed) % 360;
			postInvalidateDelayed(delayMillis);
		}
	}

	/**
	 * 进度归零，文字显示 0%
	 */
	public void resetCount() {
		progress = 0;
		setText("0%");
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	/**
	 * 开始不停地转动，直到控件不再绘制
	 */
	public void spin() {
		isSpinning = true;
		invalidate();
	}
}
