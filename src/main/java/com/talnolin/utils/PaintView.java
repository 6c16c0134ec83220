/*
 * A touch-down starts a Pen in mCurrentPainter, which onDraw paints live over the board; on lift,
 * a stroke that moved is painted into mBitmap through mCanvas and pushed on mUndoStack.
 * Background, picture and undo changes instead rebuild the whole board in redraw by replaying
 * mUndoStack.mDone. The board bitmap is made in onSizeChanged, so nothing reaches it before
 * layout. setCallBack must be called before the first touch, as touch handling calls the callback
 * unchecked.
 */
package com.talnolin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The drawing board. Each finger stroke becomes a pen (ToolInterface) with the current colour,
 * size, style and painter type, kept on an undo stack (UndoCommand). The board bitmap is the
 * background colour, then the picture fitted and centred, then the kept strokes.
 */
public class PaintView extends View {
	/**
	 * Painter type 3 draws blurred strokes; any other type draws plain ones.
	 */
	public static final int PAINTER_BLUR = 3;
	/**
	 * Recreated at each size change; strokes keep their pixel coordinates and are not scaled.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Bitmap mForeBitmap;
	private int mBackGroundColor = Color.WHITE;
	private int mPenColor = Color.BLACK;
	private int mPenSize = 5;
	private Paint.Style mPenStyle = Paint.Style.STROKE;
	/**
	 * Only compared against PAINTER_BLUR when a stroke starts.
	 */
	private int mPainterType = 1;
	/**
	 * Null between strokes.
	 */
	private ToolInterface mCurrentPainter;
	private PaintViewCallBack mCallBack;
	private UndoStack mUndoStack = new UndoStack();

	public PaintView(Context context) {
		super(context);
	}

	public void setCallBack(PaintViewCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Pen settings apply to the strokes begun afterwards.
	 */
	public void setPenColor(int color) {
		mPenColor = color;
	}

	public void setPenSize(int size) {
		mPenSize = size;
	}

	public void setPenStyle(Paint.Style style) {
		mPenStyle = style;
	}

	public void setCurrentPainterType(int type) {
		mPainterType = type;
	}

	public void setBackGroundColor(int color) {
		mBackGroundColor = color;
		redraw();
	}

	/**
	 * Puts the picture on the board under the strokes already drawn.
	 */
	public void setForeBitMap(Bitmap bitmap) {
		mForeBitmap = bitmap;
		redraw();
	}

	public void undo() {
		mUndoStack.undo();
	}

	/**
	 * Removes every stroke and the picture; this cannot be undone.
	 */
	public void clearAll() {
		mForeBitmap = null;
		mUndoStack.clear();
		redraw();
	}

	/**
	 * A copy of the board as it is now. The view must have been laid out.
	 */
	public Bitmap getSnapShoot() {
		// The copy is immutable and unaffected by later strokes.
		return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The old board is dropped; redraw rebuilds it from the kept strokes at the new size.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		redraw();
	}

	private void redraw() {
		// Before layout there is no board yet; the stored colour and picture are applied by
		// onSizeChanged.
		if (mCanvas == null) {
			return;
		}
		mCanvas.drawColor(mBackGroundColor);
		if (mForeBitmap != null) {
			// A 400x800 board and a 1000x500 picture give scale min(0.4, 1.6) = 0.4, so the
			// picture is drawn 400x200 at left 0, top 300.
			float scale = Math.min((float) mBitmap.getWidth() / mForeBitmap.getWidth(),
					(float) mBitmap.getHeight() / mForeBitmap.getHeight());
			float w = mForeBitmap.getWidth() * scale;
			float h = mForeBitmap.getHeight() * scale;
			float left = (mBitmap.getWidth() - w) / 2;
			float top = (mBitmap.getHeight() - h) / 2;
			mCanvas.drawBitmap(mForeBitmap, null, new RectF(left, top, left + w, top + h), null);
		}
		// Replayed in drawing order so later strokes cover earlier ones.
		for (ToolInterface painter : mUndoStack.mDone) {
			painter.draw(mCanvas);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The board exists only once the view has a size.
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		// The stroke in progress is drawn over the board until the finger is lifted.
		if (mCurrentPainter != null) {
			mCurrentPainter.draw(canvas);
		}
	}

	/**
	 * A stroke that moved is kept when the finger is lifted; a plain tap draws nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pen copies the current settings, so changes made during a stroke apply only to
			// the next one.
			mCurrentPainter = new Pen(mPenColor, mPenSize, mPenStyle, mPainterType == PAINTER_BLUR);
			mCurrentPainter.touchDown(x, y);
			mCallBack.onTouchDown();
			break;
		case MotionEvent.ACTION_MOVE:
			// MOVE and UP rely on a DOWN having created mCurrentPainter.
			mCurrentPainter.touchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			mCurrentPainter.touchUp(x, y);
			if (mCurrentPainter.hasDraw()) {
				// Painted into the board once here, and no longer drawn separately because
				// mCurrentPainter is cleared below.
				mCurrentPainter.draw(mCanvas);
				mUndoStack.push(mCurrentPainter);
				mCallBack.onHasDraw();
			}
			mCurrentPainter = null;
			break;
		default:
			break;
		}
		invalidate();
		// Answering true keeps MOVE and UP events coming after DOWN.
		return true;
	}

	/**
	 * A freehand stroke, smoothed through the midpoints of the touch points.
	 */
	private static class Pen implements ToolInterface {
		private Path mPath = new Path();
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		private float mX;
		private float mY;
		private boolean mHasDraw = false;

		Pen(int color, int size, Paint.Style style, boolean blur) {
			mPaint.setColor(color);
			mPaint.setStrokeWidth(size);
			mPaint.setStyle(style);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			if (blur) {
				mPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
			}
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawPath(mPath, mPaint);
		}

		@Override
		public void touchDown(float x, float y) {
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		@Override
		public void touchMove(float x, float y) {
			// The curve ends at the midpoint of the last two points: from (0,0), a touch at
			// (10,20) adds a curve with control (0,0) ending at (5,10).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			mHasDraw = true;
		}

		@Override
		public void touchUp(float x, float y) {
			// Joins the last midpoint to the exact lift point.
			mPath.lineTo(x, y);
		}

		@Override
		public boolean hasDraw() {
			return mHasDraw;
		}
	}

	/**
	 * The kept strokes in drawing order, and the undone ones for redo. A new stroke drops the
	 * undone ones.
	 */
	private class UndoStack implements UndoCommand {
		private ArrayList<ToolInterface> mDone = new ArrayList<ToolInterface>();
		private ArrayList<ToolInterface> mUndone = new ArrayList<ToolInterface>();

		void push(ToolInterface painter) {
			mDone.add(painter);
			// A new stroke makes the undone ones unreachable for redo.
			mUndone.clear();
		}

		void clear() {
			mDone.clear();
			mUndone.clear();
		}

		@Override
		public void undo() {
			if (canUndo()) {
				// The last stroke moves to mUndone; redo moves the most recently undone one back.
				mUndone.add(mDone.remove(mDone.size() - 1));
				redraw();
			}
		}

		@Override
		public boolean canUndo() {
			return !mDone.isEmpty();
		}

		@Override
		public void redo() {
			if (canRedo()) {
				mDone.add(mUndone.remove(mUndone.size() - 1));
				redraw();
			}
		}

		@Override
		public boolean canRedo() {
			return !mUndone.isEmpty();
		}
	}
}
