/*
 * Edits one of three account values, chosen by a page index in the launch intent: 0 edits a
 * nickname, 1 changes a phone number after SMS code verification, and 2 binds a bank card number
 * with an optional OCR scan of a card photo. start packs the index and a prefill value into string
 * extras and turns the activity result into listener calls. initData reads the extras back and
 * shows the input rows for that mode, and onClick branches on the same index. Each successful path
 * returns the new value under the "bean" extra with RESULT_OK and finishes.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.view.ClearEditText;
import com.zentatia.widget.view.CountdownView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnFileChooseListener;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.BankBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompileActivity extends MyActivity {


    private View view_name;
    private LinearLayout linear_name;

    private LinearLayout linear_phone;
    private ClearEditText et_phone;
    private EditText et_code;
    private CountdownView cv_login_countdown;
    private TextView btn_save;
    private ImageView    iv_ocr;
    private EditText     et_bank_name;
    private EditText     et_name;

    /**
     * The page index travels as a string, so initData must parse it back with Integer.parseInt. On
     * RESULT_OK the listener gets the "bean" extra, and any other result code calls onCancel. A
     * null listener ignores the result.
     */
    public static void start(BaseActivity activity, int pageIndex, String temp, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, CompileActivity.class);
        intent.putExtra("pageIndex", pageIndex + "");
        intent.putExtra("temp", temp);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * All three registered views route into onClick, which dispatches on pageIndex before it looks
     * at the view id.
     */
    protected void initView() {
        btn_save = findViewById(R.id.btn_save);
        linear_name = findViewById(R.id.linear_name);
        et_bank_name = findViewById(R.id.et_bank_name);
        view_name = findViewById(R.id.view_name);
        et_name = findViewById(R.id.et_name);
        iv_ocr = findViewById(R.id.iv_ocr);
        linear_phone = findViewById(R.id.linear_phone);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        cv_login_countdown = findViewById(R.id.cv_login_countdown);
        setOnClickListener(R.id.btn_save, R.id.cv_login_countdown, R.id.iv_ocr);

        // Color.parseColor throws IllegalArgumentException unless StaticValues.themColor is a
        // color string it accepts.
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
    }

    /**
     * Only 0, 1 and 2 are handled; any other value leaves the layout defaults, and onClick then
     * does nothing.
     */
    private int pageIndex = 0;
    private String temp;

    @Override
    protected void initData() {
        // Relies on the extra written by start, since getStringExtra returns null when it is
        // missing and parseInt would then fail.
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        temp = getIntent().getStringExtra("temp");
        // The OCR button stays hidden except in mode 2, which shows it again.
        iv_ocr.setVisibility(View.GONE);
        // Mode 0 reuses the et_name row as the nickname field and hides the bank name and divider
        // views, and temp prefills the current value.
        if (pageIndex == 0) {
            getTitleBar().setTitle("更改昵称");
            linear_name.setVisibility(View.VISIBLE);
            linear_phone.setVisibility(View.GONE);
            et_bank_name.setVisibility(View.GONE);
            view_name.setVisibility(View.GONE);
            et_name.setHint("请输入用户昵称");
            et_name.setText(temp);
        } else if (pageIndex == 1) {
            getTitleBar().setTitle("更改手机号");
            linear_phone.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.GONE);
            et_phone.setText(temp);
        }else if (pageIndex == 2) {
            getTitleBar().setTitle("银行卡绑定");
            linear_name.setVisibility(View.VISIBLE);
            linear_phone.setVisibility(View.GONE);
            et_name.setHint("请输入银行卡号");
            iv_ocr.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The screen closes only when the server returns a non-empty result string, which goes back to
     * the caller as "bean"; request errors go to onError(this).
     */
    private void updateBrokerBankNo(String bankNo, String accountBank) {
        OkHttpManager.postJson().url(HttpConnectUrl.updateBrokerBankNo)
                .addParams("BankNo", bankNo)
                .addParams("accountBank", accountBank)
                .build().onError(this).execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> response) {
                // An empty or null result leaves the form open so the user can try again.
                if (StringUtils.isEmpty(response.getResult()) || StringUtils.isEmpty(response.getResult())) return;
                setResult(Activity.RESULT_OK, new Intent().putExtra("bean", response.getResult()));
                finish();
            }
        });
    }


    /**
     * In mode 0 any registered click saves, because the view id is not checked there.
     */
    @Override
    public void onClick(View v) {
        if (pageIndex == 0) {
            String name = et_name.getText().toString();
            // Returning without finish keeps the user on the form to correct the input.
            if (StringUtils.isEmpty(name)) {
                toast("请输入用户昵称");
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("bean", name));
            finish();
        } else if (pageIndex == 1) {
            switch (v.getId()) {
                case R.id.btn_save:
                    String phone = et_phone.getText().toString();
                    // Only the length is checked: any 11-character string passes, while a 10- or
                    // 12-character entry is rejected.
                    if (phone.length() != 11) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                    String code = et_code.getText().toString();
                    if (StringUtils.isEmpty(code)) {
                        toast(R.string.common_code_input_error);
                        return;
                    }
                    // Uses the same codeSource and codeType values as the sendMsmCode request
                    // below.
                    OkHttpManager.postJson().url(HttpConnectUrl.checkCode)
                            .addParams("phoneNumber", phone)
                            .addParams("codeSource", "2")
                            .addParams("codeType", "4")
                            .addParams("code", code)
                            .build().onError(this).execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {
                            toast("验证码验证成功");
                            // The returned phone is the value captured at click time, not re-read
                            // from the field after the network call.
                            setResult(Activity.RESULT_OK, new Intent().putExtra("bean", phone));
                            finish();
                        }
                    });
                    break;
                case R.id.cv_login_countdown:
                    // Applies the same 11-character rule before requesting a code.
                    if (et_phone.getText().toString().length() != 11) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                    // The hint appears before the request is sent, and the countdown starts only
                    // once a response arrives.
                    toast(R.string.common_code_send_hint);
                    OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode)
                            .addParams("phone", et_phone.getText().toString())
                            .addParams("codeSource", "2")
                            .addParams("codeType", "4")
                            .build().execute(new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            cv_login_countdown.start();
                        }
                    });
                    break;
            }
        }else if (pageIndex == 2) {
            switch (v.getId()) {
                case R.id.btn_save:
                    // The bank name is checked before the card number, so when both are empty only
                    // the bank-name toast shows.
                    String bankName = et_bank_name.getText().toString();
                    if (StringUtils.isEmpty(bankName)) {
                        toast("请输入开户行信息");
                        return;
                    }
                    String bankNo = et_name.getText().toString();
                    if (StringUtils.isEmpty(bankNo)) {
                        toast("请输入银行卡号");
                        return;
                    }
                    updateBrokerBankNo(bankNo, bankName);
                    break;
                case R.id.iv_ocr:
                    // The chosen image path is Base64-encoded and sent for recognition with type
                    // 2.
                    imageChoose(false, new OnFileChooseListener() {
                        @Override
                        public void onSelected(String path) {
                            OkHttpManager.postJson().url(HttpConnectUrl.ocrRecognition)
                                    .addParams("base64", imageToBase64(path))
                                    .addParams("type", 2)
                                    .build().onError(CompileActivity.this)
                                    .execute(new ResultCallback<DataBean<BankBean>>() {
                                        @Override
                                        public void onResponse(DataBean<BankBean> response) {
                                            // The chosen file is deleted once a response arrives,
                                            // whether or not a card number was recognized.
                                            File file = new File(path);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            // Each level of the result is null-checked, so a
                                            // partial OCR response leaves the field unchanged;
                                            // only a non-empty card number overwrites et_name.
                                            if (response.getResult()!=null && response.getResult().getBankCardOcrRecognitionAppDTO()!=null && !StringUtils.isEmpty(response.getResult().getBankCardOcrRecognitionAppDTO().getBankCardNo())) {
                                                et_name.setText(response.getResult().getBankCardOcrRecognitionAppDTO().getBankCardNo());
                                            }
                                        }
                                    });
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compile;
    }


    /**
     * Reads the whole file into a byte array and encodes it with Base64.DEFAULT, which inserts
     * line breaks into the output. It returns null for an empty path, and also when reading
     * throws, because result is still null when the exception is caught. The stream is closed in
     * finally whether or not the read succeeded.
     */
    public static String imageToBase64(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }

        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }
}
