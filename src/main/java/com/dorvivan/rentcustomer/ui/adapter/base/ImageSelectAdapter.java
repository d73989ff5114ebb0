/*
 * Lists TempBean entries as single text rows showing the key, coloured red when the item's type is
 * -1 and black otherwise.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ImageSelectAdapter extends MyAdapter<TempBean> {
    public ImageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderType();
    }

    class ViewHolderType extends BaseAdapter.ViewHolder {
        private TextView tv_type;

        public ViewHolderType() {
            super(R.layout.item_image_select);
        }

        @Override
        public void onBindView(int position) {
            tv_type = findViewById(R.id.tv_type);

            tv_type.setText(getItem(position).getKey());
            // Both colours are set explicitly because a recycled holder keeps the colour of its
            // previous row. For example, a type -1 row reused for a type 2 row would stay red
            // without the else branch.
            if (getItem(position).getType() == -1){
                tv_type.setTextColor(Color.RED);
            }else {
                tv_type.setTextColor(Color.BLACK);
            }
        }
    }
}
