/*
 * Links a WeChat identity (openId and unionid, passed in by start()) to a phone number and signs
 * the user in. Tapping the countdown view asks the server to send an SMS code to the typed number.
 * Tapping commit sends the number, the entered code and both ids as JSON to the login endpoint. On
 * success the token and customer id are saved to sp, the main screen is started, and this screen
 * finishes with RESULT_OK. initView also registers the app with the WeChat SDK and registers it
 * again whenever the WeChat refresh broadcast arrives.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.zentatia.base.BaseActivity;
import com.zentatia.widget.view.ClearEditText;
import com.zentatia.widget.view.CountdownView;
import com.zentatia.widget.view.PasswordEditText;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends MyActivity {

    private ClearEditText etPhone;
    private PasswordEditText etPass;
    private LinearLayout linearCode;
    private AppCompatEditText et_login_code;
    private CountdownView cv_login_countdown;
    private View view;
    private AppCompatButton btnCommit;
    private IWXAPI wxAPI;
    private WeChatUtils weChatUtils;
    private String openId;
    private String unionid;

    /**
     * On RESULT_OK the listener receives the "bean" extra, which saveJumpMain sets to the customer
     * id string; any other result calls onCancel.
     */
    public static void start(BaseActivity activity, String openId, String unionid, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, BindingPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("unionid", unionid);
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
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.et_phone);
        etPass = findViewById(R.id.et_password);
        linearCode = findViewById(R.id.linear_code);
        et_login_code = findViewById(R.id.et_login_code);
        cv_login_countdown = findViewById(R.id.cv_login_countdown);
        view = findViewById(R.id.view);
        btnCommit = findViewById(R.id.btn_commit);
        setOnClickListener(R.id.btn_commit, R.id.cv_login_countdown);
        weChatUtils = new WeChatUtils(this);
        // 初始化微信api
        wxAPI  = WXAPIFactory.createWXAPI(this, StaticValues.WECHAT_APPID, true);
        wxAPI.registerApp(StaticValues.WECHAT_APPID);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxAPI.registerApp(StaticValues.WECHAT_APPID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void initData() {
        // A missing extra leaves the id null, and org.json's put with a null value removes that
        // key, so the login JSON then omits it.
        openId = getIntent().getStringExtra("openId");
        unionid = getIntent().getStringExtra("unionid");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                String phone = etPhone.getText().toString();
                // Only the length is checked, so any 11-character text such as "12345678901"
                // passes; the SMS code itself is not checked and may be sent as "".
                if (phone.length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }

                JSONObject json = new JSONObject();
                try {
                    json.put("phoneNumber", phone);
                    // The same codeSource and codeType values are sent with the SMS request below,
                    // so the login call names the same kind of code that was sent.
                    json.put("codeSource", "2");
                    json.put("codeType", "1");
                    json.put("openId", openId);
                    json.put("unionid", unionid);
                    json.put("code", et_login_code.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpManager.postJson().url(HttpConnectUrl.login).json(json.toString())
                        .build().execute(new ResultCallback<DataBean<LoginBean>>() {
                            @Override
                            public void onResponse(DataBean<LoginBean> bean) {
                                // The token comes from result.tokenDTO and the id from
                                // result.customer; both are passed on to saveJumpMain.
                                saveJumpMain(bean.getResult().getTokenDTO().getToken(), bean.getResult().getCustomer().getId());
                            }
                        });
                break;
            case R.id.cv_login_countdown:
                // The same 11-character check as commit, repeated so that no SMS request goes out
                // for a number that commit would reject.
                if (etPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                // The hint appears before the server answers, and the countdown starts only after
                // a response, so taps made before then send further requests.
                toast(R.string.common_code_send_hint);
                OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode)
                        .addParams("phone", etPhone.getText().toString())
                        .addParams("codeSource", "2")
                        .addParams("codeType", "1").build().execute(new ResultCallback<String>() {
                            @Override
                            public void onResponse(String result) {
                                cv_login_countdown.start();
                            }
                        });
                break;
        }
    }


    /**
     * Saves under the "token" and "userId" keys, which other screens, such as the contact list
     * request, read back from sp.
     */
    private void saveJumpMain(String token, String userId) {
        sp.saveValue("token", token);
        sp.saveValue("userId", userId);
        startActivity(MainActivity.class);
        // The caller's listener gets the account id, and Back no longer returns here.
        setResult(RESULT_OK, new Intent().putExtra("bean", userId));
        finish();
    }
}
