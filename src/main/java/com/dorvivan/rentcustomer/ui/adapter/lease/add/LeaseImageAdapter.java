/*
 * Shows a list of ImageBeans as a three-column grid of square tiles. An item flagged as add shows
 * only the add icon. Every other item loads its picture through GlideImage by file UUID and shows
 * a delete icon only while isDel is set.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class LeaseImageAdapter extends MyAdapter<ImageBean> {
    /**
     * Read at bind time; setDel does not refresh, so it applies to rows bound after the call.
     */
    private boolean isDel;

    public LeaseImageAdapter(Context context) {
        super(context);
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three cells per row; for example, 7 images fill three rows of 3, 3 and 1.
        return new GridLayoutManager(getContext(), 3);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        private SquareImageView imageView;
        private ImageView iv_add, iv_del;

        public ViewHolder() {
            super(R.layout.item_lease_add_image_add);
        }

        @Override
        public void onBindView(int position) {
            imageView = findViewById(R.id.iv);
            iv_add = findViewById(R.id.iv_add);
            iv_del = findViewById(R.id.iv_del);

            ImageBean ib = getItem(position);
            if (ib.isAdd()) {
                iv_add.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the image's space in the layout for the add
                // tile.
                imageView.setVisibility(View.INVISIBLE);
                iv_del.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // A reused holder's delete icon is always set here, so it matches the current
                // isDel.
                if (isDel) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                }
                GlideImage.setImage(imageView, ib.getFileUuid(), getContext());
            }
        }
    }
}
