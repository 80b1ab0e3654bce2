/*
 * Draws a hue circle whose colour fades to white toward the centre, with a pointer at the current
 * colour, and turns touches into colours. The colour is kept as HSV in mHSV. setColor fills it
 * from a colour, onTouchEvent sets the hue from the touch angle and the saturation from the
 * distance, and onDraw places the pointer from the same two values. Value is set to 1 on every
 * touch, so colours sent to the listener always have full value.
 */
package com.selledor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle picks the hue, the distance from the centre the saturation.
 */
public class ColorSelector extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Red appears at both ends, so the sweep closes without a seam where 360 degrees meets 0.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };

	private OnColorChangedListener mEvents;
	private Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] mHSV = new float[] { 0f, 0f, 1f };

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEventsListener(OnColorChangedListener listener) {
		mEvents = listener;
	}

	public void setColor(int color) {
		Color.colorToHSV(color, mHSV);
		invalidate();
	}

	private float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float r = Math.min(w, h) / 2f;
		mWheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		// RadialGradient rejects a radius that is not positive, as it is while the view has zero
		// size.
		if (r > 0) {
			mWhitePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF,
					Shader.TileMode.CLAMP));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = getRadius();
		canvas.drawCircle(cx, cy, r, mWheelPaint);
		canvas.drawCircle(cx, cy, r, mWhitePaint);
		double angle = Math.toRadians(mHSV[0]);
		// Uses the same angle and distance as the touch. With hue 90 and saturation 0.5, the
		// pointer sits half a radius straight below the centre, since y grows downward.
		float px = cx + (float) Math.cos(angle) * mHSV[1] * r;
		float py = cy + (float) Math.sin(angle) * mHSV[1] * r;
		mPointerPaint.setStyle(Paint.Style.FILL);
		mPointerPaint.setColor(Color.HSVToColor(new float[] { mHSV[0], mHSV[1], 1f }));
		canvas.drawCircle(px, py, r / 12f, mPointerPaint);
		mPointerPaint.setStyle(Paint.Style.STROKE);
		mPointerPaint.setColor(Color.BLACK);
		canvas.drawCircle(px, py, r / 12f, mPointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - getWidth() / 2f;
			float dy = event.getY() - getHeight() / 2f;
			float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
			// atan2 gives -180..180; adding 360 and taking the remainder maps -90 to 270 and keeps
			// 90 at 90.
			mHSV[0] = (hue + 360f) % 360f;
			// Touches beyond the rim clamp to full saturation.
			mHSV[1] = Math.min(1f, (float) Math.hypot(dx, dy) / getRadius());
			mHSV[2] = 1f;
			invalidate();
			if (mEvents != null) {
				mEvents.onColorChanged(Color.HSVToColor(mHSV));
			}
		}
		return true;
	}
}
