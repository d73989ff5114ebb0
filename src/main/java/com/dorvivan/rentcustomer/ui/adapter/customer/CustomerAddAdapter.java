/*
 * Builds the add/edit customer form as a list of TempBean rows, where each row's type picks one
 * input widget and user edits are written straight back into that row's bean. Each bind first
 * hides every optional widget and resets sizes and gravity. It then shows one of: an avatar (type
 * 0), a text field (1, 2, 14), a two-choice radio group (3, 9), a min/max pair (12), or a selector
 * (any other type). No callback leaves the adapter; the beans themselves carry the form state.
 * Listeners are replaced on each bind, so a recycled holder writes only into its current bean.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

/**
 * 客户添加修改adapter
 */
public class CustomerAddAdapter extends MyAdapter<TempBean> {
    /**
     * Returned as the view type for every row, so all rows share one type and one holder pool;
     * setPage changes it for the whole list at once.
     */
    private int page;

    public CustomerAddAdapter(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getItemViewType(int position) {
        return page;
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }


    class ViewHolderBase extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;
        /**
         * Same role as watcher, for the minimum and maximum fields of type-12 rows.
         */
        private TextWatcher minWatcher;
        private TextWatcher maxWatcher;

        private TextView tv_name;
        private TextView tv_des;
        private LinearLayout linear_sel;
        private EditText et_txt;
        private RoundImage iv_head;
        private RadioGroup radioGroup;
        private RadioButton rb1, rb2;
        private LinearLayout linear_area;
        private EditText et_min, et_max;

        public ViewHolderBase() {
            super(R.layout.item_customer_add_base);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            linear_sel = findViewById(R.id.linear_sel);
            et_txt = findViewById(R.id.et_txt);
            iv_head = findViewById(R.id.iv_head);
            radioGroup = findViewById(R.id.rg);
            rb1 = findViewById(R.id.rb1);
            rb2 = findViewById(R.id.rb2);
            linear_area = findViewById(R.id.linear_area);
            et_min = findViewById(R.id.et_min);
            et_max = findViewById(R.id.et_max);

            // Every optional widget is hidden first, so a holder recycled from another row type
            // shows only the widget chosen below.
            linear_sel.setVisibility(View.GONE);
            et_txt.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            linear_area.setVisibility(View.GONE);
            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            // Gravity and the 30dp height are reset on every bind because a type-14 row changes
            // them, and a recycled holder would otherwise keep the tall left-aligned remark box.
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            et_txt.setGravity(Gravity.RIGHT);
            ViewGroup.LayoutParams layoutParams = et_txt.getLayoutParams();
            layoutParams.height = StringUtils.dp2px(30.0F, getContext());
            et_txt.setLayoutParams(layoutParams);


            // Avatar rows load an image only when the value is non-empty; otherwise no load is
            // started.
            if (tb.getType() == 0) {
                //右侧头像
                iv_head.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(tb.getValue())) {
                    GlideImage.setImage(iv_head, tb.getValue(), getContext());
                }
            } else if (tb.getType() == 1 || tb.getType() == 2 || tb.getType() == 14) {
                //右侧输入框
                et_txt.setVisibility(View.VISIBLE);
                et_txt.setHint(tb.getHint());
                if (tb.getType() == 14) {
                    //备注输入框
                    tv_name.setGravity(Gravity.LEFT);
                    et_txt.setGravity(Gravity.LEFT);
                    ViewGroup.LayoutParams l = et_txt.getLayoutParams();
                    // Remarks get a taller field of 200 set directly in pixels, unlike the
                    // dp-converted 30 used for the other rows.
                    l.height = 200;
                    et_txt.setLayoutParams(l);
                }
                // The bean's value is put in before the watcher is swapped; the focus check inside
                // the watcher keeps programmatic text in an unfocused field from being saved as an
                // edit.
                et_txt.setText(tb.getValue());
                if (watcher != null) et_txt.removeTextChangedListener(watcher);
                et_txt.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only typing in the focused field is saved, and each edit updates both
                        // value and temp1 with the same text.
                        if (et_txt.isFocused()) {
                            tb.setValue(s.toString());
                            tb.setTemp1(s.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else if (tb.getType() == 3 || tb.getType() == 9) {
                //右侧单选框
                radioGroup.setVisibility(View.VISIBLE);
                // Temp1 "1" checks rb1 and any other non-empty value checks rb2. An empty temp1
                // clears both buttons. State is restored with no listener attached, so the listener
                // of an earlier bind does not write it into that row.
                radioGroup.setOnCheckedChangeListener(null);
                if (!StringUtils.isEmpty(tb.getTemp1())) {
                    if ("1".equals(tb.getTemp1())) {
                        rb1.setChecked(true);
                    } else {
                        rb2.setChecked(true);
                    }
                } else {
                    radioGroup.clearCheck();
                }
                // Only the button labels differ between the two radio types; both store "1" or "2"
                // in temp1.
                if (tb.getType() == 3) {
                    rb1.setText(" 男");
                    rb2.setText(" 女");
                } else if (tb.getType() == 9) {
                    rb1.setText(" 租客");
                    rb2.setText(" 业主");
                }

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int i) {
                        // position and tb are the ones captured at this bind, so the listener
                        // writes into the row it was attached for.
                        Log.e("rentdebug", "i == " + position);
                        // The checked id is read from the group; if no button is checked, neither
                        // branch matches and temp1 stays unchanged.
                        if (group.getCheckedRadioButtonId() == R.id.rb1) {
                            Log.e("rentdebug", "rb1");
                            tb.setTemp1("1");
                        } else if (group.getCheckedRadioButtonId() == R.id.rb2) {
                            Log.e("rentdebug", "rb2");
                            tb.setTemp1("2");
                        }
                    }
                });
            } else if (tb.getType() == 12) {
                //双输入框
                linear_area.setVisibility(View.VISIBLE);
                // Type 12 keeps its range in temp1 (minimum) and temp2 (maximum), not in value.
                et_min.setText(tb.getTemp1());
                et_max.setText(tb.getTemp2());
                if (minWatcher != null) et_min.removeTextChangedListener(minWatcher);
                et_min.addTextChangedListener(minWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // As with the single field, only focused edits are saved, so the setText
                        // calls above are not taken as input.
                        if (et_min.isFocused()) {
                            tb.setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                if (maxWatcher != null) et_max.removeTextChangedListener(maxWatcher);
                et_max.addTextChangedListener(maxWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Mirrors the minimum field: focused edits to the maximum go into temp2
                        // only.
                        if (et_max.isFocused()) {
                            tb.setTemp2(s.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                //右侧选择框
                linear_sel.setVisibility(View.VISIBLE);
                // Selector rows only display the chosen value, falling back to the 请选择 prompt when
                // it is empty; no click handling is attached here.
                if (StringUtils.isEmpty(tb.getValue())) {
                    tv_des.setText("请选择");
                } else {
                    tv_des.setText(tb.getValue());
                }
            }
        }
    }
}
