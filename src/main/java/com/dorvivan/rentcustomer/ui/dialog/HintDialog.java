/*
 * A minimal dialog builder that shows one message string, set through setHint, in the dialog_hint
 * layout's message view.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyDialog;

public class HintDialog {

    public static class Builder extends MyDialog.Builder<Builder> {
        private TextView tv_message;
        private int markUI;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_hint);
            tv_message = findViewById(R.id.tv_message);
        }

        public Builder setHint(String message) {
            tv_message.setText(message);
            return this;
        }
    }
}
