/*
 * Lists follow records for the signed-in broker with paged loading, optionally narrowed to one
 * customer passed in and to a search keyword. The search title opens either a history picker or an
 * add screen, and the refresh layout resets or advances currentPage. Every path ends in
 * findBrokerFollowAppList, whose response replaces the list on page 1 and appends on later pages.
 * keyword and currentPage are the shared state that each request reads.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.FollowBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.adapter.customer.FollowAdapter;
import com.dorvivan.rentcustomer.ui.views.TitleView.TitleSearchView;

public class FollowActivity extends MyActivity implements BaseAdapter.OnChildClickListener {

    private RecyclerView rv_follow;
    private TitleSearchView tsv;
    private FollowAdapter followAdapter;
    private String keyword = "";
    private String hint = "客户/房源";
    private CustomerBean customerBean;
    /**
     * Page to request next; page 1 means replace the list, and anything higher means append.
     */
    public int currentPage = 1;

    /**
     * Opens this screen with the customer under "bean". RESULT_OK passes the result's "bean" extra
     * to onSelected, other codes call onCancel, and a null listener ignores the result.
     */
    public static void start(BaseActivity activity, CustomerBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        tsv = findViewById(R.id.tsv);
        rv_follow = findViewById(R.id.rv_follow);

        followAdapter = new FollowAdapter(this);
        // Clicks on tv_status inside a row arrive at onChildClick.
        followAdapter.setOnChildClickListener(this, R.id.tv_status);
        rv_follow.setAdapter(followAdapter);

        tsv.setOnSearchListener(new TitleSearchView.OnSearchListener() {
            @Override
            public void onOnSearchListener(TitleSearchView titleSearchView, int position) {
                Log.e("devlog", "position == " + position);
                // -3 opens search history with 3 passed in, then reloads page 1 with the picked
                // keyword; -4 opens the add screen. Other positions do nothing here.
                if (position == -3) {
                    SearchHistoryActivity.start(FollowActivity.this, 3, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object o) {
                            // The picked object is used through toString and also replaces the
                            // search box text.
                            keyword = o.toString();
                            tsv.setText(keyword);
                            currentPage = 1;
                            findBrokerFollowAppList();
                        }
                    });
                } else if (position == -4) {
                    AddFollowActivity.start(FollowActivity.this, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object o) {
                            // Reloads from page 1 with the current keyword so the list reflects the
                            // added entry.
                            currentPage = 1;
                            findBrokerFollowAppList();
                        }
                    });
                }
            }
        });

        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the shared page before the request reads it.
                currentPage++;
                findBrokerFollowAppList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                findBrokerFollowAppList();
            }
        });

    }

    @Override
    protected void initData() {
        tsv.setHint(hint);
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        findBrokerFollowAppList();
    }


    private void findBrokerFollowAppList() {

        // With no customer passed in, an empty brokerCustomerId is sent.
        String brokerCustomerId = customerBean != null ? customerBean.getId() : "";

        OkHttpManager.get().url(HttpConnectUrl.findBrokerFollowAppList)
                .addParams("brokerId", sp.getString("userId"))
                .addParams("houseName", keyword)
                .addParams("brokerCustomerId", brokerCustomerId)
                .addParams("cityId", sp.getString("cityId"))
                .addParams("currentPage", currentPage)
                .addParams("pageSize", 10)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<FollowBean>>() {
                    @Override
                    public void onResponse(DataBean<FollowBean> bean) {
                        // Page 1 replaces the rows and ends a refresh. Later pages append and end
                        // a load-more, and a page shorter than the pageSize of 10 turns off
                        // further loading; for example, 7 items on page 3 sets no-more-data. A
                        // short first page does not set it.
                        if (currentPage == 1) {
                            followAdapter.setData(bean.getList());
                            mySmartRefreshLayout.finishRefresh();
                        } else {
                            for (FollowBean fb : bean.getList()) {
                                followAdapter.addItem(fb);
                            }
                            mySmartRefreshLayout.finishLoadMore();
                            if (bean.getList().size() < 10) {//加载全部
                                mySmartRefreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onChildClick(RecyclerView adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_status:
                boolean flag = "1".equals(followAdapter.getItem(position).getEvaluateType());
                break;
        }
    }
}
