/*
 * Builds the home screen as one RecyclerView whose first four rows are fixed header sections and
 * whose later rows are house cards from the adapter's HouseBean data. Header content comes from
 * state pushed in through setters: setAction feeds row 0, setHouseBean row 1, setTitleList row 2
 * and setNewsList row 3. Each header holder reads these fields when it binds, so a setter must run
 * before its row is bound, and only setNewsList triggers a refresh itself. Tab clicks in row 2 go
 * to the listener set through setMyOnItemClickListener.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoTitleAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.LabelAdapter;
import com.dorvivan.rentcustomer.ui.fragment.UpRollRecyclerFragment;
import com.dorvivan.rentcustomer.ui.views.page.PageActionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The position doubles as the view type. Position 0 is the action pager, 1 is the today/yesterday
 * statistics, 2 is the type tab row, 3 is the good-news ticker, and every position from 4 onward is
 * a house card.
 */
public class HomeAdapter extends MyAdapter<HouseBean> {

  /**
   * Cast from the constructor's context; row 3 needs its fragment manager to place the news
   * fragment.
   */
  private FragmentActivity activity;
  private List<ConfigBean> newsList;
  private BaseAdapter.OnItemClickListener onItemClickListener;
  /**
   * Config data for row 0; it is dereferenced on bind, so setAction must be called before that row
   * appears.
   */
  private DataBean<ConfigBean>    cbData;
  private List<ConfigBean> titleList;
  /**
   * Source of the today and yesterday counts shown in row 1; it must be set before that row binds.
   */
  private HouseBean houseBean;

  public HomeAdapter(Context context) {
    super(context);
    // The cast throws ClassCastException unless the adapter is created with a FragmentActivity as
    // its context.
    activity = (FragmentActivity) context;
  }

  public void setHouseBean(HouseBean houseBean) {
    this.houseBean = houseBean;
  }

  public void setNewsList(List<ConfigBean> newsList) {
    this.newsList = newsList;
    // Refreshes every row, so a visible row 3 rebinds and replaces its news fragment with one
    // built from the new list.
    this.notifyDataSetChanged();
  }

  /**
   * Kept apart from the base adapter's listener; only row 2's tab clicks are passed to it.
   */
  public void setMyOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType equals the position (see getItemViewType), so these branches pick the holder by row
    // index, and any value of 4 or more becomes a house card.
    if (viewType == 0) {
      return new ViewHolderAction();
    } else if (viewType == 1) {
      return new ViewHolderInfo();
    } else if (viewType == 2) {
      return new ViewHolderRecommend();
    } else if (viewType == 3) {
      return new ViewHolderGoodNews();
    } else {
      return new ViewHolderHouse();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position gives every row its own view type, so RecyclerView can reuse a holder
    // only for the same position.
    return position;
  }

  public void setAction(DataBean<ConfigBean> cbData) {
    this.cbData = cbData;
  }

  public void setTitleList(List<ConfigBean> titleList) {
    this.titleList = titleList;
  }

  class ViewHolderAction extends BaseAdapter.ViewHolder {

    private LinearLayout linear_indicator;
    private PageActionView pageActionView;
    /**
     * Rebuilt on each setIndicator call; it holds the dots currently shown.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    /**
     * Index 0 is the unselected dot drawable and index 1 the selected one.
     */
    private int[] mIndicatorRes = new int[]{R.drawable.indicator_normal,
        R.drawable.indicator_selected};

    public ViewHolderAction() {
      super(R.layout.item_home_action);
    }

    @Override
    public void onBindView(int position) {
      pageActionView = findViewById(R.id.pav);
      linear_indicator = findViewById(R.id.linear_indicator);

      // With no result, the pager and the dots are left untouched; the pager entries come from the
      // result's umAppSet list.
      if (cbData.getResult() != null) {
        pageActionView.setData(cbData.getResult().getUmAppSet());
        // Starts with the first dot selected; after that, the pager's selection callback moves it.
        setIndicator(0);
        pageActionView.setListener(new PageActionView.OnSelectListener() {
          @Override
          public void onSelected(int position) {
            setIndicator(position);
          }
        });
      }
    }

