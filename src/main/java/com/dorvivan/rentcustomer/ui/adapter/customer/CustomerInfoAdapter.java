/*
 * Renders a customer detail screen as one list of mixed rows, each a TempBean whose type picks the
 * holder: 0 gives a profile card, -1, -2 and -3 a section title, 1 a lease, 2 a follow-up record,
 * and any other value a house. Each holder looks up its views and fills them on every bind from
 * the bean carried by its row. The profile card instead reads the adapter-wide CustomerBean set
 * through setCustomerBean. Nested lists get a fresh child adapter on each bind, fed with the row's
 * images, tags or key/value pairs.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.FollowBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.LabelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdapter extends MyAdapter<TempBean> {

    /**
     * Shared by every type-0 row. Only its broker customer is read, so it must be set, with that
     * part non-null, before the profile card binds.
     */
    private CustomerBean customerBean;

    /**
     * Only stores the bean and does not refresh the list, so the card shows it at the next bind.
     */
    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public CustomerInfoAdapter(Context context) {
        super(context);
    }



    /**
     * The view type is the row's TempBean type. Holders are pooled by view type, so a holder is
     * only reused for a row of its own kind, also after a reload has shifted the rows.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's TempBean type, as returned by getItemViewType.
        if (viewType == 0)
            return new ViewHolderBase();
        else if (viewType == -1 || viewType == -2||viewType==-3)
            return new ViewHolderTitle();
        else if (viewType == 1)
            return new ViewHolderLease();
        else if (viewType == 2)
            return new ViewHolderFollow();
        else

            return new ViewHolderHouse();
    }



    public class ViewHolderFollow extends ViewHolder {
        private TextView tv_date,tv_person,tv_remark,tv_house,tv_customer,tv_type,tv_status;
        private RecyclerView rv_follow_image;
        private FollowImageAdapter followImageAdapter;

        public ViewHolderFollow(){
            super(R.layout.item_follow);
        }

        @Override
        public void onBindView(int position) {
           tv_date=findViewById(R.id.tv_date);
            tv_person=findViewById(R.id.tv_person);
            tv_remark=findViewById(R.id.tv_remark);
            tv_house=findViewById(R.id.tv_house);
            tv_customer=findViewById(R.id.tv_customer);
            tv_type=findViewById(R.id.tv_type);
            tv_status=findViewById(R.id.tv_status);
            rv_follow_image=findViewById(R.id.rv_follow_image);

            // The row must carry a FollowBean. Its fields go straight into the text views, and the
            // person line gets a fixed prefix.
            FollowBean bean=getItem(position).getFollowBean();
            tv_date.setText(bean.getFollowCreateTime());
            tv_person.setText("跟进人："+bean.getBrokerName());
            tv_remark.setText(bean.getDescription());
            tv_house.setText(bean.getHouseName());
            tv_customer.setText(bean.getClientCustomerName());
            tv_type.setText(bean.getTypeName());
            // Status is always blanked, so a reused holder shows no leftover text.
            tv_status.setText("");

            // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
            // valid colour.
            tv_date.setTextColor(Color.parseColor(StaticValues.themColor));
            tv_person.setTextColor(Color.parseColor(StaticValues.themColor));

            // A new image adapter is made on each bind, so images from the holder's previous row
            // are not kept. The row's file ids become its data.
            followImageAdapter=new FollowImageAdapter(getContext());
            rv_follow_image.setAdapter(followImageAdapter);

            followImageAdapter.setData(bean.getFileUuid());
        }
    }

    // 租房信息
    class ViewHolderLease extends ViewHolder {
        private TextView tv_name, tv_master, tv_date, tv_to_date, tv_guest, tv_price, tv_status;
        private Button btn_contract, btn_remove;

        public ViewHolderLease() {
            super(R.layout.item_lease);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_master = findViewById(R.id.tv_master);
            tv_date = findViewById(R.id.tv_date);
            tv_to_date = findViewById(R.id.tv_to_date);
            tv_guest = findViewById(R.id.tv_guest);
            tv_price = findViewById(R.id.tv_price);
            tv_status = findViewById(R.id.tv_status);
            btn_contract = findViewById(R.id.btn_contract);
            btn_remove = findViewById(R.id.btn_remove);

            // The whole row gets a rounded #F2F2F2 background, and both buttons get a rounded
            // theme-colour one.
            setCornerRadii(getItemView(), "#F2F2F2");
            setCornerRadii(btn_contract, StaticValues.themColor);
            setCornerRadii(btn_remove, StaticValues.themColor);

            LeaseBean bean = getItem(position).getLeaseBean();
            String txt = "";
            // Mode "1" and "2" choose the title prefix. Any other mode leaves it empty, so the
            // title then starts with "·". Example: mode "2", housing "Park", 2 rooms and 1 hall
            // give "合租·Park·2室1厅".
            if ("1".equals(bean.getMode()))
                txt = "整租";
            if ("2".equals(bean.getMode()))
                txt = "合租";

            tv_name.setText(txt + "·" + bean.getHousingName() + "·" + bean.getRoom() + "室" +
                    bean.getHall() + "厅");
            tv_master.setText(bean.getOwnerCustomerName());
            tv_date.setText(bean.getLeaseTerm());
            tv_to_date.setText(bean.getLeaseTermEnd());
            tv_guest.setText(bean.getClientCustomerName());
            tv_price.setText(bean.getLeaseTermPrice());
            tv_status.setText(bean.getStatusName());
        }
    }

    class ViewHolderHouse extends ViewHolder {
        private ImageView iv;
        private TextView tv_name, tv_info, tv_address, tv_price, tv_count;
        private RecyclerView rv_label;
        private LabelAdapter labelAdapter;

        public ViewHolderHouse() {
            super(R.layout.item_house);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            rv_label = findViewById(R.id.rv_label);
            tv_info = findViewById(R.id.tv_info);
            tv_address = findViewById(R.id.tv_address);
            tv_price = findViewById(R.id.tv_price);
            tv_count = findViewById(R.id.tv_count);

            HouseBean houseBean = getItem(position).getHouseBean();
            // The title is rent way, housing name, rooms and halls joined by "·". The info line is
            // area, floor over total floors, and orientation. Example: area 89, floor 5 of 18
            // gives "89㎡   5/18层   " followed by the orientation name. A price of 2500 shows as
            // "¥2500/月".
            tv_name.setText(houseBean.getRentWayName() + "·" + houseBean.getHousingName() + "·" +
                    houseBean.getRoom() + "室" + houseBean.getHall() + "厅");
            tv_info.setText(houseBean.getArea() + "㎡" + "   " +
                    houseBean.getFloor() + "/" + houseBean.getTotalFloor() + "层" + "   " +
                    houseBean.getTowardName());
            tv_address.setText(houseBean.getDetailedAddress());
            tv_price.setText("¥" + houseBean.getHouseRentPrice() + "/月");
            tv_count.setText(houseBean.getCount() + "次");

            setCornerRadii(iv, "#EAF6FC");

            // Only the first photo is loaded, and only when the list has one. The list itself must
            // be non-null.
            if (houseBean.getHousePhotos().size() > 0)
                GlideImage.setImage(iv, houseBean.getHousePhotos().get(0).getFileUuid(), getContext());

            // A fresh tag adapter is made on each bind, so a reused holder shows only this house's
            // tags.
            labelAdapter = new LabelAdapter(getContext());
            rv_label.setAdapter(labelAdapter);

            labelAdapter.setData(houseBean.getTags());
        }
    }

    class ViewHolderTitle extends ViewHolder {
        private LinearLayout linear_info;
        private TextView tv_key, tv_value;

        public ViewHolderTitle() {
            super(R.layout.item_customer_info_base_title);
        }

        @Override
        public void onBindView(int position) {
            linear_info = findViewById(R.id.linear_info);
            tv_key = findViewById(R.id.tv_key);
            tv_value = findViewById(R.id.tv_value);

            TempBean bean = getItem(position);
            // Type -1 hides the key/value line with INVISIBLE, so it still takes its space. Types
            // -2 and -3 show it. Key and value are set in every case.
            if (bean.getType() == -1) {
                linear_info.setVisibility(View.INVISIBLE);
            } else {
                linear_info.setVisibility(View.VISIBLE);
            }
            tv_key.setText(bean.getKey());
            tv_value.setText(bean.getValue());
        }
    }

    class ViewHolderBase extends ViewHolder {
        private RoundImage iv;
        private TextView tv_name, tv_sex, tv_birthday, tv_level, tv_see,tv_remark;
        private RecyclerView rv_base;
        private CustomerInfoBaseAdapter customerInfoBaseAdapter;

        public ViewHolderBase() {
            super(R.layout.item_customer_info_base);
        }

        @Override
        public void onBindView(int position) {

            iv = findViewById(R.id.rv);
            tv_name = findViewById(R.id.tv_name);
            tv_sex = findViewById(R.id.tv_sex);
            tv_birthday = findViewById(R.id.tv_birthday);
            tv_level = findViewById(R.id.tv_level);
            tv_see = findViewById(R.id.tv_see);
            rv_base = findViewById(R.id.rv_base);
            tv_remark=findViewById(R.id.tv_remark);

            customerInfoBaseAdapter = new CustomerInfoBaseAdapter(getContext());
            rv_base.setAdapter(customerInfoBaseAdapter);

            List<ConfigBean> list = new ArrayList<>();

            // The card's data comes from the adapter-level bean, not from the row, so the position
            // only decided that this holder was used.
            CustomerBean cb = customerBean.getBrokerCustomer();
            Log.e("appdebug", "cb.getClientCustomerHeadPhoto() == " + cb.getClientCustomerHeadPhoto());

            GlideImage.setImage(iv, cb.getClientCustomerHeadPhoto(), getContext());
            tv_name.setText(cb.getCustomerName());
            // Gender "1" and "2" pick a label. Any other value, null included, shows "保密".
            if ("1".equals(cb.getGender()))
                tv_sex.setText("男");
            else if ("2".equals(cb.getGender()))
                tv_sex.setText("女");
            else
                tv_sex.setText("保密");
            tv_birthday.setText(cb.getBirthday());
            tv_level.setText(cb.getClientCustomerGradeName());
            tv_see.setText(cb.getLookCount());
            tv_remark.setText(cb.getRemark());
            // Twelve label/value pairs go to the two-column grid in this order. Ranges join min
            // and max with a dash, so min rent 1000 and max 3000 give "1000-3000".
            list.add(new ConfigBean("目标区域", cb.getTargetArea()));
            list.add(new ConfigBean("租金范围", cb.getMinRent() + "-" + cb.getMaxRent()));
            list.add(new ConfigBean("上次跟进", cb.getLastFollowTime()));
            // Source "1" maps to "自建". Any other value, null included, maps to "分享".
            if ("1".equals(cb.getClientCustomerSource()))
                list.add(new ConfigBean("来源", "自建"));
            else
                list.add(new ConfigBean("来源", "分享"));
            // An empty share name, as StringUtils.isEmpty judges it, shows "无".
            if (StringUtils.isEmpty(cb.getShareName()))
                list.add(new ConfigBean("分享人", "无"));
            else
                list.add(new ConfigBean("分享人", cb.getShareName()));
             // The status entry always has an empty value.
             list.add(new ConfigBean("状态", ""));
            list.add(new ConfigBean("类型", cb.getClientCustomerTypeName()));
             list.add(new ConfigBean("身份", cb.getIdentityName()));
            list.add(new ConfigBean("主选楼盘", cb.getOneCommunityName()));
            list.add(new ConfigBean("次选楼盘", cb.getTwoCommunityName()));
            list.add(new ConfigBean("面积需求", cb.getMinArea() + "-" + cb.getMaxArea()));
            list.add(new ConfigBean("朝向", cb.getTowardsName()));

            customerInfoBaseAdapter.setData(list);
        }
    }
}
