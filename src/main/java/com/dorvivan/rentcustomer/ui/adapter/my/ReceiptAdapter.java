/*
 * Shows one card per ReceiptBean, copying its contract name, receipt type name, creator name and
 * creation time into four text views. There is a single holder type and no per-row branching, so
 * each bind overwrites all four texts.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ReceiptBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ReceiptAdapter extends MyAdapter<ReceiptBean> {

    public ReceiptAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder{

        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_person;
        private TextView tv_date;

        public ViewHolderBase() {
            super(R.layout.item_receipt);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_status = findViewById(R.id.tv_status);
            tv_person = findViewById(R.id.tv_person);
            tv_date = findViewById(R.id.tv_date);

            ReceiptBean receipt = getItem(position);

            tv_name.setText(receipt.getContractIdentificationName());
            tv_status.setText(receipt.getReceiptTypeName());
            // The creator's name is shown after a fixed label prefix. The creation time is shown
            // as the bean returns it, without formatting.
            tv_person.setText("创建人："+receipt.getCreateByName());
            tv_date.setText(receipt.getCreateTime());
        }
    }

}
