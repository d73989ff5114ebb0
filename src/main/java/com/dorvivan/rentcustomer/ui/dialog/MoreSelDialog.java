/*
 * A bottom dialog that lists ConfigBean labels in a multi-select list and has one confirm button.
 * Tapping a row passes its position to the adapter's setSelect. Pressing confirm sends a new
 * TempBean to the OnDialogListener and closes the dialog. setData returns nothing, so it cannot be
 * chained like setOnListener.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.ui.adapter.base.MoreSelAdapter;

import java.util.List;

public class MoreSelDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private RecyclerView rv;
        private Button btn_confirm;
        private MoreSelAdapter moreSelAdapter;
        public MyDialog.OnDialogListener onDialogListener;
        private List<ConfigBean> labels;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_more_sel);
            setGravity(Gravity.BOTTOM);
            rv = findViewById(R.id.rv);
            btn_confirm = findViewById(R.id.btn_confirm);
            // Routes confirm-button clicks to this builder's onClick.
            setOnClickListener(R.id.btn_confirm);
            moreSelAdapter = new MoreSelAdapter(getContext());
            moreSelAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // The selection state is kept by the adapter; this builder only forwards the
                    // tapped position.
                    moreSelAdapter.setSelect(position);
                }
            });
            rv.setAdapter(moreSelAdapter);
        }

        public Builder setOnListener(MyDialog.OnDialogListener onDialogListener) {
            this.onDialogListener = onDialogListener;
            return this;
        }

        public void setData(List<ConfigBean> labels) {
            this.labels = labels;
            moreSelAdapter.setData(labels);
        }

        /**
         * btn_confirm is the only view registered for clicks, so any click reaching here is the
         * confirm. setOnListener must have been called first, since the listener is used without a
         * null check.
         */
        @Override
        public void onClick(View view) {
            TempBean bean = new TempBean();
            onDialogListener.onCommit(bean);
            dismiss();
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

}
