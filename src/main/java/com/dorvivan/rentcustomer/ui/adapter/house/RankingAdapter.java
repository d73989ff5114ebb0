/*
 * Renders a ranked list of RankingBean items: a one-based position badge, nickname, avatar and a
 * count line whose label text is chosen by the skipIdent of the ConfigBean passed to setCb.
 * Positions 0 to 2 get coloured semicircle badges with white numbers; later positions get black
 * numbers and no background. setCb must run before the first bind, because onBindView dereferences
 * cb on every call.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.RankingBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class RankingAdapter extends MyAdapter<RankingBean> {

    /**
     * Read on each bind; rows already on screen show a new value only once they are bound again.
     */
    private ConfigBean cb;

    public RankingAdapter(Context context) {
        super(context);
    }

    public void setCb(ConfigBean cb) {
        this.cb = cb;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_sort;
        private TextView tv_count;
        private TextView tv_name;
        private ImageView iv;
        public ViewHolder(){
            super(R.layout.item_ranking);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv_head);
            tv_sort = findViewById(R.id.tv_sort);
            tv_name = findViewById(R.id.tv_name);
            tv_count = findViewById(R.id.tv_count);
            RankingBean rankingBean = getItem(position);
            // White is set for every row and turned black below for positions past the top three,
            // so a recycled holder never keeps the other colour.
            tv_sort.setTextColor(Color.WHITE);
            // Rank is one-based: position 0 shows "1", position 9 shows "10".
            tv_sort.setText((position+1)+"");
            // Each top-three position gets its own colour (position 1 uses StaticValues.themColor)
            // and a 30dp radius converted to pixels.
            if(position==0)setCornerSemicircle(tv_sort,"#EEB069",StringUtils.dp2px(30,getContext()));
            else if(position==1)setCornerSemicircle(tv_sort,StaticValues.themColor,StringUtils.dp2px(30,getContext()));
            else if(position==2)setCornerSemicircle(tv_sort,"#FF0000",StringUtils.dp2px(30,getContext()));
            else {
                // A holder that showed a top-three badge loses it.
                tv_sort.setTextColor(Color.BLACK);
                tv_sort.setBackground(null);
            }
            tv_name.setText(rankingBean.getNickname());
            // Default line, kept whenever skipIdent matches none of the values below, including
            // null, since equals is called on the literal.
            tv_count.setText("签单量 "+rankingBean.getDealCount()+" 笔");
            String skipIdent = cb.getSkipIdent();
            // A match swaps only the leading label; e.g. skipIdent "8" with dealCount 12 gives
            // "录房量 12 笔".
            if("6".equals(skipIdent)){
                tv_count.setText("合作量 "+rankingBean.getDealCount()+" 笔");
            }else if("7".equals(skipIdent)){
                tv_count.setText("成交量 "+rankingBean.getDealCount()+" 笔");
            }else if("8".equals(skipIdent)){
                tv_count.setText("录房量 "+rankingBean.getDealCount()+" 笔");
            }else if("9".equals(skipIdent)){
                tv_count.setText("带看量 "+rankingBean.getDealCount()+" 笔");
            }else if("10".equals(skipIdent)){
                tv_count.setText("物业量 "+rankingBean.getDealCount()+" 笔");
            }
            GlideImage.setImage(iv,rankingBean.getHeadPath(),getContext());
        }
    }
}
