package com.selledor.brushes;

public abstract class BrushProcedural extends Brush {

	CircularPointsArray mPoints;

	BrushProcedural() {
	}

	public void reset() {
		super.reset();
		// This relies on the subclass's initBrush having created mPoints.
		mPoints.clear();
	}

	@Override
	protected void setPressure(float pressure) {
		// Width grows from 0.01 with pressure, so full pressure 1 gives 0.11.
		float w = (float) .01;
		w += ((float) .1 * pressure);
		mPaint.setStrokeWidth(w);
	}

	@Override
	public void setSize(int size) {
		super.setSize(size);
	}

}
