/*
 * Builds a share sheet anchored to the bottom of the screen, with a grid of share options and an
 * optional cover image above it. A caller fills the grid with initData (three options, types 0 to
 * 2) or initDataShare (two options, types 0 and 1), may show an image with initDataImage, and sets
 * a listener. Tapping an option passes that option's type to the listener's onCommit and closes
 * the dialog.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.ToastAction;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.ui.adapter.dialog.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    /**
     * The self-type B lets chained setters return the caller's concrete builder subclass, which
     * the unchecked casts to B rely on.
     */
    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> implements ToastAction, BaseAdapter.OnItemClickListener {

        /**
         * The adapter shows this list and click positions index into it, so it must match what the
         * grid displays.
         */
        private List<TempBean> shareList = new ArrayList<>();
        private RecyclerView rv_info;
        private ShareAdapter shareAdapter;
        private ImageView iv;
        public MyDialog.OnDialogListener onDialogListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_share);
            setGravity(Gravity.BOTTOM);
            iv = findViewById(R.id.iv_cover);
            rv_info = findViewById(R.id.rv_info);
            shareAdapter = new ShareAdapter(getContext());
            shareAdapter.setOnItemClickListener(this);
            rv_info.setAdapter(shareAdapter);
            // The cover stays hidden until initDataImage is called.
            iv.setVisibility(View.INVISIBLE);
            // Tapping the bottom area closes the dialog through onClick.
            setOnClickListener(R.id.layout_bottom);
        }

        public B initData() {
            // Clearing first means a repeated call replaces the options instead of adding to them.
            shareList.clear();
            shareList.add(new TempBean("微信", R.mipmap.wechat_green, 0));
            shareList.add(new TempBean("朋友圈", R.mipmap.share_wx_friend, 1));
            shareList.add(new TempBean("生成海报", R.mipmap.share_house_img, 2));
            // The column count equals the number of options, so all of them sit in one row.
            rv_info.setLayoutManager(new GridLayoutManager(getContext(), 3));
            shareAdapter.setData(shareList);
            return (B) this;
        }

        public B initDataShare() {
            shareList.clear();
            shareList.add(new TempBean("微信", R.mipmap.wechat_green, 0));
            shareList.add(new TempBean("朋友圈", R.mipmap.share_wx_friend, 1));
            rv_info.setLayoutManager(new GridLayoutManager(getContext(), 2));
            shareAdapter.setData(shareList);
            return (B) this;
        }

        public B initDataImage(String url) {
            iv.setVisibility(View.VISIBLE);
            GlideImage.setImage(iv, url, getContext());
            return (B) this;
        }

        public B setOnListener(MyDialog.OnDialogListener onDialogListener) {
            this.onDialogListener = onDialogListener;
            return (B) this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The listener is optional, and without one a tap only closes the dialog; tapping the
            // third option from initData passes type 2.
            if (onDialogListener != null)
                onDialogListener.onCommit(shareList.get(position).getType());
            dismiss();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_bottom:
                    dismiss();
                    break;
            }
        }

    }

}
