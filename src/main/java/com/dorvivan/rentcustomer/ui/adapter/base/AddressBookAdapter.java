/*
 * Shows rows in the search-history layout, each holding a tag flow of names. Every row binds the
 * same fixed list of twenty names, which is five distinct names repeated four times in order. The
 * adapter's own String items are never read while binding, so only the item count decides how many
 * rows appear.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.views.label.FlowLayout;
import com.dorvivan.rentcustomer.ui.views.label.TagAdapter;
import com.dorvivan.rentcustomer.ui.views.label.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends MyAdapter<String> {

    public AddressBookAdapter(Context context) {
        super(context);
    }

    @Override
    public AddressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private TagFlowLayout tfl;
        private TagAdapter tagAdapter;

        public ViewHolder() {
            super(R.layout.item_search_history);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tfl = findViewById(R.id.tfl);

            // A new list and a new tag adapter are built on every bind, so rebinding a row
            // rebuilds all of its tags.
            List<String> list = new ArrayList<>();
            list.add("中海时代");
            list.add("回笼蓝湾九里");
            list.add("金地");
            list.add("华润中海江城");
            list.add("昆仑玉");
            list.add("中海时代");
            list.add("回笼蓝湾九里");
            list.add("金地");
            list.add("华润中海江城");
            list.add("昆仑玉");
            list.add("中海时代");
            list.add("回笼蓝湾九里");
            list.add("金地");
            list.add("华润中海江城");
            list.add("昆仑玉");
            list.add("中海时代");
            list.add("回笼蓝湾九里");
            list.add("金地");
            list.add("华润中海江城");
            list.add("昆仑玉");

            tagAdapter = new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The view is inflated with the flow layout as parent but not attached, so
                    // getView returns a detached TextView for each name.
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_history, parent, false);
                    textView.setText(s);
                    return textView;
                }
            };
            tfl.setAdapter(tagAdapter);
            tagAdapter.setData(list);
            tagAdapter.notifyDataChanged();
        }
    }
}
