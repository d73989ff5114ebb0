/*
 * Lists a customer-sharing screen. The row whose TempBean type is 0 becomes a header with the
 * customer's photo, name and phone, the chosen broker's nickname and a remark field. Every other
 * row shows one share record from its BrokerBean. The header reads the adapter-level customer and
 * broker beans rather than its row, and it stores its remark EditText in the adapter so getRemark
 * can read what was typed.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.BrokerBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class CustomerShareAdapter extends MyAdapter<TempBean> {

    private CustomerBean customerBean;
    private BrokerBean brokerBean;
    /**
     * Assigned when the header binds and null until then, so getRemark needs the header to have
     * been bound first.
     */
    private EditText et_remark;

    /** The remark typed in the header. */
    public String getRemark() {
        return et_remark.getText().toString();
    }

    /**
     * Only stores the bean and, unlike setBrokerBean, does not refresh the list, so it must be set
     * before the header first binds.
     */
    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    /**
     * This setter also triggers a refresh, so the broker name appears without a separate notify.
     */
    public void setBrokerBean(BrokerBean brokerBean) {
        this.brokerBean = brokerBean;
        notifyDataSetChanged();
    }

    public CustomerShareAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so onCreateViewHolder receives a position and can
        // look up that row. A holder is then only reused for the same position.
        return position;
    }

    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (getItem(viewType).getType() == 0)
            return new ViewHolderBase();
        else
            return new ViewHolderRecord();
    }

    class ViewHolderRecord extends BaseAdapter.ViewHolder{
        private RoundImage iv;
        private TextView tv_name,tv_status,tv_date,tv_return;
        public ViewHolderRecord(){super(R.layout.item_customer_share_record);}

        @Override
        public void onBindView(int position) {
            iv=findViewById(R.id.rv);
            tv_name=findViewById(R.id.tv_name);
            tv_status=findViewById(R.id.tv_status);
            tv_date=findViewById(R.id.tv_date);
            tv_return=findViewById(R.id.tv_return);

            BrokerBean b = getItem(position).getBrokerBean();

            GlideImage.setImage(iv, b.getHeadPath(), getContext());
            tv_name.setText(b.getNickname());
            tv_status.setText(b.getAcceptStatusName());
            tv_date.setText(b.getShareTime());
            // The return label shows only for accept status "1" and is removed with GONE
            // otherwise. It gets the theme-colour corners either way.
            if("1".equals(b.getAcceptStatus()))
                tv_return.setVisibility(View.VISIBLE);
            else
                tv_return.setVisibility(View.GONE);
            setCornerRadii(tv_return,StaticValues.themColor);
        }
    }

    class ViewHolderBase extends BaseAdapter.ViewHolder {
        private RoundImage rv;
        private TextView tv_name, tv_phone, tv_broker;
        private LinearLayout linear_broker, linear_address;

        public ViewHolderBase() {
            super(R.layout.item_customer_share_base);
        }

        @Override
        public void onBindView(int position) {
            rv = findViewById(R.id.rv);
            tv_name = findViewById(R.id.tv_name);
            tv_phone = findViewById(R.id.tv_phone);
            tv_broker = findViewById(R.id.tv_broker);
            linear_address = findViewById(R.id.linear_address);
            et_remark = findViewById(R.id.et_remark);

            // customerBean must be set before this bind.
            GlideImage.setImage(rv, customerBean.getClientCustomerHeadPhoto(), getContext());

            tv_name.setText(customerBean.getCustomerName());
            tv_phone.setText(customerBean.getPhoneNumber());

            // Without a broker the text view is left as it was.
            if (brokerBean != null)
                tv_broker.setText(brokerBean.getNickname());
        }
    }
}
