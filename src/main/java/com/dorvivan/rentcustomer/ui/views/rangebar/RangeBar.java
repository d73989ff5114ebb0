/*
 * Draws a horizontal line with two circular thumbs over 101 evenly spaced positions, and moves the
 * thumb nearest a touch to that position while the finger is down. Each touch turns x into a
 * clamped index and moves one thumb without letting it pass the other. It then notifies the
 * listener and redraws; up and cancel only clear the pressed colour.
 */
package com.dorvivan.rentcustomer.ui.views.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of ticks 0..100 with two thumbs. Dragging a thumb reports the left and right tick indices.
 */
public class RangeBar extends View {
    private static final int TICK_COUNT = 101;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbColorNormal = Color.GRAY, thumbColorPressed = Color.DKGRAY;
    /**
     * leftIndex <= rightIndex always holds, because each move clamps against the other thumb.
     */
    private int leftIndex = 0, rightIndex = TICK_COUNT - 1;
    private boolean draggingLeft, pressed;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setThumbColorPressed(int color) {
        thumbColorPressed = color;
        invalidate();
    }

    public void setThumbColorNormal(int color) {
        thumbColorNormal = color;
        invalidate();
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int index) {
        float r = radius();
        // Thumb centres span the width inset by one radius on each side. With width 500 and height
        // 40 the radius is 10, so index 50 sits at 10 + 480 * 50 / 100 = 250.
        return r + (getWidth() - 2 * r) * index / (TICK_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(TICK_COUNT - 1), y, barPaint);
        thumbPaint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(xOf(leftIndex), y, radius(), thumbPaint);
        canvas.drawCircle(xOf(rightIndex), y, radius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float width = getWidth() - 2 * r;
        // A view no wider than two radii has no track and ignores touches.
        if (width <= 0) {
            return false;
        }
        int index = Math.round((event.getX() - r) / width * (TICK_COUNT - 1));
        // Touches past either end clamp to the first or last position.
        index = Math.max(0, Math.min(TICK_COUNT - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The nearer thumb is chosen once, at press, and ties go to the left thumb. So
                // when both thumbs sit on the same index, only the left one can move, and only
                // leftward.
                draggingLeft = Math.abs(index - leftIndex) <= Math.abs(index - rightIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Any other action, such as up or cancel, only resets the pressed colour and reports
            // nothing.
            default:
                pressed = false;
                invalidate();
                return true;
        }
        if (draggingLeft) {
            leftIndex = Math.min(index, rightIndex);
        } else {
            rightIndex = Math.max(index, leftIndex);
        }
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
        invalidate();
        return true;
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
