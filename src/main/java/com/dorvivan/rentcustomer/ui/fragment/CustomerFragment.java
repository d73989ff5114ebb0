/*
 * Shows a paged customer list with a search bar, five filter tabs backed by a pop-up, and two web
 * pages on the title tabs. initView wires every listener; initData sets the tab labels, then
 * requests the filter options and the first page. Search, filter picks, refresh and adding reset
 * currentPage to 1 and load-more increments it before findCustomerList rebuilds the JSON body from
 * the keyword, the filter lists' chosen flags and the pop-up's price. Page 1 responses replace the
 * rows and later pages append. Row taps open details, row buttons call, chat or add follow-ups,
 * and long presses confirm a delete.
 */
package com.dorvivan.rentcustomer.ui.fragment;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.recyclerview.widget.RecyclerView;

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
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.MyFragment;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerAddActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.adapter.customer.CustomerAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;
import com.dorvivan.rentcustomer.ui.views.TitleView.TitleChooseView;
import com.dorvivan.rentcustomer.ui.views.TitleView.TitleSearchView;
import com.dorvivan.rentcustomer.ui.views.search.SearchPopView;
import com.dorvivan.rentcustomer.ui.views.search.SearchTypeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客源
 */
public class CustomerFragment extends MyFragment<MainActivity> implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {

    private SearchTypeView searchTypeView;
    private RecyclerView rv_customer;

    /**
     * Last filter tab shown in the pop-up, or -1 before any tab is tapped; the searchTypeView
     * listener compares it with the tapped position to decide whether a tap on the open pop-up
     * closes it or switches its contents.
     */
    private int searchIndex = -1;
    private SearchPopView searchPopView;
    private TitleChooseView titleChooseView;
    private TitleSearchView tsv;

    /**
     * Filter sources filled by findCustomerSearchList and read back by findCustomerList through
     * their isChoose flags, except priceList, whose choice is read from searchPopView.getCbPrice()
     * instead.
     */
    private List<ConfigBean> areaList = new ArrayList<>();
    private List<ConfigBean> priceList = new ArrayList<>();
    private List<ConfigBean> identityDictList = new ArrayList<>();
    private List<ConfigBean> customerSourceDictList = new ArrayList<>();
    private List<ConfigBean> moreList = new ArrayList<>();
    private List<ConfigBean> customerSortTypeList = new ArrayList<>();
    private CustomerAdapter customerAdapter;
    /**
     * 1-based page index shared by the request and its callback: it is sent as currentPage, and
     * when the response arrives a value of 1 means replace the rows while any higher value means
     * append.
     */
    public int currentPage = 1;
    /**
     * Null until a search history entry is picked; org.json's put removes a key whose value is
     * null, so requests before any search carry no keyword field.
     */
    private String keyword;
    /**
     * Kept in a field so the confirm callback, built before create() returns, can dismiss the same
     * dialog.
     */
    private BaseDialog hintDialog;

    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    private CustomWebView cwv;

