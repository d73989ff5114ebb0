/*
 * Shows a two-column grid of image slots, used as the nested grid of HouseApproveAdapter's image
 * rows. A slot flagged as add shows a placeholder icon chosen by its position; any other slot
 * hides the placeholder and loads its image by file UUID through GlideImage.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class HouseApproveImageAdapter extends MyAdapter<ImageBean> {
    public HouseApproveImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private SquareImageView iv;
        private ImageView iv_add;
        public ViewHolder() {
            super(R.layout.item_house_approve_image);
        }

        @Override
        public void onBindView(int i) {
            iv = findViewById(R.id.iv);
            iv_add = findViewById(R.id.iv_add);
            ImageBean b = getItem(i);
            if (b.isAdd()) {
                iv_add.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the image view's space, so an add cell stays
                // the same size as one showing an image.
                iv.setVisibility(View.INVISIBLE);
                // The placeholder depends only on position: slot 0 gets card_1 and every later
                // slot gets card_2.
                if (i == 0) {
                    iv_add.setImageResource(R.mipmap.card_1);
                } else {
                    iv_add.setImageResource(R.mipmap.card_2);
                }
            } else {
                iv_add.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                GlideImage.setImage(iv, b.getFileUuid(), getContext());
            }
        }
    }
}
