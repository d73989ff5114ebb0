/*
 * Builds the vacate-lease form as a list of TempBean rows, where each row's integer type picks how
 * it is drawn and edited. The adapter-wide type field chooses one of two layouts for every holder.
 * The base layout handles headings, priced radio rows and person rows, while the lonely layout
 * handles date, label and editable amount rows. Text typed into a row's field is written straight
 * back to that row's TempBean value and temp1, so the data list holds the form state. setSelect
 * and setChoose change the chosen flags and redraw the whole list.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

/**
 * 租赁 腾退
 */
public class LeaseRemoveAdapter extends MyAdapter<TempBean> {

    //0 使用 item_lease_remove 布局，其他使用 item_lease_remove_lonely 布局
    private int type = 0;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public LeaseRemoveAdapter(Context context) {
        super(context);
    }

    /**
     * This is read only in onCreateViewHolder, so it takes effect for holders created afterwards;
     * holders created earlier keep the layout they were built with.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Single choice: clears every flag and then chooses one row. A row of type 6 passes its choice
     * to the second-to-last item; for example, with eight rows, a tap on a type-6 row marks index
     * 6.
     */
    public void setSelect(int position) {
        for (TempBean bean : getData()) {
            bean.setChoose(false);
        }
        if (getItem(position).getType() == 6) {
            getItem(getData().size() - 2).setChoose(true);
        } else {
            getItem(position).setChoose(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one row without touching the others, so several rows can be chosen at once, unlike
     * setSelect.
     */
    public void setChoose(int position) {
        getItem(position).setChoose(!getItem(position).isChoose());
        notifyDataSetChanged();
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on the adapter-wide type, never on viewType or the row.
        Log.e("liub", "type== " + type);
        if (type == 0) {
            return new ViewHolderBase();
        } else {
            return new ViewHolderLonely();
        }
    }

    class ViewHolderBase extends ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;
        private TextView tv_type;
        private LinearLayout linear_price;
        private ImageView iv_radio;
        private TextView tv_name;
        private EditText et_price;
        private LinearLayout linear_person;
        private TextView tv_1;
        private TextView tv_2;
        private TextView tv_3;


        public ViewHolderBase() {
            super(R.layout.item_lease_remove);
        }

        @Override
        public void onBindView(final int position) {
            tv_type = findViewById(R.id.tv_type);
            linear_price = findViewById(R.id.linear_price);
            iv_radio = findViewById(R.id.iv_radio);
            tv_name = findViewById(R.id.tv_name);
            et_price = findViewById(R.id.et_price);
            linear_person = findViewById(R.id.linear_person);
            tv_1 = findViewById(R.id.tv_1);
            tv_2 = findViewById(R.id.tv_2);
            tv_3 = findViewById(R.id.tv_3);

            // There are three families by type: -1 is a heading showing the key, any other value
            // below 7 is a priced row with radio and amount field, and 7 or more is a person row.
            // Each branch sets all three blocks so that a reused holder shows only the block for
            // its row.
            TempBean bean = getItem(position);
            if (bean.getType() == -1) {
                tv_type.setText(bean.getKey());
                tv_type.setVisibility(View.VISIBLE);
                linear_price.setVisibility(View.INVISIBLE);
                linear_person.setVisibility(View.INVISIBLE);
            } else if (bean.getType() < 7) {
                tv_type.setVisibility(View.INVISIBLE);
                linear_price.setVisibility(View.VISIBLE);
                linear_person.setVisibility(View.INVISIBLE);
                tv_name.setText(bean.getKey());
                if (bean.isChoose()) {
                    iv_radio.setImageResource(R.mipmap.radio_sel);
                } else {
                    iv_radio.setImageResource(R.mipmap.radio_nor);
                }

                if (watcher != null) et_price.removeTextChangedListener(watcher);
                watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The focus check filters out the setText below and other programmatic
                        // changes, so only typing while the field has focus updates the bean. Both
                        // value and temp1 receive the text, and temp1 is what the field is
                        // refilled from on the next bind.
                        if (et_price.isFocused()) {
                            getItem(position).setValue(charSequence.toString());
                            getItem(position).setTemp1(charSequence.toString());
                        }
                    }


                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                et_price.addTextChangedListener(watcher);
                et_price.setText(bean.getTemp1());

                // Type 6 rows show the amount field without a radio; a choice made on such a row
                // goes to the second-to-last item in setSelect.
                if (bean.getType() == 6) {
                    iv_radio.setVisibility(View.INVISIBLE);
                } else {
                    iv_radio.setVisibility(View.VISIBLE);
                }

            } else {
                tv_type.setVisibility(View.INVISIBLE);
                linear_price.setVisibility(View.INVISIBLE);
                linear_person.setVisibility(View.VISIBLE);
                // Types 7, 8 and 9 all put key and temp1 in the first two cells, and 8 and 9 add
                // temp2 in the third; a type above 9 shows the person block without setting new
                // text.
                if (bean.getType() == 7) {
                    tv_1.setText(bean.getKey());
                    tv_2.setText(bean.getTemp1());
                } else if (bean.getType() == 8) {
                    tv_1.setText(bean.getKey());
                    tv_2.setText(bean.getTemp1());
                    tv_3.setText(bean.getTemp2());
                } else if (bean.getType() == 9) {
                    tv_1.setText(bean.getKey());
                    tv_2.setText(bean.getTemp1());
                    tv_3.setText(bean.getTemp2());
                }
            }
        }
    }


    class ViewHolderLonely extends ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher et3Watcher, et4Watcher;
        private ImageView iv_radio;
        private LinearLayout linear_price;
        private LinearLayout linear_1;
        private TextView tv_1;
        private TextView tv_date;
        private TextView tv_11;
        private LinearLayout linear_2;
        private TextView tv_2;
        private LinearLayout linear_3;
        private TextView tv_3;
        private EditText et3;
        private LinearLayout linear_4;
        private TextView tv_4;
        private EditText et4;


        public ViewHolderLonely() {
            super(R.layout.item_lease_remove_lonely);
        }

        @Override
        public void onBindView(final int position) {
            iv_radio = findViewById(R.id.iv_radio);
            linear_price = findViewById(R.id.linear_price);
            linear_1 = findViewById(R.id.linear_1);
            tv_1 = findViewById(R.id.tv_1);
            tv_date = findViewById(R.id.tv_date);
            tv_11 = findViewById(R.id.tv_11);
            linear_2 = findViewById(R.id.linear_2);
            tv_2 = findViewById(R.id.tv_2);
            linear_3 = findViewById(R.id.linear_3);
            tv_3 = findViewById(R.id.tv_3);
            et3 = findViewById(R.id.et3);
            linear_4 = findViewById(R.id.linear_4);
            tv_4 = findViewById(R.id.tv_4);
            et4 = findViewById(R.id.et4);

            // Both optional blocks start hidden, and the radio shown, because a recycled holder may
            // still show them as an earlier row left them.
            linear_price.setVisibility(View.GONE);
            linear_4.setVisibility(View.GONE);
            iv_radio.setVisibility(View.VISIBLE);

            TempBean bean = getItem(position);
            // Type 4 gets the standalone amount block with et4. Every other type gets the price
            // block, in which 1 shows a date row, 2 a label, 3 a label with an editable amount,
            // and -1 a label without radio.
            if (bean.getType() == 4) {
                linear_4.setVisibility(View.VISIBLE);
                // The field is filled from value before the watcher is swapped; the focus check in
                // onTextChanged keeps this programmatic fill from being written into any bean.
                et4.setText(bean.getValue());
                if (et4Watcher != null) et4.removeTextChangedListener(et4Watcher);
                et4.addTextChangedListener(et4Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        Log.e("liub", "et4" + et4.getTag());
                        if (et4.isFocused()) {
                            // Typing stores the text in both value and temp1 of the row this
                            // holder was last bound to.
                            getItem(position).setValue(charSequence.toString());
                            getItem(position).setTemp1(charSequence.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else {
                linear_price.setVisibility(View.VISIBLE);
                // All three sub-rows start gone and only the one for the row's type is shown; a
                // type outside 1, 2, 3 and -1 leaves the price block with no visible sub-row.
                linear_1.setVisibility(View.GONE);
                linear_2.setVisibility(View.GONE);
                linear_3.setVisibility(View.GONE);
                if (bean.getType() == 1) {
                    linear_1.setVisibility(View.VISIBLE);
                    tv_1.setText(bean.getKey());
                    // An empty temp1 shows a prompt in place of the date; value goes in the
                    // separate tv_11 cell.
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        tv_date.setText("请选择日期");
                    } else {
                        tv_date.setText(bean.getTemp1());
                    }
                    tv_11.setText(bean.getValue());
                } else if (bean.getType() == 2) {
                    linear_2.setVisibility(View.VISIBLE);
                    tv_2.setText(bean.getKey());
                } else if (bean.getType() == 3) {
                    linear_3.setVisibility(View.VISIBLE);
                    tv_3.setText(bean.getKey());
                    et3.setText(bean.getValue());
                    if (et3Watcher != null) et3.removeTextChangedListener(et3Watcher);
                    et3.addTextChangedListener(et3Watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (et3.isFocused()) {
                                Log.e("liub", "et3");
                                getItem(position).setValue(charSequence.toString());
                                getItem(position).setTemp1(charSequence.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else if (bean.getType() == -1) {
                    // Heading rows of type -1 reuse the label sub-row and hide the radio; the
                    // reset at the top shows the radio again for the next row bound here.
                    iv_radio.setVisibility(View.GONE);
                    linear_2.setVisibility(View.VISIBLE);
                    tv_2.setText(bean.getKey());
                }
            }

            // This runs for every type, including -1 whose radio is hidden, so the image always
            // matches the chosen flag.
            if (bean.isChoose()) {
                iv_radio.setImageResource(R.mipmap.radio_sel);
            } else {
                iv_radio.setImageResource(R.mipmap.radio_nor);
            }

        }
    }
}
