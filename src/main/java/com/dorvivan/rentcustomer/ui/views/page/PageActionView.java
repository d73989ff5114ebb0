/*
 * Swipeable strip of icon pages built on a horizontal RecyclerView with a PagerSnapHelper, so each
 * fling settles on exactly one page. setData passes the full ConfigBean list to PageAdapter, and
 * that adapter slices it per page. It also gives the adapter one placeholder entry per page, which
 * only sets how many pages exist. When a page comes to rest, RecyclerViewPageChangeListenerHelper
 * reports its index, and that index is forwarded to the OnSelectListener set through setListener.
 */
package com.dorvivan.rentcustomer.ui.views.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.utils.SharedPreferencesUtil;
import com.zentatia.widget.view.titleBar.ViewStatic;
import com.dorvivan.rentcustomer.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public final class PageActionView extends FrameLayout implements Runnable {

    private RecyclerView recyclerView;
    private PageAdapter pageAdapter;
    private PagerSnapHelper snapHelper;
    private OnSelectListener onSelectListener;
    private SharedPreferencesUtil sp;

    public PageActionView(Context context) {
        this(context, null);
    }

    public PageActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        sp = new SharedPreferencesUtil(context);
        recyclerView = ViewStatic.pageRV(context);
        // Inserted at index 0, so any other children of this frame draw above the pager.
        addView(recyclerView,0);
        pageAdapter = new PageAdapter(context);
        recyclerView.setAdapter(pageAdapter);
        snapHelper = new PagerSnapHelper();
        // The snap helper is also handed to the scroll listener below, which uses it to find the
        // page that is currently settled.
        snapHelper.attachToRecyclerView(recyclerView);  //关联到RecyclerView
        //为RecyclerView加入滑动监听
        recyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelectListener.onSelected(position);
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        }));
    }

    /**
     * 设置功能图标
     * @param cbData
     */
    public void setData(List<ConfigBean> cbData){
        // The strings are only page-count markers, and their contents are never read. Up to 10
        // configs gives one page, and 11 or more gives two. For example, 13 configs gives two
        // entries, with ten icons on the first page and three on the second. Configs past the 20th
        // still land on the second page, because page 1 takes every item from index 10 on.
        List<String> data = new ArrayList<>();
        data.add("");
        if(cbData.size()>10){
            data.add("");
        }
        // The config list is set before setData so that it is already in place when the adapter
        // binds the pages.
        pageAdapter.setCBData(cbData);
        pageAdapter.setData(data);
    }

    @Override
    public void run() {

    }

    public interface OnSelectListener{
        void onSelected(int index);
    }

    public void setListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
