/*
 * Shows a list of cities fetched from the server, lets the user pick one, and returns it to the
 * caller. start() launches the screen for a result and passes the chosen city to the listener,
 * read from the "bean" extra. After the response arrives, the list is sorted and any hot-city and
 * search-history rows are put at the top. Those rows are marked with the first letters "热" and
 * "历". The side letter bar scrolls to the first row whose first letter matches. A tap on a row, or
 * on a hot city inside the hot row, sets RESULT_OK and finishes.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.base.CityAdapter;
import com.dorvivan.rentcustomer.ui.views.addressBook.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_city;
    private SideBar sideBar;

    private List<CityBean> list;
    private CityAdapter cityAdapter;

    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        // Without a listener the result is dropped; the "bean" extra is read only when the result
        // is RESULT_OK, and any other code counts as a cancel.
        activity.startActivityForResult(new Intent(activity, CityActivity.class), (resultCode, data) -> {
            if (listener == null) { return; }
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initView() {
        rv_city = findViewById(R.id.rv_city);
        sideBar = findViewById(R.id.side_bar);

        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                Log.e("liub", "selectStr == " + selectStr);
                // The scan stops at the first match, which is the top of that letter's group
                // because the cities are sorted. The "热" and "历" marker rows can also be reached
                // this way. Until the response arrives the list is empty, so a tap on the bar does
                // nothing.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        rv_city.scrollToPosition(i);
                        return;
                    }
                }
            }
        });


        // The adapter is created here because the response callback hands its data to it.
        cityAdapter = new CityAdapter(this);
        cityAdapter.setOnItemClickListener(this);
        cityAdapter.setMyOnItemClickListener(this);
        rv_city.setAdapter(cityAdapter);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        getCityList("");
    }

    private void getCityList(String keyword) {
        OkHttpManager.get().url(HttpConnectUrl.findCityList)
                .addParams("historyTotal", "10")
                .addParams("hotTotal", "10")
                .addParams("historyType", "5")
                .addParams("keyword", keyword)
                .build().execute(new ResultCallback<DataBean<CityBean>>() {
            @Override
            public void onResponse(DataBean<CityBean> response) {
                list = response.getResult().getCityList();

                for (CityBean item : list) {
                    item.setCityname(item.getCityname());
                }
                // Sorting uses CityBean's own ordering and happens before the marker rows are
                // inserted, so they are not sorted in among the cities.
                Collections.sort(list);

                if (response.getResult().getHotCityList().size() > 0) {
                    CityBean hot = new CityBean();
                    hot.setFirstLetter("热");
                    hot.setHotCityList(response.getResult().getHotCityList());
                    // Both marker rows are inserted at index 0, so history ends up above hot. For
                    // example, with both present and cities [A, B], the list becomes [历, 热, A, B].
                    list.add(0, hot);
                }
                if (response.getResult().getSearchHistories().size() > 0) {
                    CityBean history = new CityBean();
                    history.setFirstLetter("历");
                    for (CityBean item : response.getResult().getSearchHistories()) {
                        // History entries show their search keyword as their city name.
                        item.setCityname(item.getKeyword());
                    }
                    history.setSearchHistories(response.getResult().getSearchHistories());
                    list.add(0, history);
                }
                cityAdapter.setData(list);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // rv_city is the outer list, so its position indexes the adapter data directly. rv_temp is
        // a list nested inside a marker row, so its tag gives the outer row index and its position
        // indexes the cities within that row.
        if (recyclerView.getId() == R.id.rv_city) {
            setResult(RESULT_OK, new Intent().putExtra("bean", cityAdapter.getItem(position)));
            finish();
        } else if (recyclerView.getId() == R.id.rv_temp) {
            int index = Integer.parseInt("" + recyclerView.getTag());
            if ("历".equals(cityAdapter.getData().get(index).getFirstLetter())) {
            } else if ("热".equals(cityAdapter.getData().get(index).getFirstLetter())) {
                // A hot-city tap returns that single city from the row's hot list, not the marker
                // row itself.
                setResult(RESULT_OK, new Intent().putExtra("bean", cityAdapter.getData().get(index).getHotCityList().get(position)));
                finish();

            }
        }
    }
}