    @Override
    protected void initView() {
        titleChooseView = findViewById(R.id.tcv);
        tsv = findViewById(R.id.tsv);
        searchTypeView = findViewById(R.id.stv);
        searchPopView = findViewById(R.id.spv);
        rv_customer = findViewById(R.id.rv_customer);
        cwv = findViewById(R.id.cwv);

        customerAdapter = new CustomerAdapter(getAttachActivity());
        customerAdapter.setOnChildClickListener(this, R.id.btn_chat, R.id.btn_call, R.id.btn_follow, R.id.btn_more);
        customerAdapter.setOnItemClickListener(this);
        customerAdapter.setOnItemLongClickListener(this);
        rv_customer.setAdapter(customerAdapter);

        /**
         * 客源，获客，统计
         */
        //echarts
        cwv.setVisibility(View.GONE);
        // Pages loaded in the web view can call the host activity's @JavascriptInterface methods
        // through the global object shareExpand.
        cwv.addJavascriptInterface(getActivity(), "shareExpand");
        titleChooseView.setOnChooseListener(new TitleChooseView.OnChooseListener() {
            @Override
            public void onChooseListener(TitleChooseView titleChooseView, int position) {
                Log.e("devlog", "position == " + position);
                // Tab 0 hides the web view and reloads the list at the current page; tabs 1 and 2
                // show the web view and load a page for the stored city, tab 2 also passing the
                // stored token in its query string.
                if (position == 0) {
                    cwv.setVisibility(View.GONE);
                    findCustomerList();
                } else if (position == 1) {
                    cwv.setVisibility(View.VISIBLE);
                    // Parameters are concatenated onto the base URL without encoding, e.g. cityId
                    // "12" gives base + "cityId=12&loginType=brokerApp".
                    String articleUrl = HttpConnectUrl.toCustomerArticle + "cityId=" + getAttachActivity().sp.getString("cityId") + "&loginType=brokerApp";
                    cwv.loadUrl(articleUrl);
                } else if (position == 2) {
                    cwv.setVisibility(View.VISIBLE);
                    String echartsUrl = HttpConnectUrl.toCustomerEcharts + "cityId=" + getAttachActivity().sp.getString("cityId") + "&loginType=brokerApp&appToken=" + getAttachActivity().sp.getString("token");
                    cwv.loadUrl(echartsUrl);
                }
            }
        });

        /**
         * 客户搜索
         */
        tsv.setOnSearchListener(new TitleSearchView.OnSearchListener() {
            @Override
            public void onOnSearchListener(TitleSearchView titleSearchView, int position) {
                // -3 and -4 are the bar's codes for its search and add actions; other positions do
                // nothing here.
                if (position == -3) {//搜索
                    SearchHistoryActivity.start(getAttachActivity(), 1, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {
                            // data.toString() becomes the keyword; resetting to page 1 makes the
                            // response replace the current rows instead of appending to them.
                            keyword = data.toString();
                            tsv.setText(keyword);
                            currentPage = 1;
                            findCustomerList();
                        }
                    });
                } else if (position == -4) {//新增
                    // Once the add screen reports back through onSelected, page 1 is reloaded.
                    CustomerAddActivity.start(getAttachActivity(), null, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {
                            currentPage = 1;
                            findCustomerList();
                        }
                    });
                }

            }
        });

        /**
         * 分类筛选
         */
        searchPopView.setVisibility(View.GONE);
        searchPopView.setOnSearchListener(new SearchPopView.OnSearchPopListener() {
            @Override
            public void onOnSearchPopListener(SearchPopView view, int position) {
                // Any pick in the pop-up closes it and reloads page 1, so the new filter state
                // replaces the list rather than extending it.
                searchPopView.setVisibility(View.GONE);
                currentPage = 1;
                findCustomerList();
            }
        });
        searchTypeView.setOnSearchListener(new SearchTypeView.OnSearchListener() {
            @Override
            public void onOnSearchListener(SearchTypeView searchTypeView, int position) {
                // The first tap on a tab opens the pop-up; with it open, tapping the same tab
                // again closes it and stops, while a different tab keeps it open and refills it.
                // E.g. tap 1, tap 1 shows then hides the price panel; tap 1, tap 3 shows the price
                // panel, then the source options.
                if (searchPopView.getVisibility() == View.GONE) {
                    searchPopView.setVisibility(View.VISIBLE);
                } else if (searchIndex == position) {
                    searchPopView.setVisibility(View.GONE);
                    return;
                }
                searchIndex = position;
                searchPopView.setType(position);
                // Positions 0 to 4 match the five labels set in initData; -4 loads the sort
                // options through the price-style panel.
                if (position == 0) {
                    searchPopView.setArea(areaList);
                } else if (position == 1) {
                    searchPopView.setPrice(priceList);
                } else if (position == 2) {
                    searchPopView.setLabel(identityDictList);
                } else if (position == 3) {
                    searchPopView.setLabel(customerSourceDictList);
                } else if (position == 4) {
                    searchPopView.setLabel(moreList);
                } else if (position == -4) {
                    searchPopView.setPrice(customerSortTypeList);
                }

            }
        });

        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so the callback sees a value above 1 and
                // appends; onRefresh resets it to 1 so the rows are replaced.
                currentPage++;
                findCustomerList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                findCustomerList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    private String hint = "姓名/电话/目标区域/备注";

    @Override
    protected void initData() {
        tsv.setHint(hint);

        //标题
        List<ConfigBean> typeList = new ArrayList<>();
        // Order matters: indexes 0, 1 and 2 are the positions handled by the titleChooseView
        // listener in initView.
        typeList.add(new ConfigBean("客源", true));
        typeList.add(new ConfigBean("获客", false));
        typeList.add(new ConfigBean("统计", false));
        titleChooseView.setData(typeList);


        List<ConfigBean> search = new ArrayList<>();
        search.add(new ConfigBean("全部", true));
        search.add(new ConfigBean("最近登录", false));
        search.add(new ConfigBean("最近联系", false));
        search.add(new ConfigBean("最近录入", false));
        tsv.setTitleSearch(search);


        List<ConfigBean> titleList = new ArrayList<>();
        // The five labels in order (area, rent, identity, source, more) line up with positions 0
        // to 4 in the searchTypeView listener.
        titleList.add(new ConfigBean("区域", true));
        titleList.add(new ConfigBean("租金", false));
        titleList.add(new ConfigBean("身份", false));
        titleList.add(new ConfigBean("来源", false));
        titleList.add(new ConfigBean("更多", false));
        searchTypeView.setSearchType(titleList);

        // Both requests start here; findCustomerList reads whatever the filter lists hold at the
        // moment it runs.
        findCustomerSearchList();

        findCustomerList();
    }

    @JavascriptInterface
    public void postMessage(String json) {
        // Only logs the message text; no state in this fragment changes.
        Log.e("devlog", "json == " + json);
    }

    /**
     * 客户-查询客户搜索列表
     */
    private void findCustomerSearchList() {
        OkHttpManager.get().url(HttpConnectUrl.findCustomerSearchList)
                .addParams("cityId", getAttachActivity().sp.getString("cityId"))
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                             @Override
                             public void onResponse(DataBean<ConfigBean> response) {
                                 // These four assignments replace the list objects outright,
                                 // whereas the identity and source lists below keep their object
                                 // and gain one entry.
                                 areaList = response.getResult().getCityList();
                                 priceList = response.getResult().getRentItemList();

                                 // Identity options are wrapped in one ConfigBean named after the
                                 // first option and holding the whole list; an empty list adds
                                 // nothing, so that filter stays empty.
                                 if (response.getResult().getIdentityDictList().size() > 0) {
                                     identityDictList.add(new ConfigBean(response.getResult().getIdentityDictList().get(0).getName(), response.getResult().getIdentityDictList()));
                                 }

                                 if (response.getResult().getCustomerSourceDictList().size() > 0) {
                                     customerSourceDictList.add(new ConfigBean(response.getResult().getCustomerSourceDictList().get(0).getName(), response.getResult().getCustomerSourceDictList()));
                                 }

                                 moreList = response.getResult().getMoreList();
                                 customerSortTypeList = response.getResult().getCustomerSortTypeList();
                             }
                         }
                );
    }

    private void findCustomerList() {
        // Builds one JSON body from the paging state, the keyword and every filter, posts it, and
        // merges the rows into the adapter according to currentPage.
        PostBuilder postBuilder = OkHttpManager.postJson().url(HttpConnectUrl.findCustomerList);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", currentPage);
            // Page size 10 is also the threshold in the callback: a later page with fewer rows
            // ends loading more.
            jsonObject.put("pageSize", 10);
            jsonObject.put("cityId", getAttachActivity().sp.getString("cityId"));
            jsonObject.put("keyword", keyword);//搜索关键字

            //区域筛选
            JSONArray jsonArray = new JSONArray();
            // Collects the ids of every chosen business area under every county into one array,
            // left out when none is chosen; e.g. one pick in each of two counties sends two ids.
            for (ConfigBean configBean : areaList) {//区域
                List<ConfigBean> businessList = configBean.getBusinessList();
                for (ConfigBean bean : businessList) {
                    if (bean.isChoose()) {
                        jsonArray.put(bean.getId());
                    }
                }
            }
            if (jsonArray.length() > 0) {
                jsonObject.put("countyBusinessIds", jsonArray);
            }

            //租金价格筛选: a list tap or the range bar, as HouseActivity reads it
            ConfigBean price = searchPopView.getCbPrice();
            // Nothing is sent when the pop-up has no price choice or its value1 is "-1"; otherwise
            // both bounds go out as given.
            if (price != null && !"-1".equals(price.getValue1())) {
                jsonObject.put("minRentalPrices", price.getValue1());
                jsonObject.put("maxRentalPrices", price.getValue2());
            }

            //身份筛选
            for (ConfigBean configBean : identityDictList) {//身份
                // Each chosen option whose value1 is not "-1" writes identity, so if several are
                // chosen the last one in list order is sent.
                List<ConfigBean> list = configBean.getList();
                for (ConfigBean bean : list) {
                    if (bean.isChoose() && !"-1".equals(bean.getValue1())) {
                        jsonObject.put("identity", bean.getValue1());
                    }
                }
            }


            //客户来源筛选
            for (ConfigBean configBean : customerSourceDictList) {//客户来源
                // Same rule for the customer source: later chosen options overwrite earlier ones
                // under customer_source.
                List<ConfigBean> list = configBean.getList();
                for (ConfigBean bean : list) {
                    if (bean.isChoose() && !"-1".equals(bean.getValue1())) {
                        jsonObject.put("customer_source", bean.getValue1());
                    }
                }
            }

            //更多标签参数,非标签
            JSONArray moreFilters = new JSONArray();
            for (ConfigBean configBean : moreList) { //更多
                // One object per group: chosen options without a tagId write their symbol and
                // value1 into it and add it to moreFilters; options with a tagId or value1 "-1"
                // are skipped.
                JSONObject moreFilter = new JSONObject();
                List<ConfigBean> list = configBean.getList();
                for (ConfigBean bean : list) {
                    String symbol = bean.getSymbol();
                    if (bean.isChoose() && !"-1".equals(bean.getValue1())) {
                        if (StringUtils.isEmpty(bean.getTagId())) {
                            try {
                                if (bean.isChoose() && !"-1".equals(bean.getValue1())) {
                                    moreFilter.put("symbol", symbol);
                                    moreFilter.put("value1", bean.getValue1());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            moreFilters.put(moreFilter);
                        }
                    }
                }
            }
            if (moreFilters.length() > 0) {
                // Sent as a JSON string inside the body, not as a nested array, and only when at
                // least one filter was collected.
                jsonObject.put("searchJson", moreFilters.toString());
            }


            for (ConfigBean configBean : customerSortTypeList) {//客户排序
                // The last chosen sort option whose value1 is not "-1" decides customer_sort_type.
                if (configBean.isChoose() && !"-1".equals(configBean.getValue1())) {
                    jsonObject.put("customer_sort_type", configBean.getValue1());
                }
            }

        } catch (JSONException e) {
            // A JSON error is only logged; the request below still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        postBuilder.json(jsonObject.toString());
        postBuilder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<CustomerBean>>() {
                    @Override
                    public void onResponse(DataBean<CustomerBean> response) {
                        // Page 1 replaces the rows and ends the refresh animation; later pages
                        // append, end load-more, and a short page stops further loading, e.g. page
                        // 3 returning 7 rows sets no more data.
                        if (currentPage == 1) {
                            customerAdapter.setData(response.getList());
                            mySmartRefreshLayout.finishRefresh();
                        } else {
                            for (CustomerBean customer : response.getList()) {
                                customerAdapter.addItem(customer);
                            }
                            mySmartRefreshLayout.finishLoadMore();
                            if (response.getList().size() < 10) {
                                mySmartRefreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                });
    }

    /**
     * 客户-删除客户
     */
    private void removeBrokerCustomer(final int position) {
        // The id is read from the row at position when the request is built; on success that same
        // index is removed and the whole list redrawn.
        OkHttpManager.postJson().url(HttpConnectUrl.removeBrokerCustomer)
                .addParams("id", customerAdapter.getItem(position).getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        toast("删除成功");
                        customerAdapter.getData().remove(position);
                        customerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // The row's bean is fetched once for all four buttons.
        CustomerBean customerBean = customerAdapter.getItem(position);
        switch (childView.getId()) {
            case R.id.btn_call://打电话
                WeChatUtils.getInstance(getActivity()).callPhone(customerBean.getPhoneNumber());
                break;
            case R.id.btn_chat://聊天
                // Chat needs a client customer id; without one only a toast is shown.
                if (StringUtils.isEmpty(customerBean.getClientCustomerId())) {
                    toast("该客户未绑定，无法在线聊天");
                } else {
                    // The returned result is ignored.
                    ChatActivity.start(getAttachActivity(), customerBean, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {

                        }
                    });
                }
                break;
            case R.id.btn_follow://添加跟进
                AddFollowActivity.start(getAttachActivity(), customerBean, null);
                break;
            case R.id.btn_more://客户详情
                // The more button opens the same details screen as a plain row tap.
                toInfo(position);
                break;
        }
    }

    private void toInfo(final int position) {
        // Any result reported back from the details screen removes the row at the position
        // captured when it was opened.
        CustomerInfoActivity.start(getAttachActivity(), customerAdapter.getItem(position), new OnStartActivityListener() {
            @Override
            public void onSelected(Object data) {
                customerAdapter.removeItem(position);
                customerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        toInfo(position);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, final int position) {
        // Deletion only happens on confirm; the dialog is stored in hintDialog so onCommit can
        // close it.
        hintDialog = new HintDialog.Builder(getAttachActivity())
                .setTitle("系统提示")
                .setHint("是否要删除该客户")
                .setOnDialogListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object object) {
                        removeBrokerCustomer(position);
                        // The dialog closes right after the delete request is started, without
                        // waiting for its response.
                        hintDialog.dismiss();
                    }
                }).create();
        hintDialog.show();
        // Consumed, so the finger's release does not also open the customer.
        return true;
    }
}
