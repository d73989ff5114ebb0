/*
 * Default ITitleBarStyle used by TitleBar. It takes the bar height from the theme's actionBarSize
 * and gives a title size of 17, which TitleBar treats as sp. It also gives a zero line height and
 * the icon_left drawable. The stored context resolves every dimension and drawable.
 */
package com.zentatia.widget.view.titleBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.zentatia.widget.R;

public class BarDefaultStyle implements ITitleBarStyle {

    private Context mContext;

    public BarDefaultStyle(Context context) {
        mContext = context;
    }

    /**
     * Below Honeycomb this returns 56dp; otherwise it reads actionBarSize from the context's theme
     * and returns 0 if the theme lacks it. The TypedArray is recycled because it is a pooled
     * object.
     */
    @Override
    public int getBarHeight() {
        //获取标题栏高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return dp2px(56f);
        }
        TypedArray arr = mContext.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int barHeight = (int) arr.getDimension(0, 0);
        arr.recycle();
        return barHeight;
    }

    @Override
    public float getTitleSize() {
        return 17f;
    }

    @Override
    public float getLineHeight() {
        return 0;
    }

    @Override
    public Drawable getLeftIcon() {
        return getDrawable(R.drawable.icon_left);
    }

    /**
     * Truncates the scaled value: 56dp at density 2.0 is 112 pixels, and at 1.5 it is 84.
     */
    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected Drawable getDrawable(int res) {
        Drawable drawable;
        // From Lollipop on, theme attributes inside the drawable are resolved through the
        // context's theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = mContext.getResources().getDrawable(res, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(res);
        }
        return drawable;
    }

}
