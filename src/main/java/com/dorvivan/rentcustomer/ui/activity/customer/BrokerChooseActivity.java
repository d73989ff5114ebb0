/*
 * Lets the user pick a broker by choosing a city, then a business area, then a ranking category.
 * The server answers with up to ten brokers, shown as rows after three fixed header rows. In
 * baseData, rows 0 to 2 are city, business and category, and every later row is a type-3 broker
 * result. cb, selIndex and type carry the current choices between the click handlers and the
 * requests. Tapping a broker row returns its BrokerBean as the "bean" extra with RESULT_OK.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.BrokerBean;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.adapter.customer.BrokerChooseAdapter;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人挑选系统
 */

public class BrokerChooseActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_info;
    private BrokerChooseAdapter brokerChooseAdapter;
    private List<TempBean> baseData;
    /**
     * Row index of the last click on the main list. Pickers that complete later write their result
     * into this row.
     */
    private int selIndex;
    /**
     * The chosen city, null until one is picked. Every path that fetches business areas or brokers
     * checks it first.
     */
    private CityBean cb;
    private WheelChooseDialog.Builder builder;
    private List<ConfigBean> titleList;
    /**
     * Ranking category sent to the server, "1" to "3" from the tab position plus one. The default
     * "1" matches the first title being created as selected.
     */
    private String type = "1";

    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent starter = new Intent(activity, BrokerChooseActivity.class);
        activity.startActivityForResult(starter, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else
                listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broker_choose;
    }

    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        brokerChooseAdapter = new BrokerChooseAdapter(this);
        brokerChooseAdapter.setOnItemClickListener(this);
        brokerChooseAdapter.setMyOnItemClickListener(this);
        rv_info.setAdapter(brokerChooseAdapter);
    }

    @Override
    protected void initData() {
        titleList = new ArrayList<>();
        titleList.add(new ConfigBean("成交之星", true));
        titleList.add(new ConfigBean("带看王"));
        titleList.add(new ConfigBean("合作之星"));
        brokerChooseAdapter.setTitleList(titleList);
        setBaseData();
    }

    /**
     * Requests the first page of ten brokers for the chosen city, business area and category. The
     * reply replaces every row from index 3 on with one type-3 row per broker, so repeated
     * searches never stack up results.
     */
    private void systemChoseBroker() {
        OkHttpManager.get()
                .url(HttpConnectUrl.systemChoseBroker)
                .addParams("type", "" + type)
                .addParams("cityId", cb.getId())
                .addParams("businessId", baseData.get(1).getTemp1())
                .addParams("currentPage", "1")
                .addParams("pageSize", "10")
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<BrokerBean>>() {
                    @Override
                    public void onResponse(DataBean<BrokerBean> response) {
                        // This clears indices 3 to the end and keeps the three header rows, which
                        // setBaseData always creates.
                        baseData.subList(3, baseData.size()).clear();
                        for (BrokerBean brokerBean : response.getList()) {
                            TempBean tb = new TempBean();
                            tb.setType(3);
                            tb.setBrokerBean(brokerBean);
                            baseData.add(tb);
                        }
                        brokerChooseAdapter.setData(baseData);
                    }
                });
    }

    /**
     * Creates the three fixed header rows (city, business, category), whose types drive
     * onItemClick.
     */
    private void setBaseData() {
        baseData = new ArrayList<>();
        baseData.add(new TempBean("选择城市", "", 0));
        baseData.add(new TempBean("选择商圈", "", 1));
        baseData.add(new TempBean("分类", "", 2));
        brokerChooseAdapter.setData(baseData);
    }

    /**
     * Loads the business areas of the chosen city and shows them in a wheel dialog. Committing a
     * choice fills the business row and runs the broker search right away.
     */
    private void getBusiness() {
        if (cb == null) {
            toast("请选择所属城市");
            return;
        }
        OkHttpManager.get()
                .url(HttpConnectUrl.chooseBusiness)
                .addParams("cityId", cb.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        // The business name is copied into both value and labelName so the wheel
                        // dialog has text to show.
                        for (ConfigBean configBean : response.getList()) {
                            // The business name is copied into both value and labelName so the
                            // wheel dialog has text to show.
                            configBean.setValue(configBean.getBusinessName());
                            configBean.setLabelName(configBean.getBusinessName());
                        }
                        builder = new WheelChooseDialog.Builder(BrokerChooseActivity.this);
                        builder.setData(response.getList());
                        builder.setOnListener(new MyDialog.OnDialogListener() {
                            @Override
                            public void onCommit(Object str) {
                                ConfigBean configBean = (ConfigBean) str;
                                // selIndex is row 1 here, because getBusiness is reached only from
                                // a click on the type-1 row.
                                baseData.get(selIndex).setTemp1(configBean.getId());
                                baseData.get(selIndex).setValue(configBean.getBusinessName());
                                systemChoseBroker();
                            }
                        })
                                .create();
                        builder.show();
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        if (parent.getId() == R.id.rv_info) {
            selIndex = position;
            TempBean tb = brokerChooseAdapter.getItem(position);
            if (tb.getType() == 0) {
                CityActivity.start(this, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                        cb = (CityBean) data;
                        // Choosing a city shows its name on the clicked row, and the following
                        // lines reset the state that depended on the previous city.
                        brokerChooseAdapter.getItem(selIndex).setValue(cb.getCityname());
                        // A business and brokers of the city chosen before no longer apply.
                        baseData.get(1).setValue("");
                        baseData.get(1).setTemp1(null);
                        baseData.subList(3, baseData.size()).clear();
                        brokerChooseAdapter.notifyDataSetChanged();
                    }
                });
            } else if (tb.getType() == 1) {
                if (cb == null) {
                    toast("请选择城市");
                    return;
                }
                getBusiness();
            } else if (tb.getType() == 3) {
                // Hands the clicked broker back to the caller as the "bean" extra, which the start
                // method passes to the listener.
                setResult(RESULT_OK, new Intent().putExtra("bean", brokerChooseAdapter.getItem(position).getBrokerBean()));
                finish();
            }
        } else if (parent.getId() == R.id.rv_type) {
            if (cb == null) {
                toast("请选择城市");
                return;
            }
            if (StringUtils.isEmpty(baseData.get(1).getTemp1())) {
                toast("请选择商圈");
                return;
            }
            type = "" + (position + 1);
            systemChoseBroker();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
