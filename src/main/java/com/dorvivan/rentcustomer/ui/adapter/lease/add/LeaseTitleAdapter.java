/*
 * Draws a strip of lease progress steps from ConfigBeans. Each item's type string "0" to "8"
 * selects its icon set, and leaseStatus 0, 1 or anything else selects the nor, sel or com variant.
 * For types 5 to 7, leaseStatus1 picks sub-variants, and for type 6 isChoose switches between two
 * icon sets. After the icon, leaseStatus also sets the name's text colour and the background
 * passed to setCornerSemicircle. setSelect marks exactly one item as chosen and redraws.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.add;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class LeaseTitleAdapter extends MyAdapter<ConfigBean> {

    public LeaseTitleAdapter(Context context) {
        super(context);
    }

    /**
     * Clears choose on every item, sets it on the given position, then redraws; setSelect(2) on
     * four items leaves only item 2 chosen.
     */
    public void setSelect(int position) {
        for (ConfigBean cb : getData()) {
            cb.setChoose(false);
        }
        getItem(position).setChoose(true);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView iv_left, iv_right;
        private TextView tv_name;
        private RoundImage rv;

        public ViewHolder() {
            super(R.layout.item_lease_add_title);
        }

        @Override
        public void onBindView(int position) {
            iv_left = findViewById(R.id.iv_left);
            rv = findViewById(R.id.iv);
            iv_right = findViewById(R.id.iv_right);
            tv_name = findViewById(R.id.tv_name);

            ConfigBean cb = getItem(position);
            tv_name.setText(cb.getValue());
            // Steps "0" and "5" hide the left connector, and steps "4" and "8" hide the right one,
            // which marks the ends of a run of steps. Only the types listed here hide a connector
            // or the name; a reused holder first shows all of them again.
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            // Types are compared as strings; a type outside "0" to "8" sets no image in this
            // chain.
            if ("0".equals(cb.getType())) {
                iv_left.setVisibility(View.INVISIBLE);
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_1);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_sel_1);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_1);
                }
            } else if ("1".equals(cb.getType())) {
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_2);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_sel_2);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_2);
                }
            } else if ("2".equals(cb.getType())) {
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_3);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_sel_3);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_3);
                }
            } else if ("3".equals(cb.getType())) {
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_4);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_sel_4);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_4);
                }
            } else if ("4".equals(cb.getType())) {
                iv_right.setVisibility(View.INVISIBLE);
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_5);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_sel_5);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_5);
                }
            } else if ("5".equals(cb.getType())) {
                iv_left.setVisibility(View.INVISIBLE);
                tv_name.setVisibility(View.GONE);
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_6);
                } else if (cb.getLeaseStatus() == 1) {
                    // When leaseStatus is 1, leaseStatus1 values 1 and 2 pick the _1 and _2
                    // images; any other value picks _0.
                    if (cb.getLeaseStatus1() == 1) {
                        rv.setImageResource(R.mipmap.lease_sel_6_1);
                    } else if (cb.getLeaseStatus1() == 2) {
                        rv.setImageResource(R.mipmap.lease_sel_6_2);
                    } else {
                        rv.setImageResource(R.mipmap.lease_sel_6_0);
                    }
                } else {
                    rv.setImageResource(R.mipmap.lease_com_6);
                }
            } else if ("6".equals(cb.getType())) {
                tv_name.setVisibility(View.GONE);
                // isChoose matters only for type 6: chosen items use the full icon set, and
                // unchosen ones use the _false set, which has no leaseStatus1 sub-variants.
                if (cb.isChoose()) {
                    if (cb.getLeaseStatus() == 0) {
                        rv.setImageResource(R.mipmap.lease_nor_7);
                    } else if (cb.getLeaseStatus() == 1) {
                        // Unlike types 5 and 7, here leaseStatus1 value 1 picks the _7_2 image and
                        // value 2 picks _7_1.
                        if (cb.getLeaseStatus1() == 1) {
                            rv.setImageResource(R.mipmap.lease_sel_7_2);
                        } else if (cb.getLeaseStatus1() == 2) {
                            rv.setImageResource(R.mipmap.lease_sel_7_1);
                        } else {
                            rv.setImageResource(R.mipmap.lease_sel_7_0);
                        }
                    } else {
                        rv.setImageResource(R.mipmap.lease_com_7);
                    }
                } else {
                    if (cb.getLeaseStatus() == 0) {
                        rv.setImageResource(R.mipmap.lease_nor_7_false);
                    } else if (cb.getLeaseStatus() == 1) {
                        rv.setImageResource(R.mipmap.lease_sel_7_false);
                    } else {
                        rv.setImageResource(R.mipmap.lease_com_7_false);
                    }
                }

            } else if ("7".equals(cb.getType())) {
                tv_name.setVisibility(View.GONE);
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_8);
                } else if (cb.getLeaseStatus() == 1) {
                    if (cb.getLeaseStatus1() == 1) {
                        rv.setImageResource(R.mipmap.lease_sel_8_1);
                    } else if (cb.getLeaseStatus1() == 2) {
                        rv.setImageResource(R.mipmap.lease_sel_8_2);
                    } else {
                        rv.setImageResource(R.mipmap.lease_sel_8_0);
                    }
                } else {
                    rv.setImageResource(R.mipmap.lease_com_8);
                }
            } else if ("8".equals(cb.getType())) {
                tv_name.setVisibility(View.GONE);
                iv_right.setVisibility(View.INVISIBLE);
                // Type 8 has no sel image, so leaseStatus 1 and any later status both show com_9.
                if (cb.getLeaseStatus() == 0) {
                    rv.setImageResource(R.mipmap.lease_nor_9);
                } else if (cb.getLeaseStatus() == 1) {
                    rv.setImageResource(R.mipmap.lease_com_9);
                } else {
                    rv.setImageResource(R.mipmap.lease_com_9);
                }
            }

            // The colour depends only on leaseStatus: status 1 uses the theme colour, and 0 and
            // other values use fixed hex colours. The same colour and a 50dp value in pixels are
            // passed to setCornerSemicircle for the icon's background.
            if (cb.getLeaseStatus() == 0) {
                tv_name.setTextColor(Color.parseColor("#515151"));
                LeaseTitleAdapter.this.setCornerSemicircle(rv, "#F4F5F6", StringUtils.dp2px(50, getContext()));
            } else if (cb.getLeaseStatus() == 1) {
                tv_name.setTextColor(Color.parseColor(StaticValues.themColor));
                LeaseTitleAdapter.this.setCornerSemicircle(rv, StaticValues.themColor, StringUtils.dp2px(50, getContext()));
            } else {
                tv_name.setTextColor(Color.parseColor("#81cd9a"));
                LeaseTitleAdapter.this.setCornerSemicircle(rv, "#81cd9a", StringUtils.dp2px(50, getContext()));
            }
        }
    }
}
