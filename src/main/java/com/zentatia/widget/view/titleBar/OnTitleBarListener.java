/*
 * Click callbacks that TitleBar routes from its left, title and right views.
 */
package com.zentatia.widget.view.titleBar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);

}
