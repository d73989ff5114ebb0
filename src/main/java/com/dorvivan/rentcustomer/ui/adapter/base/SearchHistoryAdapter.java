/*
 * Lists search-history groups, where each TempBean row shows its key as a heading and its
 * ConfigBean list as keyword tags in a TagFlowLayout. A tag click reports two values to the
 * OnChangedListener: the row index, read back from the layout's tag, and the tag's own index.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.views.label.FlowLayout;
import com.dorvivan.rentcustomer.ui.views.label.TagAdapter;
import com.dorvivan.rentcustomer.ui.views.label.TagFlowLayout;

public class SearchHistoryAdapter extends MyAdapter<TempBean> {
    /**
     * Must be set before any tag is clicked, because the click handler calls it without a null
     * check.
     */
    private OnChangedListener onChangedListener;

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private TagFlowLayout tfl;
        private TagAdapter tagAdapter;

        public ViewHolder() {
            super(R.layout.item_search_history);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tfl = findViewById(R.id.tfl);

            // The row position is kept on the layout so tag clicks can report it
            tfl.setTag(position);
            tv_name.setText(getItem(position).getKey());

            tagAdapter = new TagAdapter<ConfigBean>(getItem(position).getCbList()) {
                @Override
                public View getView(FlowLayout parent, int position, ConfigBean configBean) {
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_history, parent, false);
                    textView.setText(configBean.getKeyword());
                    return textView;
                }
            };

            tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position, FlowLayout parent) {
                    // parent is the flow layout, whose tag holds the row index set at bind time,
                    // and position is the tapped tag. For example, tapping the third tag in row 1
                    // calls onChanged(1, 2).
                    onChangedListener.onChanged((Integer) parent.getTag(), position);
                }
            });

            tfl.setAdapter(tagAdapter);

            Log.e("applog", "getCbList == " + getItem(position).getCbList());
            tagAdapter.setData(getItem(position).getCbList());
            tagAdapter.notifyDataChanged();
        }
    }

    public interface OnChangedListener {
        /**
         * pPosition is the row index in this adapter, and childPosition is the tag index within
         * that row's list.
         */
        void onChanged(int pPosition, int childPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
