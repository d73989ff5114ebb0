/*
 * A drop-down filter panel whose visible section is picked by setType: an area list feeding a
 * business list, a rent list with a range slider, or a label list. Taps in the lists flip the
 * choose flags on the shared ConfigBean objects. Rent taps and the confirm button notify
 * OnSearchPopListener, which can read the chosen range back through getCbPrice. The type field,
 * the slider values and cbPrice are shared between the click handlers. setType should run before
 * the user interacts, because both click paths branch on type.
 */
package com.dorvivan.rentcustomer.ui.views.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.views.rangebar.RangeBar;

import java.util.List;

public class SearchPopView extends FrameLayout implements BaseAdapter.OnItemClickListener, View.OnClickListener {
    private LinearLayout linear_area;
    private TextView tv_area_title;
    private LinearLayout linear_price;
    private LinearLayout linear_rb;
    private RangeBar rb;
    private LinearLayout linear_label;
    private LinearLayout linear_btn;
    private RecyclerView rv_area;
    /**
     * 商圈
     */
    private RecyclerView rv_business;
    /**
     * 租金
     */
    private RecyclerView rv_price;
    private RecyclerView rv_label;
    private TextView tv_bar;
    private Button btn_clean;
    private Button btn_confirm;
    private Button btn_cover;
    private Button btn_cover1;
    /**
     * Panel mode set by setType. It starts at 0, and both onClick and the rent-list tap branch on
     * it.
     */
    private int type;
    private Context context;
    private OnSearchPopListener onSearchListener;

    private SearchAreaAdapter areaAdapter;
    private SearchAreaAdapter businessAdapter;
    private SearchAreaAdapter priceAdapter;
    private SearchLabelTitleAdapter searchLabelAdapter;
    /**
     * Slider values already multiplied by 100, shown in tv_bar as "left~right". The right value
     * stays at 10000 until the bar first reports a change.
     */
    public int leftThumbIndex = 0;
    public int rightThumbIndex = 10000;
    private ConfigBean cbPrice;

    public SearchPopView(Context context) {
        this(context, null);
    }

