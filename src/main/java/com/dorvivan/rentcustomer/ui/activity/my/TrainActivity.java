/*
 * Shows the broker training and certification web page. The page is loaded with the stored city id
 * and token, and the activity registers itself as a JavaScript object named
 * "finishAuthentication1". When the page calls that object's postMessage() method, the screen
 * closes.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

/**
 * 经纪人培训认证
 */
public class TrainActivity extends MyActivity {

    private CustomWebView cwv;
    private int pageIndex = 0;

    public static void start(BaseActivity context, OnStartActivityListener listener) {
        Intent intent = new Intent(context, TrainActivity.class);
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
        // Only methods annotated with @JavascriptInterface, here just postMessage, can be called
        // by the page through this object.
        cwv.addJavascriptInterface(this, "finishAuthentication1");
    }

    @Override
    protected void initData() {
        // Built the same way as the ranking page's URL but without brokerId, so it relies on
        // toCultivateIndex supplying the separator before cityId.
        String url = HttpConnectUrl.toCultivateIndex + "cityId=" + sp.getString("cityId") + "&loginType=brokerApp&appToken=" + sp.getString("token");
        cwv.loadUrl(url);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The WebView calls this from its own background thread, not the UI thread. It ends the screen
     * without setting a result, so a launcher listener receives onCancel.
     */
    @JavascriptInterface
    public void postMessage() {
        finish();
    }
}
