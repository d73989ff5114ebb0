/*
 * Lists the change records of one house. initData takes the HouseBean from the "bean" extra, and
 * getData requests findHouseLog with that house's id. The returned list is set on the adapter and
 * shown with vertical dividers. The click handlers are empty, so the list is display only.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.HouseRecordBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseRecordAdapter;

/**
 * 房屋变更记录
 */
public class HouseRecordActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    private HouseBean houseBean;
    private RecyclerView rv_info;
    private HouseRecordAdapter houseRecordAdapter;

    /**
     * The house travels as a Serializable extra under "bean". RESULT_OK passes an "ibList" extra
     * to onSelected, and any other result calls onCancel.
     */
    public static void start(BaseActivity baseActivity, HouseBean houseBean, OnStartActivityListener listener) {
        Intent intent = new Intent(baseActivity, HouseRecordActivity.class);
        intent.putExtra("bean", houseBean);
        baseActivity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("ibList"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        houseRecordAdapter = new HouseRecordAdapter(this);
        rv_info.setAdapter(houseRecordAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initData() {
        // houseBean must be read before getData, which takes the id from it.
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        getData();
    }

    private void getData() {
        OkHttpManager.get().url(HttpConnectUrl.findHouseLog)
                .addParams("id", houseBean.getId())
                .build()
                .execute(new ResultCallback<DataBean<HouseRecordBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseRecordBean> dataBean) {
                        // Each response replaces the adapter's whole data set.
                        houseRecordAdapter.setData(dataBean.getList());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_record;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {

    }
}
