/*
 * Signs a customer in either with a phone number plus SMS code or through WeChat authorization; on
 * success it stores the token and user id in sp and opens MainActivity. The WeChat path is chained
 * across callbacks: weChatLogin sends an auth request, a WeixinBean posted on the EventBus reaches
 * onEventMainThread, getOpenId trades its code for an openid, and checkWeixin asks the backend
 * whether that openid is bound. openId and unionid are kept in fields, so a later phone login
 * sends them as well. initView registers the EventBus subscriber and a broadcast receiver, and
 * onDestroy removes both.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.view.ClearEditText;
import com.zentatia.widget.view.CountdownView;
import com.zentatia.widget.view.PasswordEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.WeixinBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyActivity {
    private int loginType = 1;
    private LinearLayout linear_head;
    private ClearEditText etPhone;
    private PasswordEditText etPass;
    private LinearLayout linearCode;
    private AppCompatEditText et_login_code;
    private CountdownView cv_login_countdown;
    private View view;
    private AppCompatButton btnCommit;

    private CheckBox cb_deal;
    /**
     * Default EventBus instance; it is registered in initView so onEventMainThread can receive
     * WeixinBean events, and unregistered in onDestroy.
     */
    protected EventBus bus;
    private WeChatUtils weChatUtils;
    private IWXAPI wxAPI;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        linear_head = findViewById(R.id.linear_head);
        etPhone = findViewById(R.id.et_phone);
        etPass = findViewById(R.id.et_password);
        linearCode = findViewById(R.id.linear_code);
        et_login_code = findViewById(R.id.et_login_code);
        cv_login_countdown = findViewById(R.id.cv_login_countdown);
        view = findViewById(R.id.view);
        btnCommit = findViewById(R.id.btn_commit);
        cb_deal = findViewById(R.id.cb_deal);
        setOnClickListener(R.id.btn_commit, R.id.cv_login_countdown,R.id.iv_login,R.id.tv_agree);
        weChatUtils = new WeChatUtils(this);
        wxAPI = WXAPIFactory.createWXAPI(this, StaticValues.WECHAT_APPID, true);
        // 将该app注册到微信
        wxAPI.registerApp(StaticValues.WECHAT_APPID);
        //注册微信广播
        registerReceiver(myBroadcastReceiver,new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        bus = EventBus.getDefault();
        bus.register(this);
        linear_head.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        setCornerRadii(btnCommit,StaticValues.themColor);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        JSONObject object;
        switch (view.getId()) {
            case R.id.tv_agree:
                // Opens the agreement screen with argument 1; the listener ignores whatever comes
                // back.
                DealActivity.start(this, 1, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {

                    }
                });
                break;
            case R.id.btn_commit:
                String mobile = etPhone.getText().toString();
                // Only the length is checked, not the characters: exactly 11 are required, so a
                // 10-character entry or one with an extra space is rejected.
                if (mobile.length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                String code = et_login_code.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    toast(R.string.common_code_input_error);
                    return;
                }
                // The agreement checkbox is checked after phone and code, so the first failing
                // check decides which toast appears.
                if (!cb_deal.isChecked()) {
                    toast("请确认阅读并同意用户服务协议");
                    return;
                }
                object = new JSONObject();
                try {
                    object.put("phoneNumber", mobile);
                    object.put("codeSource", "2");
                    object.put("codeType", "1");
                    object.put("code", code);
                    // If no WeChat step has run, openId and unionid are still null, and
                    // JSONObject.put with a null value leaves those keys out of the body.
                    object.put("jgId", sp.getString(StaticValues.RegistrationID));
                    object.put("openId", openId);
                    object.put("unionid", unionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpManager.postJson().url(HttpConnectUrl.login).json(object.toString())
                        .build()
                        .onError(this)
                        .execute(new ResultCallback<DataBean<LoginBean>>() {
                            @Override
                            public void onResponse(DataBean<LoginBean> data) {
                                // The token and customer id are read from the nested result, and
                                // saveJumpMain then stores them and leaves this screen.
                                saveJumpMain(data.getResult().getTokenDTO().getToken(),data.getResult().getCustomer().getId());
                            }
                        });
                break;
            case R.id.cv_login_countdown:
                if (etPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                // The hint toast appears before the request is sent, but the countdown starts only
                // in onResponse, so a failed send leaves the countdown idle.
                toast(R.string.common_code_send_hint);
                OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode)
                        .addParams("phone", etPhone.getText().toString())
                        .addParams("codeSource", "2")
                        .addParams("codeType", "1")
                        .build()
                        .execute(new ResultCallback<String>() {
                            @Override
                            public void onResponse(String result) {
                                cv_login_countdown.start();
                            }
                        });
                break;
            case R.id.iv_login:
                weChatLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 发起微信登陆
     */
    public void weChatLogin(){
        // WeChat login is gated on the same agreement checkbox as phone login.
        if (!cb_deal.isChecked()) {
            toast("请确认阅读用户服务协议");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The request asks for user-info scope, and onEventMainThread expects the outcome back as
        // a WeixinBean event on the bus.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxAPI.sendReq(req);
    }

    @Subscribe
    public void onEventMainThread(WeixinBean weixinBean) {

        // Type 1 carries an auth code and continues the chain; any other type closes the login
        // screen.
        if (weixinBean.getType() == 1)
            getOpenId(weixinBean.getCode());
        else {
            finish();
        }
    }

    /**
     * Filled by checkWeixin and read by the phone login body; both stay null until a WeChat openid
     * has been fetched.
     */
    private String openId, unionid;

    /**
     * 获取微信的openid
     */
    private void getOpenId(String code) {
        // Exchanges the one-time code for an openid at WeChat's OAuth access_token endpoint, using
        // the app credentials from StaticValues and the authorization_code grant type.
        OkHttpManager.get()
                .addParams("appid", StaticValues.WECHAT_APPID)
                .addParams("secret", StaticValues.WECHAT_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .build()
                .execute(new ResultCallback<WeixinBean>() {
                    @Override
                    public void onResponse(WeixinBean weixinBean) {
                        // A response without an openid ends the chain with no message to the user.
                        if (!StringUtils.isEmpty(weixinBean.getOpenid())) {
                            checkWeixin(weixinBean);
                        }
                    }
                });
    }

    /**
     * 检查用户是否绑定微信
     */
    private void checkWeixin(WeixinBean weixinBean) {
        // Stored before the backend call, so that if the account is not bound yet, a later phone
        // login still sends these ids.
        openId = weixinBean.getOpenid();
        unionid = weixinBean.getUnionid();
        OkHttpManager.postJson()
                .addParams("openId", weixinBean.getOpenid())
                .addParams("unionid", weixinBean.getUnionid())
                .addParams("jgId", sp.getString(StaticValues.RegistrationID))
                .url(HttpConnectUrl.weChatLogin)
                .build()
                .execute(new ResultCallback<DataBean<LoginBean<Boolean>>>() {
                    @Override
                    public void onResponse(DataBean<LoginBean<Boolean>> data) {
                        // Here getOpenId() is a Boolean flag: true means the openid is already
                        // bound and the returned token is used, while false sends the user to bind
                        // a phone number with the openid and unionid.
                        if (data.getResult().getOpenId()) {
                            saveJumpMain(data.getResult().getTokenDTO().getToken(),data.getResult().getCustomer().getId());
                        } else {
                            BindingPhoneActivity.start(LoginActivity.this, weixinBean.getOpenid(),weixinBean.getUnionid(), new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object data) {
                                }
                            });
                        }
                    }
                });

    }

    private void saveJumpMain(String token, String id) {
        sp.saveValue("token", token);
        sp.saveValue("userId", id);
        // finish() removes the login screen, so Back from MainActivity does not return here.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from initView, so neither the bus nor the system keeps a
        // reference to this activity after it is destroyed.
        bus.unregister(this);
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Each matching broadcast re-registers the app id with wxAPI.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 将该app注册到微信
            wxAPI.registerApp(StaticValues.WECHAT_APPID);
        }
    };


}