    public SearchPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initStyle(attrs);
    }

    private void initView(Context context) {
        // With a null root the layout root's XML layout attributes are dropped, and addView gives
        // it FrameLayout's default parameters instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_search, null);
        addView(view);

        linear_area = view.findViewById(R.id.linear_area);
        tv_area_title = view.findViewById(R.id.tv_area_title);
        tv_area_title.setVisibility(GONE);
        rv_area = view.findViewById(R.id.rv_area);
        rv_business = view.findViewById(R.id.rv_business);
        linear_price = view.findViewById(R.id.linear_price);
        linear_rb = view.findViewById(R.id.linear_rb);
        rv_price = view.findViewById(R.id.rv_price);
        tv_bar = view.findViewById(R.id.tv_bar);
        rb = view.findViewById(R.id.rb);
        linear_label = view.findViewById(R.id.linear_label);
        rv_label = view.findViewById(R.id.rv_label);
        linear_btn = view.findViewById(R.id.linear_btn);
        btn_clean = view.findViewById(R.id.btn_clean);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cover = view.findViewById(R.id.btn_cover);
        btn_cover1 = view.findViewById(R.id.btn_cover1);
        btn_cover1.setVisibility(GONE);


        /**
         * 区域初始化
         */
        areaAdapter = new SearchAreaAdapter(context);
        areaAdapter.setOnItemClickListener(this);
        areaAdapter.setType(0);
        rv_area.setAdapter(areaAdapter);

        // The three SearchAreaAdapter instances share this view as their click listener.
        // onItemClick tells them apart by RecyclerView id, not by adapter.
        businessAdapter = new SearchAreaAdapter(context);
        businessAdapter.setOnItemClickListener(this);
        businessAdapter.setType(1);
        rv_business.setAdapter(businessAdapter);

        priceAdapter = new SearchAreaAdapter(context);
        priceAdapter.setOnItemClickListener(this);
        priceAdapter.setType(2);
        rv_price.setAdapter(priceAdapter);

        searchLabelAdapter = new SearchLabelTitleAdapter(context);
        searchLabelAdapter.setOnItemClickListener(this);
        // The label adapter starts at type 2. setLabel(List, int) can switch it later.
        searchLabelAdapter.setType(2);
        rv_label.setAdapter(searchLabelAdapter);

        btn_clean.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cover.setOnClickListener(this);
        btn_cover1.setOnClickListener(this);


        // The bar reports thumb indexes and each is scaled by 100. For example, indexes 3 and 50
        // give 300 and 5000, shown as 300~5000.
        rb.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex) {
                leftThumbIndex = leftIndex * 100;
                rightThumbIndex = rightIndex * 100;
                showRange();

            }
        });
        rb.setBarColor(Color.parseColor(StaticValues.themColor));
        rb.setThumbColorPressed(Color.parseColor(StaticValues.themColor));
        rb.setThumbColorNormal(Color.parseColor(StaticValues.themColor));
        // Shows the starting 0~10000 before any drag.
        showRange();
    }

    private void showRange() {
        tv_bar.setText(leftThumbIndex + "~" + rightThumbIndex);
    }

    private void initStyle(AttributeSet attributeSet) {
        TypedArray t = getContext().obtainStyledAttributes(attributeSet, R.styleable.TitleSearch);
        int type = t.getInt(0, 1);
    }

    /**
     * Each branch shows one section along with the button row. Types 2, 3 and 4 give the same
     * layout, and any value other than 0 to 4 or -4 only stores the type.
     */
    public void setType(int type) {
        this.type = type;

        if (type == 0) {
            //区域找房
            linear_area.setVisibility(VISIBLE);
            linear_price.setVisibility(GONE);
            linear_label.setVisibility(GONE);
            linear_btn.setVisibility(VISIBLE);

        } else if (type == 1) {
            //租金
            priceAdapter.setType(2);
            linear_area.setVisibility(GONE);
            linear_price.setVisibility(VISIBLE);
            linear_label.setVisibility(GONE);
            linear_btn.setVisibility(VISIBLE);
            linear_rb.setVisibility(VISIBLE);
            // Only this branch changes btn_clean, so once type 1 has run the clean button stays
            // hidden for any later type.
            btn_clean.setVisibility(GONE);
        } else if (type == 2) {
            linear_area.setVisibility(GONE);
            linear_price.setVisibility(GONE);
            linear_label.setVisibility(VISIBLE);
            linear_btn.setVisibility(VISIBLE);
        } else if (type == 3) {
            linear_area.setVisibility(GONE);
            linear_price.setVisibility(GONE);
            linear_label.setVisibility(VISIBLE);
            linear_btn.setVisibility(VISIBLE);
        } else if (type == 4) {
            linear_area.setVisibility(GONE);
            linear_price.setVisibility(GONE);
            linear_label.setVisibility(VISIBLE);
            linear_btn.setVisibility(VISIBLE);
        } else if (type == -4) {
            //价格排序
            priceAdapter.setType(-4);
            linear_area.setVisibility(GONE);
            linear_price.setVisibility(VISIBLE);
            linear_label.setVisibility(GONE);
            linear_btn.setVisibility(GONE);
            linear_rb.setVisibility(GONE);
        }
    }

    /**
     * Fills only the area list. The business list is filled when an area is tapped.
     */
    public void setArea(List<ConfigBean> configBeans) {
        areaAdapter.setData(configBeans);
    }

    public void setPrice(List<ConfigBean> configBeans) {
        priceAdapter.setData(configBeans);
    }

    public void setLabel(List<ConfigBean> configBeans) {
        searchLabelAdapter.setData(configBeans);
    }

    public void setLabel(List<ConfigBean> configBeans, int type) {
        searchLabelAdapter.setType(type);
        searchLabelAdapter.setData(configBeans);
    }

    /**
     * Swaps which cover button is shown. Both of them hide this whole view when clicked.
     */
    public void setBtnCover() {
        btn_cover.setVisibility(GONE);
        btn_cover1.setVisibility(VISIBLE);
    }

    public void setAreaTitle(int visibility) {
        tv_area_title.setVisibility(visibility);
    }

    public void setOnSearchListener(OnSearchPopListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The RecyclerView id picks the case. Taps from rv_label match no case and do nothing
        // here.
        switch (recyclerView.getId()) {

            case R.id.rv_area:
                // Single choice: clears every area, marks the tapped one, then loads that area's
                // business list into the second list.
                for (ConfigBean configBean : areaAdapter.getData()) {
                    configBean.setChoose(false);
                }
                areaAdapter.getItem(position).setChoose(true);
                areaAdapter.notifyDataSetChanged();
                businessAdapter.setData(areaAdapter.getItem(position).getBusinessList());

                break;
            case R.id.rv_business:
                // Business choices toggle, so several can be chosen at once within an area.
                if (businessAdapter.getItem(position).isChoose()) {
                    businessAdapter.getItem(position).setChoose(false);
                } else {
                    businessAdapter.getItem(position).setChoose(true);
                }
                businessAdapter.notifyDataSetChanged();
                break;
            case R.id.rv_price:
                // Single choice, like areas. The listener gets -1 for a list tap, unlike the
                // slider confirm's 1.
                for (ConfigBean configBean : priceAdapter.getData()) {
                    configBean.setChoose(false);
                }
                priceAdapter.getItem(position).setChoose(true);
                priceAdapter.notifyDataSetChanged();
                // A sort choice (-4) leaves the rent range in cbPrice as it was.
                if (type != -4) cbPrice = priceAdapter.getItem(position);
                // Without a listener the selection is still shown and cbPrice is still set.
                if (onSearchListener == null) {
                    return;
                }
                onSearchListener.onOnSearchPopListener(this, -1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                // Type 0 clears only the business flags under every area. The area choice itself
                // stays marked.
                if (type == 0) {
                    for (ConfigBean configBean : areaAdapter.getData()) {
                        if (configBean.getBusinessList() != null) {
                            for (ConfigBean business : configBean.getBusinessList()) {
                                business.setChoose(false);
                            }
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    businessAdapter.notifyDataSetChanged();
                } else {
                    // Other types clear each option inside each label group and leave the group
                    // beans' own flags alone.
                    for (ConfigBean configBean : searchLabelAdapter.getData()) {
                        for (ConfigBean option : configBean.getList()) {
                            option.setChoose(false);
                        }
                    }
                    searchLabelAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_confirm:
                if (onSearchListener == null) {
                    return;
                }
                // Type 1 builds a fresh cbPrice from the slider and reports 1. For example, 300
                // and 5000 become value1 "300" and value2 "5000". Every other type reports -1, and
                // with no listener nothing is built.
                if (type == 1) {
                    cbPrice = new ConfigBean();
                    cbPrice.setValue1(leftThumbIndex + "");
                    cbPrice.setValue2(rightThumbIndex + "");
                    onSearchListener.onOnSearchPopListener(this, 1);
                } else {
                    onSearchListener.onOnSearchPopListener(this, -1);
                }
                break;
            case R.id.btn_cover:
            case R.id.btn_cover1:
                // Hides this view itself, and nothing is reported to the listener.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Holds the last price from a rent list tap or a rent confirm. It is null before either happens.
     */
    public ConfigBean getCbPrice() {
        return cbPrice;
    }

    /**
     * type is 1 after a slider confirm, and -1 for a rent-list tap or any other confirm.
     */
    public interface OnSearchPopListener {
        void onOnSearchPopListener(SearchPopView view, int type);
    }

}
