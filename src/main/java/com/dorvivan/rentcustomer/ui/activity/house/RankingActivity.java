/*
 * Shows a broker ranking list for one configuration entry, along with the user's own position in
 * it. start passes the ConfigBean, and initData uses it to set the adapter and the title. initData
 * also picks the ranking type from the bean's skip identifier and then requests the first page.
 * The response fills the position line and the adapter's list.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.RankingBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.house.RankingAdapter;

public class RankingActivity extends MyActivity {

    public static void start(BaseActivity activity, ConfigBean cb, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, RankingActivity.class);
        intent.putExtra("cb", cb);
        // No listener means nothing happens; RESULT_OK delivers the "bean" extra to onSelected,
        // and any other code calls onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    private RecyclerView rv;
    private TextView tv_sort;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    private RankingAdapter rankingAdapter;
    private ConfigBean cb;

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        tv_sort = findViewById(R.id.tv_sort);
        rankingAdapter = new RankingAdapter(this);
        rv.setAdapter(rankingAdapter);
    }

    @Override
    protected void initData() {
        // Expects the "cb" extra put by start, and the adapter receives it before any data
        // arrives.
        cb = (ConfigBean) getIntent().getSerializableExtra("cb");
        rankingAdapter.setCb(cb);
        String skipIdent = cb.getSkipIdent();
        mTitleBar.setTitle(cb.getIconName());
        // Skip identifier "6" gives type 1, "8" gives 3 and "9" gives 2; "7", "10" and any other
        // value leave the field at its initial 1.
        if ("6".equals(skipIdent)) {
            rankType = 1;
        } else if ("7".equals(skipIdent)) {

        } else if ("8".equals(skipIdent)) {
            rankType = 3;
        } else if ("9".equals(skipIdent)) {
            rankType = 2;
        } else if ("10".equals(skipIdent)) {
        }
        getData();
    }

    /**
     * Set by initData before getData reads it, and sent as the rankType query parameter.
     */
    private int rankType = 1;

    private void getData() {
        // Requests only the first page of ten entries for the user id stored in preferences, and
        // errors go to this activity's handler.
        OkHttpManager.get()
                .url(HttpConnectUrl.findRank)
                .addParams("currentPage", 1)
                .addParams("pageSize", 10)
                .addParams("brokerId", sp.getString("userId"))
                .addParams("rankType", rankType)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<RankingBean>>() {
                    @Override
                    public void onResponse(DataBean<RankingBean> response) {
                        // An empty rownum clears the text; otherwise a rownum of "3" gives a line
                        // saying the current rank is 3.
                        if (!StringUtils.isEmpty(response.getResult().getRownum())) {
                            tv_sort.setText("您的当前排名为" + response.getResult().getRownum() + "名");
                        } else {
                            tv_sort.setText("");
                        }
                        rankingAdapter.setData(response.getResult().getRankList());
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
