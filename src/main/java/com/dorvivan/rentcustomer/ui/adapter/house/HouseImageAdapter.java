/*
 * Shows a horizontal strip of house photos, one item_house_info_image cell per ImageBean.
 * generateDefaultLayoutManager sets the orientation, and each bind passes the bean's file id to
 * GlideImage to fill a SquareImageView.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class HouseImageAdapter extends MyAdapter<ImageBean> {
    public HouseImageAdapter(Context context) {
        super(context);
    }

    @Override
    public HouseImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Uses the context passed in rather than the adapter's own, and changes the manager's
        // orientation before returning it.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        return manager;
    }

    class ViewHolder extends BaseAdapter.ViewHolder{

        private SquareImageView iv;


        public ViewHolder() {
            super(R.layout.item_house_info_image);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);

            ImageBean bean = getItem(position);
            // The image is reloaded on every bind, so a recycled cell takes the new bean's photo.
            GlideImage.setImage(iv,bean.getFileUuid(), getContext());
        }
    }
}
