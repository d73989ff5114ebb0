// Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (old package, not served).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
