/*
 * Builds a dialog from the dialog_wait layout that a touch outside cannot close, showing one
 * optional line of text set through either setMessage overload.
 */
package com.dorvivan.rentcustomer.ui.dialog.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;

public class ChatEditDialog{

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private TextView mMessageView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_wait);
            setCanceledOnTouchOutside(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // A null text hides the message view so no empty line remains; any non-null text, even
            // an empty one, makes it visible again.
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

}
