/*
 * Shows the rows of an approval form, one per TempBean, where each row's type picks the single
 * widget it displays: type 0 a two-option radio group, types 1 to 3 read-only text, type 4 an
 * editable text field, and any other type a two-slot image grid. What the user picks or types is
 * written back into that row's TempBean (temp1, and value too for text), so the caller reads the
 * results off the same list it supplied. Image rows read their file UUIDs from the HouseBean, so
 * setHouseBean must be called before those rows bind. Each image row builds its own nested
 * HouseApproveImageAdapter and hands it the click listener held here.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseApproveAdapter extends MyAdapter<TempBean> {
    /**
     * Passed to the nested image adapter each time an image row binds, so setting a new listener
     * reaches a row only at its next bind.
     */
    private BaseAdapter.OnItemClickListener myOnItemClickListener;
    /**
     * Read only while an image row binds; type 5 rows use its deed page UUIDs and other image rows
     * use its ID card UUIDs.
     */
    private HouseBean houseBean;
    public HouseApproveAdapter(Context context) {
        super(context);
    }
    public void setMyOnItemClickListener(BaseAdapter.OnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public void setHouseBean(HouseBean houseBean) {
        this.houseBean = houseBean;
    }
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout whatever its type; viewType is not used.
        return new ViewHolderBase();
    }

    class ViewHolderBase extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;

        private TextView tv_name, tv_des;
        private EditText et_txt;
        private LinearLayout linear_rg;
        private RadioGroup rg;
        private RadioButton rb1, rb2;
        private RecyclerView rv_choose;
        private FrameLayout frame_right;
        private HouseApproveImageAdapter houseApproveImageAdapter;
        public ViewHolderBase() {
            super(R.layout.item_house_appvore);
        }

        @Override
        public void onBindView(int i) {
            tv_name = findViewById(R.id.tv_name);
            frame_right = findViewById(R.id.frame_right);
            tv_des = findViewById(R.id.tv_des);
            et_txt = findViewById(R.id.et_txt);
            linear_rg = findViewById(R.id.linear_rg);
            rg = findViewById(R.id.rg);
            rb1 = findViewById(R.id.rb1);
            rb2 = findViewById(R.id.rb2);
            rv_choose = findViewById(R.id.rv_choose);
            // Holders are reused across rows of different types, so every optional widget is reset
            // to its default here and each branch below shows only its own.
            et_txt.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            linear_rg.setVisibility(View.GONE);
            frame_right.setVisibility(View.VISIBLE);
            rv_choose.setVisibility(View.GONE);
            TempBean tb = getItem(i);
            tv_name.setText(tb.getKey());
            if (tb.getType() == 0) {
                linear_rg.setVisibility(View.VISIBLE);
                // The user's choice (temp1), else the loaded value: "1" checks rb1 and "2" checks
                // rb2, and any other value checks neither button. State is restored with no
                // listener attached, so the listener of an earlier bind does not write it into
                // that row.
                String choice = StringUtils.isEmpty(tb.getTemp1()) ? tb.getValue() : tb.getTemp1();
                rg.setOnCheckedChangeListener(null);
                if ("1".equals(choice)) {
                    rb1.setChecked(true);
                } else if ("2".equals(choice)) {
                    rb2.setChecked(true);
                } else {
                    rg.clearCheck();
                }
                // The listener captures this bind's tb, so a choice is stored on the row currently
                // shown. The buttons' background and text colour are set only here, when the
                // checked button changes.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (group.getCheckedRadioButtonId() == R.id.rb1) {
                            rb1.setBackground(getResources().getDrawable(R.drawable.selector_radio));
                            rb2.setBackground(null);
                            rb1.setTextColor(Color.WHITE);
                            rb2.setTextColor(Color.BLACK);
                            tb.setTemp1("1");
                        } else if (group.getCheckedRadioButtonId() == R.id.rb2) {
                            rb2.setBackground(getResources().getDrawable(R.drawable.selector_radio));
                            rb1.setBackground(null);
                            rb2.setTextColor(Color.WHITE);
                            rb1.setTextColor(Color.BLACK);
                            tb.setTemp1("2");
                        }
                    }
                });
            } else if (tb.getType() == 1 || tb.getType() == 2 || tb.getType() == 3) {
                tv_des.setVisibility(View.VISIBLE);
                tv_des.setText(tb.getValue());
            } else if (tb.getType() == 4) {
                et_txt.setVisibility(View.VISIBLE);
                // The old watcher is still attached during this setText, and the focus check in
                // onTextChanged is what keeps this programmatic text from being written into the
                // earlier row's item.
                et_txt.setText(tb.getValue());
                if (watcher != null) et_txt.removeTextChangedListener(watcher);
                et_txt.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only edits made while the field has focus are stored, so text set from
                        // code is not stored as user input.
                        if (et_txt.isFocused()) {
                            // Both fields get the text: value keeps what the row displays on
                            // rebind, and temp1 matches how the radio rows record user input.
                            tb.setValue(s.toString());
                            tb.setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                frame_right.setVisibility(View.GONE);
                rv_choose.setVisibility(View.VISIBLE);
                // The row type is stored as the tag, so code holding this RecyclerView can tell
                // which kind of image row it belongs to.
                rv_choose.setTag(tb.getType());
                // A fresh adapter is built on every bind, so the row's images come only from the
                // HouseBean as it is at that moment.
                houseApproveImageAdapter = new HouseApproveImageAdapter(getContext());
                houseApproveImageAdapter.setOnItemClickListener(myOnItemClickListener);
                rv_choose.setAdapter(houseApproveImageAdapter);
                // Always two slots. A slot whose UUID is set shows that image; an empty UUID turns
                // it into an add placeholder. For example, an empty home page UUID with a set
                // detail page UUID gives slot 0 add=true and slot 1 showing the image.
                List<ImageBean> list = new ArrayList<>();
                list.add(new ImageBean(false));
                list.add(new ImageBean(false));
                if (tb.getType() == 5) {
                    if (!StringUtils.isEmpty(houseBean.getHouseDeedHomePageUUID())) {
                        list.get(0).setFileUuid(houseBean.getHouseDeedHomePageUUID());
                    } else {
                        list.get(0).setAdd(true);
                    }
                    if (!StringUtils.isEmpty(houseBean.getHouseDeedDetailPageUUID())) {
                        list.get(1).setFileUuid(houseBean.getHouseDeedDetailPageUUID());
                    } else {
                        list.get(1).setAdd(true);
                    }
                } else {
                    Log.e("liub","houseBean.getOwnerCustomerIdCardOneUUID() == "+houseBean.getOwnerCustomerIdCardOneUUID());
                    if (!StringUtils.isEmpty(houseBean.getOwnerCustomerIdCardOneUUID())) {
                        list.get(0).setFileUuid(houseBean.getOwnerCustomerIdCardOneUUID());
                    } else {
                        list.get(0).setAdd(true);
                    }
                    if (!StringUtils.isEmpty(houseBean.getOwnerCustomerIdCardTwoUUID())) {
                        list.get(1).setFileUuid(houseBean.getOwnerCustomerIdCardTwoUUID());
                    } else {
                        list.get(1).setAdd(true);
                    }
                }
                houseApproveImageAdapter.setData(list);
            }
        }
    }
}
