/*
 * Shows a follow-up record's images as a three-column grid, loading each string item through
 * GlideImage into a square image view.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class FollowImageAdapter extends MyAdapter<String> {

    public FollowImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The grid always gets three columns and is built from getContext() rather than from the
        // context passed in.
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * This inner ViewHolder shadows the one inherited from the base, so the ViewHolder that
     * onCreateViewHolder returns here is this image holder.
     */
    class ViewHolder extends BaseAdapter.ViewHolder {
        private SquareImageView iv;

        public ViewHolder() {
            super(R.layout.item_follow_image);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);

            GlideImage.setImage(iv, getItem(position), getContext());

        }
    }
}
