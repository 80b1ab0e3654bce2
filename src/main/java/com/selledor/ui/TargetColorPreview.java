/*
 * A plain view that paints its whole area black and can be repositioned by giving it new
 * RelativeLayout parameters whose left and top margins are the target x and y.
 */
package com.selledor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TargetColorPreview extends View {


    public TargetColorPreview(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TargetColorPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TargetColorPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * Keeps the current width and height but sets the right and bottom margins to 0. The new
     * RelativeLayout parameters take effect on the next layout pass.
     */
    public void moveTo(int x, int y){
        ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(getLayoutParams());
        m.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(m);
        this.setLayoutParams(l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the entire canvas, so the view shows solid black regardless of any background.
        canvas.drawColor(Color.BLACK);
    }

}
