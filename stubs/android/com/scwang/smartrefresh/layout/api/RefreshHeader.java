// Stand-in for SmartRefreshLayout's RefreshHeader (old package, not served).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {
    View getView();

    /**
     * colors[0] is the background, colors[1] the text.
     */
    void setPrimaryColors(int... colors);

    /**
     * Called when the header starts or stops showing a refresh in progress.
     */
    void onRefreshing(boolean refreshing);
}
