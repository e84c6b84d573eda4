/*
 * Clips the image to a rounded rectangle covering the whole view before ImageView draws it. The
 * corner radius is 20 pixels unless setRadius changes it.
 */
package com.vallaria.babysong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private int radius = 20;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current width and height, so resizes need no extra
        // handling.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate the view, so the new radius shows only on the next draw.
     */
    public void setRadius(int r){
        radius = r;
    }
}
