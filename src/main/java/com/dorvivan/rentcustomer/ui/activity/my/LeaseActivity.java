/*
 * Lists the user's leases page by page, with pull-to-refresh and load-more, and opens a lease's
 * details, contract or termination from a row. currentPage is the shared state: refresh sets it to
 * 1 and load-more increments it. getLeaseList reads it when building the request, and the callback
 * reads it again to decide whether to replace the list or append to it. Returning from a lease's
 * details with RESULT_OK reloads from page 1.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.ui.adapter.lease.LeaseAdapter;

/**
 * 我的租约. The user's leases come from findHouseLeaseById without an id (the user is known by
 * the token), as a top-level list, 10 per page. A tap opens the lease; its row buttons open the
 * contract or the termination as LeaseInfoActivity does.
 */
public class LeaseActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    /**
     * 1-based page index; it is read again in the callback when the response arrives, not only
     * when the request is built.
     */
    public int currentPage = 1;
    private RecyclerView rv_lease;
    private LeaseAdapter leaseAdapter;

    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, LeaseActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lease;
    }

    @Override
    protected void initView() {
        rv_lease = findViewById(R.id.rv_lease);
        leaseAdapter = new LeaseAdapter(this);
        leaseAdapter.setOnItemClickListener(this);
        // Only these two child ids are registered, so onChildClick treats any id other than
        // btn_contract as btn_remove.
        leaseAdapter.setOnChildClickListener(this, R.id.btn_contract, R.id.btn_remove);
        rv_lease.setAdapter(leaseAdapter);

        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                getLeaseList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                getLeaseList();
            }
        });
    }

    @Override
    protected void initData() {
        getLeaseList();
    }

    private void getLeaseList() {
        OkHttpManager.get().url(HttpConnectUrl.findHouseLeaseById)
                .addParams("currentPage", currentPage)
                .addParams("pageSize", 10)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LeaseBean>>() {
                    @Override
                    public void onResponse(DataBean<LeaseBean> response) {
                        // Page 1 replaces the list and ends the refresh animation; later pages
                        // append and end the load-more animation.
                        if (currentPage == 1) {
                            leaseAdapter.setData(response.getList());
                            mySmartRefreshLayout.finishRefresh();
                        } else {
                            leaseAdapter.addData(response.getList());
                            mySmartRefreshLayout.finishLoadMore();
                        }
                        // A short page means the last one was reached.
                        mySmartRefreshLayout.setNoMoreData(response.getList().size() < 10);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        LeaseInfoActivity.start(this, leaseAdapter.getItem(position).getId(), new OnStartActivityListener() {
            @Override
            public void onSelected(Object value) {
                // RESULT_OK from the details screen resets to the first page and reloads, dropping
                // pages appended by load-more.
                currentPage = 1;
                getLeaseList();
            }
        });
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        LeaseBean bean = leaseAdapter.getItem(position);
        // The contract button hands the lease to LeaseInfoActivity.getPactData. The remove button
        // calls jumpRemove with whether the signed-in userId equals the lease's clientCustomerId.
        if (childView.getId() == R.id.btn_contract)
            LeaseInfoActivity.getPactData(this, bean);
        else
            LeaseInfoActivity.jumpRemove(this, bean, sp.getString("userId").equals(bean.getClientCustomerId()));
    }
}
