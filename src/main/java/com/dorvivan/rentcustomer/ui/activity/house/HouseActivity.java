/*
 * Shows a paged, filterable list of houses and lets the user open, pick, approve or delete them.
 * initData reads the page mode and keyword, then findSearchList loads the filter options and
 * triggers the first findHouseList. Every later search, filter change, refresh or load-more resets
 * or advances currentPage and calls findHouseList again, which builds one JSON body from the
 * keyword, the chosen filter options and the page mode. A page 1 response replaces the adapter's
 * rows and later pages append to them. pageIndex decides whether a row tap opens the detail screen
 * or returns the house to the caller.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.views.search.SearchPopView;
import com.dorvivan.rentcustomer.ui.views.search.SearchTypeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener, BaseAdapter.OnItemLongClickListener {
    private EditText et_search;
    private SearchTypeView searchTypeView;
    private SearchPopView searchPopView;
    private RecyclerView rv_house;
    private HouseAdapter houseAdapter;
    private List<ConfigBean> areaList = new ArrayList<>();
    private List<ConfigBean> priceList = new ArrayList<>();
    private List<ConfigBean> houseRoomList = new ArrayList<>();
    private List<ConfigBean> moreList = new ArrayList<>();
    private List<ConfigBean> houseSortTypeList = new ArrayList<>();
    private BaseDialog hintDialog;
    /**
     * The filter tab the popup is showing, -1 before any tab has been opened; it lets a second tap
     * on the same tab close the popup.
     */
    private int searchIndex = -1;
    /**
     * Page mode passed by the caller. Values below 8 are sent as homeSearchType, 8 sends the user
     * id as brokerId, and 4 with a listener turns a row tap into a pick.
     */
    private int pageIndex = 0;
    /**
     * 1-based page number sent with each request; it is reset to 1 for a new search or refresh and
     * incremented for load-more.
     */
    public int currentPage = 1;
    private String keyword;
    private CustomerBean customerBean;

    public static void start(BaseActivity context, int pageIndex, String keyword,
                             OnStartActivityListener startActivityListener) {
        Intent intent = new Intent(context, HouseActivity.class);
        intent.putExtra("keyword", keyword);
        // Sent as a string and parsed back with Integer.parseInt in initData.
        intent.putExtra("pageIndex", "" + pageIndex);
        // A caller with a listener waits for the picked house (page 4 as a picker).
        intent.putExtra("pick", startActivityListener != null);
        start(context, intent, startActivityListener);
    }

    public static void start(BaseActivity context, int pageIndex, CustomerBean customerBean,
                             OnStartActivityListener startActivityListener) {
        Intent intent = new Intent(context, HouseActivity.class);
        // This overload sets no "pick" extra, so page 4 opened this way opens the detail screen on
        // a tap.
        intent.putExtra("bean", customerBean);
        intent.putExtra("pageIndex", "" + pageIndex);
        start(context, intent, startActivityListener);
    }

    /**
     * Shared result routing: RESULT_OK hands the "bean" extra to onSelected, any other result
     * calls onCancel, and a null listener ignores both.
     */
    public static void start(BaseActivity context, Intent intent, OnStartActivityListener startActivityListener) {
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (startActivityListener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                startActivityListener.onSelected(data.getSerializableExtra("bean"));
            } else {
                startActivityListener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house;
    }

    @Override
    protected void initView() {
        et_search = findViewById(R.id.et_search);
        searchTypeView = findViewById(R.id.stv);
        searchPopView = findViewById(R.id.spv);
        rv_house = findViewById(R.id.rv_house);
        searchPopView.setVisibility(View.GONE);
        // Confirming in the popup closes it and reloads from page 1 with the filters it changed.
        searchPopView.setOnSearchListener(new SearchPopView.OnSearchPopListener() {
            public void onOnSearchPopListener(SearchPopView view, int index) {
                searchPopView.setVisibility(View.GONE);
                currentPage = 1;
                findHouseList();
            }
        });
        searchTypeView.setOnSearchListener(new SearchTypeView.OnSearchListener() {
            public void onOnSearchListener(SearchTypeView view, int type) {
                // Tapping a tab opens the popup when it is closed. When it is open, tapping the
                // tab already shown closes it and tapping another tab switches its content. For
                // example, tab 1 then tab 1 again shows the price options and then closes them,
                // while tab 1 then tab 2 swaps the prices for room types.
                if (searchPopView.getVisibility() == View.GONE) {
                    searchPopView.setVisibility(View.VISIBLE);
                } else {
                    if (searchIndex == type) {
                        searchPopView.setVisibility(View.GONE);
                        return;
                    }
                }
                searchIndex = type;

                searchPopView.setType(type);

                if (type == 0) {    //地区
                    searchPopView.setArea(areaList);
                } else if (type == 1) {    //租金
                    searchPopView.setPrice(priceList);
                } else if (type == 2) {    //户型
                    searchPopView.setLabel(houseRoomList);
                } else if (type == 3) {    //更多
                    searchPopView.setLabel(moreList);
                } else if (type == -4) {    //排序类型
                    searchPopView.setPrice(houseSortTypeList);
                }

            }
        });
        houseAdapter = new HouseAdapter(this);
        houseAdapter.setOnItemClickListener(this);
        houseAdapter.setOnItemLongClickListener(this);
        houseAdapter.setShowStatus(false);
        houseAdapter.setOnChildClickListener(this, R.id.tv_approve);
        rv_house.setAdapter(houseAdapter);
        setOnClickListener(R.id.tv_search);

        // Pull-to-refresh restarts at page 1, and load-more asks for the next page with the same
        // filters.
        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                findHouseList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                findHouseList();
            }
        });
    }

    @Override
    protected void initData() {
        // Must be read before findSearchList runs, so that findHouseList sends the right mode.
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        keyword = getIntent().getStringExtra("keyword");
        // Only page 6 carries a customer; its id is later sent as clientCustomerId.
        if (pageIndex == 6) {
            customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        }

        List<ConfigBean> listType = new ArrayList<>();
        // Four tabs with the first marked chosen; their order matches the type numbers 0 to 3
        // handled in the tab listener.
        listType.add(new ConfigBean("区域", true));
        listType.add(new ConfigBean("租金", false));
        listType.add(new ConfigBean("户型", false));
        listType.add(new ConfigBean("更多", false));
        searchTypeView.setSearchType(listType);
        if (!StringUtils.isEmpty(keyword)) {
            // The keyword is shown only as a hint, so the box starts empty while the keyword still
            // filters the first requests. The search button later replaces the keyword with
            // whatever the box holds.
            et_search.setHint(keyword);
        }
        findSearchList();
    }

    private void findSearchList() {
        // Loads the filter options for the current city. The house list is fetched only after they
        // arrive, so the first request can read them.
        OkHttpManager.get().url(HttpConnectUrl.findSearchList)
                .addParams("cityId", sp.getString("cityId"))
                .addParams("type", 2)
                .build().onError(this).execute(new ResultCallback<DataBean<ConfigBean>>() {
            public void onResponse(DataBean<ConfigBean> response) {
                areaList = response.getResult().getCityList();
                priceList = response.getResult().getRentItemList();
                // Room types are wrapped as one group named after the first type and holding the
                // whole list, so findHouseList reads the chosen types through each group's
                // getList().
                if (response.getResult().getHouseStatusList().size() > 0) {
                    houseRoomList.add(new ConfigBean(response.getResult().
                            getHouseStatusList().get(0).getName(), response.getResult().getHouseStatusList()));
                }
                moreList = response.getResult().getMoreList();
                houseSortTypeList = response.getResult().getHouseSortTypeList();
                findHouseList();
            }
        });
    }

    private void findHouseList() {
        PostBuilder builder = OkHttpManager.postJson()
                .url(HttpConnectUrl.findHourseList);


        JSONObject object = new JSONObject();
        try {
            object.put("currentPage", currentPage);
            // Matches the size check in the response handler, where fewer than 10 rows ends
            // load-more.
            object.put("pageSize", 10);
            object.put("keyword", keyword);
            object.put("cityId", sp.getString("cityId"));
            object.put("dealSymbol", "2");


            /**
             * 区域
             */
            JSONArray array = new JSONArray();
            // Only second-level business entries can be chosen. Top-level entries without a
            // business list are skipped, and the array is sent only when at least one id is
            // chosen.
            for (ConfigBean bean : areaList) {
                if (bean.getBusinessList() == null) continue;
                for (ConfigBean cb : bean.getBusinessList()) {
                    if (cb.isChoose()) {
                        array.put(cb.getId());
                    }
                }
            }

            if (array.length() > 0) {
                object.put("countyBusinessIds", array);
            }
            /**
             * 租金
             */
            if (searchPopView.getCbPrice() != null) {
                // No price is sent while nothing is chosen or while the chosen entry's value1 is
                // "-1".
                if (!"-1".equals(searchPopView.getCbPrice().getValue1())) {
                    object.put("minRentalPrices", searchPopView.getCbPrice().getValue1());
                    object.put("maxRentalPrices", searchPopView.getCbPrice().getValue2());
                }
            }


            /**
             * 更多
             *
             */

            JSONObject searchJsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONArray tagsJsonArray = new JSONArray();
            for (ConfigBean moreBean : moreList) {
                for (ConfigBean c : moreBean.getList()) {
                    JSONObject jo = new JSONObject();
                    String symbol = c.getSymbol();
                    // A chosen option goes into "tags" as its tag id when it has one, otherwise
                    // into "list" as its symbol and value1. Options whose value1 is "-1" are left
                    // out.
                    if (c.isChoose() && !"-1".equals(c.getValue1())) {
                        if (StringUtils.isEmpty(c.getTagId())) {
                            try {
                                jo.put("symbol", symbol);
                                jo.put("value1", c.getValue1());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jo);
                        } else {
                            try {
                                jo.put("id", c.getTagId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tagsJsonArray.put(jo);
                        }
                    }
                }
            }
            if (jsonArray.length() > 0) {
                try {
                    searchJsonObject.put("list", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (tagsJsonArray.length() > 0) {

                try {
                    searchJsonObject.put("tags", tagsJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Sent as a JSON string, not as a nested object, and as "{}" when nothing under the
            // more tab is chosen.
            object.put("searchJson", searchJsonObject.toString());

            /**
             * 户型
             */

            JSONArray rooms = new JSONArray();
            for (ConfigBean bean : houseRoomList) {
                for (ConfigBean cb : bean.getList()) {
                    if (cb.isChoose()) {
                        rooms.put(cb.getValue1());
                    }
                }

            }
            // Always sent, as an empty array when no room type is chosen.
            object.put("houseRoomList", rooms);
            // JSONObject.put replaces earlier values, so when several sort entries are chosen the
            // last one in the list is sent.
            for (ConfigBean bean : houseSortTypeList) {
                if (!bean.isChoose()) continue;
                if ("-1".equals(bean.getValue1())) continue;
                object.put("houseSortType", bean.getValue1());
            }


            // Modes below 8 send themselves as homeSearchType. Mode 8 shows each house's status
            // and sends the logged-in user's id as brokerId.
            if (pageIndex < 8) {
                object.put("homeSearchType", pageIndex);
                if (customerBean != null) object.put("clientCustomerId", customerBean.getClientCustomerId());
            } else if (pageIndex == 8) {
                houseAdapter.setShowStatus(true);
                object.put("brokerId", sp.getString("userId"));
            }

        } catch (JSONException e) {
            // On a JSON error the request still goes out with the fields that were set before it.
            e.printStackTrace();
        }


        builder.json(object.toString());
        builder.build().onError(this).execute(new ResultCallback<DataBean<HouseBean>>() {
            public void onResponse(DataBean<HouseBean> response) {
                // Page 1 replaces all rows and ends the refresh spinner. Later pages append their
                // rows, and a page that brings fewer than 10 rows marks the list as complete so
                // load-more stops.
                if (currentPage == 1) {
                    houseAdapter.setData(response.getResult().getList());
                    mySmartRefreshLayout.finishRefresh();
                } else {
                    for (HouseBean bean : response.getResult().getList()) {
                        houseAdapter.addItem(bean);
                    }
                    mySmartRefreshLayout.finishLoadMore();
                    if (response.getResult().getList().size() < 10) {
                        mySmartRefreshLayout.setNoMoreData(true);
                    }
                }
            }
        });
    }

    private void removeHouse(int position) {
        // Deletes by the id of the row at position. On success the same position is removed
        // locally instead of reloading the list.
        OkHttpManager.postJson().url(HttpConnectUrl.removeHouse)
                .addParams("id", houseAdapter.getItem(position).getId())
                .build().onError(this).execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> response) {
                toast("删除成功");
                houseAdapter.getData().remove(position);
                houseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_search is the only registered click. The trimmed text replaces the keyword, the
        // filters stay as they are, and the list starts again from page 1.
        keyword = et_search.getText().toString().trim();
        currentPage = 1;
        findHouseList();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        HouseBean bean = houseAdapter.getItem(position);
        // Pages 0 to 7 open the detail screen with a listener that does nothing with the result,
        // except page 4 opened as a picker, which returns the tapped house to its caller. Page 8
        // opens it without a listener.
        if (pageIndex == 0 || pageIndex == 1 || pageIndex == 2
                || pageIndex == 3 || (pageIndex == 4 && !getIntent().getBooleanExtra("pick", false)) || pageIndex == 5
                || pageIndex == 6 || pageIndex == 7) {
            HouseInfoActivity.start(this, bean, new OnStartActivityListener() {
                public void onSelected(Object data) {

                }
            });
        } else if (pageIndex == 4) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("bean", bean));
            finish();
        } else if (pageIndex == 8) {
            HouseInfoActivity.start(this, bean, null);
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Opens the approve screen in mode 0; the house it returns replaces the row at the same
        // position.
        HouseApproveActivity.start(this, 0, houseAdapter.getItem(position), new OnStartActivityListener() {
            public void onSelected(Object data) {
                HouseBean bean = (HouseBean) data;
                houseAdapter.removeItem(position);
                houseAdapter.addItem(position, bean);
                houseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // The dialog is kept in a field so that its confirm handler can dismiss it after starting
        // the delete.
        hintDialog = new HintDialog.Builder(this)
                .setTitle("系统提示")
                .setHint("是否要删除该房源")
                .setOnDialogListener(new MyDialog.OnDialogListener() {
                    public void onCommit(Object data) {
                        removeHouse(position);
                        hintDialog.dismiss();
                    }
                }).create();
        hintDialog.show();
        // Consumed, so the finger's release does not also open the house.
        return true;
    }
}
