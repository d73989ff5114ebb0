package com.dorvivan.rentcustomer.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

/**
 * 协议与文档. pageIndex 0 房源委托协议, 1 用户服务协议, 4 公司简介, 6 隐私政策 are pages served at
 * BASE_URL + "deal?type=N"; 5 (收据) and the lease contract load the URL they are given. A signing
 * page that reports it is done closes the screen with RESULT_OK.
 */
public class DealActivity extends MyActivity {

    private CustomWebView cwv;

    public static void start(BaseActivity activity, int pageIndex, OnStartActivityListener listener) {
        start(activity, pageIndex, null, listener);
    }

    /**
     * 电子合同: url is the contract's view address; signFlowId is not needed to show it.
     */
    public static void start(BaseActivity activity, String url, String signFlowId, OnStartActivityListener listener) {
        start(activity, -1, url, listener);
    }

    public static void start(BaseActivity activity, int pageIndex, String url, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, DealActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deal;
    }

    @Override
    protected void initView() {
        cwv = findViewById(R.id.cwv);
        cwv.setWebViewClient(new SignWebViewClient(this));
        cwv.addJavascriptInterface(new SignBridge(this), "finishAuthentication");
    }

    @Override
    protected void initData() {
        int pageIndex = getIntent().getIntExtra("pageIndex", 0);
        String url = getString("url");
        String title;
        if (pageIndex == -1) {
            title = "电子合同";
        } else if (pageIndex == 0) {
            title = "房源委托租赁服务协议";
        } else if (pageIndex == 1) {
            title = "用户服务协议";
        } else if (pageIndex == 4) {
            title = "公司简介";
        } else if (pageIndex == 5) {
            title = "收据";
        } else if (pageIndex == 6) {
            title = "隐私政策";
        } else {
            title = "协议";
        }
        setTitle(title);
        if (url == null) {
            url = HttpConnectUrl.deal + pageIndex;
        }
        cwv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (cwv.canGoBack()) {
            cwv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes activity with RESULT_OK; "bean" is the given value.
     */
    static void finishOk(Activity activity, String bean) {
        activity.setResult(RESULT_OK, new Intent().putExtra("bean", bean));
        activity.finish();
    }

    /**
     * Keeps http(s) links in the view, opens alipays: outside, and treats the e-sign callbacks
     * (js://signCallback, js://tsignRealBack, esign://demo/...) as the end of signing.
     */
    public static class SignWebViewClient extends WebViewClient {
        private final Activity activity;

        public SignWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return false;
            }
            if ("alipays".equals(scheme)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("js".equals(scheme) || "jsbridge".equals(scheme) || "esign".equals(scheme)) {
                finishOk(activity, url);
            }
            return true;
        }
    }

    /**
     * JS bridge "finishAuthentication": the page calls postMessage() when signing is done.
     */
    public static class SignBridge {
        private final Activity activity;

        public SignBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void postMessage() {
            activity.runOnUiThread(() -> finishOk(activity, ""));
        }
    }
}
