/*
 * Shows images in one horizontally scrolling row, loading each by file UUID through GlideImage.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class HouseImageEditorAdapter extends MyAdapter<ImageBean> {
    public HouseImageEditorAdapter(Context context) {
        super(context);
    }
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Horizontal orientation makes the images scroll sideways instead of stacking.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        public ViewHolder() {
            super(R.layout.item_house_add_image_eidtor);
        }

        @Override
        public void onBindView(int i) {
            iv = findViewById(R.id.iv);
            // An item with an empty UUID loads nothing, so the view keeps whatever the layout or
            // an earlier bind put in it.
            if (!StringUtils.isEmpty(getItem(i).getFileUuid())) {
                GlideImage.setImage(iv, getItem(i).getFileUuid(), getContext());
            }
        }
    }
}
