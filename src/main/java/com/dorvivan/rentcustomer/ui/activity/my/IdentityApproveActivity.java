/*
 * Collects a real name and an ID number, posts them as JSON with the stored userId to
 * HttpConnectUrl.realNameApprove, and finishes with RESULT_OK carrying the name under "bean" once
 * onResponse runs. The static start launches it for a result and routes RESULT_OK to the
 * listener's onSelected with that name, and any other result to onCancel.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * 身份认证 (real-name verification). Mode 0, the only one used, verifies the user with name and ID
 * card number; success returns RESULT_OK so the caller marks the user as verified.
 */
public class IdentityApproveActivity extends MyActivity {

    private EditText et_name, et_card;
    private Button btn_commit;

    /**
     * A null listener is allowed; the result is then ignored.
     */
    public static void start(BaseActivity activity, int pageIndex, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, IdentityApproveActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_approve;
    }

    @Override
    protected void initView() {
        et_name = findViewById(R.id.et_name);
        et_card = findViewById(R.id.et_card);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        setOnClickListener(R.id.btn_commit);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_commit) return;
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        String name = et_name.getText().toString().trim();
        String card = et_card.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            toast("请输入真实姓名");
            return;
        }
        // Only the trimmed length is checked: 17 or 19 characters are refused, and any 18
        // characters pass.
        if (card.length() != 18) {
            toast("请输入正确的身份证号");
            return;
        }
        // finish is called only from onResponse, so the screen stays open for another try unless
        // that callback runs.
        OkHttpManager.postJson().url(HttpConnectUrl.realNameApprove)
                .addParams("id", sp.getString("userId"))
                .addParams("realName", name)
                .addParams("idCardNumber", card)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        toast("认证成功");
                        // This name is what start's caller receives in onSelected.
                        setResult(RESULT_OK, new Intent().putExtra("bean", name));
                        finish();
                    }
                });
    }
}
