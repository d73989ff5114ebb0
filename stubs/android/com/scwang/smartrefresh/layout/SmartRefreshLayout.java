// Stand-in for SmartRefreshLayout (old package com.scwang.smartrefresh.layout, not served): wraps one
// content view; a pull down at the top refreshes, reaching the end (scroll or pull up) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Wraps its first child that is not the header or footer, adds a header and footer from the global
 * creators or the classic defaults, and moves all three by translation. A drag beyond the touch
 * slop at the top or bottom sets pullOffset, and releasing far enough starts a refresh or load, as
 * does scrolling the first RecyclerView found to its end, after which the listener is called.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * Used by every layout created afterwards.
     */
    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RecyclerView watchedList;
    private int[] primaryColors;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private float downY;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise.
     */
    private int dragging;
    private float pullOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    /**
     * Takes the first child as the content and adds the header and footer from the global creators.
     */
    private void ensureParts() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
            if (content != null) watchList(content);
        }
        if (header == null) {
            header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addPart(header.getView(), Gravity.TOP);
            if (primaryColors != null) header.setPrimaryColors(primaryColors);
        }
        if (footer == null) {
            footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addPart(footer.getView(), Gravity.BOTTOM);
            if (primaryColors != null) footer.setPrimaryColors(primaryColors);
        }
        applyOffsets();
    }

    private void addPart(View view, int gravity) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        int height = old != null ? old.height : LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
    }

    /**
     * Reaching the end of the first RecyclerView in the content loads more.
     */
    private void watchList(View view) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView) {
                watchedList = (RecyclerView) v;
                // Auto load more is wired only to the first RecyclerView found breadth-first,
                // whereas the library detects the end of any scrollable content it wraps.
                watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadMore();
                        }
                    }
                });
                return;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
    }

    private View scrollTarget() {
        return watchedList != null ? watchedList : content;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffsets();
    }

    /**
     * Places header, content and footer for the current pull and state.
     */
    private void applyOffsets() {
        if (header == null || footer == null) return;
        View headerView = header.getView();
        View footerView = footer.getView();
        int headerHeight = headerView.getHeight();
        int footerHeight = footerView.getHeight();
        // Positions jump straight to these values with no animation, while the library animates
        // the header, footer and content in and out.
        float top = refreshing ? headerHeight : Math.max(pullOffset, 0);
        float bottom = loading ? footerHeight : Math.max(-pullOffset, 0);
        headerView.setTranslationY(top - headerHeight);
        footerView.setTranslationY(footerHeight - bottom);
        if (content != null) content.setTranslationY(top - bottom);
    }

    private boolean canPullDown(float dy) {
        return dy > touchSlop && enableRefresh && !refreshing && !loading
                && scrollTarget() != null && !scrollTarget().canScrollVertically(-1);
    }

    private boolean canPullUp(float dy) {
        return dy < -touchSlop && enableLoadMore && !noMoreData && !refreshing && !loading
                && scrollTarget() != null && !scrollTarget().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                pullOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (canPullDown(dy)) dragging = 1;
                else if (canPullUp(dy)) dragging = -1;
                return dragging != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                pullOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragging == 0) {
                    if (canPullDown(dy)) dragging = 1;
                    else if (canPullUp(dy)) dragging = -1;
                }
                if (dragging == 1) pullOffset = Math.max(0, (dy - touchSlop) / 2);
                else if (dragging == -1) pullOffset = Math.min(0, (dy + touchSlop) / 2);
                applyOffsets();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                float offset = pullOffset;
                int direction = dragging;
                dragging = 0;
                pullOffset = 0;
                if (release && direction == 1 && header != null && offset >= header.getView().getHeight()) {
                    autoRefresh();
                } else if (release && direction == -1 && footer != null && -offset >= footer.getView().getHeight() / 2f) {
                    autoLoadMore();
                } else {
                    applyOffsets();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColors = colors;
        if (header != null) header.setPrimaryColors(colors);
        if (footer != null) footer.setPrimaryColors(colors);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        if (!refreshing) return;
        // The header hides at once here, while the library first shows a finished state in the
        // header for a moment and then animates it away.
        refreshing = false;
        if (header != null) header.onRefreshing(false);
        applyOffsets();
    }

    @Override
    public void finishLoadMore() {
        if (!loading) return;
        loading = false;
        applyOffsets();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        // The footer keeps its loading text and spinner here, unlike the library's ClassicsFooter,
        // which switches to a no-more-data message.
        finishLoadMore();
        setNoMoreData(true);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        ensureParts();
        refreshing = true;
        noMoreData = false;
        header.onRefreshing(true);
        applyOffsets();
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) return false;
        ensureParts();
        loading = true;
        applyOffsets();
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
