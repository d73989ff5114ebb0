package com.zentatia.base.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical wheel picker for a RecyclerView. It shows MAX_ITEM rows (or fills a fixed height),
 * the centre row is the picked one, a fling snaps a row to the centre, and rows shrink and fade
 * away from the centre. When a scroll comes to rest the OnPickerListener gets the picked position.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /** 可见条目数，须为奇数 */
    private static final int MAX_ITEM = 3;
    /** 边缘条目的缩放比例 */
    private static final float SCALE = 0.6f;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;
    /** Target of a scrollToPosition not yet laid out */
    private int mPendingPosition = RecyclerView.NO_POSITION;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // 设置子控件能在内边距中显示，第一条和最后一条也能滚到中间
        mRecyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Height is MAX_ITEM rows unless the layout fixes it; the top and bottom padding are set so
     * the first row of the laid out range sits in the centre.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        int height = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        if (state.getItemCount() != 0 && mRecyclerView != null) {
            View itemView = recycler.getViewForPosition(0);
            measureChildWithMargins(itemView, 0, 0);
            int itemHeight = itemView.getMeasuredHeight();
            recycler.recycleView(itemView);
            if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
                height = itemHeight * MAX_ITEM;
            }
            int padding = Math.max(0, (height - itemHeight) / 2);
            if (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding) {
                mRecyclerView.setPadding(0, padding, 0, padding);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        mPendingPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            mListener.onPicked(mRecyclerView, getPickedPosition());
        }
    }

    /**
     * Shrinks and fades each row by its distance from the centre.
     */
    private void scaleChildren() {
        float center = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float range = getHeight() / 2f;
        if (range <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float ratio = Math.min(1f, Math.abs(center - childCenter) / range);
            float scale = 1f - (1f - SCALE) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale);
        }
    }

    /**
     * 获取选中的位置：中间那一条；还未布局时为最后一次 scrollToPosition 的位置，没有则为 0
     */
    public int getPickedPosition() {
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            return mPendingPosition;
        }
        View view = mSnapHelper.findSnapView(this);
        if (view == null) {
            return 0;
        }
        return getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }

    /**
     * 滚动停止时回调选中的位置
     */
    public interface OnPickerListener {

        void onPicked(RecyclerView recyclerView, int position);
    }
}
