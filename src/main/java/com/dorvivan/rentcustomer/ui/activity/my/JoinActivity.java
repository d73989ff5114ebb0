/*
 * Builds the 加入我们 form from six TempBean rows in a RecyclerView plus a free-text description. The
 * first four rows are filled through pickers, the rows are checked, and the JoinBean is returned
 * to the caller once the post succeeds. Rows are read by fixed index: 0 join type, 1 work status,
 * 2 city, 3 business area, 4 experience, 5 former company. A tap is routed by row type to a preset
 * wheel dialog, to CityActivity, or to a wheel of the chosen city's business areas loaded from the
 * server.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.JoinBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.adapter.my.JoinAdapter;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加入我们: the application form of JoinBean. Each row keeps its display text in value and its code
 * in temp1; the form is posted as JSON to HttpConnectUrl.saveJoin.
 */
public class JoinActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_join;
    private EditText et_des;
    private Button btn_commit;
    private JoinAdapter joinAdapter;
    /**
     * The same list the adapter shows; pickers change its rows in place and notify the adapter,
     * and submit reads them back by index.
     */
    private List<TempBean> data;

    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, JoinActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    protected void initView() {
        rv_join = findViewById(R.id.rv_join);
        et_des = findViewById(R.id.et_des);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        joinAdapter = new JoinAdapter(this);
        joinAdapter.setOnItemClickListener(this);
        rv_join.setAdapter(joinAdapter);
        setOnClickListener(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        // Row order matters: chooseBusiness, the city callback and onClick reach rows 2 and 3 and
        // the first four rows by position, so reordering or inserting rows here means changing
        // those indexes too.
        data = new ArrayList<>();
        data.add(new TempBean("加盟类型", "", 1));
        data.add(new TempBean("工作状态", "", 2));
        data.add(new TempBean("所在城市", "", 3));
        data.add(new TempBean("意向商圈", "", 4));
        // Both free-text rows share type 8, which onItemClick does not handle; submit reads only
        // their value.
        data.add(new TempBean("行业经验", "", 8));
        data.add(new TempBean("原公司", "", 8));
        joinAdapter.setData(data);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped row is captured as tb, so the callbacks below, which run later, write into
        // that same object.
        TempBean tb = joinAdapter.getItem(position);
        // Types 1 and 2 share one wheel dialog and differ only in the preset list it is given.
        if (tb.getType() == 1 || tb.getType() == 2) {
            WheelChooseDialog.Builder builder = new WheelChooseDialog.Builder(this);
            if (tb.getType() == 1) builder.setJoinType();
            else builder.setWorkStatus();
            builder.setOnListener(new MyDialog.OnDialogListener() {
                @Override
                public void onCommit(Object o) {
                    // These modes commit the label in temp1 and the 1-based index in temp2.
                    TempBean choice = (TempBean) o;
                    tb.setValue(choice.getTemp1());
                    // For example, picking the second entry puts its label in value and its index
                    // 2 in temp1, which is later sent as type or workStatus.
                    tb.setTemp1(choice.getTemp2());
                    joinAdapter.notifyItemChanged(position);
                }
            }).create().show();
        } else if (tb.getType() == 3) {
            CityActivity.start(this, new OnStartActivityListener() {
                @Override
                public void onSelected(Object value) {
                    CityBean cb = (CityBean) value;
                    tb.setValue(cb.getCityname());
                    tb.setTemp1(cb.getId());
                    // A new city clears the business area chosen in the old one.
                    data.get(3).setValue("");
                    data.get(3).setTemp1(null);
                    // Two rows changed, the city and the cleared area, so the whole list is
                    // refreshed rather than one item.
                    joinAdapter.notifyDataSetChanged();
                }
            });
        } else if (tb.getType() == 4) {
            chooseBusiness(tb, position);
        }
    }

    /**
     * 意向商圈: the business areas of the chosen city
     */
    private void chooseBusiness(TempBean tb, int position) {
        // The city code comes from row 2's temp1, set by the city picker; without it there is no
        // city to query, so the user is asked to pick one first.
        String cityId = data.get(2).getTemp1();
        if (StringUtils.isEmpty(cityId)) {
            toast("请选择所在城市");
            return;
        }
        OkHttpManager.get().url(HttpConnectUrl.chooseBusiness)
                .addParams("cityId", cityId)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        // Each area's businessName is copied into labelName before the list is
                        // handed to the wheel dialog.
                        for (ConfigBean cb : response.getList()) {
                            cb.setLabelName(cb.getBusinessName());
                        }
                        new WheelChooseDialog.Builder(JoinActivity.this)
                                .setData(response.getList())
                                .setOnListener(new MyDialog.OnDialogListener() {
                                    @Override
                                    public void onCommit(Object o) {
                                        ConfigBean cb = (ConfigBean) o;
                                        tb.setValue(cb.getBusinessName());
                                        // Only one area is kept; a new pick overwrites the
                                        // previous one.
                                        tb.setTemp1(cb.getId());
                                        joinAdapter.notifyItemChanged(position);
                                    }
                                }).create().show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // Rows 0 to 3 must each have a code in temp1. The first one missing stops submit and
            // names that row, so an unset city gives 请选择所在城市. Rows 4 and 5 are optional.
            for (int i = 0; i < 4; i++) {
                if (StringUtils.isEmpty(data.get(i).getTemp1())) {
                    toast("请选择" + data.get(i).getKey());
                    return;
                }
            }
            JoinBean joinBean = new JoinBean();
            joinBean.setType(data.get(0).getTemp1());
            joinBean.setTypeName(data.get(0).getValue());
            joinBean.setWorkStatus(data.get(1).getTemp1());
            joinBean.setWorkStatusName(data.get(1).getValue());
            joinBean.setCityId(data.get(2).getTemp1());
            joinBean.setCityName(data.get(2).getValue());
            // businessIDList is a list; the single chosen area id becomes a one-element list.
            joinBean.setBusinessIDList(Collections.singletonList(data.get(3).getTemp1()));
            joinBean.setBusinessNames(data.get(3).getValue());
            joinBean.setIndustryExperience(data.get(4).getValue());
            joinBean.setOldCompanyName(data.get(5).getValue());
            // The description is sent as typed, without trimming, and may be empty.
            joinBean.setAddDescription(et_des.getText().toString());
            // The applicant is identified by the stored userId, sent as brokerId.
            joinBean.setBrokerId(sp.getString("userId"));
            postJoin(joinBean);
        }
    }

    private void postJoin(JoinBean joinBean) {
        OkHttpManager.postJson().url(HttpConnectUrl.saveJoin)
                .json(new Gson().toJson(joinBean))
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        toast("提交成功");
                        // The posted JoinBean itself is what start's caller receives through the
                        // bean extra.
                        setResult(RESULT_OK, new Intent().putExtra("bean", joinBean));
                        finish();
                    }
                });
    }
}
