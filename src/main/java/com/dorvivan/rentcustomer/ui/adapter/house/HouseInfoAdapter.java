/*
 * Builds the house detail screen as a list of sections in which the row position is also the view
 * type. Row 0 shows the photo pager, price and house facts, row 1 the estate and map, row 2 a web
 * price-analysis chart, and row 3 or later the recommendation tabs and similar houses. The list's
 * own TempBean items are never read when binding. Instead each holder pulls from the shared
 * houseBean, list and titleList fields, so callers fill those through the setters, and the house
 * and list setters refresh every row. Recommendation tab clicks leave through the listener given
 * to setMyOnItemClickListener.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;
import com.dorvivan.rentcustomer.ui.views.houseInfo.mapPOI.MapPoiView;
import com.dorvivan.rentcustomer.ui.views.page.RecyclerViewPageChangeListenerHelper;

import java.util.ArrayList;
import java.util.List;

public class HouseInfoAdapter extends MyAdapter<TempBean> {

    /**
     * Holds the most recent analysis wheel dialog; a new one is built on every tap of the chooser
     * in the analysis row.
     */
    private WheelChooseDialog.Builder builder;
    /**
     * House shown by the first three rows; the photo and community rows skip filling their views
     * while it is null.
     */
    private HouseBean houseBean;
    /**
     * Similar houses for the recommendation row; while null, that row's house list stays empty.
     */
    private List<HouseBean> list;
    /**
     * Tab titles for the recommendation row.
     */
    private List<ConfigBean> titleList;
    public HouseInfoAdapter(Context context) {
        super(context);
    }

    public void setHouseBean(HouseBean houseBean) {
        this.houseBean=houseBean;
        // Refreshes every row, since all holders read this field rather than their own item.
        notifyDataSetChanged();
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setTitleList(List<ConfigBean> titleList) {
        // No refresh here, so new titles appear only at the next bind of the recommendation row;
        // set them before calling setHouseBean or setList when both change.
        this.titleList = titleList;
    }
    /**
     * Receives tab clicks from the recommendation row. The holder calls it without a null check,
     * so it must be set before that row can be tapped.
     */
    private BaseAdapter.OnItemClickListener myOnItemClickListener;
    public void setMyOnItemClickListener(BaseAdapter.OnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type equals the row position, rows 0 to 2 each get their own section
        // and every later position falls through to the recommendation section.
        if (viewType == 0) {
            return new HouseInfoAdapter.ViewHolderHouse();
        } else if (viewType == 1) {
            return new HouseInfoAdapter.ViewHolderCommunity();
        } else if (viewType == 2) {
            return new HouseInfoAdapter.ViewHolderInfo();
        }
        return new HouseInfoAdapter.ViewHolderRecommend();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type also keeps the view pool from handing one section's
        // holder to another section.
        return position;
    }
    /**
     * Top section: photo pager with photo and door tabs and a page counter, then price, name,
     * status, tags, facts grid, description, amenities and price terms.
     */
    class ViewHolderHouse extends BaseAdapter.ViewHolder{

        private RecyclerView rv_image;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_status;
        private RecyclerView rv_detaile;
        private View view_show;
        private RecyclerView rv_price;
        private TextView tv_page;
        private TextView tv_des;
        private RecyclerView rv_label;
        private TextView tv_image;
        private TextView tv_door;
        private View view_bg;
        private LabelAdapter labelAdapter;
        private HouseImageAdapter houseImageAdapter;
        private HouseDetaileAdapter houseDetaileAdapter;
        private RecyclerView rv_mating;
        private HouseMatingAdapter houseMatingAdapter;
        private HousePriceAdapter housePriceAdapter;
        public ViewHolderHouse() {
            super(R.layout.item_house_info_house);
        }

        @Override
        public void onBindView(int position) {
            // Views are looked up and child adapters rebuilt on every bind, so each refresh
            // triggered by the setters starts from fresh adapters.
            rv_image = findViewById(R.id.rv_image);
            view_bg = findViewById(R.id.view_bg);
            tv_image = findViewById(R.id.tv_image);
            tv_door = findViewById(R.id.tv_door);
            tv_page = findViewById(R.id.tv_page);
            tv_name = findViewById(R.id.tv_name);
            tv_price = findViewById(R.id.tv_price);
            tv_status = findViewById(R.id.tv_status);
            rv_detaile = findViewById(R.id.rv_detaile);
            view_show = findViewById(R.id.view_show);
            rv_label = findViewById(R.id.rv_label);
            tv_des = findViewById(R.id.tv_des);
            rv_mating = findViewById(R.id.rv_mating);
            rv_price = findViewById(R.id.rv_price);
            setCornerSemicircle(view_bg,"#ffffff", StringUtils.dp2px(30,getContext()));
            view_bg.setAlpha(0.6F);
            setCornerSemicircle(tv_page,"#aa000000", 35);
            setCornerSemicircle(tv_image, StaticValues.themColor, 35);
            tv_image.setTextColor(Color.WHITE);
            // Clears any fling listener left by an earlier bind's snap helper, because
            // attachToRecyclerView throws IllegalStateException when one is already set.
            rv_image.setOnFlingListener(null);
            PagerSnapHelper helper = new PagerSnapHelper();

            houseImageAdapter = new HouseImageAdapter(getContext());
            // Any photo tap opens the photo viewer for the whole house, whichever photo was
            // tapped; the result callback does nothing.
            houseImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View itemView, int position) {
                    HouseImageSeeActivity.start((BaseActivity) getContext(), houseBean, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {

                        }
                    });
                }
            });
            rv_image.setAdapter(houseImageAdapter);
            // Page changes come through the snap helper, so the position is the snapped photo's
            // index in the reordered list built below.
            rv_image.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(helper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Reads the file type of the shown photo at the snapped index. Type "2"
                    // highlights the door tab, and any other type highlights the image tab.
                    Log.e("houseinfo", "position == "+ position);
                    if ("2".equals(houseImageAdapter.getItem(position).getFileType())) {
                        setCornerSemicircle(tv_door,StaticValues.themColor,35);
                        tv_door.setTextColor(Color.WHITE);
                        tv_image.setBackgroundColor(Color.TRANSPARENT);
                        tv_image.setTextColor(Color.BLACK);
                    } else {
                        setCornerSemicircle(tv_image,StaticValues.themColor,35);
                        tv_image.setTextColor(Color.WHITE);
                        tv_door.setBackgroundColor(Color.TRANSPARENT);
                        tv_door.setTextColor(Color.BLACK);
                    }
                    // The counter is one-based against the photo total, so index 2 of 5 photos
                    // shows 3/5.
                    tv_page.setText(position+1+"/"+houseBean.getHousePhotos().size());
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                }
            }));
            // The photo tab jumps to page one, where the reordering below puts all non-door
            // photos.
            tv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCornerSemicircle(tv_image,StaticValues.themColor,35);
                    tv_image.setTextColor(Color.WHITE);
                    tv_door.setBackgroundColor(Color.TRANSPARENT);
                    tv_door.setTextColor(Color.BLACK);
                    rv_image.scrollToPosition(0);
                    tv_page.setText("1/"+houseBean.getHousePhotos().size());
                }
            });
            tv_door.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCornerSemicircle(tv_door,StaticValues.themColor,35);
                    tv_door.setTextColor(Color.WHITE);
                    tv_image.setBackgroundColor(Color.TRANSPARENT);
                    tv_image.setTextColor(Color.BLACK);
                    // The door tab jumps to the first type "2" photo. If there is none, the tab is
                    // still highlighted but the pager and counter stay where they were.
                    for (int i = 0; i < houseImageAdapter.getItemCount(); i++) {
                        if ("2".equals(houseImageAdapter.getItem(i).getFileType())) {
                            rv_image.scrollToPosition(i);
                            tv_page.setText(i+1+"/"+houseBean.getHousePhotos().size());
                            break;
                        }
                    }
                }
            });
            helper.attachToRecyclerView(rv_image);
            if(houseBean!=null){
                // Reorders photos so type "2" ones sit at the end in their original order and all
                // others at the front in reverse order. For example, A(1), D(2), B(1) becomes B,
                // A, D, which is why the photo tab can simply scroll to 0.
                List<ImageBean> faceList = new ArrayList<>();
                if (houseBean.getHousePhotos().size()>0) {
                    for (ImageBean imageBean : houseBean.getHousePhotos()) {
                        if ("2".equals(imageBean.getFileType())) {
                            faceList.add(imageBean);
                        } else {
                            faceList.add(0, imageBean);
                        }
                    }
                    tv_page.setText("1/"+houseBean.getHousePhotos().size());
                } else {
                    // With no photos the counter reads 0/0 and the pager receives an empty list.
                    tv_page.setText("0/0");
                }
                houseImageAdapter.setData(faceList);

                // Monthly rent is wrapped in a currency sign and per-month suffix, so 2500 shows
                // as ¥2500元/月.
                tv_price.setText("¥"+houseBean.getHouseRentPriceMonth()+"元/月");
                tv_name.setText(houseBean.getHousingName());
                tv_status.setText(houseBean.getHousingConditionName());

                labelAdapter = new LabelAdapter(getContext());
                rv_label.setAdapter(labelAdapter);
                labelAdapter.setData(houseBean.getTags());
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)view_show.getLayoutParams();

                houseDetaileAdapter = new HouseDetaileAdapter(getContext());
                rv_detaile.setAdapter(houseDetaileAdapter);
                view_show.setBackgroundColor(Color.parseColor(StaticValues.themColor));
                // Eight label and value rows for the facts grid: area in square meters,
                // orientation, floor over total floors, decoration, rooms and halls, elevator,
                // heating and completion year. Values are concatenated as returned.
                List<ConfigBean> list =new ArrayList<>();
                list.add(new ConfigBean("面积", houseBean.getArea()+"㎡"));
                list.add(new ConfigBean("朝向", houseBean.getTowardName()));
                list.add(new ConfigBean("楼层", houseBean.getFloor()+"/"+houseBean.getTotalFloor()+"层"));
                list.add(new ConfigBean("装修", houseBean.getDecorationName()));
                list.add(new ConfigBean("户型", houseBean.getRoom()+"室"+houseBean.getHall()+"厅"));
                list.add(new ConfigBean("电梯", houseBean.getWithOrWithoutElevatorName()));
                list.add(new ConfigBean("供暖", houseBean.getHeatingName()));
                list.add(new ConfigBean("年代", houseBean.getCompletionDateYear()));
                params.setMargins(0,0,0,0);
                houseDetaileAdapter.setData(list);
                tv_des.setText(houseBean.getHousingIntroduce());
                houseMatingAdapter = new HouseMatingAdapter(getContext());
                rv_mating.setAdapter(houseMatingAdapter);
                houseMatingAdapter.setData(houseBean.getHouseMatchSet());

                housePriceAdapter = new HousePriceAdapter(getContext());
                rv_price.setAdapter(housePriceAdapter);
                // Two price-term rows: rent per month and payment method.
                List<ConfigBean> priceList =new ArrayList<>();
                priceList.add(new ConfigBean("租金：",houseBean.getHouseRentPrice()+" 元/月"));
                priceList.add(new ConfigBean("付款方式：",houseBean.getPaymentMethodName()));
                housePriceAdapter.setData(priceList);
            }
        }
    }
    /**
     * Second section: estate name, whole-rent and shared-rent counts, business area and a map of
     * points around the house.
     */
    class ViewHolderCommunity extends BaseAdapter.ViewHolder{

        private TextView tv_name;
        private TextView tv_count;
        private MapPoiView mapPoiView;
        private TextView tv_business;
        public ViewHolderCommunity() {
            super(R.layout.item_house_info_community);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_count = findViewById(R.id.tv_count);
            tv_business = findViewById(R.id.tv_business);
            mapPoiView = findViewById(R.id.mpv);
            if (houseBean != null) {
                // The map type is set before initData, which receives the whole house.
                mapPoiView.setType(0);
                mapPoiView.initData(houseBean);
                tv_name.setText(houseBean.getHousingEstate());
                // Puts both listing counts in one line, so 3 and 5 give 整租 3套   合租5套.
                tv_count.setText("整租 "+houseBean.getAllRentNum()+"套   合租"+houseBean.getShareRentNum()+"套");
                tv_business.setText(houseBean.getBusinessName());
            }
        }
    }

    /**
     * Third section: a web chart of price analysis, with tabs for comparing against the same
     * estate or the same business area, plus a wheel dialog that picks a second code.
     */
    class ViewHolderInfo extends BaseAdapter.ViewHolder{
        private RecyclerView rv_type;
        /**
         * Kept on the holder across binds, so it is cleared before refilling to stay at exactly
         * two tabs.
         */
        List<ConfigBean> typeList = new ArrayList<>();
        private HouseInfoTitleAdapter houseInfoTitleAdapter;
        private CustomWebView mWebView;
        private LinearLayout linear_choose;
        private TextView tv_choose;
        public ViewHolderInfo() {
            super(R.layout.item_house_info_info);
        }

        @Override
        public void onBindView(int position) {
            rv_type = findViewById(R.id.rv_choose);
            linear_choose = findViewById(R.id.linear_choose);
            tv_choose = findViewById(R.id.tv_choose);
            mWebView = findViewById(R.id.wv);

            houseInfoTitleAdapter = new HouseInfoTitleAdapter(getContext());
            houseInfoTitleAdapter.setType(1);
            houseInfoTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View itemView, int position) {
                    houseInfoTitleAdapter.setSelection(position);
                    // The tab index becomes the one-based comparison code: same estate is "1" and
                    // same business area is "2". The page's getHouseAnalysis function is then
                    // called with it and the current dialog code.
                    sameType = ""+(position+1);
                    mWebView.loadUrl("javascript:getHouseAnalysis('"+sameType+"', '"+type+"')");
                }
            });
            rv_type.setAdapter(houseInfoTitleAdapter);
            typeList.clear();
            typeList.add(new ConfigBean("同小区", true));
            typeList.add(new ConfigBean("同商圈", false));
            houseInfoTitleAdapter.setData(typeList);
            // The chart URL carries the house's city and id. The page is loaded 400 ms after bind,
            // and the JavaScript calls below act on whatever page is loaded at that time.
            String url = HttpConnectUrl.toHouseEcharts+"cityId="+houseBean.getCityId()+"&loginType=brokerApp&houseId="+houseBean.getId();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            },400);
            linear_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on each tap and stored in the adapter-wide builder
                    // field.
                    builder = new WheelChooseDialog.Builder(getContext());
                    builder.setHouseAnalysis();
                    builder.setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object data) {
                            TempBean bean = (TempBean) data;
                            // The committed TempBean supplies temp2 as the code passed to the page
                            // and temp1 as the label shown in the chooser.
                            type = bean.getTemp2();
                            tv_choose.setText(bean.getTemp1());
                            mWebView.loadUrl("javascript:getHouseAnalysis('"+sameType+"', '"+type+"')");
                        }
                    }).create();
                    builder.show();
                }
            });
        }
        /**
         * Dialog code and comparison code both start at "1" and live on the holder, so a newly
         * created holder starts over at these defaults.
         */
        private String type="1";
        private String sameType="1";
    }
    /**
     * Last section: tabs from titleList above a list of similar houses from list.
     */
    class ViewHolderRecommend extends BaseAdapter.ViewHolder{

        private RecyclerView rv_type;
        private RecyclerView rv_house;
        private HouseInfoTitleAdapter houseInfoTitleAdapter;
        private HouseAdapter houseAdapter;
        public ViewHolderRecommend() {
            super(R.layout.item_house_info_recommend);
        }

        @Override
        public void onBindView(int position) {
            rv_type = findViewById(R.id.rv_type);
            rv_house = findViewById(R.id.rv_house);

            houseInfoTitleAdapter = new HouseInfoTitleAdapter(getContext());
            houseInfoTitleAdapter.setType(1);
            houseInfoTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View itemView, int position) {
                    houseInfoTitleAdapter.setSelection(position);
                    // Only the tab index leaves this row; it is reported with the tab strip as the
                    // parent and this row's item view.
                    myOnItemClickListener.onItemClick(rv_type, getItemView(), position);
                }
            });
            rv_type.setAdapter(houseInfoTitleAdapter);
            houseInfoTitleAdapter.setData(titleList);
            houseAdapter = new HouseAdapter(getContext());
            // Similar-house cards are shown without their status.
            houseAdapter.setShowStatus(false);
            houseAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View itemView, int position) {
                    // Opens the detail screen again for the tapped similar house, with no result
                    // listener.
                    HouseInfoActivity.start((BaseActivity) getContext(), houseAdapter.getItem(position), null);
                }
            });
            rv_house.setAdapter(houseAdapter);
            // Without a list, the freshly built similar-house adapter keeps no data.
            if(list!=null){
                houseAdapter.setData(list);
            }
        }
    }

}
