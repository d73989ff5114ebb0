/*
 * Draws a fixed column of index labels spaced evenly down the view's height and maps each touch's
 * vertical position to one label slot. While the finger is down or moving, it reports the slot's
 * index and label to the registered callback.
 */
package com.dorvivan.rentcustomer.ui.views.addressBook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the side of a sorted list: touching a letter reports it.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"热", "历", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack callBack;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above each slot's bottom. With height 580, each of
            // the 29 slots is 20 px, so label 2 is drawn at y 55.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeight() == 0) {
            return false;
        }
        // The cast truncates toward zero: y 50 on height 580 gives 2.5, so the index is 2.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && callBack != null
                && event.getAction() != MotionEvent.ACTION_UP) {
            callBack.onSelectStr(index, LETTERS[index]);
        }
        // Consuming every event, including ACTION_DOWN, keeps the move events coming for dragging
        // along the column.
        return true;
    }

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }
}
