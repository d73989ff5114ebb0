/*
 * Shows receipts page by page, either the user's own receipts (pageIndex 0) or the receipts of one
 * lease (pageIndex 1, with the lease passed as "bean"). Pull-to-refresh resets currentPage to 1
 * and load-more increments it. Both call getReceipt_page, which replaces the list for page 1 and
 * appends for later pages. Tapping a receipt either fetches a viewing URL for its sign flow or
 * reopens creation for an unsigned lease receipt; both paths open DealActivity in mode 5. On a
 * lease, the add button lets the user pick rent or deposit, confirm, and create a receipt.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.ReceiptBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.adapter.my.ReceiptAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

/**
 * 我的收据
 */
public class ReceiptActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    /**
     * 0 means the user's own receipts. Any other value is treated as lease mode, which requires lb
     * to be non-null because initData reads its housing name.
     */
    private int pageIndex;
    private LeaseBean lb;
    /**
     * A 1-based page number shared by the refresh listener, getReceipt_page and the create flow.
     * The value 1 means the response replaces the list instead of being appended to it.
     */
    public int currentPage = 1;
    private WheelChooseDialog.Builder builder;

    private RecyclerView rv_follow;
    private ReceiptAdapter receiptAdapter;
    private ImageView iv_add;

    /**
     * The lease and mode go in as extras. The result handling matches the other screens: RESULT_OK
     * passes "bean" to the listener, anything else calls onCancel.
     */
    public static void start(BaseActivity context, int index, LeaseBean lb, OnStartActivityListener listener) {
        Intent intent = new Intent(context, ReceiptActivity.class);
        intent.putExtra("bean", lb);
        intent.putExtra("pageIndex", index);
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected void initView() {
        iv_add = findViewById(R.id.iv_add);
        rv_follow = findViewById(R.id.rv_follow);
        receiptAdapter = new ReceiptAdapter(this);
        receiptAdapter.setOnItemClickListener(this);
        rv_follow.setAdapter(receiptAdapter);

        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getReceipt_page();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter advances before the request is sent, so each load-more asks for the
                // page after the last one requested.
                currentPage++;
                getReceipt_page();
            }
        });

        setOnClickListener(R.id.iv_add);
    }

    @Override
    protected void initData() {
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        lb = (LeaseBean) getIntent().getSerializableExtra("bean");

        if (pageIndex == 0) {
            mTitleBar.setTitle("我的收据");
        } else {
            mTitleBar.setTitle(lb.getHousingName());
            // The add button is shown only when the stored userId differs from the lease's client
            // customer id, so the lease's client never sees it.
            if (!sp.getString("userId").equals(lb.getClientCustomerId()))
                iv_add.setVisibility(View.VISIBLE);
        }
        getReceipt_page();
    }

    private void getReceipt_page() {

        // The page size is fixed at 10, and the same 10 is the threshold used below to detect the
        // last page.
        GetBuilder builder = OkHttpManager.get().url(HttpConnectUrl.receipt_page)
                .addParams("currentPage", currentPage).addParams("pageSize", 10);
        // The lease id filter is added only in lease mode; in mode 0 the server is asked for all
        // of the user's receipts.
        if (pageIndex == 1)
            builder.addParams("id", lb.getId());

        builder.build().onError(this).execute(new ResultCallback<DataBean<ReceiptBean>>() {
            @Override
            public void onResponse(DataBean<ReceiptBean> resultBean) {
                // Page 1 replaces the data and ends the refresh. Later pages are appended, and a
                // short page ends paging: for example, page 3 returning 7 items sets noMoreData. A
                // short first page does not set it.
                if (currentPage == 1) {
                    receiptAdapter.setData(resultBean.getList());
                    mySmartRefreshLayout.finishRefresh();
                } else {
                    for (ReceiptBean receiptBean : resultBean.getList()) {
                        receiptAdapter.addItem(receiptBean);
                    }
                    mySmartRefreshLayout.finishLoadMore();
                    if (resultBean.getList().size() < 10) {
                        mySmartRefreshLayout.setNoMoreData(true);
                    }
                }
            }
        });
    }

    /**
     * type is "4" (rent) or "5" (deposit) from the picker, or the item's receipt type. A non-empty
     * URL opens DealActivity in mode 5, and the list is reloaded from page 1 when it returns a
     * result.
     */
    private void createReceipt(String type, String leaseId) {
        //创建收据
        OkHttpManager.get().url(HttpConnectUrl.createRentDeposit)
                .addParams("type", type)
                .addParams("houseLease", leaseId)
                .build().onError(this).execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> resultBean) {
                // An empty URL ends the flow silently, with no screen opened and no reload.
                String url = resultBean.getResult();
                if (!StringUtils.isEmpty(url)) {
                    //转到处理Activity
                    DealActivity.start(ReceiptActivity.this, 5, url, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {
                            currentPage = 1;
                            getReceipt_page();
                        }
                    });
                }

            }
        });
    }

    /**
     * Asks the server for a viewing URL for the receipt's sign flow and opens it in DealActivity.
     * The result listener is empty, so the list is not reloaded when that screen returns.
     */
    private void getReceipt(ReceiptBean rb) {
        OkHttpManager.get().url(HttpConnectUrl.getSignFlowShowUrlByFlowId)
                .addParams("flowId", rb.getSignFlowId())
                .build().onError(this).execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> resultBean) {
                String url = resultBean.getResult();
                if (!StringUtils.isEmpty(url)) {
                    //转到处理Activity
                    DealActivity.start(ReceiptActivity.this, 5, url, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object data) {

                        }
                    });
                }

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_receipt;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ReceiptBean b = receiptAdapter.getItem(position);
        // State "1" is the unsigned state, as the toast texts show. In mode 0 an unsigned receipt
        // only shows a toast. In lease mode an unsigned receipt reopens creation for the issuer
        // and shows a toast to the client customer.
        if (pageIndex == 0) {
            //我的收据
            if ("1".equals(b.getState()))
                toast("开票人还未签署，暂时不能查看");
            else
                getReceipt(b);
        } else {
            //租约收据
            if ("1".equals(b.getState())) {
                //如果是当前用户
                if (!sp.getString("userId").equals(lb.getClientCustomerId())) {
                    // On the lease list, an unsigned receipt reopens the create flow for its
                    // issuer, the user other than the lease's client customer.
                    createReceipt(b.getReceiptType(), b.getHouseLeaseId());
                } else
                    toast("开票人还未签署，暂时不能查看");
            } else {
                // Every state other than "1" opens the signed receipt view, in both modes.
                getReceipt(b);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add) {
            //租约才会有创建
            builder = new WheelChooseDialog.Builder(this);
            // setReceipt fills the picker with receipt types, and the committed value arrives as a
            // ConfigBean.
            builder.setReceipt().setOnListener(new MyDialog.OnDialogListener() {
                @Override
                public void onCommit(Object data) {
                    ConfigBean cb = (ConfigBean) data;
                    // Only types "4" and "5" get a prompt text. Any other type shows an empty
                    // prompt, yet confirming still creates the receipt.
                    String msg = "";
                    if ("4".equals(cb.getType()))
                        msg = "是否创建租金收据";
                    else if ("5".equals(cb.getType()))
                        msg = "是否创建押金收据";

                    // The confirmation dialog is attached to whatever activity
                    // ActivityStackManager reports as topmost, not explicitly to this one.
                    new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                            .setTitle("系统提示")
                            .setHint(msg)
                            .setOnDialogListener(new MyDialog.OnDialogListener() {
                                @Override
                                public void onCommit(Object data) {
                                    // Uses the lease's own id. The button is visible only in lease
                                    // mode, so lb is set whenever this runs.
                                    createReceipt(cb.getType(), lb.getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).create().show();

                }
            }).create();

            builder.show();

        }
    }
}
