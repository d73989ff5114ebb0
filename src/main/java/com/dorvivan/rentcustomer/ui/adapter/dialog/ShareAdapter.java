/*
 * Fills the share dialog's choices with one item_share row per TempBean, showing the bean's icon
 * and using its key as the label.
 */
package com.dorvivan.rentcustomer.ui.adapter.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ShareAdapter extends MyAdapter<TempBean> {
    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder {
        private ImageView iv;
        private TextView tv_name;

        public ViewHolderBase() {
            super(R.layout.item_share);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);

            TempBean tb = getItem(position);
            // getIcon is passed straight to setImageResource, so it must hold a drawable resource
            // id rather than a path or URL.
            iv.setImageResource(tb.getIcon());
            tv_name.setText(tb.getKey());
        }
    }
}
