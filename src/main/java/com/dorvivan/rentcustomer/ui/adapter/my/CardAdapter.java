/*
 * Lists titled rows, and each row holds a nested image grid with two ID-card slots taken from the
 * current LoginBean. The outer row shows only the bean's key. The images come from the LoginBean
 * given through setLoginBean, so every row shows the same two slots. Clicks inside the grids go to
 * the listener given through setMyOnItemClickListener.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseApproveImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends MyAdapter<TempBean> {

    /**
     * Handed to each nested image adapter at bind time. Rows bound before it is set keep the
     * listener that was current when they were bound.
     */
    private BaseAdapter.OnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(BaseAdapter.OnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    /**
     * Must be set before the first bind, because onBindView reads both card UUIDs from it without
     * a null check.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    private LoginBean loginBean;

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder {

        private TextView tv_name;
        private RecyclerView rv_choose;
        private HouseApproveImageAdapter houseApproveImageAdapter;

        public ViewHolderBase() {
            super(R.layout.item_card);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            rv_choose = findViewById(R.id.rv_choose);

            // A fresh image adapter is built on every bind, so the grid never keeps the images of
            // a previously bound row.
            houseApproveImageAdapter = new HouseApproveImageAdapter(getContext());
            houseApproveImageAdapter.setOnItemClickListener(myOnItemClickListener);
            rv_choose.setAdapter(houseApproveImageAdapter);


            TempBean tb = getItem(position);

            tv_name.setText(tb.getKey());

            // Slot 0 holds the first card image and slot 1 the second. A slot with no UUID is
            // marked as an add slot instead of getting a file UUID.
            List<ImageBean> imageBeans = new ArrayList<>();
            imageBeans.add(new ImageBean(false));
            imageBeans.add(new ImageBean(false));
            if (!StringUtils.isEmpty(loginBean.getCustomerIdCardOneUUID())) {
                imageBeans.get(0).setFileUuid(loginBean.getCustomerIdCardOneUUID());
            } else {
                imageBeans.get(0).setAdd(true);
            }
            if (!StringUtils.isEmpty(loginBean.getCustomerIdCardTwoUUID())) {
                imageBeans.get(1).setFileUuid(loginBean.getCustomerIdCardTwoUUID());
            } else {
                imageBeans.get(1).setAdd(true);
            }
            houseApproveImageAdapter.setData(imageBeans);
        }
    }

}
