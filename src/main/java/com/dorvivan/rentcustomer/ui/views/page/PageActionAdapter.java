/*
 * Shows one page of function icons as a five-column grid, binding each ConfigBean's icon through
 * GlideImage and its name into item_page_action.
 */
package com.dorvivan.rentcustomer.ui.views.page;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class PageActionAdapter extends MyAdapter<ConfigBean> {

    public PageActionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Five columns, so the ten items that PageAdapter puts on a page fill two rows.
        return new GridLayoutManager(getContext(), 5);
    }

    class ViewHolder extends BaseAdapter.ViewHolder{

        private ImageView iv;
        private TextView tv_name;
        private LinearLayout linear_action;

        public ViewHolder() {
            super(R.layout.item_page_action);
        }

        /**
         * The child views are looked up again on every bind rather than cached in the constructor.
         */
        @Override
        public void onBindView(int position) {
            linear_action = findViewById(R.id.linear_action);
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            GlideImage.setImage(iv,getItem(position).getIconUuid(),getContext());
            tv_name.setText(getItem(position).getIconName());
        }
    }
}