    private void setIndicator(int position) {
      // Clearing first keeps repeated calls from piling up dots.
      linear_indicator.removeAllViews();
      mIndicators.clear();
      int count;
      // More than ten entries gives two dots, otherwise one. Example: with 12 entries and selected
      // position 3, count is 2 and 3 % 2 = 1 selects the second dot; with 8 entries, count is 1
      // and the single dot is always selected.
      if (cbData.getResult().getUmAppSet().size() > 10) {
        count = 2;
      } else {
        count = 1;
      }

      for (int i = 0; i < count; i++) {
        ImageView mIndicator = new ImageView(getContext());
        // Horizontal padding keeps neighbouring dots apart.
        mIndicator.setPadding(15, 0, 15, 0);
        if (i == position % count) {
          mIndicator.setImageResource(mIndicatorRes[1]);
        } else {
          mIndicator.setImageResource(mIndicatorRes[0]);
        }
        mIndicators.add(mIndicator);
        linear_indicator.addView(mIndicator);
      }
    }
  }

  class ViewHolderHouse extends BaseAdapter.ViewHolder {
    private ImageView    iv;
    private TextView     tv_name;
    private RecyclerView rv_label;
    private TextView     tv_info;
    private LabelAdapter labelAdapter;
    private TextView     tv_address;
    private TextView     tv_price;
    private TextView     tv_count;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView(int position) {
      iv = findViewById(R.id.iv);
      tv_name = findViewById(R.id.tv_name);
      rv_label = findViewById(R.id.rv_label);
      tv_info = findViewById(R.id.tv_info);
      tv_address = findViewById(R.id.tv_address);
      tv_price = findViewById(R.id.tv_price);
      tv_count = findViewById(R.id.tv_count);

      // Reads this card's house from the adapter data using the row's position.
      HouseBean houseBean = getItem(position);
      tv_name.setText(houseBean.getHousingName());
      // Joins area, floor over total floor and orientation name with square-metre and storey
      // units, e.g. area 89, floor 5 and total 18 give "89㎡   5/18层   " followed by the
      // orientation.
      tv_info.setText(houseBean.getArea() + "㎡   " + houseBean.getFloor() + "/" + houseBean.getTotalFloor() + "层   " + houseBean.getTowardName());
      tv_address.setText(houseBean.getDetailedAddress());
      // Rent gets a yuan sign and a per-month suffix; the count below gets a times suffix.
      tv_price.setText("¥" + houseBean.getHouseRentPrice() + "/月");
      tv_count.setText(houseBean.getCount() + "次");
      setCornerRadii(iv, "#EAF6FC");
      // Only the first photo is loaded; with no photos, the image view keeps what setCornerRadii
      // gave it.
      if (houseBean.getHousePhotos().size() > 0) {
        GlideImage.setTrimImage(iv, houseBean.getHousePhotos().get(0).getFileUuid(), getContext());
      }
      // A new LabelAdapter is created on every bind and filled with this house's tags.
      labelAdapter = new LabelAdapter(getContext());
      rv_label.setAdapter(labelAdapter);
      labelAdapter.setData(houseBean.getTags());
    }

    public ViewHolderHouse() {
      super(R.layout.item_house);
    }
  }

  class ViewHolderRecommend extends BaseAdapter.ViewHolder {
    private RecyclerView         rv_type;
    private HouseInfoTitleAdapter houseInfoTitleAdapter;

