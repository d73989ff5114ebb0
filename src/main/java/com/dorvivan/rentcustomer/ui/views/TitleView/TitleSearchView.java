/*
 * Builds a title bar from view_title_search with a city label, a search button, a search field
 * made as a Button, an add icon and a horizontal filter strip backed by TitleSearchAdapter. An XML
 * style attribute decides which of these sections show. All input goes through one
 * OnSearchListener callback. A filter tap makes that item the only chosen one and reports its
 * index, which is zero or more. Taps on the four fixed controls report the codes -1 to -4. The
 * hint is kept so that setText can fall back to it when given empty text.
 */
package com.dorvivan.rentcustomer.ui.views.TitleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;

import java.util.List;

public class TitleSearchView extends FrameLayout implements BaseAdapter.OnItemClickListener, View.OnClickListener {
    private LinearLayout linear_city,linear_add;
    private TextView tv_city;
    private Button btn_search;
    private Button et_search;
    private ImageView iv_add;
    private Context context;
    private Drawable drawable;
    private TitleSearchAdapter titleSearchAdapter;
    private OnSearchListener onSearchListener;
    private String hint;
    private RecyclerView rv_sel;

    public TitleSearchView(Context context) {
        this(context, null);
    }

    public TitleSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initStyle changes the visibility of the views it looks
        // up.
        initView(context);
        initStyle(attrs);
    }

    private void initView(Context context) {
        // No parent is passed at inflation, so layout attributes on the layout's root are not
        // applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_title_search,null);

        linear_city = inflate.findViewById(R.id.linear_city);
        tv_city = inflate.findViewById(R.id.tv_city);
        btn_search = inflate.findViewById(R.id.btn_search);
        linear_add = inflate.findViewById(R.id.linear_add);
        et_search = inflate.findViewById(R.id.et_search);
        iv_add = inflate.findViewById(R.id.iv_add);

        rv_sel = inflate.findViewById(R.id.rv_sel);
        addView(inflate);

        titleSearchAdapter = new TitleSearchAdapter(context);
        titleSearchAdapter.setOnItemClickListener(this);
        rv_sel.setAdapter(titleSearchAdapter);

        tv_city.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        // Because et_search is a Button, a tap on it is reported like the other controls rather
        // than opening typing in this view.
        et_search.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    private void initStyle(AttributeSet attributeSet) {
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.TitleSearch);
        // Reads index 0 of the TitleSearch styleable, defaulting to 1. Style 1 shows only the city
        // block. Style 2 shows only the add block. Style 3 shows the add block and the filter
        // strip. Style 4 shows only the filter strip. Any other value leaves the visibility set in
        // the layout file.
        int style = ta.getInt(0,1);
        if (style==1){//有地址
            linear_city.setVisibility(View.VISIBLE);
            linear_add.setVisibility(View.GONE);
            rv_sel.setVisibility(View.GONE);
        }else if (style==2){//有搜索栏
            linear_city.setVisibility(View.GONE);
            linear_add.setVisibility(View.VISIBLE);
            rv_sel.setVisibility(View.GONE);
        }
        if (style==3){//加筛选
            linear_city.setVisibility(View.GONE);
            linear_add.setVisibility(View.VISIBLE);
            rv_sel.setVisibility(View.VISIBLE);
        }
        if (style==4){//只筛
            linear_city.setVisibility(View.GONE);
            linear_add.setVisibility(View.GONE);
            rv_sel.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSearch(List<ConfigBean> arr){
        titleSearchAdapter.setData(arr);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener){
        this.onSearchListener=onSearchListener;
    }
    public void setCity(String str){
        tv_city.setText(str);
    }
    public void setHint(String hint){
        // The hint is remembered for setText and also shown straight away as the current text.
        this.hint=hint;
        et_search.setText(hint);
    }
    public void setText(String s){
        // Empty input shows the last hint passed to setHint. If setHint was never called, that
        // hint is null.
        if (StringUtils.isEmpty(s)){
            et_search.setText(hint);
        }else {
            et_search.setText(s);
        }
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // This is the same single-choice update as in TitleChooseView: clear every flag, then mark
        // the tapped item.
        for (ConfigBean configBean:titleSearchAdapter.getData()){
            configBean.setChoose(false);
        }
        titleSearchAdapter.getItem(position).setChoose(true);
        titleSearchAdapter.notifyDataSetChanged();

        if (onSearchListener==null){
            return;
        }
        // Filter indexes are never negative, so they cannot be confused with the -1 to -4 codes
        // sent from onClick.
        onSearchListener.onOnSearchListener(this,position);
    }
    /**
     * The position is a filter index, or -1 for the city label, -2 for the search button, -3 for
     * the search field and -4 for the add icon.
     */
    public interface OnSearchListener{
        void onOnSearchListener(TitleSearchView titleSearchView,int position);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on the fixed controls do nothing at all.
        if (onSearchListener==null){
            return;
        }
        switch (v.getId()){
            case R.id.tv_city:
                onSearchListener.onOnSearchListener(this,-1);
                break;
            case R.id.btn_search:
                onSearchListener.onOnSearchListener(this,-2);
                break;
            case R.id.et_search:
                onSearchListener.onOnSearchListener(this,-3);
                break;
            case R.id.iv_add:
                onSearchListener.onOnSearchListener(this,-4);
                break;
        }
    }
}
