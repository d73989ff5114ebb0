/*
 * Shows the broker ranking page in a web view. The URL is built once in initData from
 * toPersonEcharts plus the stored city id, auth token and user id.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

/**
 * 经纪人排名信息
 */
public class SortActivity extends MyActivity {

    private CustomWebView cwv;

    /**
     * With no extras, the screen always shows data for the logged-in broker.
     */
    public static void start(BaseActivity context, OnStartActivityListener listener) {
        Intent intent = new Intent(context, SortActivity.class);
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected void initView() {
        cwv = findViewById(R.id.cwv);
    }

    @Override
    protected void initData() {
        // The query is appended directly to toPersonEcharts, so that constant must end with the
        // separator that comes before cityId. The values are concatenated without URL encoding.
        String url = HttpConnectUrl.toPersonEcharts + "cityId=" + sp.getString("cityId") + "&loginType=brokerApp&appToken=" + sp.getString("token")
                + "&brokerId=" + sp.getString("userId");
        cwv.loadUrl(url);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort;
    }
}
