/*
 * Drives a form whose rows are TempBean items drawn by one of three holder classes, picked by the
 * adapter-wide page value rather than per row. Page 0 rows show either a text field or a selection
 * line; page 1 rows show an image slot, a text field, or a label picker fed from tagOptions; page
 * 2 rows show a hint block, a code field or a plain value. Focused typing is written straight back
 * into the row's TempBean (value and temp1), so the data list itself holds the form's results.
 * setPage must be called before holders are created, since it fixes their kind.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.LabelAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseAddAdapter extends MyAdapter<TempBean> {

    private int page;//页面类型 0、基本信息  1、房源信息  2、委托发布
    /**
     * Supplies the lists for page 1 rows of type 2 and 3; while it is null, those rows get a
     * picker with no data set on it.
     */
    private ConfigBean tagOptions;

    public HouseAddAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before the list is first laid out: it decides both the view type and the holder
     * class, for every row alike.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setConfigBean(ConfigBean cb) {
        this.tagOptions = cb;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the page as its view type, so RecyclerView only hands back holders of
        // the current kind; after a page change it creates new holders instead of binding old ones
        // with the wrong layout.
        return page;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Branches on the page field, which equals viewType here; any value other than 0, 1 or 2
        // falls through to the house holder.
        if (page == 0) return new ViewHolderBase();
        else if (page == 1) return new ViewHolderHouse();
        else if (page == 2) return new ViewHolderRelease();

        return new ViewHolderHouse();
    }

    class ViewHolderBase extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;
        private TextView tv_name;
        private TextView tv_des;
        private EditText et_txt;
        private LinearLayout linear_sel;
        private RecyclerView rv_label;
        private LabelAdapter labelAdapter;

        public ViewHolderBase() {
            super(R.layout.item_house_add_base);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            linear_sel = findViewById(R.id.linear_sel);
            et_txt = findViewById(R.id.et_txt);

            // Both controls are hidden first so a recycled holder shows only the one the current
            // row's type picks.
            linear_sel.setVisibility(View.GONE);
            et_txt.setVisibility(View.GONE);
            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            // Types 2, 11, 16, 18 and 19 are typed in directly; every other type is a selection
            // row showing its chosen value.
            if (tb.getType() == 2 || tb.getType() == 11 || tb.getType() == 16|| tb.getType() == 18|| tb.getType() == 19) {
                et_txt.setVisibility(View.VISIBLE);
                et_txt.setHint(tb.getHint());
                et_txt.setText(tb.getValue());
                if (watcher != null) et_txt.removeTextChangedListener(watcher);
                et_txt.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only edits made while the field has focus are stored, so text placed by
                        // code into an unfocused field during a bind is not copied into a bean.
                        if (et_txt.isFocused()) {
                            Log.e("liub","tb == == == "+tb.getKey());
                            // value and temp1 both receive the typed string; value is what the
                            // next bind puts back into the field.
                            tb.setValue(s.toString());
                            tb.setTemp1(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                // Selection rows show their stored value, or the placeholder 请选择 when
                // StringUtils.isEmpty reports it empty.
                linear_sel.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(tb.getValue()))
                    tv_des.setText(tb.getValue());
                else
                    tv_des.setText("请选择");
            }
        }
    }

    class ViewHolderHouse extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;
        private EditText et_txt;
        private RecyclerView rv_label;
        private FrameLayout frame_iv;
        private SquareImageView iv;
        private LinearLayout linear_add;
        /**
         * Replaced by a fresh instance each time a type 2 or 3 row is bound.
         */
        private LabelSelectAdapter labelAdapter;
        private TextView tv_name;
        private LinearLayout linear_et;

        public ViewHolderHouse() {
            super(R.layout.item_house_add_house);
        }

        @Override
        public void onBindView(int position) {
            frame_iv = findViewById(R.id.frame_iv);
            iv = findViewById(R.id.iv);
            linear_add = findViewById(R.id.linear_add);
            tv_name = findViewById(R.id.tv_name);
            et_txt = findViewById(R.id.et_txt);
            linear_et = findViewById(R.id.linear_et);
            rv_label = findViewById(R.id.rv_label);

            // Every optional part starts hidden; the branches below reveal only what the row's
            // type needs.
            frame_iv.setVisibility(View.GONE);
            linear_et.setVisibility(View.GONE);
            et_txt.setVisibility(View.GONE);
            rv_label.setVisibility(View.GONE);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            // Height is reset to 30dp on every bind because type 4 rows raise it, and a reused
            // holder would otherwise keep the taller field.
            ViewGroup.LayoutParams params = et_txt.getLayoutParams();
            params.height = StringUtils.dp2px(30, getContext());
            et_txt.setLayoutParams(params);
            // Type 0 is the image row; every other type uses the text or label area.
            if (tb.getType() == 0) {
                frame_iv.setVisibility(View.VISIBLE);
                // getIbList() must be non-null. With at least one image the add prompt is hidden
                // and the image view shown.
                if (tb.getIbList().size() > 0) {
                    iv.setVisibility(View.VISIBLE);
                    linear_add.setVisibility(View.GONE);
                    for (ImageBean ib : tb.getIbList()) {
                        Log.e("liub","ib.getFileUuid() == "+ib.getFileUuid());
                        // Only images whose titlePage is "1" are loaded, all into the same view;
                        // if none matches, no load is started for this bind.
                        if ("1".equals(ib.getTitlePage()))
                            GlideImage.setImage(iv, ib.getFileUuid(), getContext());
                    }
                } else {
                    // INVISIBLE keeps the image view's space in the layout while the add prompt
                    // shows.
                    iv.setVisibility(View.INVISIBLE);
                    linear_add.setVisibility(View.VISIBLE);
                }
            } else {
                linear_et.setVisibility(View.VISIBLE);
                // Types 1 and 4 are free-text rows, type 4 being a taller field with left-aligned
                // label and text.
                if (tb.getType() == 1 || tb.getType() == 4) {
                    et_txt.setVisibility(View.VISIBLE);
                    et_txt.setHint(tb.getHint());

                    if (tb.getType() == 4) {
                        tv_name.setGravity(Gravity.LEFT);
                        et_txt.setGravity(Gravity.LEFT);
                        params = et_txt.getLayoutParams();
                        // Unlike the 30dp reset above, 200 here is in pixels, so the field's
                        // height in dp depends on screen density.
                        params.height = 200;
                        et_txt.setLayoutParams(params);
                    }

                    et_txt.setText(tb.getValue());
                    if (watcher != null) et_txt.removeTextChangedListener(watcher);
                    et_txt.addTextChangedListener(watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Same focus rule as the base holder: only user edits in the focused
                            // field reach tb.
                            if (et_txt.isFocused()) {
                                tb.setValue(s.toString());
                                tb.setTemp1(s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else if (tb.getType() == 2 || tb.getType() == 3) {
                    // Types 2 and 3 get a new LabelSelectAdapter on each bind. Type 2 lists tags
                    // and type 3 lists matching items from tagOptions.
                    rv_label.setVisibility(View.VISIBLE);
                    labelAdapter = new LabelSelectAdapter(getContext());
                    labelAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            // Selection state lives in the label adapter; nothing here writes the
                            // choice back into tb.
                            labelAdapter.setSelect(position);
                        }
                    });
                    rv_label.setAdapter(labelAdapter);
                    // Without tagOptions the new adapter is attached with no data set on it.
                    if (tagOptions != null) {
                        List<ConfigBean> list = new ArrayList<>();
                        if (tb.getType() == 2) {
                            list = tagOptions.getTagList();
                        } else if (tb.getType() == 3) {
                            list = tagOptions.getMatchSetList();
                        }
                        labelAdapter.setData(list);
                    }
                }
            }
        }
    }

    class ViewHolderRelease extends BaseAdapter.ViewHolder {
        // Kept so that a later bind can take it off again: a reused holder writes only into its
        // current row.
        private TextWatcher watcher;
        private EditText et_code;
        private SquareImageView iv;
        private TextView tv_name;
        private TextView tv_send;
        private LinearLayout linear_code;
        private LinearLayout linear_et;
        private TextView tv_des;
        private LinearLayout linear_hint;

        public ViewHolderRelease() {
            super(R.layout.item_house_add_release);
        }

        @Override
        public void onBindView(int position) {
            linear_hint = findViewById(R.id.linear_hint);
            linear_et = findViewById(R.id.linear_et);
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            tv_send = findViewById(R.id.tv_send);
            linear_code = findViewById(R.id.linear_code);
            tv_des = findViewById(R.id.tv_des);
            et_code = findViewById(R.id.et_code);

            // All optional parts start hidden so a recycled holder shows only what the current
            // row's type turns on.
            linear_hint.setVisibility(View.GONE);
            linear_et.setVisibility(View.GONE);
            tv_send.setVisibility(View.GONE);
            linear_code.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);

            // Color.parseColor throws IllegalArgumentException if StaticValues.themColor is not a
            // valid colour string.
            tv_send.setTextColor(Color.parseColor(StaticValues.themColor));
            TempBean tb = getItem(position);
            if (tb.getType() == 0) {//提示
                linear_hint.setVisibility(View.VISIBLE);
            } else {
                // Every non-zero type shows the name row and its icon; only the middle part
                // differs by type.
                linear_et.setVisibility(View.VISIBLE);
                tv_name.setText(tb.getKey());
                // Type 1 is the code-entry row with the send control; every other non-zero type
                // shows its stored value as text.
                if (tb.getType() == 1) {
                    tv_send.setVisibility(View.VISIBLE);
                    linear_code.setVisibility(View.VISIBLE);
                    // et_code is not filled from tb here, only watched.
                    if (watcher != null) et_code.removeTextChangedListener(watcher);
                    et_code.addTextChangedListener(watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // As in the other holders, only edits made while et_code has focus are
                            // stored.
                            if (et_code.isFocused()) {
                                tb.setValue(s.toString());
                                tb.setTemp1(s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    tv_des.setVisibility(View.VISIBLE);
                    tv_des.setText(tb.getValue());
                }
                // getIcon() is passed to setImageResource, so it must be a drawable resource id.
                iv.setImageResource(tb.getIcon());
            }
        }
    }
}
