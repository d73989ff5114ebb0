/*
 * Runs the home tab: it shows a paged list of houses from the server, with pull-to-refresh and
 * load-more, under a city and search title bar and a row of shortcut entries, and it checks for a
 * newer app version once data is set up. The shared fields currentPage and searchType are changed
 * by the refresh listener, the city picker and the item clicks, and each of these then calls
 * findHouseList, which reads them to build the request. Every response goes into one list that is
 * handed to the adapter. initData relies on the views and adapters that initView creates, so
 * initView must run first. News lists reach the adapter both from MyApplication at setup and later
 * through EventBus.
 */
package com.dorvivan.rentcustomer.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.bean.UpdateBean;
import com.dorvivan.rentcustomer.common.MyApplication;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.MyFragment;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ImageDownLoadAction;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.adapter.home.HomeAdapter;
import com.dorvivan.rentcustomer.ui.adapter.home.HomeTitleAdapter;
import com.dorvivan.rentcustomer.ui.dialog.ShareDialog;
import com.dorvivan.rentcustomer.ui.dialog.UpdateDialog;
import com.dorvivan.rentcustomer.ui.views.TitleView.TitleSearchView;
import com.dorvivan.rentcustomer.ui.views.page.PageActionView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onItemClick serves three RecyclerViews, rv_home, rv_type and rv_title, and tells them apart
 * by view id.
 */
public class HomeFragment extends MyFragment<MainActivity> implements BaseAdapter.OnChildClickListener, TitleSearchView.OnSearchListener, BaseAdapter.OnItemClickListener {

    private TitleSearchView tsv;
    private PageActionView pav;
    protected EventBus bus;
    private PagerSnapHelper snapHelper;
    private RecyclerView rv_title, rv_home;
    private HomeAdapter homeAdapter;
    private HomeTitleAdapter homeTitleAdapter;

    /**
     * Backing list for homeAdapter. It is created in initData, rebuilt on page one and appended to
     * on later pages.
     */
    private List<HouseBean> data;
    private List<ConfigBean> titleList;
    /**
     * Holds "1", "2" or "3" as a string. It is set from an rv_type position plus one and decides
     * the searchType parameter and whether coordinates are sent.
     */
    private String searchType = "1";
    private HouseBean houseBean;
    /**
     * One-based page number. onLoadMore increments it, and refresh, a city change or a type change
     * reset it to 1.
     */
    public int currentPage = 1;
    private Button btn_binding;
    private BaseDialog shareDialog;
    private BaseDialog upgradeDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initView() {
        tsv = findViewById(R.id.tsv);
        pav = findViewById(R.id.pav);
        rv_title = findViewById(R.id.rv_title);
        rv_home = findViewById(R.id.rv_home);

        homeAdapter = new HomeAdapter(getActivity());
        homeAdapter.setOnItemClickListener(this);
        homeAdapter.setMyOnItemClickListener(this);
        // Seeds the adapter with news that is already loaded; later lists arrive through
        // onEventMainThread.
        if (MyApplication.newsList != null) {
            homeAdapter.setNewsList(MyApplication.newsList);
        }
        rv_home.setAdapter(homeAdapter);
        tsv.setOnSearchListener(this);
        //SmartRefreshLayout的监听器
        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                currentPage++;
                findHouseList();
            }

