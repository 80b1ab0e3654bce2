package com.selledor.brushes;

/**
 * Brush which draws custom bitmap
 *
 *
 */
public abstract class BrushBitmap extends Brush {
    /**
     * Pressure is ignored unless a subclass overrides this.
     */
    protected void setPressure(float p) {
    }
}
