/*
 * Lists the rows of a broker-choice screen, and each TempBean picks one of three layouts by its
 * type. Types 0 and 1 show a key with its chosen value or a "请选择" prompt. Type 2 shows a nested
 * list of titles taken from setTitleList. Any other type shows the broker's photo, nickname, deal
 * count and row number. Taps on the nested titles go to the listener set with
 * setMyOnItemClickListener, so both setters belong before the type-2 row is bound.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoTitleAdapter;

import java.util.List;

/**
 * 经纪人选择适配器
 */
public class BrokerChooseAdapter extends MyAdapter<TempBean> {
    /**
     * Receives taps from the nested title list and is called without a null check, so it has to be
     * set before a title can be tapped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Handed to the nested title adapter only when the type-2 row binds, so a list set later
     * appears only after that row is bound again.
     */
    private List<ConfigBean> titleList;

    public BrokerChooseAdapter(Context context) {
        super(context);
    }

    public void setMyOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTitleList(List<ConfigBean> list) {
        this.titleList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder {
        private LinearLayout linear_sel, linear_broker;//选择框、经纪人信息
        private TextView tv_key, tv_des;//选择内容
        private RecyclerView rv_type;//type
        private RoundImage iv_head;//头像
        private TextView tv_name, tv_count, tv_sort;//经纪人名字，合同数
        private HouseInfoTitleAdapter houseInfoTitleAdapter;

        public ViewHolderBase() {
            super(R.layout.item_broker_choose);
        }

        @Override
        public void onBindView(int position) {
            // Views are looked up on every bind, and each branch below sets the visibility of all
            // three containers, so a reused holder never keeps the layout of its previous row.
            linear_sel = findViewById(R.id.linear_sel);
            tv_key = findViewById(R.id.tv_key);
            tv_des = findViewById(R.id.tv_des);
            rv_type = findViewById(R.id.rv_type);
            linear_broker = findViewById(R.id.linear_broker);
            iv_head = findViewById(R.id.rv);
            tv_name = findViewById(R.id.tv_name1);
            tv_count = findViewById(R.id.tv_count);
            tv_sort = findViewById(R.id.tv_sort);

            TempBean item = getItem(position);
            if (item.getType() == 0 || item.getType() == 1) {
                linear_sel.setVisibility(View.VISIBLE);
                linear_broker.setVisibility(View.GONE);
                rv_type.setVisibility(View.GONE);
                tv_key.setText(item.getKey());
                if (StringUtils.isEmpty(item.getValue())) {
                    tv_des.setText("请选择");
                } else {
                    tv_des.setText(item.getValue());
                }
            } else if (item.getType() == 2) {
                linear_sel.setVisibility(View.GONE);
                rv_type.setVisibility(View.VISIBLE);
                linear_broker.setVisibility(View.GONE);
                // A fresh nested adapter is made on each bind, so any selection state held by the
                // previous one is dropped when this row binds again.
                houseInfoTitleAdapter = new HouseInfoTitleAdapter(getContext());
                houseInfoTitleAdapter.setType(1);
                houseInfoTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        // Marks the tapped title in the nested list, then reports it with rv_type
                        // as parent and the title's index, not this row's position.
                        houseInfoTitleAdapter.setSelection(position);
                        onItemClickListener.onItemClick(rv_type, view, position);
                    }
                });
                rv_type.setAdapter(houseInfoTitleAdapter);
                houseInfoTitleAdapter.setData(titleList);
            } else {
                linear_sel.setVisibility(View.GONE);
                rv_type.setVisibility(View.GONE);
                linear_broker.setVisibility(View.VISIBLE);
                GlideImage.setImage(iv_head, item.getBrokerBean().getHeadPath(), getContext());
                Log.e("rentdebug", "getNickname == " + item.getBrokerBean().getNickname());
                tv_name.setText(item.getBrokerBean().getNickname());
                tv_count.setText("签单量" + item.getBrokerBean().getDealCount() + "笔");
                // Shows the raw adapter position as text, counting from 0 and including the
                // selection rows above it.
                tv_sort.setText(position+"");
            }
        }
    }
}
