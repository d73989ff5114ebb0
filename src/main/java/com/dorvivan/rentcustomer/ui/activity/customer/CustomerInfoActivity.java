/*
 * Shows one customer's details as a single sectioned list whose four tabs stay in step with
 * scrolling, with action buttons for chat, call, follow-up and lease and a popup menu for edit,
 * share and return. initData seeds fixed header rows into infoList with types 0, -1, -2 and -3,
 * and getCustomerById then fetches the customer and inserts content rows of types 1, 2 and 3 under
 * the matching headers. Tab index n maps to the header of type -n, and both tab clicks and
 * scrolling rely on that. Screens opened for editing or adding a follow-up call getCustomerById
 * again on success, which rebuilds the content rows in place.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.FollowBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.adapter.base.ActionAdapter;
import com.dorvivan.rentcustomer.ui.adapter.customer.CustomerInfoAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoTitleAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.PopActionDialog;
import com.dorvivan.rentcustomer.ui.views.houseInfo.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * description:客户详情
 */

public class CustomerInfoActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_title, rv_info, rv_action;
    private ImageView iv_right;
    private TextView tv_lease;
    private ActionAdapter actionAdapter;
    /**
     * Bottom action buttons; onItemClick dispatches on each row's type (0 chat, 1 call, 2
     * follow-up), not on its position.
     */
    private List<TempBean> actionList;
    private HouseInfoTitleAdapter houseInfoTitleAdapter;
    private CustomerInfoAdapter customerInfoAdapter;
    private List<ConfigBean> titleList = new ArrayList<>();
    /**
     * Rows shown by rv_info, shared by the scroll listener, the tab click handler and
     * getCustomerById: type 0 is the base row, negative types are section headers, and positive
     * types 1 lease, 2 follow-up and 3 browsed house are content rows under the header of the same
     * absolute value.
     */
    private List<TempBean> infoList = new ArrayList<>();
    /**
     * While true the scroll listener leaves the tab selection alone; it is set back to false each
     * time rv_info comes to rest.
     */
    private boolean isScroll = false;
    /**
     * Starts as the intent's copy and is replaced by the server copy once getCustomerById answers;
     * the action handlers read getBrokerCustomer() from whichever copy is current.
     */
    private CustomerBean customerBean;
    /**
     * Kept in a field so the menu's item listener, built before the dialog exists, can dismiss it.
     */
    private BaseDialog popActionDialog;

    /**
     * Passes the customer in the "bean" extra and turns the result into listener calls: RESULT_OK
     * hands the returned "bean" extra (the broker customer set by reCustomer) to onSelected, any
     * other code calls onCancel, and a null listener ignores the result.
     */
    public static void start(BaseActivity activity, CustomerBean customerBean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity,CustomerInfoActivity.class);
        intent.putExtra("bean", customerBean);
        activity.startActivityForResult(intent, (resultCode, data) ->{
            if (listener == null) return;
            if (resultCode == RESULT_OK){
                listener.onSelected(data.getSerializableExtra("bean"));
            }else {
                listener.onCancel();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void initView() {
        iv_right = findViewById(R.id.iv_right);
        rv_title = findViewById(R.id.rv_title);
        rv_info = findViewById(R.id.rv_info);
        rv_action = findViewById(R.id.rv_action);
        tv_lease = findViewById(R.id.tv_lease);
        houseInfoTitleAdapter = new HouseInfoTitleAdapter(this);
        houseInfoTitleAdapter.setOnItemClickListener(this);
        rv_title.setAdapter(houseInfoTitleAdapter);

        customerInfoAdapter = new CustomerInfoAdapter(this);
        customerInfoAdapter.setOnItemClickListener(this);
        rv_info.setAdapter(customerInfoAdapter);

        // Keeps the highlighted tab in step with the topmost visible row.
        rv_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isScroll = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires rv_info to use a LinearLayoutManager.
                int firstVisible = ((LinearLayoutManager) rv_info.getLayoutManager()).findFirstVisibleItemPosition();
                if (!isScroll){
                    // The row's type, not its index, picks the tab: header -n and content n both
                    // select tab n, so a type 2 follow-up row selects tab 2; any other type leaves
                    // the selection unchanged.
                    switch (infoList.get(firstVisible).getType()){
                        case 0:
                            houseInfoTitleAdapter.setSelection(0);
                            break;
                        case -1:
                        case 1:
                            houseInfoTitleAdapter.setSelection(1);
                            break;
                        case -2:
                        case 2:
                            houseInfoTitleAdapter.setSelection(2);

                            break;
                        case -3:
                        case 3:
                            houseInfoTitleAdapter.setSelection(3);

                            break;
                    }

                }
            }
        });

        actionAdapter = new ActionAdapter(this);
        actionAdapter.setOnItemClickListener(this);
        rv_action.setAdapter(actionAdapter);
        setCornerRadii(tv_lease, StaticValues.themColor);
        // Both views go to onClick, which tells them apart by reference.
        setOnClickListener(R.id.iv_right,R.id.tv_lease);
    }

    @Override
    protected void initData() {
        // Read before any network call so the title can be set at once.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        setTitle(customerBean.getCustomerName());

        // Tab order must match the header types seeded below: tab n corresponds to the infoList
        // row of type -n.
        titleList.add(new ConfigBean("详情",true));
        titleList.add(new ConfigBean("租约",false));
        titleList.add(new ConfigBean("跟进记录",false));
        titleList.add(new ConfigBean("浏览房源",false));
        houseInfoTitleAdapter.setData(titleList);

        // Only the base row and headers are seeded here; getCustomerById keeps these four on every
        // reload because it removes only positive types.
        infoList.add(new TempBean("基础","",0));
        infoList.add(new TempBean("租约","标题",-1));
        infoList.add(new TempBean("跟进记录","查看更多",-2));
        infoList.add(new TempBean("浏览房源","查看更多",-3));

        actionList = new ArrayList<>();

        // second value is the icon resource id as text
        actionList.add(new TempBean("在线联系",R.mipmap.action_chat + "",0));
        actionList.add(new TempBean("拨打电话",R.mipmap.action_call + "",1));
        actionList.add(new TempBean("跟进记录",R.mipmap.action_follow + "",2));
        actionAdapter.setData(actionList);

        getCustomerById();
    }

    /**
     * Replaces customerBean with the server copy, then expands each header into content rows below
     * it. A reload (after an edit or a follow-up) first drops the rows of the previous load.
     */
    private void getCustomerById(){
        // The id comes from the intent extra rather than customerBean, so it stays the same across
        // reloads after customerBean is replaced.
        OkHttpManager.get().url(HttpConnectUrl.getBrokerCustomerByid)
                .addParams("id",((CustomerBean) getIntent().getSerializableExtra("bean")).getId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<CustomerBean>>() {
                    @Override
                    public void onResponse(DataBean<CustomerBean> response) {
                        customerBean = response.getResult();
                        // Walks backward so each removal does not shift rows still to be checked.
                        for (int i = infoList.size() - 1; i >= 0; i--) if (infoList.get(i).getType() > 0) infoList.remove(i);
                        customerInfoAdapter.setCustomerBean(customerBean);
                        // The list grows while it is walked: inserted rows have positive types,
                        // match neither branch and are stepped over.
                        for (int i = 0; i < infoList.size(); i++) {
                            TempBean tempBean = infoList.get(i);
                            if (tempBean.getType() == -1){
                                if (customerBean.getHouseLeaseDetailAppDTO() == null)continue;
                                TempBean leaseRow = new TempBean("租约","",1);
                                leaseRow.setLeaseBean(customerBean.getHouseLeaseDetailAppDTO());
                                infoList.add(i+1,leaseRow);

                            }else if (tempBean.getType() == -2){
                                if (customerBean.getBrokerFollowAppList().size() <= 0)continue;
                                for (FollowBean followBean : customerBean.getBrokerFollowAppList()) {
                                    TempBean followRow = new TempBean("跟进","",2);
                                    followRow.setFollowBean(followBean);
                                    // Each follow-up is inserted directly under the header, so
                                    // they show in reverse order: records A, B, C appear as C, B,
                                    // A.
                                    infoList.add(i+1,followRow);
                                }

                            }
                        }
                        // Browsed houses are appended at the end, which lands them under the -3
                        // header only because that header is seeded last.
                        for (HouseBean houseBean : customerBean.getHouseBrowseRecord()) {
                            TempBean houseBrowse = new TempBean("房源","",3);
                            houseBrowse.setHouseBean(houseBean);
                            infoList.add(houseBrowse);
                        }

                        customerInfoAdapter.setData(infoList);
                    }
                });
    }

    /**
     * Posts the broker customer's id to return the customer; on success the broker customer is set
     * as the RESULT_OK result, so start() hands it to the caller's onSelected, and the screen
     * closes.
     */
    private void reCustomer(){
        OkHttpManager.postJson().url(HttpConnectUrl.returnCustomer)
                .addParams("brokerCustomerId",customerBean.getBrokerCustomer().getId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<CustomerBean>>() {
                    @Override
                    public void onResponse(DataBean<CustomerBean> response) {
                        toast("客户退还成功");
                        setResult(RESULT_OK,new Intent().putExtra("bean",customerBean.getBrokerCustomer()));
                        finish();
                    }
                });

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == rv_title){
            houseInfoTitleAdapter.setSelection(position);
            // Tab n scrolls to its section's header row (type -n; tab 0 to the base row, type 0).
            int target = 0;
            // Keeps the last match; with one header per type that is the header itself, and if
            // nothing matches the list scrolls to row 0.
            for (int i = 0; i < infoList.size(); i++) if (infoList.get(i).getType() == -position) target = i;
            LinearLayoutManager manager = (LinearLayoutManager) rv_info.getLayoutManager();
            TopSmoothScroller linearSmoothScroller = new TopSmoothScroller(getActivity());
            linearSmoothScroller.setTargetPosition(target);
            manager.startSmoothScroll(linearSmoothScroller);
        }else if (recyclerView == rv_action){
            // Dispatches on the action's type rather than its position in the list.
            int type = actionAdapter.getItem(position).getType();
            if (type == 0){
                // Chat needs a linked client customer id; without one the user is told and nothing
                // opens.
                if (StringUtils.isEmpty(customerBean.getBrokerCustomer().getClientCustomerId())){
                    toast("该客户未绑定，无法在线聊天");
                    return;
                }
                ChatActivity.start(CustomerInfoActivity.this,customerBean.getBrokerCustomer(),new OnStartActivityListener(){
                    @Override
                    public void onSelected(Object object) {

                    }
                });
            }else if (type == 1){
                WeChatUtils.getInstance(this).callPhone(customerBean.getBrokerCustomer().getPhoneNumber());
            }else if (type == 2){
                // A saved follow-up reloads the customer so the new record appears under its
                // header.
                AddFollowActivity.start(CustomerInfoActivity.this,customerBean.getBrokerCustomer(), new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object object) {
                        getCustomerById();
                    }
                });
            }
        }else {
            // Only section headers react here: -2 opens the full follow-up list and -3 the browsed
            // houses; other rows do nothing.
            if (customerInfoAdapter.getItem(position).getType() == -2){
                FollowActivity.start(CustomerInfoActivity.this,customerBean.getBrokerCustomer(),null);
            }else if (customerInfoAdapter.getItem(position).getType() == -3){
                HouseActivity.start(CustomerInfoActivity.this,6,customerBean.getBrokerCustomer(),null);

            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view == tv_lease){
            LeaseAddActivity.start(CustomerInfoActivity.this,0, customerBean.getBrokerCustomer(), null);

        }else if (view == iv_right){

            // Menu items are matched by position below, so the first two are fixed, and the return
            // item is added third only when the broker customer's client source is "2"; position 2
            // can be clicked only when it exists.
            List<TempBean> list = new ArrayList<>();
            list.add(new TempBean("编辑信息",R.mipmap.house_edit_info + "",0));
            list.add(new TempBean("分享客户",R.mipmap.action_share + "",1));
            Log.e("debug","getClientCustomerSource ==   "  + customerBean.getClientCustomerSource());
            if ("2".equals(customerBean.getBrokerCustomer().getClientCustomerSource())){
                list.add(new TempBean("退还客户",R.mipmap.action_return + "",2));
            }

            popActionDialog = new PopActionDialog.Builder(this)
                    .setData(list)
                    .setItemclick(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            if (position == 0){
                                // A saved edit reloads the customer.
                                CustomerAddActivity.start(CustomerInfoActivity.this,customerBean.getBrokerCustomer(), new OnStartActivityListener() {
                                    @Override
                                    public void onSelected(Object object) {
                                        getCustomerById();
                                    }
                                });
                            }else if (position == 1){
                                CustomerShareActivity.start(CustomerInfoActivity.this,customerBean.getBrokerCustomer(),new OnStartActivityListener(){
                                    @Override
                                    public void onSelected(Object object) {

                                    }
                                });
                            }else if (position == 2){
                                // Asks for confirmation first; only onCommit calls reCustomer.
                                new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                                        .setTitle("系统提示")
                                        .setHint("您确定要退还该客户吗？")
                                        .setOnDialogListener(new MyDialog.OnDialogListener() {
                                            @Override
                                            public void onCommit(Object object) {
                                                reCustomer();
                                            }
                                        })
                                        .create().show();
                            }
                            // Runs after every item, so the menu closes whichever entry was
                            // chosen.
                            popActionDialog.dismiss();
                        }
                    })
                    .create();
            popActionDialog.show();
        }
    }
}
