// Stand-in for SmartRefreshLayout's RefreshFooter (old package, not served).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown below the content while more is loading.
 */
public interface RefreshFooter {
    View getView();

    /**
     * colors[0] is the background, colors[1] the text.
     */
    void setPrimaryColors(int... colors);
}
