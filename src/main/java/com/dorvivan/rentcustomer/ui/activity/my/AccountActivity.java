/*
 * Shows the account-security list (phone, WeChat, ID card upload, identity verification, bank
 * card), built from a LoginBean passed in the intent. setData rewrites each row's value text from
 * loginBean. Each tap either opens a sub-screen or makes a network call, and on success it changes
 * loginBean and calls setData again. WeChat binding is a chain: weChatLogin sends an auth request,
 * an EventBus WeixinBean event delivers the code, getOpenId exchanges the code at WeChat's OAuth
 * endpoint, checkWeixin asks the server whether that openId is already bound, and bindOpenid binds
 * it. The EventBus registration and the broadcast receiver set up in initView are both released in
 * onDestroy.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.bean.WeixinBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.my.BrokerEditAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账户安全
 */
public class AccountActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_info;

    private BrokerEditAdapter brokerEditAdapter;

    private List<TempBean> data;

    private LoginBean<String> loginBean;
    private BaseDialog hintDialog;

    /**
     * Registers the app with WeChat again when the WeChat refresh broadcast arrives. wxAPI is
     * assigned in initView before the receiver is registered, so it is set when onReceive runs.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 将该app注册到微信
            wxAPI.registerApp(StaticValues.WECHAT_APPID);
        }
    };
    protected EventBus bus;
    private IWXAPI wxAPI;

    /**
     * The LoginBean travels as the "bean" extra, and initData reads it back under the same key.
     */
    public static void start(BaseActivity activity, LoginBean bean, final OnStartActivityListener listener) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("bean", bean);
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
    protected void initView() {

        rv_info = findViewById(R.id.rv_info);

        getTitleBar().setTitle("账户安全");

        brokerEditAdapter = new BrokerEditAdapter(this);
        brokerEditAdapter.setOnItemClickListener(this);

        rv_info.setAdapter(brokerEditAdapter);

        // Creates the WeChat API and registers the app at once. Later refresh broadcasts
        // re-register it through myBroadcastReceiver.
        wxAPI = WXAPIFactory.createWXAPI(this, StaticValues.WECHAT_APPID, true);

        wxAPI.registerApp(StaticValues.WECHAT_APPID);
        registerReceiver(myBroadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));


        // Registers on the default bus so onEventMainThread receives WeixinBean events. The
        // matching unregister in onDestroy stops the bus from holding this finished activity.
        bus = EventBus.getDefault();
        bus.register(this);

    }

    @Override
    protected void initData() {

        // If the extra is missing, loginBean is null and setData leaves every row value unset.
        loginBean = (LoginBean<String>) getIntent().getSerializableExtra("bean");
        data = new ArrayList<>();
        // Rows are listed in display order with types 1, 2, 6, 3, 5. setData and onItemClick both
        // branch on these type numbers rather than on positions.
        data.add(new TempBean("手机号", 1));
        data.add(new TempBean("微信", 2));
        data.add(new TempBean("身份证上传", 6));
        data.add(new TempBean("身份认证", 3));
        data.add(new TempBean("银行卡绑定", 5));
        setData();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        int type = brokerEditAdapter.getItem(position).getType();
        if (type == 1) {
            // Mode 1 edits the phone number. The returned number is stored locally first, and then
            // updateBroker sends it to the server and refreshes the list.
            CompileActivity.start(this, 1, loginBean.getPhoneNumber(), new OnStartActivityListener() {

                @Override
                public void onSelected(Object data) {
                    loginBean.setPhoneNumber(data.toString());
                    updateBroker(type);
                }

            });

        } else if (type == 2) {
            // An empty openId means not bound, so the tap starts binding. Otherwise it unbinds
            // right away, with no confirmation.
            if (StringUtils.isEmpty(loginBean.getOpenId())) {
                weChatLogin();
            } else {
                unBindOpenid();
            }
        } else if (type == 3) {
            // A realNameStatus of "2" means not yet verified, matching the "去认证" text in setData.
            // Success sets "1", which setData shows as "已认证".
            if ("2".equals(loginBean.getRealNameStatus())) {
                IdentityApproveActivity.start(this, 0, new OnStartActivityListener() {

                    @Override
                    public void onSelected(Object data) {
                        loginBean.setRealNameStatus("1");
                        setData();
                    }

                });
            } else {
                toast("您已认证，请勿重复认证！");
            }
        } else if (type == 5) {
            // Mode 2 edits the bank card starting from an empty value. The result only updates
            // loginBean and the list here, with no server call in this class.
            CompileActivity.start(this, 2, "", new OnStartActivityListener() {

                @Override
                public void onSelected(Object data) {
                    loginBean.setBankCardNum(data.toString());
                    setData();
                }

            });
        } else if (type == 6) {
            // CardActivity returns a whole LoginBean, which replaces the local one before the rows
            // are rebuilt.
            CardActivity.start(this, loginBean, new OnStartActivityListener() {
                @Override
                public void onSelected(Object data) {
                    loginBean = (LoginBean<String>) data;
                    setData();
                }
            });
        }
    }

    /**
     * 调用微信登录登陆
     **/
    public void weChatLogin() {

        // The snsapi_userinfo scope asks WeChat for user-info authorization. WeChat returns the
        // state value with the response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxAPI.sendReq(req);

    }

    /**
     * Type 1 events carry the authorization code that continues the binding chain. Any other type
     * closes this screen.
     */
    @Subscribe
    public void onEventMainThread(WeixinBean weixinBean) {
        if (weixinBean.getType() == 1) {
            //换取token
            getOpenId(weixinBean.getCode());
        } else {
            finish();
        }
    }

    //    获取openid 和 accessToken
    private void getOpenId(String code) {
        // WeChat's OAuth2 code-for-token exchange, with grant_type authorization_code. If the
        // response has no openid, the chain stops without any message.
        OkHttpManager.get()
                .addParams("appid", StaticValues.WECHAT_APPID)
                .addParams("secret", StaticValues.WECHAT_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .build()
                .execute(new ResultCallback<WeixinBean>() {

                    @Override
                    public void onResponse(WeixinBean response) {
                        if (!StringUtils.isEmpty(response.getOpenid())) {
                            checkWeixin(response);
                        }
                    }
                });
    }

    private void checkWeixin(WeixinBean weixinBean) {
        OkHttpManager.postJson()
                .addParams("openId", weixinBean.getOpenid())
                .url(HttpConnectUrl.weChatLogin)
                .build()
                .execute(new ResultCallback<DataBean<LoginBean<Boolean>>>() {


                    @Override
                    public void onResponse(DataBean<LoginBean<Boolean>> response) {
                        // In this response the result's openId field is a Boolean. True means the
                        // openId is already tied to another account, so binding is refused.
                        if (response.getResult().getOpenId()) {
                            toast("该微信已绑定其他账户，请先解绑当前关系");
                        } else {
                            bindOpenid(weixinBean);
                        }
                    }
                });
    }

    private void bindOpenid(WeixinBean weixinBean) {
        OkHttpManager.postJson()
                .addParams("openId", weixinBean.getOpenid())
                .addParams("unionid", weixinBean.getUnionid())
                .url(HttpConnectUrl.bindWechat)
                .build()
                .execute(new ResultCallback<DataBean<LoginBean<Boolean>>>() {

                    @Override
                    public void onResponse(DataBean<LoginBean<Boolean>> response) {
                        // Only a response code of "0" counts as success. Only then is the openId
                        // stored and the row switched to "解绑".
                        if ("0".equals(response.getCode())) {
                            loginBean.setOpenId(weixinBean.getOpenid());
                            setData();
                        }
                    }
                });
    }

    private void unBindOpenid() {
        OkHttpManager.post()
                .url(HttpConnectUrl.unBindWechat)
                .build()
                .execute(new ResultCallback<DataBean<LoginBean<Boolean>>>() {

                    @Override
                    public void onResponse(DataBean<LoginBean<Boolean>> response) {
                        if ("0".equals(response.getCode())) {
                            // Clearing openId to an empty string makes setData show "去绑定" again
                            // and makes the next tap start binding.
                            loginBean.setOpenId("");
                            setData();
                        }
                    }
                });
    }

    /**
     * Always sends the account id. The phone number is added only for type 1, so any other type
     * sends the id alone. The response body is ignored, and success just redraws the list.
     */
    private void updateBroker(int type) {
        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.brokerInformationUpdate);
        builder.addParams("id", loginBean.getId());
        if (type == 1) {
            builder.addParams("phoneNumber", loginBean.getPhoneNumber());
        }
        builder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LeaseBean>>() {
                    @Override
                    public void onResponse(DataBean<LeaseBean> response) {
                        setData();
                    }
                });
    }

    /**
     * Maps loginBean fields to each row's text, then hands the same list back to the adapter and
     * notifies it. Example: an empty bank card shows "去绑定", while a bank card of 6222… shows that
     * number itself.
     */
    private void setData() {
        if (loginBean != null) {
            for (TempBean bean : data) {
                if (bean.getType() == 1) {
                    bean.setValue(loginBean.getPhoneNumber());
                } else if (bean.getType() == 2) {
                    if (StringUtils.isEmpty(loginBean.getOpenId())) {
                        bean.setValue("去绑定");
                    } else {
                        bean.setValue("解绑");
                    }
                } else if (bean.getType() == 3) {
                    if ("2".equals(loginBean.getRealNameStatus())) {
                        bean.setValue("去认证");
                    } else {
                        bean.setValue("已认证");
                    }
                } else if (bean.getType() == 5) {
                    if (StringUtils.isEmpty(loginBean.getBankCardNum())) {
                        bean.setValue("去绑定");
                    } else {
                        bean.setValue(loginBean.getBankCardNum());
                    }
                } else if (bean.getType() == 6) {
                    // The ID row shows "查看" only when both card-side UUIDs are non-empty. If
                    // either is empty it shows "去上传".
                    if ((!StringUtils.isEmpty(loginBean.getCustomerIdCardOneUUID())) && (!StringUtils.isEmpty(loginBean.getCustomerIdCardTwoUUID()))) {
                        bean.setValue("查看");
                    } else {
                        bean.setValue("去上传");
                    }
                }

            }
        }
        brokerEditAdapter.setData(data);
        brokerEditAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broker_edit;
    }

    @Override
    protected void onDestroy() {
        // Releases the EventBus subscription and the receiver registered in initView before the
        // base class tears down.
        bus.unregister(this);
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }
}
