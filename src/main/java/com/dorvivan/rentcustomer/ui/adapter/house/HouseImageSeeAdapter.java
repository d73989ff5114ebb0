/*
 * Shows house photos for viewing in a two-column grid, reusing the item_house_add_image cell
 * layout. Each bind gives the cell a bordered white background in the theme colour, hides the add
 * and delete controls and loads the photo through GlideImage.setTrimImage. Nothing in the adapter
 * can add or remove images.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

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

public class HouseImageSeeAdapter extends MyAdapter<ImageBean> {


    public HouseImageSeeAdapter(Context context) {
        super(context);
    }



    @Override
    public HouseImageSeeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Two columns, so for example 5 images fill three rows of 2, 2 and 1.
        return new GridLayoutManager(getContext(),2);
    }

    class ViewHolder extends BaseAdapter.ViewHolder{

        private FrameLayout frame_bg;
        private SquareImageView imageView;
        private ImageView iv_add,iv_del;

        public ViewHolder() {
            super(R.layout.item_house_add_image);
        }

        @Override
        public void onBindView(int position) {
            frame_bg = findViewById(R.id.frame_bg);
            imageView = findViewById(R.id.iv);
            iv_add = findViewById(R.id.iv_add);
            iv_del = findViewById(R.id.iv_del);

            // A fresh drawable is built on each bind. It has a 5-pixel corner radius, a 1-pixel
            // stroke in StaticValues.themColor and a white fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setStroke(1, Color.parseColor(StaticValues.themColor));
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            frame_bg.setBackgroundDrawable(gradientDrawable);

            ImageBean bean = getItem(position);
            // Both controls are hidden and the image is shown on every bind, whatever the cell
            // last displayed, which keeps the shared add-image layout view-only here.
            iv_add.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);

            GlideImage.setTrimImage(imageView,bean.getFileUuid(), getContext());



        }
    }

}
