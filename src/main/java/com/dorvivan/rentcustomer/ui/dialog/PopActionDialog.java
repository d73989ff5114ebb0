/*
 * A popup menu anchored to the top-right corner of the window, listing TempBean actions through
 * PopActionAdapter. The list is pushed down by the theme's action bar height so it opens just
 * below the bar. Item taps are forwarded to the listener supplied through setItemclick.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.ui.adapter.pop.PopActionAdapter;

import java.util.List;

public class PopActionDialog {
    public static final class Builder extends BaseDialog.Builder<Builder>{

        private TextView mMessageView;
        private RecyclerView rv_action;
        private PopActionAdapter popActionAdapter;
        private BaseAdapter.OnItemClickListener myOnItemClickListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pop_right_action);
            setGravity(Gravity.RIGHT|Gravity.TOP);
            rv_action=findViewById(R.id.rv_action);
            setCornerRadii(rv_action,"#ffffff");
           // Reads the theme's actionBarSize. If the theme does not define it, the default of 0
           // applies and the list starts at the top edge.
           int actionBarHeight = (int) getContext().obtainStyledAttributes(new int[] {android.R.attr.actionBarSize}).getDimension(0, 0);

            // The cast requires rv_action's parent in pop_right_action to be a FrameLayout.
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) rv_action.getLayoutParams();
            params.topMargin=actionBarHeight;
            rv_action.setLayoutParams(params);

            popActionAdapter=new PopActionAdapter(getContext());
            popActionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // setItemclick must be called before any item is tapped, because this forwards
                    // to the stored listener without a null check.
                    myOnItemClickListener.onItemClick(recyclerView,itemView,position);
                }
            });
            rv_action.setAdapter(popActionAdapter);
        }

        public Builder setData(List<TempBean> list){
            popActionAdapter.setData(list);
            return this;
        }
        public Builder setItemclick(BaseAdapter.OnItemClickListener myOnItemClickListener){
            this.myOnItemClickListener=myOnItemClickListener;
            return this;
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
}