    @Override
    public void onBindView(int position) {
      rv_type = findViewById(R.id.rv_type);
      // The tab adapter is rebuilt on every bind with type 1; its click handler marks the tapped
      // tab selected before forwarding the click.
      houseInfoTitleAdapter = new HouseInfoTitleAdapter(getContext());
      houseInfoTitleAdapter.setType(1);
      houseInfoTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int itemPosition) {
          houseInfoTitleAdapter.setSelection(itemPosition);
          // Forwards rv_type as the parent; setMyOnItemClickListener must have been called before
          // a tab is tapped.
          onItemClickListener.onItemClick(rv_type, itemView, itemPosition);
        }
      });
      rv_type.setAdapter(houseInfoTitleAdapter);
      // Without a title list, the tab row stays empty.
      if (titleList != null) {
        houseInfoTitleAdapter.setData(titleList);
      }
    }

    public ViewHolderRecommend() {
      super(R.layout.item_home_house_info_type);
    }
  }

  class ViewHolderGoodNews extends BaseAdapter.ViewHolder {
    private RecyclerView     rv_good;
    private HomeGoodNewsAdapter homeGoodNewsAdapter;

    @Override
    public void onBindView(int position) {
      // Only a non-empty list places the ticker; each such bind replaces whatever sits in the fl3
      // container with a new UpRollRecyclerFragment built from the list.
      if (newsList!=null&&newsList.size()>0){
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl3,new UpRollRecyclerFragment(newsList))
                .commit();
      }
    }

    public ViewHolderGoodNews() {
      super(R.layout.item_home_house_good);
    }
  }

  class ViewHolderInfo extends BaseAdapter.ViewHolder {

    private HomeInfoTitleAdapter homeInfoTitleAdapter;
    private HomeInfoDataAdapter  homeInfoDataAdapter;
    private RecyclerView         rv_title;
    private RecyclerView         rv_info;

    @Override
    public void onBindView(int position) {
      rv_title = findViewById(R.id.rv_title);
      rv_info = findViewById(R.id.rv_info);

      // The two tab entries; the boolean marks the first one (today) as chosen at the start.
      List<ConfigBean> dataList = new ArrayList<>();
      dataList.add(new ConfigBean("今日统计", true));
      dataList.add(new ConfigBean("昨日统计", false));

      homeInfoDataAdapter = new HomeInfoDataAdapter(getContext());
      rv_info.setAdapter(homeInfoDataAdapter);

      // Both lists are built up front, so switching tabs only swaps the data set.
      List<ConfigBean> todayList = new ArrayList<>();
      List<ConfigBean> yesterdayList = new ArrayList<>();

      // Each day gets three cells in the same order: listing count, deal count and average deal
      // price, each with its own icon.
      ConfigBean todayListings = new ConfigBean("挂盘量", houseBean.getTodayCount().getNewestNum());
      todayListings.setIcon(R.mipmap.home_lonely);
      todayList.add(todayListings);

      ConfigBean todayDeals = new ConfigBean("成交量", houseBean.getTodayCount().getCityDealNum());
      todayDeals.setIcon(R.mipmap.home_city);
      todayList.add(todayDeals);

      ConfigBean todayAvgPrice = new ConfigBean("成交均价", houseBean.getTodayCount().getDealAvgPrice());
      todayAvgPrice.setIcon(R.mipmap.home_china);
      todayList.add(todayAvgPrice);

      ConfigBean yesterdayListings = new ConfigBean("挂盘量", houseBean.getYesterdayCount().getNewestNum());
      yesterdayListings.setIcon(R.mipmap.home_lonely);
      yesterdayList.add(yesterdayListings);

      ConfigBean yesterdayDeals = new ConfigBean("成交量", houseBean.getYesterdayCount().getCityDealNum());
      yesterdayDeals.setIcon(R.mipmap.home_city);
      yesterdayList.add(yesterdayDeals);

      ConfigBean yesterdayAvgPrice = new ConfigBean("成交均价", houseBean.getYesterdayCount().getDealAvgPrice());
      yesterdayAvgPrice.setIcon(R.mipmap.home_china);
      yesterdayList.add(yesterdayAvgPrice);

      // Today is shown first, matching the tab marked chosen in dataList.
      homeInfoDataAdapter.setData(todayList);

      homeInfoTitleAdapter = new HomeInfoTitleAdapter(getContext());
      homeInfoTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int itemPosition) {
          // Index 0 shows today; any other index shows yesterday.
          homeInfoTitleAdapter.setSelect(itemPosition);
          if (itemPosition == 0) {
            homeInfoDataAdapter.setData(todayList);
          } else {
            homeInfoDataAdapter.setData(yesterdayList);
          }
        }
      });
      rv_title.setAdapter(homeInfoTitleAdapter);
      homeInfoTitleAdapter.setData(dataList);
    }

    public ViewHolderInfo() {
      super(R.layout.item_home_info);
    }
  }
}
