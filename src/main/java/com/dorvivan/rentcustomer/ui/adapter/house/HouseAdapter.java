/*
 * Shows a list of HouseBean records as RecyclerView rows built from item_house, one house per row.
 * MyAdapter holds the data, and each bind looks up the row's views again before filling them. A
 * row shows the name, a size/floor/orientation line, the address, the monthly price, a count, the
 * first photo and a nested list of tags. The isShowStatus flag is shared by every row and is read
 * only while a row is bound, so rows already on screen keep their old status display until they
 * are bound again.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class HouseAdapter extends MyAdapter<HouseBean> {
    /**
     * Defaults to true, so the status badge is shown unless setShowStatus(false) is called.
     */
    private boolean isShowStatus = true;
    public HouseAdapter(Context context) {
        super(context);
    }

    public void setShowStatus(boolean showStatus) {
        isShowStatus = showStatus;
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHouse();
    }

    class ViewHolderHouse extends BaseAdapter.ViewHolder{

        private ImageView iv;
        private TextView tv_name,tv_info,tv_address,tv_price,tv_count,tv_status,tv_approve;
        private RecyclerView rv_label;
        private LabelAdapter labelAdapter;
        private View view_bg;
        public ViewHolderHouse() {
            super(R.layout.item_house);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            rv_label = findViewById(R.id.rv_label);
            tv_info = findViewById(R.id.tv_info);
            tv_address = findViewById(R.id.tv_address);
            tv_price = findViewById(R.id.tv_price);
            tv_count = findViewById(R.id.tv_count);
            view_bg = findViewById(R.id.view_bg);
            tv_status = findViewById(R.id.tv_status);
            tv_approve = findViewById(R.id.tv_approve);
            HouseBean bean = getItem(position);
            tv_name.setText(bean.getHousingName());
            // Joins area, floor and orientation into one line, for example area 85, floor 3,
            // totalFloor 12 and orientation "South" give "85㎡   3/12层   South".
            tv_info.setText(bean.getArea() + "㎡   " + bean.getFloor() + "/" + bean.getTotalFloor() + "层   " + bean.getTowardName());
            tv_address.setText(bean.getDetailedAddress());
            // For example, a rent price of 2500 shows as "¥2500/月".
            tv_price.setText("¥" + bean.getHouseRentPrice() + "/月");
            // Only the first photo is loaded, and its file id goes to GlideImage. An empty list
            // skips the load and leaves iv showing whatever it held before.
            if (bean.getHousePhotos().size() > 0) {
            GlideImage.setImage(iv, bean.getHousePhotos().get(0).getFileUuid(), getContext());
            }
            tv_count.setText(bean.getCount() + "次");
            // A new LabelAdapter is made on each bind, so tags from the house this holder showed
            // before never carry over.
            labelAdapter = new LabelAdapter(getContext());
            rv_label.setAdapter(labelAdapter);
            labelAdapter.setData(bean.getTags());

            // When the flag is false this block is skipped entirely, so the status views keep
            // whatever visibility and text they already had.
            if (isShowStatus){
                view_bg.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                setBottomCornerRadii(view_bg,"#FF9500");
                view_bg.setAlpha(0.7f);
                tv_status.setText(bean.getHousingConditionName());
            }
            if ("10".equals(bean.getHousingCondition())) {
                tv_approve.setVisibility(View.VISIBLE);
            } else {
                tv_approve.setVisibility(View.GONE);
            }
            tv_approve.setVisibility(View.GONE);

        }
    }
}
