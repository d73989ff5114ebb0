/*
 * Renders navigation entries in a three-column grid. Each TabBarBean holds two icon configs:
 * binding draws the selected one when the bean's choose flag is set and the default one otherwise.
 * setSelect moves that flag to a single entry and redraws the grid, and clicks on an entry's icon
 * or name go through the base adapter's child-click handling.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TabBarBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class NavigationAdapter extends MyAdapter<TabBarBean> {
    /**
     * Keeps the listener handed to setOnChildClickListener alongside the one registered with the
     * base adapter.
     */
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public NavigationAdapter(Context context) {
        super(context);

    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
        // The base adapter delivers the clicks on an entry's icon and name.
        super.setOnChildClickListener(onChildClickListener, R.id.iv, R.id.tv_name);
    }

    /**
     * Position must be a valid index; all entries are cleared first so exactly one stays selected.
     */
    public void setSelect(int position) {
        for (TabBarBean bean : getData()) {
            bean.setChoose(false);
        }
        getItem(position).setChoose(true);
        // A full refresh is needed because both the old and the new selection change their icon
        // and text color.
        notifyDataSetChanged();
    }

    @Override
    public NavigationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns, so entries wrap onto a new row after every third one.
        return new GridLayoutManager(getContext(), 3);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_navigation);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            TabBarBean bean = getItem(position);
            // Stays empty if the needed config is null; the name is then blanked and the icon is
            // not reloaded.
            String str = "";

            if (bean.isChoose()) {
                if (bean.getSelCB() != null) {
                    // The icon address is the image base URL joined with the config's icon id.
                    GlideImage.setImage(iv, StaticValues.image_url+bean.getSelCB().getIconUuid(), getContext());
                    // Wraps the name in a font tag so Html.fromHtml colors it, e.g. color
                    // "#333333" and name "Home" give <font color = '#333333'>Home</font>.
                    str = "<font color = '"+bean.getSelCB().getColor()+"'>"+bean.getSelCB().getIconName()+"</font>";
                }
            } else {
                if (bean.getDefaultCB() != null) {
                    GlideImage.setImage(iv, StaticValues.image_url+bean.getDefaultCB().getIconUuid(), getContext());
                    str = "<font color = '"+bean.getDefaultCB().getColor()+"'>"+bean.getDefaultCB().getIconName()+"</font>";
                }
            }
            tv_name.setText(Html.fromHtml(str));
        }
    }
}
