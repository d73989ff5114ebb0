/*
 * Builds a multi-page lease form in a RecyclerView. The current page picks the holder used for
 * every row: page 0 uses the base holder, page 3 the image holder, and any other page the owner
 * holder. Each holder reads a TempBean row. While a field has focus, typed text is written back
 * into that row's value and temp1, so the data list itself holds the form's state. setPage only
 * stores the page and does not refresh, so callers set it before data binds or refresh afterwards;
 * the item click listener is handed to each image section's inner adapter.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.add;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.LabelAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseImageAddAdapter;

public class LeaseAddAdapter extends MyAdapter<TempBean> {
    private HouseBean houseBean;
    /**
     * Chosen by setPage and returned as the view type of every position, so all rows on screen
     * share one holder kind.
     */
    private int page;
    private BaseAdapter.OnItemClickListener myOnItemClickListener;
    private BaseAdapter.OnChildClickListener myOnChildClickListener;

    public LeaseAddAdapter(Context context) {
        super(context);
    }

    /**
     * Does not call notifyDataSetChanged, so rows already bound keep their old holder until the
     * list is refreshed.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setHouseBean(HouseBean houseBean) {
        this.houseBean = houseBean;
        // Redraws every row, although no bind method shown here reads houseBean.
        notifyDataSetChanged();
    }

    public void setItemListener(BaseAdapter.OnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public void setItemChildListener(BaseAdapter.OnChildClickListener myOnChildClickListener) {
        this.myOnChildClickListener = myOnChildClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the page is the view type, holders made for one page are pooled apart from
        // another page's holders when the page changes.
        return page;
    }

    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pages 1 and 2, and any value other than 0 or 3, all get ViewHolderOwner, which then
        // splits on page 1 versus the rest.
        if (page == 0)
            return new ViewHolderBase();
        else if (page == 1)
            return new ViewHolderOwner();
        else if (page == 2)
            return new ViewHolderOwner();
        else if (page == 3)
            return new ViewHolderImage();
        else return new ViewHolderOwner();
    }


    /**
     * Converts density-independent units to pixels for the current screen; at density 3.0,
     * dp2px(30) gives 90, with the cast dropping any fraction.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Draws one base-form row as either a text field with an optional unit or a read-only choice
     * line, depending on the row type.
     */
    private final class ViewHolderBase extends BaseAdapter.ViewHolder {
        private EditText et_txt;
        private LinearLayout linear_et;
        private RecyclerView rv_label;
        private TextView tv_name, tv_des, tv_unit;
        private LinearLayout linear_sel;
        private LabelAdapter labelAdapter;
        private boolean isSetText = true;


        public ViewHolderBase() {
            super(R.layout.item_lease_add_base);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            linear_sel = findViewById(R.id.linear_sel);
            linear_et = findViewById(R.id.linear_et);
            et_txt = findViewById(R.id.et_txt);
            tv_unit = findViewById(R.id.tv_unit);

            // Both containers start hidden because holders are reused; the branch below then shows
            // exactly one of them.
            linear_sel.setVisibility(View.GONE);
            linear_et.setVisibility(View.GONE);

            // The 30dp height and right/centred gravity are reset on each bind, because types 13
            // and 23 below switch a field to 200 px and left alignment, and a reused holder would
            // keep that.
            ViewGroup.LayoutParams params = et_txt.getLayoutParams();
            params.height = dp2px(30);
            et_txt.setLayoutParams(params);

            et_txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tv_name.setGravity(Gravity.CENTER_VERTICAL);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());//标题

            // 这些类型显示输入框，其余显示选择框
            if (tb.getType() == 3 || tb.getType() == 4 || tb.getType() == 6 || tb.getType() == 8 || tb.getType() == 9 || tb.getType() == 11 || tb.getType() == 12 || tb.getType() == 13 || tb.getType() == 20 || tb.getType() == 22 || tb.getType() == 23) {
                tv_unit.setVisibility(View.VISIBLE);
                linear_et.setVisibility(View.VISIBLE);
                et_txt.setHint(tb.getHint());
                tv_unit.setText(tb.getUnit());

                // Looks up the row through et_txt's tag instead of capturing position, so the
                // write goes to whichever row the field is bound to at the time of typing.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Log.e("liub", "tb ======= " + et_txt.getTag());
                        // Only edits made while the field has focus are stored, so setText during
                        // binding on an unfocused field leaves the data untouched.
                        if (et_txt.isFocused()) {
                            // Value and temp1 both receive the same text.
                            getItem(Integer.parseInt(et_txt.getTag().toString())).setValue(s.toString());
                            getItem(Integer.parseInt(et_txt.getTag().toString())).setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                // The tag is set before setText, so any watcher that fires during setText reads
                // this row's index.
                et_txt.setTag(position);
                et_txt.addTextChangedListener(watcher);
                // An empty value clears the field, so a reused holder does not show the previous
                // row's text.
                if (!StringUtils.isEmpty(tb.getValue())) {
                    et_txt.setText(tb.getValue());
                } else {
                    et_txt.setText("");
                }


                // 多行输入，无单位
                if (tb.getType() == 13 || tb.getType() == 23) {
                    tv_unit.setVisibility(View.GONE);
                    tv_name.setGravity(Gravity.LEFT);
                    et_txt.setGravity(Gravity.LEFT);
                    // This height is in raw pixels, not dp, unlike the 30dp default set above.
                    params.height = 200;
                    et_txt.setLayoutParams(params);
                }
            } else {
                // Choice rows show the stored value, or a fixed prompt when it is empty.
                linear_sel.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tb.getValue())) {
                    tv_des.setText("请选择");
                } else {
                    tv_des.setText(tb.getValue());
                }
            }
        }

    }

    /**
     * Renders owner rows on page 1 and tenant rows on any other page that reaches it, with row
     * types 0 to 3 choosing the widgets.
     */
    class ViewHolderOwner extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher txtWatcher, customerWatcher;
        private TextView tv_name, tv_value, tv_send;
        private LinearLayout linear_txt;
        private EditText et_customer, et_txt;
        private ImageView iv_1, iv_2;
        private LinearLayout linear_et;
        private ImageView iv_code;
        private View view;

        public ViewHolderOwner() {
            super(R.layout.item_lease_add_owner);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            linear_txt = findViewById(R.id.linear_txt);
            tv_value = findViewById(R.id.tv_value);
            et_customer = findViewById(R.id.et_customer);
            iv_1 = findViewById(R.id.iv_1);
            tv_send = findViewById(R.id.tv_send);
            iv_2 = findViewById(R.id.iv_2);
            linear_et = findViewById(R.id.linear_et);
            et_txt = findViewById(R.id.et_txt);
            iv_code = findViewById(R.id.iv_code);
            view = findViewById(R.id.view);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());

            // Every optional part is hidden and the hint cleared first, so each branch below only
            // turns on what its type needs.
            linear_txt.setVisibility(View.GONE);
            linear_et.setVisibility(View.GONE);
            tv_value.setVisibility(View.GONE);
            et_customer.setVisibility(View.GONE);
            iv_1.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            iv_code.setVisibility(View.GONE);
            et_txt.setHint(null);
            if (page == 1) {
                // Page 1, type 0: a read-only value with a fixed status label in tv_send.
                if (tb.getType() == 0) {
                    linear_txt.setVisibility(View.VISIBLE);
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                    tv_value.setVisibility(View.VISIBLE);
                    tv_value.setText(tb.getValue());
                    tv_send.setText("已认证");
                } else if (tb.getType() == 1) {//发送验证码
                    linear_txt.setVisibility(View.VISIBLE);
                    // Tags the send control with the row type, which is 1 in this branch.
                    tv_send.setTag(tb.getType());
                    tv_send.setText("发送验证码");
                    // Color.parseColor throws IllegalArgumentException if the theme colour string
                    // is not a valid colour.
                    tv_send.setTextColor(Color.parseColor(StaticValues.themColor));
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                    tv_value.setVisibility(View.VISIBLE);
                    tv_value.setText(tb.getValue());
                } else if (tb.getType() == 2) {// 验证码
                    linear_et.setVisibility(View.VISIBLE);
                    iv_code.setVisibility(View.VISIBLE);
                    // On page 1 the code row shows temp1, while the tenant branch below shows
                    // value; both watchers write both fields, so they match once the user has
                    // typed.
                    et_txt.setText(tb.getTemp1());
                } else if (tb.getType() == 3) {// 地址
                    linear_et.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    et_txt.setHint("请输入业主地址");
                    et_txt.setText(tb.getTemp1());
                }
            } else {
                if (tb.getType() == 0) {// 姓名输入框，认证状态
                    linear_txt.setVisibility(View.VISIBLE);
                    iv_1.setVisibility(View.VISIBLE);
                    iv_2.setVisibility(View.GONE);
                    // temp1 picks the status label: empty gives a prompt, "1" one label, and
                    // anything else the other.
                    if (StringUtils.isEmpty(tb.getTemp1())) {
                        tv_send.setText("请选择");
                    } else if ("1".equals(tb.getTemp1())) {
                        tv_send.setText("已认证");
                    } else {
                        tv_send.setText("未认证");
                    }
                    et_customer.setVisibility(View.VISIBLE);
                    et_customer.setText(tb.getValue());
                    et_customer.setHint("租客姓名");
                } else if (tb.getType() == 1) {//发送验证码
                    linear_txt.setVisibility(View.VISIBLE);
                    tv_send.setTag(tb.getType());
                    tv_send.setText("发送验证码");
                    tv_send.setTextColor(Color.parseColor(StaticValues.themColor));
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                    Log.e("liub", "getValue == " + tb.getValue());
                    tv_value.setVisibility(View.VISIBLE);
                    tv_value.setHint("租客手机号");
                    tv_value.setText(tb.getValue());
                } else if (tb.getType() == 2) {// 验证码
                    linear_et.setVisibility(View.VISIBLE);
                    iv_code.setVisibility(View.VISIBLE);
                    et_txt.setText(tb.getValue());
                } else if (tb.getType() == 3) {// 地址
                    linear_et.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    et_txt.setText(tb.getTemp1());
                }
            }
            // This watcher captures tb directly; the previous one is removed first, so only the
            // current row's watcher stays on the field.
            if (txtWatcher != null) et_txt.removeTextChangedListener(txtWatcher);
            et_txt.addTextChangedListener(txtWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The focus check keeps text set during binding on an unfocused field from
                    // being written back.
                    if (et_txt.isFocused()) {
                        tb.setValue(s.toString());
                        tb.setTemp1(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Same replace-then-add pattern for the tenant name field, also writing value and
            // temp1.
            if (customerWatcher != null) et_customer.removeTextChangedListener(customerWatcher);
            et_customer.addTextChangedListener(customerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (et_customer.isFocused()) {
                        tb.setValue(s.toString());
                        tb.setTemp1(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Shows one image section: a title and a nested grid backed by a new HouseImageAddAdapter that
     * is built on each bind.
     */
    class ViewHolderImage extends BaseAdapter.ViewHolder {
        private TextView tv_name;

        private RecyclerView rv_image;
        private HouseImageAddAdapter houseImageAddAdapter;

        public ViewHolderImage() {
            super(R.layout.item_lease_add_image);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            rv_image = findViewById(R.id.rv_image);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());

            // Stores the outer row's position on the inner list, so code that receives this
            // RecyclerView can read which section it belongs to.
            rv_image.setTag(position);

            // A fresh inner adapter per bind means nothing from a previously bound row carries
            // over.
            houseImageAddAdapter = new HouseImageAddAdapter(getContext());
            houseImageAddAdapter.setOnItemClickListener(myOnItemClickListener);
            houseImageAddAdapter.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    // Deleting removes the tapped image from the inner adapter's data and redraws
                    // the grid.
                    houseImageAddAdapter.removeItem(position);
                    houseImageAddAdapter.notifyDataSetChanged();
                }
            }, new int[]{R.id.iv_del});
            rv_image.setAdapter(houseImageAddAdapter);

            // isAdd becomes true when any image in the row is the add placeholder; for example,
            // [photo, photo, add] gives true, which is passed to setDel.
            boolean isAdd = false;
            for (ImageBean ib : tb.getIbList()) {
                if (ib.isAdd()) isAdd = true;
            }
            houseImageAddAdapter.setDel(isAdd);
            houseImageAddAdapter.setData(tb.getIbList());
        }
    }
}
