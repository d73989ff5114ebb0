/*
 * Shows one message, started either from a MessageBean or from a bare URL, and decides in initData
 * whether to show a web page or the notice's text. Both public start methods put their single
 * extra into an Intent and share a private start that routes RESULT_OK to onSelected and any other
 * result to onCancel. The WebView uses DealActivity's signing client and JavaScript bridge, and
 * back navigation walks the web history before leaving.
 */
package com.dorvivan.rentcustomer.ui.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

/**
 * 消息详情. A URL (given directly, or a notice's jumpUrl) is shown in the WebView; otherwise the
 * notice's title, time and content. A signing page that reports it is done returns RESULT_OK.
 */
public class MessageInfoActivity extends MyActivity {

    private CustomWebView cwv;
    private LinearLayout linear_info;
    private TextView tv_title, tv_time, tv_content;

    public static void start(BaseActivity activity, MessageBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, MessageInfoActivity.class);
        intent.putExtra("bean", bean);
        start(activity, intent, listener);
    }

    public static void start(BaseActivity activity, String url, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, MessageInfoActivity.class);
        intent.putExtra("url", url);
        start(activity, intent, listener);
    }

    private static void start(BaseActivity activity, Intent intent, OnStartActivityListener listener) {
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initView() {
        cwv = findViewById(R.id.cwv);
        linear_info = findViewById(R.id.linear_info);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        // This replaces the plain WebViewClient that CustomWebView sets in its constructor; page
        // script reaches the bridge as window.finishAuthentication.
        cwv.setWebViewClient(new DealActivity.SignWebViewClient(this));
        cwv.addJavascriptInterface(new DealActivity.SignBridge(this), "finishAuthentication");
    }

    @Override
    protected void initData() {
        String url = getString("url");
        MessageBean bean = getSerializable("bean");
        if (bean != null) {
            setTitle(StringUtils.isEmpty(bean.getNotificationTypeName()) ? "消息详情" : bean.getNotificationTypeName());
            // An explicit url extra wins; jumpUrl is used only when none was passed.
            if (StringUtils.isEmpty(url)) url = bean.getJumpUrl();
        }
        // Only one panel stays visible: the WebView for a URL, the text block otherwise. If
        // started from an empty URL, bean is null, so the text block is shown but left blank.
        if (!StringUtils.isEmpty(url)) {
            linear_info.setVisibility(View.GONE);
            cwv.loadUrl(url);
        } else {
            cwv.setVisibility(View.GONE);
            if (bean != null) {
                tv_title.setText(bean.getTitle());
                tv_time.setText(bean.getCreateTime());
                tv_content.setText(bean.getContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible WebView with history goes back one page; otherwise the screen closes as usual.
        if (cwv.getVisibility() == View.VISIBLE && cwv.canGoBack()) {
            cwv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
