/*
 * Renders conversation summary rows from NewsBean items. Each row shows the contact's name, the
 * newest content text and the contact's avatar loaded through GlideImage. No layout manager is
 * overridden here.
 */
package com.dorvivan.rentcustomer.ui.adapter.news;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;

public class NewsAdapter extends MyAdapter<NewsBean> {

    private int type = 0;

    public NewsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_news.
        return new ViewHolderNews();
    }


    class ViewHolderNews extends BaseAdapter.ViewHolder {

        private ImageView iv_head;
        private TextView tv_name, tv_news;


        public ViewHolderNews() {
            super(R.layout.item_news);
        }

        @Override
        public void onBindView(int position) {
            iv_head = findViewById(R.id.iv_head);
            tv_name = findViewById(R.id.tv_name);
            tv_news = findViewById(R.id.tv_news);

            NewsBean newsBean = getItem(position);
            // Name and latest content come straight from the bean, with no formatting or
            // truncation.
            tv_name.setText(newsBean.getChatContactName());
            tv_news.setText(newsBean.getNewContent());
            // The avatar is loaded from the contact's head path using the holder's context.
            GlideImage.setImage(iv_head, newsBean.getChatContactHeadPath(), getContext());
        }
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the position that
     * created it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
