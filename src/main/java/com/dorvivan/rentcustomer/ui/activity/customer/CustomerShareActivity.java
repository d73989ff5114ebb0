/*
 * Lets the broker share a customer with another broker and see or revoke earlier shares. initData
 * shows a base row, and getShareRecord appends one type 1 row per existing share record. The share
 * button needs a broker picked through the broker chooser; isHaveCustomer then asks the server
 * whether that broker already has the customer. If so, a confirmation dialog gates the share;
 * otherwise shareBrokerCustomer runs at once, and its exist flag tells the server which path was
 * taken. A successful share or revoke closes the screen.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.ActivityStackManager;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.BrokerBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.customer.CustomerShareAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 客户分享
 */

public class CustomerShareActivity extends MyActivity implements BaseAdapter.OnChildClickListener {

    private RecyclerView rv_info;
    private TextView tv_share;
    private CustomerShareAdapter customerShareAdapter;
    /**
     * Row 0 is the base row (type 0); each share record follows as a type 1 row carrying its
     * BrokerBean.
     */
    private List<TempBean> infoList = new ArrayList<>();
    private CustomerBean customerBean;
    /**
     * Target broker picked in the chooser; it stays null until then, which onClick checks before
     * any request.
     */
    private BrokerBean brokerBean;

    /**
     * Passes the customer in the "bean" extra; RESULT_OK hands the returned "bean" extra to
     * onSelected, any other code calls onCancel, and a null listener ignores the result.
     */
    public static void start(BaseActivity activity, CustomerBean customerBean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, CustomerShareActivity.class);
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
        return R.layout.activity_customer_share;
    }

    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        tv_share = findViewById(R.id.tv_share);

        customerShareAdapter = new CustomerShareAdapter(this);
        // Only these three child views raise onChildClick.
        customerShareAdapter.setOnChildClickListener(this,R.id.linear_address,R.id.linear_broker,R.id.tv_return);
        rv_info.setAdapter(customerShareAdapter);
        tv_share.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        // Only tv_share is registered, so onClick needs no check on which view was clicked.
        setOnClickListener(R.id.tv_share);
    }

    @Override
    protected void initData() {
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        infoList.add(new TempBean("基础","",0));
        // The adapter gets the customer before the first setData so the base row can show it.
        customerShareAdapter.setCustomerBean(customerBean);
        customerShareAdapter.setData(infoList);
        getShareRecord();
    }

    /**
     * Appends to infoList without clearing it; initData calls it once, so records are not
     * duplicated.
     */
    private void getShareRecord(){
        OkHttpManager.get().url(HttpConnectUrl.shareRecord)
                .addParams("sourceBrokerCustomer",customerBean.getId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<BrokerBean>>() {
                    @Override
                    public void onResponse(DataBean<BrokerBean> response) {
                        for (BrokerBean bean : response.getList()) {
                            TempBean tempBean = new TempBean();
                            tempBean.setType(1);
                            tempBean.setBrokerBean(bean);
                            infoList.add(tempBean);
                        }
                        customerShareAdapter.setData(infoList);

                    }
                });
    }



    /**
     * Asks whether the chosen broker already holds this customer, by broker id, source customer id
     * and phone number. True opens a confirmation dialog whose commit shares with exist set to
     * true, and declining sends nothing. False shares at once with exist set to false.
     */
    private void isHaveCustomer(){
        OkHttpManager.get().url(HttpConnectUrl.haveCustomer)
                .addParams("acceptBrokerId",brokerBean.getAcceptBrokerId())
                .addParams("sourceBrokerCustomer",customerBean.getId())
                .addParams("phoneNumber",customerBean.getPhoneNumber())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<Boolean>>() {
                    @Override
                    public void onResponse(DataBean<Boolean> response) {
                        if (response.getResult()){
                            new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                                    .setTitle("系统提示")
                                    .setHint("您选择的经纪人已经拥有该客户，您可以选择继续分享或更换其他经纪人，如果对方接受，成交后您仍然会得到相应的佣金奖励")
                                    .setOnDialogListener(new MyDialog.OnDialogListener() {
                                        @Override
                                        public void onCommit(Object object) {
                                            shareBrokerCustomer(true);
                                        }
                                    })
                                    .create().show();
                        }else {
                            shareBrokerCustomer(false);
                        }
                    }
                });
    }

    /**
     * The sharer is the logged-in user id read from sp, and the description is read from the
     * adapter's remark at send time.
     */
    private void shareBrokerCustomer(boolean isExist){
        OkHttpManager.postJson().url(HttpConnectUrl.shareBrokerCustomer)
                .addParams("sourceBrokerCustomer",customerBean.getId())
                .addParams("shareBrokerId",sp.getString("userId"))
                .addParams("acceptBrokerId",brokerBean.getAcceptBrokerId())
                .addParams("shareDescription",customerShareAdapter.getRemark())
                .addParams("clientCustomerSource",customerBean.getClientCustomerSource())
                .addParams("phoneNumber",customerBean.getPhoneNumber())
                .addParams("exist",isExist)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<BrokerBean>>() {
                    @Override
                    public void onResponse(DataBean<BrokerBean> response) {
                        toast("客户分享成功");
                        // Closes without setting a result.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (brokerBean == null){
            toast("请选择经纪人");
            return;
        }
        isHaveCustomer();


    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        if (childView.getId() == R.id.linear_address){

        }else if (childView.getId() == R.id.linear_broker){
            // The chosen broker is kept for the share and passed to the adapter for display.
            BrokerChooseActivity.start(CustomerShareActivity.this,new OnStartActivityListener(){

                @Override
                public void onSelected(Object object) {
                    brokerBean = (BrokerBean) object;
                    customerShareAdapter.setBrokerBean(brokerBean);
                }
            });
        }

        // Separate from the chain above: tv_return sits on a share record row and revokes that
        // row's share.
        if (childView.getId() == R.id.tv_return){
            revokeShare(customerShareAdapter.getItem(position).getBrokerBean());
        }

    }

    /**
     * The parameter hides the field of the same name, so the ids come from the clicked record, not
     * from the broker picked for a new share.
     */
    private void revokeShare(BrokerBean brokerBean){
        OkHttpManager.postJson().url(HttpConnectUrl.revokeShare)
                .addParams("sourceBrokerCustomer",brokerBean.getSourceBrokerCustomer())
                .addParams("acceptBrokerId",brokerBean.getAcceptBrokerId())
                .addParams("shareBrokerId",brokerBean.getShareBrokerId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<BrokerBean>>() {
                    @Override
                    public void onResponse(DataBean<BrokerBean> response) {
                        toast("客户撤回成功");
                        finish();
                    }
                });
    }
}
