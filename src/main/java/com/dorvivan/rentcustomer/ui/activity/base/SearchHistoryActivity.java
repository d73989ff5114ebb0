/*
 * A search screen that loads past and popular keywords from the server, shows them as grouped
 * lists, and turns a tapped or typed keyword into an action. The caller opens it through start()
 * with a pageIndex. initData parses that pageIndex back from the intent. The pageIndex then picks
 * the historyType sent in getData and decides in searchKeyAction what a chosen keyword does. On
 * page 0 the keyword opens the house list. On pages 1 to 3 it goes back to the caller through
 * setHistory and the result callback registered in start().
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.adapter.base.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends MyActivity {
    private EditText et_search;
    private RecyclerView rv_history;


    /**
     * pageIndex travels as a string extra and is parsed back in initData. With RESULT_OK, the
     * "key" extra written by setHistory goes to listener.onSelected. Any other result code, such
     * as a back press, calls onCancel. When listener is null the result is dropped.
     */
    public static void start(BaseActivity context, int pageIndex, OnStartActivityListener listener) {
        Intent starter = new Intent(context, SearchHistoryActivity.class);
        starter.putExtra("pageIndex", pageIndex + "");
        context.startActivityForResult(starter, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("key"));
            else
                listener.onCancel();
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
        // The adapter is built here, before initData issues the request, because the response
        // callback calls setData on it.
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        searchHistoryAdapter.setOnChangedListener(new SearchHistoryAdapter.OnChangedListener() {
            @Override
            public void onChanged(int position, int value) {
                // position selects the group, history or hot. value selects the keyword inside
                // that group's list. The item is cast to ConfigBean because the lists come from
                // getSearchHistoryList and getHotSearchList.
                Log.e("tracelog", position + "==== " + ((ConfigBean) searchHistoryAdapter.getItem(position).getCbList().get(value)).getKeyword());
                searchKeyAction(((ConfigBean) searchHistoryAdapter.getItem(position).getCbList().get(value)).getKeyword());
            }
        });
        rv_history.setAdapter(searchHistoryAdapter);
        setOnClickListener(R.id.tv_search);

    }

    @Override
    protected void initData() {
        // Integer.parseInt throws NumberFormatException if the activity is started without the
        // "pageIndex" extra that start() supplies.
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        getData();
    }

    private int pageIndex;
    private List<TempBean> data = new ArrayList<>();

    private void getData() {
        GetBuilder builder = OkHttpManager.get()
                .url(HttpConnectUrl.searchHistoryList);

        // Each page maps to a historyType: 0 sends 1 plus history and hot totals, 1 sends 2, 2
        // sends 6 and 3 sends 3. Any other pageIndex sends no historyType.
        if (pageIndex == 0) {
            builder
                    .addParams("historyType", "1")
                    .addParams("historyTotal", "10")
                    .addParams("hotTotal", "10");
        } else if (pageIndex == 1) {
            builder
                    .addParams("historyType", "2");
        } else if (pageIndex == 2) {
            builder
                    .addParams("historyType", "6");
        } else if (pageIndex == 3) {
            builder
                    .addParams("historyType", "3");
        }

        // historyTotal=10 is sent for every page. onError(this) passes request failures to the
        // activity.
        builder
                .addParams("historyTotal", "10")
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> response) {
                        Log.e("tracelog", "getSearchHistoryList == " + response.getResult().getSearchHistoryList().size());
                        // Each non-empty list becomes one TempBean group with a heading. The
                        // adapter therefore gets zero, one or two groups, with history before hot.
                        if (response.getResult().getSearchHistoryList().size() > 0) {
                            TempBean bean = new TempBean();
                            bean.setKey("历史记录");
                            bean.setCbList(response.getResult().getSearchHistoryList());
                            data.add(bean);
                        }
                        Log.e("tracelog", "size == " +response.getResult().getHotSearchList().size());
                        if (response.getResult().getHotSearchList().size() > 0) {
                            TempBean bean = new TempBean();
                            bean.setKey("热门搜索");
                            bean.setCbList(response.getResult().getHotSearchList());
                            data.add(bean);
                        }
                        // data is a field, so every group added by this callback is kept in it
                        // before it is handed to the adapter.
                        searchHistoryAdapter.setData(data);
                    }
                });
    }

    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * On page 0 the keyword opens HouseActivity and its result is ignored. On pages 1 to 3 the
     * keyword is returned to the caller and this screen closes. Any other pageIndex does nothing.
     */
    private void searchKeyAction(String key) {
        if (pageIndex == 0) {
            HouseActivity.start(getActivity(), 0, key, new OnStartActivityListener() {
                @Override
                public void onSelected(Object object) {
                }
            });
        } else if (pageIndex == 1 || pageIndex == 2 || pageIndex == 3) {
            setHistory(key);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The typed text is passed through unchanged, including an empty string.
                searchKeyAction(et_search.getText().toString());
                break;
        }
    }


    /**
     * start() reads the "key" extra with getSerializableExtra, which works because a String is
     * Serializable.
     */
    private void setHistory(String value) {
        setResult(RESULT_OK, new Intent().putExtra("key", value));
        finish();
    }
}
