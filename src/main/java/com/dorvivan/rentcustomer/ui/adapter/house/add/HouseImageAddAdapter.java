/*
 * Shows a three-column grid of image tiles for adding pictures. A tile flagged as add shows the
 * add icon with no image or delete icon. Any other tile loads its image by file UUID and shows a
 * delete icon only when setDel(true) has been called. Every tile gets a rounded, theme-coloured
 * border.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class HouseImageAddAdapter extends MyAdapter<ImageBean> {
    /**
     * Read at bind time, so after setDel the list must be rebound before delete icons appear or
     * disappear.
     */
    private boolean isDel;
    public HouseImageAddAdapter(Context context) {
        super(context);
    }
    public void setDel(boolean del) {
        isDel = del;
    }
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private SquareImageView imageView;
        private ImageView iv_add, iv_del;
        private FrameLayout frame_bg;
        public ViewHolder() {
            super(R.layout.item_house_add_image);
        }

        @Override
        public void onBindView(int i) {
            frame_bg = findViewById(R.id.frame_bg);
            imageView = findViewById(R.id.iv);
            iv_add = findViewById(R.id.iv_add);
            iv_del = findViewById(R.id.iv_del);

            // A new background is built on every bind: corner radius 5 and stroke width 1, both in
            // pixels because GradientDrawable takes pixels, with a theme-colour stroke and a white
            // fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setStroke(1, Color.parseColor(StaticValues.themColor));
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            frame_bg.setBackgroundDrawable(gradientDrawable);

            ImageBean b = getItem(i);
            if (b.isAdd()) {
                iv_add.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the image view's space, so the add tile keeps the same square
                // size as a photo tile.
                imageView.setVisibility(View.INVISIBLE);
                iv_del.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                if (isDel) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                }
                GlideImage.setImage(imageView, b.getFileUuid(), getContext());
            }
        }
    }
}
