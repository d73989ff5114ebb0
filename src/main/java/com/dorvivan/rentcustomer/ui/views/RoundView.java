/*
 * Draws a filled circle behind its child views in the color given to setBgColor; the circle is
 * transparent until then.
 */
package com.dorvivan.rentcustomer.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Round backdrop behind a floating icon (the house detail's back, follow, share and more buttons).
 */
public class RoundView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; this turns it on so the circle is painted.
        setWillNotDraw(false);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side and the circle is centred, so a 40x30 view gets
        // radius 15 at (20, 15). Children are drawn after onDraw, so the icon sits on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
