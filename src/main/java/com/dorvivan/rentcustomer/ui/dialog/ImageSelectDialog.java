/*
 * A bottom-anchored choice sheet with an iOS-style animation that lists TempBean options in a
 * RecyclerView with vertical dividers. A tap on an option reports that option's type to the
 * MyDialog.OnDialogListener and then closes the sheet. The B type parameter lets subclasses chain
 * setTitle, setData and setOnListener and still get their own builder type back.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.action.AnimAction;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.ToastAction;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.ui.adapter.base.ImageSelectAdapter;

import java.util.List;

public class ImageSelectDialog {
    /**
     * Registers itself as the adapter's item click listener, so a tap lands in onItemClick below.
     */
    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> implements ToastAction, BaseAdapter.OnItemClickListener {

        public MyDialog.OnDialogListener onDialogListener;
        private LinearLayout linear_bg;
        private TextView tv_title;
        public RecyclerView rv_type;
        private List<TempBean> typeList;
        private ImageSelectAdapter imageSelectAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_image_select);
            setAnimStyle(AnimAction.IOS);
            setGravity(Gravity.BOTTOM);
            linear_bg = findViewById(R.id.linear_bg);
            tv_title = findViewById(R.id.tv_title);
            rv_type = findViewById(R.id.rv_type);
            imageSelectAdapter = new ImageSelectAdapter(getContext());
            imageSelectAdapter.setOnItemClickListener(this);
            rv_type.setAdapter(imageSelectAdapter);
            rv_type.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));

            // Gives the background container rounded corners filled with white.
            setCornerRadii(linear_bg, "#ffffff");

        }

        public B setTitle(String title) {
            tv_title.setText(title);
            // The unchecked cast relies on B being the actual runtime builder type, which holds
            // when a subclass passes itself as B.
            return (B) this;
        }

        public B setData(List<TempBean> typeList) {
            this.typeList = typeList;
            // The adapter receives the list, and item lookups on click go through the adapter.
            imageSelectAdapter.setData(typeList);
            return (B) this;
        }

        public B setOnListener(MyDialog.OnDialogListener onDialogListener) {
            this.onDialogListener = onDialogListener;
            return (B) this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (onDialogListener != null) {
                // Sends the tapped item's type, not the TempBean itself. The sheet closes after a
                // tap whether or not a listener was set.
                onDialogListener.onCommit(imageSelectAdapter.getItem(position).getType());
            }
            dismiss();

        }
    }
}
