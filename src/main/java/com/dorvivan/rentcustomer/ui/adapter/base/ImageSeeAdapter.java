/*
 * Displays ImageBean entries as a horizontally scrolling row of zoomable PhotoView pages, each
 * loaded through GlideImage from the item's file UUID.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

import uk.co.senab.photoview.PhotoView;

public class ImageSeeAdapter extends MyAdapter<ImageBean> {
    public ImageSeeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private PhotoView iv;

        public ViewHolder() {
            super(R.layout.item_image_see);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            // The item must be non-null. Its file UUID, the target view and the adapter context
            // are all passed to GlideImage.setImage.
            GlideImage.setImage(iv,getItem(position).getFileUuid(),getContext());
        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The horizontal orientation lays the images side by side, so the list is swiped left and
        // right instead of scrolled vertically.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }
}
