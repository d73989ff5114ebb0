/*
 * Style contract TitleBar reads for bar height, title size and left icon; it also declares a line
 * height.
 */
package com.zentatia.widget.view.titleBar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    int getBarHeight();

    float getTitleSize();

    float getLineHeight();

    Drawable getLeftIcon();

}
