/*
 * Hands each incoming intent to the WeChat SDK, which calls onReq or onResp on this activity. A
 * successful authorisation response has its code posted on the default EventBus. The screen closes
 * after every handled callback, or when the SDK does not accept the intent.
 */
package com.dorvivan.rentcustomer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvivan.rentcustomer.bean.WeixinBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here after login authorisation or a share. A granted authorisation is posted
 * on EventBus as WeixinBean type 1 with the code (LoginActivity / AccountActivity exchange it).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, StaticValues.WECHAT_APPID, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new intent, not the one this activity was
        // created with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other responses, and authorisations that were denied or cancelled, post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeixinBean(1, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
