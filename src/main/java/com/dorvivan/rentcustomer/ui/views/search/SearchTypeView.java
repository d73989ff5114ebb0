/*
 * Shows search category tabs in one grid row plus a sort icon, and reports choices through
 * OnSearchListener. A tab tap marks only that bean as chosen, refreshes the row and passes the tab
 * position. The sort icon passes -4, the same value SearchPopView.setType treats as price sorting.
 * setSearchType must supply the beans before any tab can be tapped.
 */
package com.dorvivan.rentcustomer.ui.views.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;

import java.util.List;

public class SearchTypeView extends FrameLayout implements BaseAdapter.OnItemClickListener, View.OnClickListener {

    private ImageView iv_sort;
    private RecyclerView rv_type;
    private SearchTypeAdapter searchTypeAdapter;
    private TextView tv_bg;
    private Context context;
    private OnSearchListener onSearchListener;

    public SearchTypeView(Context context) {
        this(context, null);
    }

    public SearchTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initStyle(attrs);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_type_search, null);
        tv_bg = view.findViewById(R.id.tv_bg);
        iv_sort = view.findViewById(R.id.iv_sort);
        rv_type = view.findViewById(R.id.rv_type);
        addView(view);
        searchTypeAdapter = new SearchTypeAdapter(context);
        searchTypeAdapter.setOnItemClickListener(this);
        rv_type.setAdapter(searchTypeAdapter);
        // Both views share this view's onClick, which tells them apart by id.
        iv_sort.setOnClickListener(this);
        tv_bg.setOnClickListener(this);
    }

    private void initStyle(AttributeSet attributeSet) {
        TypedArray t = getContext().obtainStyledAttributes(attributeSet, R.styleable.TitleSearch);
        int type = t.getInt(0, 1);
    }

    public void setSearchType(List<ConfigBean> configBeans) {
        // Span count equals the item count, so all tabs sit in one row; e.g. 4 beans give 4
        // columns. An empty list still gets one column, as GridLayoutManager rejects 0.
        GridLayoutManager layoutManager = new GridLayoutManager(context, Math.max(1, configBeans.size()));
        rv_type.setLayoutManager(layoutManager);
        searchTypeAdapter.setData(configBeans);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setSortHidden(boolean isHidden) {
        if (isHidden) {
            iv_sort.setVisibility(GONE);
        } else {
            iv_sort.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // Clears every flag first so exactly one tab is chosen. The marking and refresh happen
        // even when no listener is set.
        for (ConfigBean configBean : searchTypeAdapter.getData()) {

            configBean.setChoose(false);

        }
        searchTypeAdapter.getItem(position).setChoose(true);
        searchTypeAdapter.notifyDataSetChanged();
        if (onSearchListener == null) {
            return;
        }
        onSearchListener.onOnSearchListener(this, position);

    }

    @Override
    public void onClick(View v) {

        // Without a listener all clicks are ignored. tv_bg also routes here but has no case, so
        // only iv_sort reports.
        if (onSearchListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_sort:
                onSearchListener.onOnSearchListener(this, -4);
                break;
        }

    }

    /**
     * Receives either a tab position, 0 or more, or -4 for the sort icon.
     */
    public interface OnSearchListener {
        void onOnSearchListener(SearchTypeView view, int type);
    }

}
