/*
 * Renders each TempBean as a popup action row: the key becomes the label, and the value, when
 * non-empty, is read as a drawable resource id for the icon. Rows are built by the inner
 * ViewHolder from the item_pop_action layout.
 */
package com.dorvivan.rentcustomer.ui.adapter.pop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class PopActionAdapter extends MyAdapter<TempBean> {
    public PopActionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();

    }
    class ViewHolder extends BaseAdapter.ViewHolder{
        private TextView tv_name;
        private ImageView iv;
        public ViewHolder(){
            super(R.layout.item_pop_action);
        }

        @Override
        public void onBindView(int position) {
            tv_name=findViewById(R.id.tv_name);
            iv=findViewById(R.id.iv);
            TempBean bean = getItem(position);
            tv_name.setText(bean.getKey());
            if(!StringUtils.isEmpty(bean.getValue())){
                // The value must be a decimal integer resource id; any other text makes parseInt
                // throw.
                iv.setImageResource(Integer.parseInt(getItem(position).getValue()));
            }

        }
    }
}
