/*
 * Scroll listener that turns a snap-helper RecyclerView's scrolling into page-selection callbacks.
 * It passes the raw scroll events through and reports a page index only after scrolling has
 * stopped on a page that differs from the last one reported.
 */
package com.dorvivan.rentcustomer.ui.views.page;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    /**
     * Starts at -1, which matches no real position, so the first settle is reported even when it
     * is page 0.
     */
    private int oldPosition = -1;
    private SnapHelper snapHelper;
    private OnPageChangeListener onPageChangeListener; //页面选中情况的监听。可以为null。

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper,
                                                OnPageChangeListener onPageChangeListener) {
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {

        void onScrolled(RecyclerView view, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onPageSelected(int position);

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Falls back to position 0 when the snap helper finds no view to snap to, for example when
        // the list is empty.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = 0;
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            position = layoutManager.getPosition(snapView);
        }
        // With a null listener nothing is reported and oldPosition is never updated.
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            //只有在对应的pos和记录的位置不同的时候，并且滚动状态是0（RecyclerView已经停止）的时候才会调用页面改变的api
            if (RecyclerView.SCROLL_STATE_IDLE == newState && oldPosition != position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }
}
