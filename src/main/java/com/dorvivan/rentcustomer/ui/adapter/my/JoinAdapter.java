/*
 * Builds a join-application form from TempBean rows, each bound inside one item layout according
 * to its type. Type 0 shows a hint with a head image. Type 8 is a free-text field that writes what
 * the user types back into the bean. Type 1 is a selectable row with an extra rules icon. Any
 * other type is a plain selectable row that shows its value or a placeholder prompt.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class JoinAdapter extends MyAdapter<TempBean> {
    public JoinAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }


    class ViewHolderBase extends ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;

        private TextView tv_name;
        private TextView tv_des;
        private LinearLayout linear_sel;
        private ImageView iv_head;
        private ImageView iv_rules;
        private LinearLayout linear_info;
        private TextView tv_hint;
        private EditText et_name;

        public ViewHolderBase() {
            super(R.layout.item_join);
        }

        @Override
        public void onBindView(int position) {
            iv_head = findViewById(R.id.iv_head);
            tv_hint = findViewById(R.id.tv_hint);
            tv_name = findViewById(R.id.tv_name);
            iv_rules = findViewById(R.id.iv_rules);
            tv_des = findViewById(R.id.tv_des);
            linear_info = findViewById(R.id.linear_info);
            linear_sel = findViewById(R.id.linear_sel);
            et_name = findViewById(R.id.et_name);

            // All optional views are hidden first, so a holder reused from a row of another type
            // shows only what the current type turns on below.
            iv_head.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
            linear_info.setVisibility(View.GONE);
            iv_rules.setVisibility(View.GONE);
            linear_sel.setVisibility(View.GONE);
            et_name.setVisibility(View.GONE);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            if (tb.getType() == 0) {
                tv_hint.setVisibility(View.VISIBLE);
                iv_head.setVisibility(View.VISIBLE);
            } else if (tb.getType() == 8) {
                linear_info.setVisibility(View.VISIBLE);
                et_name.setVisibility(View.VISIBLE);
                // The field shows tb's value, and typed text reaches tb only through this watcher.
                if (watcher != null) et_name.removeTextChangedListener(watcher);
                // The text is set after the old watcher is removed and before the new one is
                // added, so loading tb's value never fires a watcher.
                et_name.setText(tb.getValue());
                et_name.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only edits made while the field has focus are copied, so programmatic
                        // text changes are not written back. Each change stores the full current
                        // text in both value and temp1.
                        if (et_name.isFocused()){
                            tb.setValue(s.toString());
                            tb.setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                linear_info.setVisibility(View.VISIBLE);
                linear_sel.setVisibility(View.VISIBLE);
                // Type 1 is the only selectable type that also shows the rules icon. An empty
                // value shows the placeholder prompt instead of blank text.
                if (tb.getType() == 1) {
                    iv_rules.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(tb.getValue())) {
                    tv_des.setText("请选择");
                } else {
                    tv_des.setText(tb.getValue());
                }
            }

        }
    }
}
