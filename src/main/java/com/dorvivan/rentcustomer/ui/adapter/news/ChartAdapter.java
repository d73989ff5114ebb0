/*
 * Renders a chat conversation as message bubbles. Each bind compares the message's receiver id
 * with the id in createInfo to pick a side. It then loads that side's avatar, taken from
 * chatContactInfo for the left and from createInfo for the right. It fills in text, an image or a
 * house card according to the message type string. setCreateInfo must be called before any item is
 * bound, and setChatContactInfo before any left-side message is bound, because onBindView
 * dereferences them there.
 */
package com.dorvivan.rentcustomer.ui.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ChatBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class ChartAdapter extends MyAdapter<ChatBean> {

    /**
     * Its id decides which messages go on the left, and its head path is the avatar shown beside
     * right-side messages.
     */
    private ChatBean createInfo;
    /**
     * Read only in the left-side branch, where its head path becomes the left avatar.
     */
    private ChatBean chatContactInfo;

    public ChartAdapter(@NonNull Context context) {
        super(context);
    }

    public void setCreateInfo(ChatBean createInfo) {
        this.createInfo = createInfo;
    }

    public void setChatContactInfo(ChatBean chatContactInfo) {
        this.chatContactInfo = chatContactInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same item_chat layout.
        return new ViewHolder();
    }


    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv_left, iv_right;
        private ImageView iv;
        private SquareImageView siv_left, siv_right;
        private LinearLayout linear_house;
        private TextView tv_name, tv_info, tv_price, tv_left, tv_right;

        private View left_view, right_view;


        public ViewHolder() {
            super(R.layout.item_chat);
        }

        @Override
        public void onBindView(int position) {
            iv_left = findViewById(R.id.iv_left);
            tv_left = findViewById(R.id.tv_left);
            siv_left = findViewById(R.id.siv_left);

            iv_right = findViewById(R.id.iv_right);
            tv_right = findViewById(R.id.tv_right);
            siv_right = findViewById(R.id.siv_right);

            linear_house = findViewById(R.id.linear_house);
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            tv_info = findViewById(R.id.tv_info);
            tv_price = findViewById(R.id.tv_price);

            left_view = findViewById(R.id.left_view);
            right_view = findViewById(R.id.right_view);

            ChatBean chatBean = getItem(position);
            // Hiding every optional element first means a rebound holder shows only what the
            // current message needs.
            siv_left.setVisibility(View.GONE);
            siv_right.setVisibility(View.GONE);
            linear_house.setVisibility(View.GONE);
            left_view.setVisibility(View.GONE);
            right_view.setVisibility(View.GONE);


            // Messages received by the current user are shown on the left side
            boolean isLeft = false;
            // getChatReceiveBy() is dereferenced directly, so it must be non-null for every
            // message.
            if (chatBean.getChatReceiveBy().equals(createInfo.getId())) {
                iv_left.setVisibility(View.VISIBLE);
                right_view.setVisibility(View.VISIBLE);

                // INVISIBLE, unlike GONE, keeps the right avatar's space in the layout, so the
                // left bubble keeps the same width.
                iv_right.setVisibility(View.INVISIBLE);
                tv_right.setVisibility(View.GONE);
                siv_right.setVisibility(View.GONE);

                linear_house.setBackground(getDrawable(R.drawable.chat_item_other_bg));


                isLeft = true;
                GlideImage.setImage(iv_left, chatContactInfo.getHeadPath(), getContext());

            } else {
                iv_right.setVisibility(View.VISIBLE);
                left_view.setVisibility(View.VISIBLE);
                linear_house.setBackground(getDrawable(R.drawable.chat_item_other_bg));

                iv_left.setVisibility(View.INVISIBLE);
                tv_left.setVisibility(View.GONE);
                siv_left.setVisibility(View.GONE);
                GlideImage.setImage(iv_right, createInfo.getHeadPath(), getContext());
            }

            // Types 1, 4 and 5 are text. For type 1, messageContent is shown as-is in black. Types
            // 4 and 5 hold JSON whose content field is the text, drawn in the theme color. For
            // example, type 4 with JSON content "hi" shows hi in the theme color.
            if ("1".equals(chatBean.getMessageType()) || "4".equals(chatBean.getMessageType())
                    || "5".equals(chatBean.getMessageType())) {
                String content = chatBean.getMessageContent();
                if ("4".equals(chatBean.getMessageType()) || "5".equals(chatBean.getMessageType())) {
                    ChatBean payload = new Gson().fromJson(chatBean.getMessageContent(), ChatBean.class);
                    content = payload.getContent();
                    // Color.parseColor throws IllegalArgumentException if StaticValues.themColor
                    // is not a parseable color string.
                    tv_left.setTextColor(Color.parseColor(StaticValues.themColor));
                    tv_right.setTextColor(Color.parseColor(StaticValues.themColor));
                } else {
                    // Both text views are recolored on every bind, so a holder last bound to a
                    // themed message does not keep that color.
                    tv_left.setTextColor(Color.BLACK);
                    tv_right.setTextColor(Color.BLACK);
                }


                if (isLeft) {
                    tv_left.setText(content);
                    tv_left.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setText(content);
                    tv_right.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(chatBean.getMessageType())) {

                // For type 2, messageContent is the image address handed to GlideImage for the
                // bubble on the chosen side.
                if (isLeft) {
                    siv_left.setVisibility(View.VISIBLE);
                    GlideImage.setImage(siv_left, chatBean.getMessageContent(), getContext());
                } else {
                    siv_right.setVisibility(View.VISIBLE);
                    GlideImage.setImage(siv_right, chatBean.getMessageContent(), getContext());
                }

            } else if ("3".equals(chatBean.getMessageType())) {
                // Type 3 parses messageContent as a HouseBean for the house card. Any other type
                // leaves only the avatar visible.
                linear_house.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                HouseBean houseBean = gson.fromJson(chatBean.getMessageContent(), HouseBean.class);
                tv_name.setText(houseBean.getHousingName());
                // The leading "" makes the expression string concatenation. Area 80, floor 5 and
                // total 20 give 80㎡   5/20层 followed by the orientation name.
                tv_info.setText("" + houseBean.getArea() + "㎡   " + houseBean.getFloor() + "/" + houseBean.getTotalFloor() + "层   " + houseBean.getTowardName());
                tv_price.setText("¥" + houseBean.getHouseRentPrice() + "/月");
                // The cover loads only when it is non-empty, so otherwise iv keeps whatever image
                // it already held.
                if (!StringUtils.isEmpty(houseBean.getCover())) {
                    GlideImage.setImage(iv, houseBean.getCover(), getContext());
                }
            }
        }
    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the position that created it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
