/*
 * Lists evaluation items as rows, one item_evaluation_bar view per EvaluationBean, and each row
 * pairs the bean's name with a rating bar.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.EvaluationBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class EvaluationBarAdapter extends MyAdapter<EvaluationBean> {
    public EvaluationBarAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private RatingBar rb;
        private BaseAdapter.ViewHolder followImageAdapter;


        public ViewHolder() {
            super(R.layout.item_evaluation_bar);
        }

        @Override
        public void onBindView(int position) {
            // The views are looked up again on each bind. Only the name is filled from the bean,
            // and the code here sets no rating on the rating bar.
            tv_name = findViewById(R.id.tv_name);
            rb = findViewById(R.id.rb);

            tv_name.setText(getItem(position).getName());
        }
    }
}
