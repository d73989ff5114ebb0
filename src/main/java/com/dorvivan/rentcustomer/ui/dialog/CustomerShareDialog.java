/*
 * A dialog builder that fills three text views from a MessageBean: the sharer's name, the share
 * description and the system notice. setHint must run after construction, because the views are
 * looked up in the constructor once the custom layout is set.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.common.MyDialog;

public class CustomerShareDialog {

    public static class Builder extends MyDialog.Builder<Builder> {
        private TextView tv_person, tv_des, tv_hint;
        private int markUI;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_customer_share);
            tv_person = findViewById(R.id.tv_person);
            tv_des = findViewById(R.id.tv_des);
            tv_hint = findViewById(R.id.tv_hint);
        }

        public Builder setHint(MessageBean bean) {
            tv_person.setText(bean.getShareName());
            tv_des.setText(bean.getShareDescription());
            tv_hint.setText(bean.getSystemNews());
            return this;
        }
    }
}
