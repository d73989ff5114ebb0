/*
 * Renders each lease as a card showing the house image, house and party names, term with its unit,
 * end date, price, status, and a badge chosen by the lease's end symbol. All data comes from the
 * LeaseBean at the bound position. The holder looks up its views and sets their rounded
 * backgrounds again on every bind.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class LeaseAdapter extends MyAdapter<LeaseBean> {

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public LeaseAdapter(Context context) {
        super(context);
    }

    @Override
    public LeaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaseAdapter.ViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never hands
        // one row's holder to a different position; each position gets a holder built by
        // onCreateViewHolder.
        return position;
    }

    /**
     * This class has the same simple name as the base holder, so the superclass is written as
     * BaseAdapter.ViewHolder to tell the two apart.
     */
    class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView iv_right;
        private RoundImage iv_house;
        private  LinearLayout linear_bg;

        private TextView tv_name;
        private TextView tv_master;
        private TextView tv_date;
        private TextView tv_to_date;
        private TextView tv_guest;
        private TextView tv_price;
        private TextView tv_status;

        private Button btn_contract;
        private Button btn_remove;

        public ViewHolder() {
            super(R.layout.item_lease);
        }

        @Override
        public void onBindView(final int position) {
            linear_bg = findViewById(R.id.linear_bg);

            iv_house =  findViewById(R.id.iv_house);
            tv_name =  findViewById(R.id.tv_name);
            tv_master =  findViewById(R.id.tv_master);
            tv_date =  findViewById(R.id.tv_date);
            tv_to_date =  findViewById(R.id.tv_to_date);
            tv_guest =  findViewById(R.id.tv_guest);
            tv_price =  findViewById(R.id.tv_price);
            tv_status =  findViewById(R.id.tv_status);
            iv_right = findViewById(R.id.iv_right);

            btn_contract =  findViewById(R.id.btn_contract);
            btn_remove =  findViewById(R.id.btn_remove);

            // The card background is grey, both action buttons use the theme colour and the inner
            // panel is white; these calls repeat on every bind.
            setCornerRadii(getItemView(), StaticValues.bgGrey);
            setCornerRadii(btn_contract, StaticValues.themColor);
            setCornerRadii(btn_remove, StaticValues.themColor);

            setCornerRadii(linear_bg, "#ffffff");

            LeaseBean bean = getItem(position);
            // The house image is loaded by the title page UUID through GlideImage, using this
            // adapter's context.
            GlideImage.setImage(iv_house, bean.getTitlePageUUID(),getContext());
            if ("1".equals(bean.getMode())){

            }

            tv_name.setText(bean.getHousingName());
            tv_guest.setText(bean.getClientCustomerName());
            // The unit comes from the lease term type: 1 month, 2 quarter, 4 year. Any other value
            // leaves no unit, e.g. term "6" with type "2" shows "6季".
            String unit = "";
            if ("1".equals(bean.getLeaseTermType())){
                unit = "月";
            }else if ("2".equals(bean.getLeaseTermType())){
                unit = "季";
            }else if ("4".equals(bean.getLeaseTermType())){
                unit = "年";
            }
            // The price is shown as stored, with no unit; only the lease term carries the unit
            // worked out above.
            tv_price.setText(bean.getLeaseTermPrice());
            tv_master.setText(bean.getOwnerCustomerName());
            tv_date.setText(StringUtils.showText(bean.getLeaseTerm())+unit);
            tv_to_date.setText(bean.getLeaseTermEnd());
            tv_status.setText(bean.getEditAndLeaseStatusName());

            // The badge is made visible first so that a rebind after a row without a badge shows
            // the new one. The symbol "7" picks the week icon and "30" the month icon; anything
            // else, null included, hides the badge.
            iv_right.setVisibility(View.VISIBLE);
            if ("7".equals(bean.getLeaseTermEndSymbol())){
                iv_right.setImageResource(R.mipmap.lease_week);
            }else if ("30".equals(bean.getLeaseTermEndSymbol())){
                iv_right.setImageResource(R.mipmap.lease_month);
            }else{
                iv_right.setVisibility(View.GONE);
            }
        }
    }
}
