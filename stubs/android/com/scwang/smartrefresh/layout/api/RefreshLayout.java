// Stand-in for SmartRefreshLayout's RefreshLayout interface (old package, not served).
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * What listeners and creators get to control the pull-to-refresh layout.
 */
public interface RefreshLayout {

    /**
     * Colour resources: the first is the header/footer background, the second its text.
     */
    void setPrimaryColorsId(@ColorRes int... colorIds);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /**
     * Ends a refresh in progress; a later load more is allowed again.
     */
    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    /**
     * While true, load more is not triggered. A new refresh clears it.
     */
    void setNoMoreData(boolean noMoreData);

    /**
     * Starts a refresh as a pull down would and calls the refresh listener at once. False when
     * refresh is disabled or a refresh or load is already running.
     */
    boolean autoRefresh();

    /**
     * Starts a load more as reaching the end would and calls the load-more listener at once. False
     * when load more is disabled, there is no more data, or a refresh or load is already running.
     */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
