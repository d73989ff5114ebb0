/*
 * Serves an endlessly scrolling list of text rows from a fixed list of TempBean entries, each row
 * showing one entry's value. It reports Integer.MAX_VALUE items and maps every position back onto
 * the list by remainder, so the entries repeat in order.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;

import java.util.List;

public class HomeGoodNewsAdapter extends RecyclerView.Adapter<HomeGoodNewsAdapter.VH> {

    private Context context;
    private List<TempBean> list;

    public HomeGoodNewsAdapter(Context context, List<TempBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_home_good_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Example: with 3 entries, position 7 gives 7 % 3 = 1, the second entry; the list must not
        // be empty, since a remainder by zero throws ArithmeticException.
        holder.tv.setText(list.get(position % list.size()).getValue());
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
