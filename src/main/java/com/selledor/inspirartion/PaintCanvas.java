/*
 * A drawing surface view that keeps an ordered list of bitmap layers and a separate scratch layer
 * that strokes are painted onto. It composites them with a background color, an optional trace
 * image and symmetry guides under a zoom and pan transform. Touches, from the view itself or from
 * an S Pen view, are mapped to canvas coordinates and routed to the gesture detector, the eye
 * dropper, dragging a transformation handle, or the brush. A stroke copies the active layer into
 * the scratch layer and shows it instead; the brush draws back through drawBrush, and at stroke
 * end the dirty rectangle is saved for undo and copied into the active layer. setEventListener and
 * then setCanvasSize must run before touches or drawing, since the canvas rect, scratch layer and
 * pan offset are first created there.
 */
package com.selledor.inspirartion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selledor.brushes.Brush;
import com.selledor.geometry.TransformationMode;
import com.selledor.input.GestureDetector;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.SPenTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PaintCanvas extends SurfaceView implements SurfaceHolder.Callback, BrushCanvas,
		View.OnTouchListener, SPenTouchListener, GestureDetector.GestureDetectorListener {

	public interface PaintCanvasEvents {
		void onZoomLevelChanged(int zoomLevel);
		void onCanvasColorEyeDropperMove(int x, int y, int color);
		void onCanvasColorEyeDropperOn();
		void onCanvasColorEyeDropperOff();
		void onCanvasTouchStarted();
		void onCanvasTouchFinished();
		void onCanvasReady();
		void onCanvasUndoRedoChanged(boolean canUndo, boolean canRedo);
	}

	/**
	 * Touch source tags passed to handleTouchEvent; only the stylus tag reads the event's
	 * pressure, the finger tag uses a fixed 0.5.
	 */
	protected static final int TOUCH_EVENT_TYPE = 1245;
	protected static final int TOUCH_EVENT_TYPE_FINGER = 1246;
	protected static final int TOUCH_EVENT_TYPE_STYLUS = 1247;

	Context mContext;
	SurfaceHolder mSurfaceHolder;
	Rect mCanvasRect;
	Boolean mCanvasInitialized;
	PaintHistory mHistory;
	List<BitmapLayer> mLayers;
	/**
	 * Layer that committed strokes and undo snapshots go to; it is hidden while the scratch layer
	 * is shown in its place.
	 */
	BitmapLayer mActiveLayer;
	Paint mPaint;
	SCanvasView mSpenView;
	Boolean mUseSPen;
	Boolean mModified;
	Brush mBrush;
	Boolean mColorEyeDropperMode;
	PaintCanvasEvents mEvents;
	/**
	 * Scratch layer the size of the canvas; during a stroke it holds a copy of the active layer
	 * plus the new paint and is drawn instead of it.
	 */
	BitmapLayer mLayerToPaintOn;
	/**
	 * Pan offset in canvas units, multiplied by mScaleFactor when placing the canvas on screen;
	 * onScrollGesture keeps each axis within half the canvas size.
	 */
	PointF mCanvasOffset;
	float mScaleFactor;
	GestureDetector mGestureDetector;
	Paint mCanvasBackgroundPaint;
	Bitmap mTraceImage;
	Paint mTracePaint;
	/**
	 * Union of canvas-space bounds painted since the stroke began; emptied at stroke start and
	 * used at stroke end as the rectangle to snapshot and copy.
	 */
	RectF mPaintRegion;
	Point mTracePos;
	boolean mTraceUseTraceColor;
	/**
	 * Set to 1 when ACTION_DOWN starts a stroke and back to 0 on a single-pointer ACTION_UP, so a
	 * second down without an up does not restart it.
	 */
	int mActiveTouches;
	/**
	 * Last integer canvas position passed to the brush; a move landing on the same pixel is
	 * dropped.
	 */
	int mLastX;
	int mLastY;

	List<TransformationMode> mTransformationModes;
	Paint mTransformLinesPaint;
	Path  mTransformLinesPath;

	Paint mTransformHandlesPaint;
	Path  mTransformHandlesPath;

	/**
	 * Mode whose handle is being dragged; while non-null, moves reposition that mode instead of
	 * painting.
	 */
	TransformationMode mTransformLineToMove;

	/**
	 * Added to every pressure value in handleTouchEvent, for finger and stylus alike.
	 */
	float mPressureCorrection;

	float mDensity;

	public PaintCanvas(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PaintCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Replaces the scratch layer with a hidden one of the new size, resizes every existing layer,
	 * then resets zoom and pan and drops all history, whose snapshots were taken at the old size.
	 * resetZoom calls the listener unguarded, so setEventListener must come first.
	 */
	public void setCanvasSize(int width, int height) {
		if (mLayerToPaintOn != null) {
			mLayerToPaintOn.recycle();
			mLayerToPaintOn = null;
		}
		mLayerToPaintOn = new BitmapLayer(width, height);
		showLayerToPaintOn(false);
		mCanvasRect = new Rect(0, 0, width, height);
		synchronized (mLayers) {
			int c = mLayers.size();
			for (int i = 0; i < c; i++) {
				BitmapLayer layer = mLayers.get(i);
				layer.resize(width, height);
			}
		}
		// Reset zoom level
		resetZoom();
		clearHistory();
	}

	/**
	 * Reports 100, the percentage for scale 1.0, on the same scale-times-100 basis that
	 * onScaleGesture uses.
	 */
	public void resetZoom() {
		mScaleFactor = 1.0f;
		mCanvasOffset = new PointF(0, 0);
		mEvents.onZoomLevelChanged(100);
	}

	private void init() {
		mUseSPen = false;
		mHistory = new PaintHistory();
		mLayers = new ArrayList<BitmapLayer>();
		mSurfaceHolder = getHolder();
		// The surface callbacks are empty; all drawing happens in onDraw, which this view only
		// gets after setWillNotDraw(false).
		mSurfaceHolder.addCallback(this);
		// A SurfaceView skips onDraw unless told to draw
		setWillNotDraw(false);
		mPaint = new Paint();

		mTraceImage = null;
		mTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The trace image is drawn at alpha 100 of 255 until setTraceAlpha changes it.
		mTracePaint.setAlpha(100);

		mTransformLinesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTransformLinesPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTransformLinesPaint.setStrokeWidth(2.0f);
		mTransformLinesPaint.setColor(Color.argb(120, 255, 0, 0));

		mTransformHandlesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTransformHandlesPaint.setStyle(Paint.Style.STROKE);
		mTransformHandlesPaint.setStrokeWidth(2.0f);
		mTransformHandlesPaint.setColor(Color.WHITE);

		mCanvasBackgroundPaint = new Paint();
		mCanvasBackgroundPaint.setColor(Color.BLACK);

		mCanvasBackgroundPaint.setShadowLayer(8f, 0, 2, Color.RED);

		mTransformationModes = new ArrayList<TransformationMode>();
		mTransformLinesPath = new Path();
		mTransformHandlesPath = new Path();

		setModified(false);
		setColorEyeDropperMode(false);
		mGestureDetector = new GestureDetector(mContext, this);
		mCanvasInitialized = false;
		mPaintRegion = new RectF();
		mDensity = getContext().getResources().getDisplayMetrics().density;
	}

	public void setEventListener(PaintCanvasEvents listener) {
		mEvents = listener;
	}

	/**
	 * With an S Pen view attached, this view becomes its touch listener and onTouchEvent stops
	 * painting with finger touches, leaving painting to the S Pen callbacks.
	 */
	public void setSpenView(SCanvasView spenView) {
		mSpenView = spenView;
		if (mSpenView != null) {
			mSpenView.setSPenTouchListener(this);
			mUseSPen = true;
		} else {
			mUseSPen = false;
		}
	}

	public void setColorEyeDropperMode(boolean on) {
		mColorEyeDropperMode = on;
	}

	public boolean isColorEyeDropperMode() {
		return (mColorEyeDropperMode);
	}

	public int getCanvasWidth() {
		return (mCanvasRect.width());
	}

	public int getCanvasHeight() {
		return (mCanvasRect.height());
	}

	/**
	 * New layers are canvas-sized, appended on top of the stack and made active; getCanvasWidth
	 * needs setCanvasSize to have run.
	 */
	public BitmapLayer addLayer() {
		BitmapLayer l = new BitmapLayer(getCanvasWidth(), getCanvasHeight());
		synchronized (mLayers) {
			mLayers.add(l);
		}
		setActiveLayer(mLayers.size() - 1);
		return (l);
	}

	/**
	 * Appends a layer built from the given bitmap, taking its size as is, and makes it active.
	 */
	public BitmapLayer addLayer(Bitmap bitmap) {
		BitmapLayer l = new BitmapLayer(bitmap);
		synchronized (mLayers) {
			mLayers.add(l);
		}
		setActiveLayer(mLayers.size() - 1);
		return (l);
	}

	/**
	 * History is cleared first because its items refer to these layers; each layer's bitmap is
	 * then recycled before the list is emptied.
	 */
	public void removeAllLayers() {
		clearHistory();
		synchronized (mLayers) {
			int c = mLayers.size();
			for (int i = 0; i < c; i++) {
				BitmapLayer l = mLayers.get(i);
				l.getBitmap().recycle();
			}
			while (mLayers.size() != 0) {
				mLayers.remove(0);
			}
			mLayers.clear();
		}

		postInvalidate();
	}

	/**
	 * Index into the layer list, 0 being the bottom layer drawn first; an index out of range
	 * throws from List.get.
	 */
	public void setActiveLayer(int layer) {
		mActiveLayer = mLayers.get(layer);
	}

	public void clearCanvas() {

	}

	public void setBackgroundColor(int color) {
		mCanvasBackgroundPaint.setColor(color);
		postInvalidate();
	}

	public void setBrush(Brush brush) {
		mBrush = brush;
		if (mBrush != null) {
			mBrush.setCanvas(this);
		}
	}

	/**
	 * Called by the brush with a path in canvas coordinates; draws it on the scratch layer, grows
	 * the dirty region and schedules a redraw.
	 */
	@Override
	public void drawBrush(Path path, Paint paint) {
		Canvas canvas = mLayerToPaintOn.getCanvas();
		Path pathToDraw = new Path(path);
		// Each mode appends its transform of the path built so far, so later modes also copy
		// earlier copies: with one mirror then one rotation, the rotation copies both the stroke
		// and its mirror image.
		if (mTransformationModes != null && !mTransformationModes.isEmpty()) {
			int numRotations = 0;
			boolean mirrorApplied = false;

			int cm = mTransformationModes.size();
			for (int i = 0; i < cm; i++) {
				if (mTransformationModes.get(i).isRotate()) {
					numRotations++;
				}
			}

			for (int i = 0; i < cm; i++) {
				if (mTransformationModes.get(i).isMirror()) {
					// When rotations are present only the first mirror mode is applied and later
					// mirrors are skipped; without rotations every mirror is applied.
					if (numRotations > 0 && mirrorApplied) {
						continue;
					}
					mirrorApplied = true;
				}
				Path pathTransformed = mTransformationModes.get(i).transform(pathToDraw);
				pathToDraw.addPath(pathTransformed);
			}
		}
		canvas.drawPath(pathToDraw, paint);
		RectF rf = new RectF();
		pathToDraw.computeBounds(rf, true);
		// growing just in case
		int growPx = (int) Math.ceil(paint.getStrokeWidth() * 4);
		rf.inset(-growPx, -growPx);
		mPaintRegion.union(rf);
		postInvalidate();
	}

	@Override
	public Bitmap getPartOfBitmap(int x, int y, int w, int h) {
		Bitmap result = null;
		if (mActiveLayer == null) {
			return (result);
		}
		BitmapLayer l = null;
		if (mLayerToPaintOn.isVisible()) {
			l = mLayerToPaintOn;
		} else {
			l = mActiveLayer;
		}
		Bitmap activeBmp = l.getBitmap();
		if (x >= 0 && y >= 0 && x + w <= activeBmp.getWidth() && y + h <= activeBmp.getHeight()) {
			result = Bitmap.createBitmap(activeBmp, x, y, w, h);
		}
		return (result);
	}

	@Override
	public boolean copyPartOfBitmap(Canvas canvas, Rect src, Rect dst) {
		boolean result = true;
		if (mActiveLayer == null) {
			return false;
		}
		BitmapLayer l = null;
		if (mLayerToPaintOn.isVisible()) {
			l = mLayerToPaintOn;
		} else {
			l = mActiveLayer;
		}
		Bitmap activeBmp = l.getBitmap();
		if (src.left >= 0 && src.top < 0) {

		}
		if (src.right <= activeBmp.getWidth() && src.bottom > activeBmp.getHeight()) {

		}

		canvas.drawBitmap(l.getBitmap(), src, dst, mPaint);

		return (result);
	}

	@Override
	public void drawBitmapAt(Bitmap bitmap, int x, int y, Paint paint) {
		if (mActiveLayer != null) {
			BitmapLayer l = null;
			if (mLayerToPaintOn.isVisible()) {
				l = mLayerToPaintOn;
			} else {
				l = mActiveLayer;
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			l.drawBitmap(bitmap, x, y, paint);

			mPaintRegion.union(x, y, x + w, h + y);
			postInvalidate();
		}
	}

	@Override
	public void setPixels(int[] colors, int offset, int stride, int x, int y,
			int width, int height) {
		if (mActiveLayer != null) {
			BitmapLayer l = null;
			if (mLayerToPaintOn.isVisible()) {
				l = mLayerToPaintOn;
			} else {
				l = mActiveLayer;
			}
			l.getBitmap().setPixels(colors, offset, stride, x, y, width, height);
			mPaintRegion.union(x, y, x + width, y + height);
			postInvalidate();
		}
	}

	public Boolean isModified() {
		return mModified;
	}

	public void setModified(Boolean modified) {
		mModified = modified;
	}

	/**
	 * Pops the latest undo item. For action 1 the item holds a snapshot positioned at the
	 * rectangle it came from; that rectangle is cleared in its source layer and the snapshot drawn
	 * back. With createRedo the current pixels there are cloned first and pushed as a redo item.
	 */
	public void undo(boolean createRedo) {
		PaintHistoryItem hi = mHistory.undo();
		if (hi != null) {
			if (hi.mAction == 1) {
				Point pt = hi.mLayer.getPosition();
				Rect r = new Rect(hi.mLayer.getRect());
				r.offset(pt.x, pt.y);
				// hi.mOriginalLayer is the layer that was changed
				if (createRedo) {
					BitmapLayer old = null;
					try {
						old = hi.mOriginalLayer.clone(r);
					} catch (OutOfMemoryError e) {
						// Running out of memory while cloning is caught after a GC hint; the undo
						// still goes ahead, only without a redo item.
						System.gc();
					}
					if (old != null) {
						old.setPosition(pt.x, pt.y);
						mHistory.addRedo(hi.mOriginalLayer, old, hi.mAction);
					}
				}
				// Clear paint region in original layer
				hi.mOriginalLayer.clear(r);
				// Restore the part of image from the original layer
				hi.mOriginalLayer.drawBitmap(hi.mLayer.getBitmap(), pt.x, pt.y, mPaint);
				// Release the Undo layer
				hi.mLayer.recycle();
				hi.mLayer = null;
			}
			postInvalidate();
			mEvents.onCanvasUndoRedoChanged(mHistory.canUndo(), mHistory.canRedo());
		}
	}

	/**
	 * Counterpart of undo: pops a redo item, saves the region's current pixels as a new undo item
	 * so the redo can be reversed, then clears the region and draws the stored snapshot back.
	 */
	public void redo() {
		PaintHistoryItem hi = mHistory.redo();
		if (hi != null) {
			if (hi.mAction == 1) {
				Point pt = hi.mLayer.getPosition();
				Rect r = new Rect(hi.mLayer.getRect());
				r.offset(pt.x, pt.y);
				// Save the current state of the region so the redo can be undone
				BitmapLayer old = null;
				try {
					old = hi.mOriginalLayer.clone(r);
				} catch (OutOfMemoryError e) {
					System.gc();
				}
				if (old != null) {
					old.setPosition(pt.x, pt.y);
					mHistory.addUndo(hi.mOriginalLayer, old, hi.mAction);
				}
				// Clear paint region in original layer
				hi.mOriginalLayer.clear(r);
				// Restore the part of image from the undo layer into image
				hi.mOriginalLayer.drawBitmap(hi.mLayer.getBitmap(), pt.x, pt.y,
						mPaint);
			}
			postInvalidate();
			mEvents.onCanvasUndoRedoChanged(mHistory.canUndo(), mHistory.canRedo());
		}
	}

	/**
	 * Unlike undo and redo, this checks for a listener before notifying it.
	 */
	public void clearHistory() {
		mHistory.clearHistory();
		if (mEvents != null) {
			mEvents.onCanvasUndoRedoChanged(mHistory.canUndo(), mHistory.canRedo());
		}
	}

	/**
	 * Keeps a bitmap made from the whole source and centers it on the canvas: a 200x100 image on
	 * an 800x600 canvas lands at (300, 250). A null or recycled bitmap removes the trace image.
	 */
	public void setTraceImage(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			mTraceImage = Bitmap.createBitmap(bitmap, 0, 0, w, h);
			setTraceImagePos((getCanvasWidth() - w) / 2,
					(getCanvasHeight() - h) / 2);
			postInvalidate();
		} else {
			mTraceImage = null;
			postInvalidate();
		}

	}

	public void setTraceImagePos(int x, int y) {
		if (mTracePos == null) {
			mTracePos = new Point();
		}
		mTracePos.x = x;
		mTracePos.y = y;
	}

	/**
	 * Ignored while no trace image is set, so the alpha must be set after setTraceImage.
	 */
	public void setTraceAlpha(int traceAlpha) {
		if (mTraceImage != null) {
			mTracePaint.setAlpha(traceAlpha);
			// Update canvas
			postInvalidate();
		}
	}

	public void setTraceUseTraceColor(boolean traceUseTraceColor) {
		mTraceUseTraceColor = traceUseTraceColor;
	}

	/**
	 * Maps a canvas point into trace image coordinates by subtracting the trace position; outside
	 * the image, or with no usable image, it returns opaque black. mTracePos is only set once
	 * setTraceImage has been given an image.
	 */
	private int getTraceColor(int x, int y) {
		// Check if we are in to the trace bounds
		int result = Color.BLACK;
		int x1 = x - mTracePos.x;
		int y1 = y - mTracePos.y;
		if (mTraceImage != null && !mTraceImage.isRecycled()
				&& x1 < mTraceImage.getWidth() && y1 < mTraceImage.getHeight()
				&& x1 >= 0 && y1 >= 0) {
			result = mTraceImage.getPixel(x1, y1);
		}
		return (result);
	}

	/*
	 * Methods for performing transformations
	 */
	public void setTransformLineHandleMode(TransformationMode aMode) {
		mTransformLineToMove = aMode;
	}

	public boolean isTransformLineHandleMode() {
		return (mTransformLineToMove != null);
	}

	/**
	 * The list is kept by reference, so drawBrush and hit testing see later edits to it, but the
	 * guide paths change only when they are rebuilt.
	 */
	public void setTransformationModes(List<TransformationMode> modes) {
		mTransformationModes = modes;
		updateTransformModesPath();
		postInvalidate();
	}

	/**
	 * Rebuilds both guide paths: a mirror mode gets its axis line, a handle rectangle and an arrow
	 * along its drag direction; a rotate mode gets an upward line from its center plus that line's
	 * transform, and a handle with arrows both ways.
	 */
	private void updateTransformModesPath() {
		mTransformLinesPath.reset();
		mTransformHandlesPath.reset();

		int base = getHeight();
		if (getWidth() < getHeight()) {
			base = getHeight();
		} else {
			base = getWidth();
		}
		float baseSize = base / 2;
		// Rotation guide length is a quarter of the larger view dimension after integer halving: a
		// 1080x1920 view gives 1920 / 2 = 960, then 480 px.
		int handleHeight = (int) (baseSize / 2);

		if (getWidth() < getHeight()) {
			handleHeight = (int) (baseSize / 2);
		}

		if ((mTransformationModes != null) && (mTransformationModes.size() > 0)) {
			int c = mTransformationModes.size();
			for (int i = 0; i < c; i++) {
				TransformationMode trm = mTransformationModes.get(i);
				if (trm.isMirror()) {
					mTransformLinesPath.moveTo(trm.getVectorFrom().x, trm
							.getVectorFrom().y);
					mTransformLinesPath.lineTo(trm.getVectorTo().x, trm
							.getVectorTo().y);
					RectF rf = trm.getHandleMoveRect();
					mTransformLinesPath.addRect(rf, Path.Direction.CW);
					// A horizontal mirror line is dragged up and down, so its arrow is vertical,
					// and the other way round.
					renderArrowLine(mTransformHandlesPath, rf,
							!trm.isMirrorHorizontal(), 4);
				} else if (trm.isRotate()) {
					Path path = new Path();
					path.moveTo(trm.getCenter().x, trm.getCenter().y);
					path.lineTo(trm.getCenter().x, trm.getCenter().y
							- handleHeight);
					mTransformLinesPath.addPath(path);
					mTransformLinesPath.addPath(trm.transform(path));
					RectF rf = trm.getHandleMoveRect();
					mTransformLinesPath.addRect(rf, Path.Direction.CW);
					renderArrowLine(mTransformHandlesPath, rf, false, 4);
					renderArrowLine(mTransformHandlesPath, rf, true, 4);
				}
			}
		}
	}

	/**
	 * Adds a line through the middle of rect, 2 px in from each end, with n ticks at both ends
	 * that widen toward the middle as arrow heads; tick i is 2 + 2i long, so n = 4 gives ticks of
	 * 2, 4, 6 and 8 px.
	 */
	private void renderArrowLine(Path path, RectF rect, boolean horiz, int n) {
		if (horiz) {
			// Draw line
			float ymed = rect.top + rect.height() / 2.0f;
			float xleft = rect.left + 2;
			float xright = rect.right - 2;
			path.moveTo(xleft, ymed);
			path.lineTo(xright, ymed);
			xleft += 1;
			xright -= 1;
			// Arrow heads at both ends
			for (int i = 0; i < n; i++) {
				path.moveTo(i + xleft, ymed - 1 - i);
				path.lineTo(i + xleft, ymed + 1 + i);
				path.moveTo(xright - i, ymed - 1 - i);
				path.lineTo(xright - i, ymed + 1 + i);
			}

		} else {
			// Draw line
			float xmed = rect.left + rect.width() / 2.0f;
			float ytop = rect.top + 2;
			float ybottom = rect.bottom - 2;
			path.moveTo(xmed, ytop);
			path.lineTo(xmed, ybottom);
			ytop += 1;
			ybottom -= 1;
			// Arrow heads at both ends
			for (int i = 0; i < n; i++) {
				path.moveTo(xmed - 1 - i, ytop + i);
				path.lineTo(xmed + 1 + i, ytop + i);
				path.moveTo(xmed - 1 - i, ybottom - i);
				path.lineTo(xmed + 1 + i, ybottom - i);
			}
		}

	}

	/**
	 * Returns the first mode in list order whose handle rectangle contains the canvas point, or
	 * null.
	 */
	private TransformationMode hitTestTransformationHandles(float x, float y) {
		if (mTransformationModes != null) {
			int c = mTransformationModes.size();
			for (int i = 0; i < c; i++) {
				if (mTransformationModes.get(i).getHandleMoveRect().contains(x,
						y)) {
					return (mTransformationModes.get(i));
				}
			}
		}
		return (null);
	}

	/**
	 * Flattens the visible layers into a new canvas-sized ARGB bitmap, returning null if creating
	 * it throws an Exception.
	 */
	public Bitmap renderToBitmap(boolean backgroundColorEnabled) {
		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(getCanvasWidth(), getCanvasHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return (b);
		}
		Canvas c = new Canvas(b);
		renderToCanvas(c, backgroundColorEnabled);
		return (b);
	}

	/**
	 * Draws visible layers bottom to top at the origin, then the scratch layer last; while it is
	 * shown it therefore covers layers above the active one as well.
	 */
	public void renderToCanvas(Canvas c, boolean backgroundColorEnabled) {
		if (backgroundColorEnabled) c.drawColor(mCanvasBackgroundPaint.getColor());
		synchronized (mLayers) {
			int layers = mLayers.size();
			for (int i = 0; i < layers; i++) {
				BitmapLayer l = mLayers.get(i);
				if (l.isVisible())
				c.drawBitmap(l.getBitmap(), 0, 0, mPaint);
			}
			// Draw layer to paint on
			if (mLayerToPaintOn.isVisible())
				c.drawBitmap(mLayerToPaintOn.getBitmap(), 0, 0, mPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Clear canvas
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Draw entire background
		canvas.drawColor(Color.GRAY);
		// Calculate top-left corner
		float lft = (getWidth() - getCanvasWidth() * mScaleFactor) / 2 + mCanvasOffset.x * mScaleFactor;
		float tp = (getHeight() - getCanvasHeight() * mScaleFactor) / 2 + mCanvasOffset.y * mScaleFactor;
		// Translate canvas to top-left corner of painting area
		canvas.translate(lft, tp);
		// Scale canvas to current scale
		canvas.scale(mScaleFactor, mScaleFactor);
		// Draw canvas background //
		canvas.drawRect(mCanvasRect, mCanvasBackgroundPaint);
		// Clip rectangle //
		canvas.clipRect(mCanvasRect);

		// Draw bitmap (render layers) to canvas
		renderToCanvas(canvas, mTraceImage == null);

		// Render trace image
		if (mTraceImage != null && !mTraceImage.isRecycled()) {
			canvas.drawBitmap(mTraceImage, mTracePos.x, mTracePos.y,
					mTracePaint);
		}
		// Render symmetry and radial handles
		if (!mTransformLinesPath.isEmpty()) {
			// Guide paths are in canvas coordinates, so they zoom and pan with the painting.
			canvas.drawPath(mTransformLinesPath, mTransformLinesPaint);
			// Handles always rendered as stroke
			canvas.drawPath(mTransformHandlesPath, mTransformHandlesPaint);
		}
		canvas.restore();
	}

	/**
	 * Samples the shown layer, returning transparent when there is no active layer.
	 */
	private int getColorFromPoint(int x, int y) {
		int c = Color.TRANSPARENT;
		if (mActiveLayer != null) {
			BitmapLayer al = null;
			if (mLayerToPaintOn.isVisible()) {
				al = mLayerToPaintOn;
			} else {
				al = mActiveLayer;
			}
			c = al.getColorFromPoint(x, y);
		}
		return (c);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * The gesture detector sees each event unless a stroke has run over 500 ms. Finger touches
	 * paint only when no S Pen view is attached; with one, painting comes from the S Pen
	 * callbacks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if ((mBrush != null) && mBrush.isStrokeStarted()) {
			// Gestures are ignored once a stroke has lasted longer than 500 ms
			if (mBrush.strokeTime() <= 500L) {
				mGestureDetector.onTouchEvent(event);
			}
		} else {
			mGestureDetector.onTouchEvent(event);
		}
		if (mUseSPen) {
			result = super.onTouchEvent(event);
		} else {
			handleTouchEvent(TOUCH_EVENT_TYPE_FINGER, event);
			result = super.onTouchEvent(event);
		}
		return (result);
	}

	@Override
	public void onTouchButtonDown(View view, MotionEvent event) {
	}

	@Override
	public void onTouchButtonUp(View view, MotionEvent event) {
	}

	@Override
	public boolean onTouchFinger(View view, MotionEvent event) {
		if ((mBrush != null) && mBrush.isStrokeStarted()) {
			// Gestures are ignored once a stroke has lasted longer than 500 ms
			if (mBrush.strokeTime() <= 500L) {
				mGestureDetector.onTouchEvent(event);
			}
		} else {
			mGestureDetector.onTouchEvent(event);
		}
		handleTouchEvent(TOUCH_EVENT_TYPE_STYLUS, event);
		return (true);
	}

	@Override
	public boolean onTouchPen(View view, MotionEvent event) {
		handleTouchEvent(TOUCH_EVENT_TYPE_STYLUS, event);
		return (true);
	}

	@Override
	public boolean onTouchPenEraser(View view, MotionEvent event) {
		// Returning false leaves eraser events unhandled here.
		return false;
	}

	/**
	 * Paints as a stylus touch but returns false, so the touch is not marked as consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		handleTouchEvent(TOUCH_EVENT_TYPE_STYLUS, event);
		return false;
	}

	/**
	 * Edges are inclusive: a point at x equal to the canvas width still counts as inside.
	 */
	private boolean hitTestCanvas(float canvasx, float canvasy) {
		if (canvasx < 0 || canvasy < 0 || canvasx > getCanvasWidth()
				|| canvasy > getCanvasHeight()) {
			return (false);
		}
		return (true);
	}

	/**
	 * Inverse of the placement in onDraw: subtract the canvas's screen left edge and divide by the
	 * scale; with onDraw's numbers, touch x 0 maps to (0 + 360) / 2 = 180.
	 */
	private float translateToCanvasX(float touch_x) {
		float lft = (getWidth() - getCanvasWidth() * mScaleFactor) / 2
				+ mCanvasOffset.x * mScaleFactor;
		return ((touch_x - lft) / mScaleFactor);
	}

	private float translateToCanvasY(float touch_y) {
		float tp = (getHeight() - getCanvasHeight() * mScaleFactor) / 2
				+ mCanvasOffset.y * mScaleFactor;
		return ((touch_y - tp) / mScaleFactor);
	}

	/**
	 * Transforms normal coordinates (those received by touch listener) into
	 * canvas coordinates and calls appropriate brush stroke handler
	 * 
	 * @param touchType
	 *            One of TOUCH_EVENT_TYPE_FINGER, TOUCH_EVENT_TYPE_STYLUS
	 * @param event
	 *            the touch event to handle
	 * @return true if the event was handled
	 */
	private boolean handleTouchEvent(int touchType, MotionEvent event) {
		if (mBrush == null) {
			return (false);
		}
		if (mLayers.size() == 0) {
			return (false);
		}
		// Only the first pointer's position is used.
		float touch_x = translateToCanvasX(event.getX(0));
		float touch_y = translateToCanvasY(event.getY(0));
		float pressure = 0.5f;
		if (touchType == TOUCH_EVENT_TYPE_STYLUS) {
			pressure = event.getPressure();
		}
		pressure += mPressureCorrection;

		// While a gesture is in progress, a stroke under 1000 ms is cancelled as if never drawn
		// and a longer one is committed; either way the event itself does not paint.
		if (mGestureDetector.isInProgress()) {
			if (mBrush.isStrokeStarted()) {
				if (mBrush.strokeTime() < 1000L) {
					brushStrokeCancel();
				} else {
					brushStrokeEnd(touch_x, touch_y, pressure);
				}
			}
			return (false);
		}

		// Detect if there are several fingers on screen
		if (event.getPointerCount() > 1) {
			return (false);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mEvents.onCanvasTouchStarted();
			if (isColorEyeDropperMode()) {
				if (mEvents != null) {
					mEvents.onCanvasColorEyeDropperOn();
				}
				return (true);
			}
			// A down on a transformation handle starts dragging it, with a 50 ms vibration as
			// feedback, instead of a stroke.
			TransformationMode trm = hitTestTransformationHandles(touch_x,
					touch_y);
			if (trm != null) {
				Vibrator v = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (v != null) {
					// Vibrate for 50 milliseconds
					v.vibrate(50);
				}
				setTransformLineHandleMode(trm);
				return (true);
			}
			if (mActiveTouches == 0) {
				mActiveTouches = 1;
				brushStrokeStart(touch_x, touch_y, pressure);
			}
			break;

		case MotionEvent.ACTION_UP:
			mEvents.onCanvasTouchFinished();
			if (isColorEyeDropperMode()) {
				if (mEvents != null) {
					mEvents.onCanvasColorEyeDropperOff();
				}
				return (true);
			}
			if (isTransformLineHandleMode()) {
				setTransformLineHandleMode(null);
				return (true);
			}
			// The stroke is committed on every up, but mActiveTouches resets only when this was
			// the last pointer.
			brushStrokeEnd(touch_x, touch_y, pressure);
			if (event.getPointerCount() == 1) {
				mActiveTouches = 0;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isColorEyeDropperMode()) {
				int c = getColorFromPoint((int) touch_x, (int) touch_y);
				// Pure white pixels are not reported, nor unpainted ones.
				if (c != Color.WHITE && Color.alpha(c) != 0) {
					mEvents.onCanvasColorEyeDropperMove((int) touch_x,
							(int) touch_y, c);
				}
				return (true);
			}
			if (isTransformLineHandleMode()) {
				if (mTransformLineToMove.isMirror()) {
					Point ptFrom = mTransformLineToMove.getVectorFrom();
					Point ptTo = mTransformLineToMove.getVectorTo();
					if (mTransformLineToMove.isMirrorHorizontal()) {
						// The line is placed 12 canvas units below the touch point, or 12 units
						// left of it for vertical mirrors, so the handle stays under the finger.
						ptFrom.y = (int) touch_y + 12;
						ptTo.y = (int) touch_y + 12;
					} else if (mTransformLineToMove.isMirrorVertical()) {
						ptFrom.x = (int) touch_x - 12;
						ptTo.x = (int) touch_x - 12;
					}
					mTransformLineToMove.setMirror(ptFrom, ptTo);
				} else if (mTransformLineToMove.isRotate()) {
					Point pt = mTransformLineToMove.getCenter();
					// The center is placed 12 units left of and above the touch, under its handle,
					// and the angles are kept.
					pt.x = (int) touch_x - 12;
					pt.y = (int) touch_y - 12;
					float angleBegin = mTransformLineToMove.getAngleBegin();
					float angleEnd = mTransformLineToMove.getAngleEnd();
					float angleStep = mTransformLineToMove.getAngleStep();
					mTransformLineToMove.setRotate(pt, angleBegin, angleEnd, angleStep);
				}
				// Guide paths are rebuilt after each drag step so the moved line and handle are
				// redrawn.
				updateTransformModesPath();
				postInvalidate();
				return (true);
			}
			if (mLastX == (int) touch_x && mLastY == (int) touch_y) {
				return (true);
			}
			brushStrokeMove(touch_x, touch_y, pressure);
			mLastX = (int)touch_x;
			mLastY = (int)touch_y;
			break;

		default:
			break;
		}// switch
		return (true);
	}

	@Override
	public boolean onScaleGesture(float scaleFactor) {
		// A factor of exactly 1.0 changes nothing and is reported as unhandled.
		if (scaleFactor == 1.0f)
			return (false);
		// Zoom is compounded per call: scale 6.0 pinched by 1.5 gives 9.0, clamped to 8.0 and
		// reported as 800.
		mScaleFactor *= scaleFactor;
		// Clamp zoom between 50% and 800%
		mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 8.0f));
		mEvents.onZoomLevelChanged((int) (mScaleFactor * 100.0f));
		postInvalidate();
		return (true);
	}

	@Override
	public boolean onScrollGesture(float tx, float ty) {
		// Pan steps arrive in screen pixels and are divided by the scale to move in canvas units.
		// A step on an axis is dropped if it would carry the offset past half the canvas size:
		// width 800, offset.x 390, step 20 at scale 1 would reach 410 > 400, so x stays 390.
		float w2 = getCanvasWidth() / 2.0f;
		float h2 = getCanvasHeight() / 2.0f;
		tx /= mScaleFactor;
		ty /= mScaleFactor;
		if (tx > 0 && mCanvasOffset.x + tx > w2)
			tx = 0;
		else if (tx < 0 && mCanvasOffset.x + tx < -w2)
			tx = 0;
		if (ty > 0 && mCanvasOffset.y + ty > h2)
			ty = 0;
		else if (ty < 0 && mCanvasOffset.y + ty < -h2)
			ty = 0;
		mCanvasOffset.offset(tx, ty);
		postInvalidate();
		return (false);
	}

	/**
	 * Does nothing while a stroke is running. Copies the active layer into the cleared scratch
	 * layer and swaps visibility, so the brush paints on a copy and the active layer stays
	 * unchanged until the stroke ends; the dirty region restarts empty.
	 */
	private void brushStrokeStart(float touch_x, float touch_y, float pressure) {

		if (!mBrush.isStrokeStarted()) {
			mLayerToPaintOn.clear();
			mLayerToPaintOn.drawBitmap(mActiveLayer.getBitmap(), 0, 0, mPaint);
			showLayerToPaintOn(true);
			mPaintRegion.set(0, 0, 0, 0);
			// If drawing based on trace image
			if (mTraceUseTraceColor && mTraceImage != null
					&& mTracePaint.getAlpha() != 0) {
				// Get the color from point
				mBrush.setColor(getTraceColor((int) touch_x, (int) touch_y));
			}
			mBrush.reset();
			mBrush.beginStroke(touch_x, touch_y, pressure);
		}

	}

	/**
	 * Points outside the canvas are skipped without ending the stroke, which resumes when the
	 * touch comes back; each accepted move marks the drawing modified.
	 */
	private void brushStrokeMove(float touch_x, float touch_y, float pressure) {
		if (mBrush.isStrokeStarted() && hitTestCanvas(touch_x, touch_y)) {
			// If drawing based on trace image
			if (mTraceUseTraceColor && mTraceImage != null
					&& mTracePaint.getAlpha() != 0) {
				// Get the color from point
				mBrush.setColor(getTraceColor((int) touch_x, (int) touch_y));
			}
			mBrush.doStroke(touch_x, touch_y, pressure);
			setModified(true);
		}
	}

	/**
	 * Commits the stroke: the dirty rectangle of the active layer is cloned as an undo item, then
	 * cleared and refilled from the same rectangle of the scratch layer, and the redo list is
	 * dropped. If cloning runs out of memory the change is still committed but has no undo item.
	 */
	private void brushStrokeEnd(float touch_x, float touch_y, float pressure) {

		if (mBrush.isStrokeStarted()) {
			// Check for 0-size path (empty pixel in multibrush and dot in
			// usualbrush)
			int wp = (int) mPaintRegion.width();
			int hp = (int) mPaintRegion.height();
			if (wp > 0 && hp > 0) {
				synchronized (mLayers) {
					Rect r = new Rect();
					r.set((int) mPaintRegion.left, (int) mPaintRegion.top,
							(int) mPaintRegion.right, (int) mPaintRegion.bottom);
					BitmapLayer old = null;
					try {
						old = mActiveLayer.clone(r);
					} catch (OutOfMemoryError e) {
						System.gc();
					}
					if (old != null) {
						old.setPosition((int) mPaintRegion.left, (int) mPaintRegion.top);
						mHistory.addUndo(mActiveLayer, old, 1);
					}
					mActiveLayer.clear(r);
					mActiveLayer.getCanvas().drawBitmap(mLayerToPaintOn.getBitmap(), r, r, mPaint);
					mHistory.clearRedo();
					mEvents.onCanvasUndoRedoChanged(mHistory.canUndo(), mHistory.canRedo());
				}
			}
			mBrush.endStroke(touch_x, touch_y, pressure);
		}
		// The scratch layer is hidden even when no stroke was running.
		showLayerToPaintOn(false);
	}

	/**
	 * Hides the scratch layer's content without touching the active layer or history, so the
	 * cancelled stroke leaves no trace.
	 */
	private void brushStrokeCancel() {

		if (mBrush.isStrokeStarted()) {
			mBrush.cancelStroke();
			showLayerToPaintOn(false);
		}
	}

	/**
	 * Exactly one of the scratch and active layers is shown at a time; rendering and the pixel
	 * accessors choose between them by the scratch layer's visibility.
	 */
	private void showLayerToPaintOn(boolean visible) {
		if (mLayerToPaintOn != null) mLayerToPaintOn.visible(visible);
		if (mActiveLayer != null) mActiveLayer.visible(!visible);
	}
}