            @Override//下拉刷新
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                findHouseList();
            }
        });

        bus = EventBus.getDefault();
        bus.register(this);
        homeTitleAdapter = new HomeTitleAdapter(getActivity());
        homeTitleAdapter.setOnItemClickListener(this);
        rv_title.setAdapter(homeTitleAdapter);

    }


    @Override
    protected void initData() {
        // The response callback in findHouseList writes into this list, so it must exist before
        // the first fetch below.
        data = new ArrayList<>();

        String cityName = getAttachActivity().sp.getString("cityName");
        // With no saved city name, a placeholder label is shown instead.
        if (StringUtils.isEmpty(cityName)) {
            tsv.setCity("切换");
        } else {
            tsv.setCity(cityName);
        }

        setTitleData();
        Gson gson = new Gson();
        // The stored settings JSON is parsed into a DataBean of ConfigBean and passed to the
        // adapter as is, null included.
        DataBean<ConfigBean> configBean = gson.fromJson(getAttachActivity().sp.getString("seting"), new TypeToken<DataBean<ConfigBean>>() {
        }.getType());
        homeAdapter.setAction(configBean);
        findHouseList();

        //判断版本号，是否需要升级
        getUpgradeVersion();
    }


    /**
     * 升级请求
     */
    private void getUpgradeVersion() {
        // GET request with applyType 2 and useClient 2. Failures go to the fragment's onError
        // handler.
        OkHttpManager.get()
                .url(HttpConnectUrl.selectCheckVersion)
                .addParams("applyType", 2)
                .addParams("useClient", 2)
                .build()

                .onError(this)
                .execute(new ResultCallback<DataBean<UpdateBean>>() {
                    @Override
                    public void onResponse(DataBean<UpdateBean> response) {
                        String myVersion = StringUtils.getLocalVersion(getActivity());
                        UpdateBean result = response.getResult();
                        // No version info means no dialog.
                        if (result == null) {
                            return;
                        }
                        // The versions are compared part by part as numbers. A version containing
                        // anything other than digits and dots makes parseInt throw.
                        if (StringUtils.compareVersion(myVersion, result.getVersionNum()) < 0) {
                            // Only the exact value "1" forces the update; any other value, null
                            // included, makes it optional.
                            boolean forceUpdate = "1".equals(result.getForceUpdate());
                            new UpdateDialog.Builder(getActivity())
                                    .setVersionName(result.getVersionNum())
                                    .setUpdateLog(result.getUpdateDescription())
                                    .setForceUpdate(forceUpdate)
                                    .setDownloadUrl(StaticValues.image_url + result.getFileAddress())
                                    .create()
                                    .show();
                        }
                    }
                });
    }


    /**
     * Sets three filter titles with the first one selected, plus three shortcut entries whose type
     * values 0, 1 and 2 are what the rv_title branch of onItemClick switches on. Icon resource ids
     * are stored as strings.
     */
    private void setTitleData() {
        titleList = new ArrayList<>();
        titleList.add(new ConfigBean("全部", true));
        titleList.add(new ConfigBean("最新房源", false));
        titleList.add(new ConfigBean("附近房源", false));

        homeAdapter.setTitleList(titleList);

        List<TempBean> tempList = new ArrayList<>();
        tempList.add(new TempBean("我要找房", R.mipmap.icon_home_title_left_1 + "", 0));
        tempList.add(new TempBean("我要出租", R.mipmap.icon_home_title_left_2 + "", 1));
        tempList.add(new TempBean("我要分享", R.mipmap.icon_home_title_left_3 + "", 2));

        homeTitleAdapter.setData(tempList);

    }

    /**
     * 获取首页房屋列表
     */
    private void findHouseList() {
        // JSON POST with the current page, a fixed page size of 10, the saved city id and
        // dealSymbol 1. The size of 10 pairs with the short-page check in the callback.
        PostBuilder postFormBuilder =
                OkHttpManager.postJson()
                        .url(HttpConnectUrl.findHomeHourseList)
                        .addParams("currentPage", "" + currentPage)
                        .addParams("pageSize", "10")
                        .addParams("cityId", getAttachActivity().sp.getString("cityId"))
                        .addParams("dealSymbol", "1");
        // For "1" the string "1" is sent, for "2" the number 1 is sent, and for "3" the string "3"
        // is sent together with the saved city latitude and longitude. Any other value adds no
        // searchType.
        if ("1".equals(searchType)) {

            postFormBuilder.addParams("searchType", searchType);
        } else if ("2".equals(searchType)) {

            postFormBuilder.addParams("searchType", 1);
        } else if ("3".equals(searchType)) {

            postFormBuilder.addParams("searchType", searchType);

            postFormBuilder.addParams("latitude", getAttachActivity().sp.getString("cityLatitude"));
            postFormBuilder.addParams("longitude", getAttachActivity().sp.getString("cityLongitude"));
        }

        postFormBuilder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> response) {
                        houseBean = response.getResult();
                        homeAdapter.setHouseBean(houseBean);


                        // On page one the list is rebuilt: it is cleared, then four empty
                        // HouseBean entries go in ahead of the fetched houses. This puts every
                        // fetched house four positions later in the adapter.
                        if (currentPage == 1) {
                            // This also runs when page one was requested by a city or type change
                            // rather than a pull.
                            mySmartRefreshLayout.finishRefresh();
                            data.clear();
                            data.add(new HouseBean());
                            data.add(new HouseBean());
                            data.add(new HouseBean());
                            data.add(new HouseBean());

                        } else {
                            mySmartRefreshLayout.finishLoadMore();
                            // A page with fewer than 10 houses stops further load-more. For
                            // example, page 3 returning 7 items sets no-more-data.
                            if (response.getResult().getList().size() < 10) {
                                mySmartRefreshLayout.setNoMoreData(true);
                            }
                        }
                        // After a page-one response of 10 houses, the list holds 14 entries: 4
                        // fillers and 10 houses.
                        for (HouseBean item : response.getResult().getList()) {
                            data.add(item);
                        }

                        // The same list instance is handed to the adapter on every response.
                        homeAdapter.setData(data);


                    }
                });
    }


    @Subscribe
    public void onEventMainThread(List<ConfigBean> newsList) {
        homeAdapter.setNewsList(newsList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }



    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {

        int viewId = (int) recyclerView.getTag();
    }


    /***
     * 切换城市或进入搜索
     */
    @Override
    public void onOnSearchListener(TitleSearchView v, int position) {
        // Position -1 comes from the city part of the title bar and -2 from the search part.
        if (position == -1) {
            CityActivity.start(getAttachActivity(), new OnStartActivityListener() {
                @Override
                public void onSelected(Object object) {
                    CityBean cityBean = (CityBean) object;
                    // The city is saved before fetching because findHouseList reads cityId from
                    // the preferences.
                    getAttachActivity().sp.saveValue("cityId", cityBean.getId());
                    getAttachActivity().sp.saveValue("cityName", cityBean.getCityname());
                    tsv.setCity(cityBean.getCityname());
                    currentPage = 1;
                    findHouseList();
                }
            });
        } else if (position == -2) {
            SearchHistoryActivity.start(getAttachActivity(), 0, new OnStartActivityListener() {
                @Override
                public void onSelected(Object object) {

                }
            });
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView.getId() == R.id.rv_home) {
            // Entries whose id is empty are not opened.
            if (!StringUtils.isEmpty(homeAdapter.getItem(position).getId())) {
                HouseInfoActivity.start(getAttachActivity(), homeAdapter.getItem(position), null);
            }
        } else if (recyclerView.getId() == R.id.rv_type) {
            // Position 0, 1 or 2 maps to searchType "1", "2" or "3". For example, position 2 gives
            // "3", which sends coordinates.
            searchType = (position + 1) + "";
            currentPage = 1;
            findHouseList();

        } else if (recyclerView.getId() == R.id.rv_title) {
            TempBean item = homeTitleAdapter.getItem(position);
            // Type 0 opens search history without a callback, type 1 only shows a toast, and type
            // 2 opens the share dialog.
            if (item.getType() == 0) {
                SearchHistoryActivity.start(getAttachActivity(), 0, null);
            } else if (item.getType() == 1) {
                toast("该功能暂时未开通");
            } else if (item.getType() == 2) {
                // The join-us address gets loginType and the saved token appended as query
                // parameters. The same string is shown in the dialog and downloaded for sharing.
                final String imagePath = HttpConnectUrl.customerLoginJoinUs + "?loginType=customerApp&token=" + getAttachActivity().sp.getString("token");
                shareDialog = new ShareDialog.Builder<>(getActivity())

                        .initDataShare()

                        .initDataImage(imagePath)

                        .setOnListener(new MyDialog.OnDialogListener() {
                            @Override
                            public void onCommit(Object o) {
                                // The dialog closes first, then the image is downloaded and shared
                                // as a bitmap. The share target is o.toString() parsed as an int,
                                // so a non-numeric value throws NumberFormatException.
                                shareDialog.dismiss();
                                GlideImage.downLoad(getActivity(), imagePath, new ImageDownLoadAction() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        WeChatUtils.getInstance(getActivity()).sharePicture(bitmap, Integer.parseInt(o.toString()));
                                    }
                                });
                            }
                        })
                        .create();

                // Shows the dialog only if it is not already visible.
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        }

    }


    private void GetProjectTask() {
    }

}
