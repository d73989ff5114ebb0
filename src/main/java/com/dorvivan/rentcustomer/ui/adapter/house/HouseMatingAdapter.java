/*
 * Shows HouseBean items as a five-column grid in which every cell carries the item's name and an
 * icon fetched through GlideImage from the item's icon value. Each bind looks its two views up
 * again and fills them from getItem(position).
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class HouseMatingAdapter extends MyAdapter<HouseBean> {


    public HouseMatingAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Five columns: with 12 items the grid lays out rows of 5, 5 and 2 cells.
        return new GridLayoutManager(getContext(),5);
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        private TextView tv_key;
        public ViewHolder(){
            super(R.layout.item_house_mating);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_key = findViewById(R.id.tv_key);
            // A null item skips both setters, so the cell keeps whatever text and image the holder
            // last showed.
            if(getItem(position)!=null){
                tv_key.setText(getItem(position).getName());
                GlideImage.setImage(iv,getItem(position).getIcon(),getContext());
            }

        }
    }
}
