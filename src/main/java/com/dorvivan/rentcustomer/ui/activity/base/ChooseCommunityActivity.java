/*
 * Lets the user pick an option from a server list. The "pageIndex" extra picks the source: 0 loads
 * community options for a city id, 1 loads building options for a community id, and either id is
 * passed as "key". The search text is sent as the keyword on the first load and on each search
 * tap. Tapping a row returns that adapter item as the "bean" extra with RESULT_OK, which start()
 * forwards to the listener's onSelected.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.base.ChooseCommunityAdapter;

public class ChooseCommunityActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private EditText et_search;
    private RecyclerView rv_history;
    private ChooseCommunityAdapter chooseCommunityAdapter;
    /**
     * Only 0 and 1 are handled; any other value sends no request and leaves the list empty.
     */
    private int pageIndex;
    private String key;//城市id或小区id

    public static void start(BaseActivity activity, int pageIndex, String key, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, ChooseCommunityActivity.class);
        // Passed as a string and parsed back with Integer.parseInt in initData, so it must be a
        // decimal number.
        intent.putExtra("pageIndex", pageIndex + "");
        intent.putExtra("key", key);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_history;
    }

    @Override
    protected void initView() {
        et_search = findViewById(R.id.et_search);
        rv_history = findViewById(R.id.rv_history);
        chooseCommunityAdapter = new ChooseCommunityAdapter(this);
        chooseCommunityAdapter.setOnItemClickListener(this);
        rv_history.setAdapter(chooseCommunityAdapter);
        setOnClickListener(R.id.tv_search);
    }

    @Override
    protected void initData() {
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        key = getIntent().getStringExtra("key");
        // The first load runs with whatever the search field holds, normally nothing, so the
        // keyword is "".
        getData();
    }

    private void getData() {
        // The adapter is told the mode on every load, before the response replaces its rows.
        chooseCommunityAdapter.setPageIndex(pageIndex);
        if (pageIndex == 0) {
            OkHttpManager.get().url(HttpConnectUrl.findCommunityOptions)
                    .addParams("cityId", key).addParams("keyword", et_search.getText().toString().trim()).build().onError(this)
                    .execute(new ResultCallback<DataBean<TempBean>>() {
                        @Override
                        public void onResponse(DataBean<TempBean> bean) {
                            // Each response replaces the adapter's rows, so a new search shows
                            // only its own matches.
                            chooseCommunityAdapter.setData(bean.getList());
                        }
                    });
        }else if (pageIndex == 1) {
            OkHttpManager.get().url(HttpConnectUrl.findBuildOptions)
                    .addParams("communityId", key).addParams("keyword", et_search.getText().toString().trim()).build().onError(this)
                    .execute(new ResultCallback<DataBean<TempBean>>() {
                        @Override
                        public void onResponse(DataBean<TempBean> bean) {
                            chooseCommunityAdapter.setData(bean.getList());
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Empty input is rejected; other text reloads the list with it as keyword.
                if (StringUtils.isEmpty(et_search.getText().toString())) {
                    toast("请输入搜索条件");
                } else {
                    getData();
                }
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes the adapter's current rows, so the item returned is the one shown
        // in that row.
        setResult(RESULT_OK, new Intent().putExtra("bean", chooseCommunityAdapter.getItem(position)));
        finish();
    }
}
