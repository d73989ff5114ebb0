/*
 * Builds the follow-up entry form, where each TempBean becomes an item_follow_add row whose look
 * depends on its type. Type 4 is a free-text field, 1 is a list of chosen houses, 5 is an image
 * list with delete buttons, and any other type is a selector line. The house list, the image list
 * and the two listeners are set on the adapter from outside and shared by every row of the
 * matching type. They are read at bind time, so they must be set before the rows bind, or the rows
 * bound again, for them to show.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseImageAddAdapter;

import java.util.List;

public class FollowAddAdapter extends MyAdapter<TempBean> {
    /**
     * These listeners are passed on to the nested adapters. The item listener goes only to the
     * image list, and the child listener goes to the house list for iv_del_house and to the image
     * list for iv_del.
     */
    private OnItemClickListener myOnItemClickListener;
    private OnChildClickListener myOnChildClickListener;
    private List<HouseBean> houseList;
    private List<ImageBean> ibList;

    public FollowAddAdapter(Context context) {
        super(context);
    }


    public void setIBList(List<ImageBean> list) {
        this.ibList = list;
    }

    public void setHouseList(List<HouseBean> list) {
        this.houseList = list;
    }


    public void setMyOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.myOnItemClickListener = onItemClickListener;
    }

    public void setMyOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.myOnChildClickListener = onChildClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;

        private TextView tv_name, tv_des;
        private ImageView iv_add;
        private LinearLayout linear_sel;
        private EditText et_txt;
        private RecyclerView rv;
        private FollowAddHouseAdapter followAddHouseAdapter;
        private HouseImageAddAdapter houseImageAddAdapter;

        public ViewHolderBase() {
            super(R.layout.item_follow_add);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            linear_sel = findViewById(R.id.linear_sel);
            et_txt = findViewById(R.id.et_txt);
            iv_add = findViewById(R.id.iv_add);
            rv = findViewById(R.id.rv);

            // Every optional view is hidden first, so a holder reused from a row of another type
            // shows only the views for the current type.
            linear_sel.setVisibility(View.GONE);
            et_txt.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());


            if (tb.getType() == 4) {
                et_txt.setVisibility(View.VISIBLE);
                // setText runs while the previous bind's watcher is still attached. The isFocused
                // check in that watcher keeps this change made by the code from being written into
                // the earlier row's bean.
                et_txt.setText(tb.getValue());
                if (watcher != null) et_txt.removeTextChangedListener(watcher);
                et_txt.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                        // Only typing in a focused field is copied, into both value and temp1, so
                        // text set by the code during binding is not stored back.
                        if (et_txt.isFocused()) {
                            tb.setValue(charSequence.toString());
                            tb.setTemp1(charSequence.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else if (tb.getType() == 1) {
                rv.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.VISIBLE);
                // A new nested adapter is built on every bind. A null house list leaves it empty
                // rather than calling setData.
                followAddHouseAdapter = new FollowAddHouseAdapter(getContext());
                followAddHouseAdapter.setOnChildClickListener(myOnChildClickListener, R.id.iv_del_house);
                rv.setAdapter(followAddHouseAdapter);
                if (houseList != null) {
                    followAddHouseAdapter.setData(houseList);
                }

            } else if (tb.getType() == 5) {
                rv.setVisibility(View.VISIBLE);
                houseImageAddAdapter = new HouseImageAddAdapter(getContext());
                houseImageAddAdapter.setOnItemClickListener(myOnItemClickListener);
                houseImageAddAdapter.setOnChildClickListener(myOnChildClickListener, R.id.iv_del);
                houseImageAddAdapter.setDel(true);
                rv.setAdapter(houseImageAddAdapter);
                if (ibList != null) {
                    houseImageAddAdapter.setData(ibList);
                }
            } else {
                // Any type other than 4, 1 or 5 lands here. An empty value shows the please-select
                // prompt; otherwise the chosen value is shown.
                linear_sel.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tb.getValue())) {
                    tv_des.setText("请选择");
                } else {
                    tv_des.setText(tb.getValue());
                }
            }
        }
    }
}
