package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;

public class PrivacyDialog {

    public static class Builder extends MyDialog.Builder<Builder> {
        private TextView tv_message,tv_agree;
        private int markUI;
        private CheckBox cb_deal;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_privacy);
            // The dialog cannot be dismissed by back or an outside tap, so the user has to choose
            // cancel or confirm.
            setCancelable(false);
            tv_message = findViewById(R.id.tv_message);
            tv_agree = findViewById(R.id.tv_agree);
            cb_deal=findViewById(R.id.cb_deal);
            // The policy title is wrapped in a font tag using StaticValues.themColor, so that
            // value must be a colour string that Html accepts.
            tv_agree.setText(Html.fromHtml("我已阅读并接受<font color=\""+StaticValues.themColor+"\">《示例软件公司隐私政策》</font>"));
            setOnClickListener(R.id.tv_agree);
        }

        public Builder setHint(String message) {
            tv_message.setText(message);
            return this;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_ui_cancel:
                    onDialogListener.onCancel();
                    dismiss();
                    break;
                case R.id.tv_ui_confirm:
                    if(cb_deal.isChecked()){
                        onDialogListener.onCommit("0");
                        dismiss();
                    }else{
                        toast("请确认阅读并接受隐私政策");
                        // Returns without dismissing, so the dialog stays open until the box is
                        // ticked.
                        return;
                    }
                    break;
                case R.id.tv_agree:
                    // The cast requires the dialog to have been built with a BaseActivity context.
                    // The result callback is empty, so nothing comes back from that screen.
                    DealActivity.start((BaseActivity) getContext(), 6, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {

                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

}
