/*
 * Lets a user upload front and back ID-card photos and submit them for real-name verification. The
 * LoginBean from the intent holds both photo file ids. Each row click uploads an image through
 * imageChoose, stores the returned id on the bean and redraws the adapter from it. Save posts the
 * id and both photo ids; on success the bean is returned as RESULT_OK and the screen closes. When
 * both ids are already present on entry, the save button is hidden.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.my.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class CardActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_info;
    private CardAdapter cardAdapter;

    private LoginBean loginBean;
    /**
     * A single row; the adapter draws the photos from the bean, not from this list.
     */
    private List<TempBean> baseData;
    private TextView btn_save;

    /**
     * Same launch pattern as the profile screen: RESULT_OK hands the updated bean to onSelected,
     * any other result calls onCancel, and a null listener is skipped.
     */
    public static void start(BaseActivity activity, LoginBean loginBean, OnStartActivityListener onStartActivityListener) {
        activity.startActivityForResult(new Intent(activity, CardActivity.class)
                .putExtra("bean", loginBean), (resultCode, data) -> {
            if (onStartActivityListener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                onStartActivityListener.onSelected(data.getSerializableExtra("bean"));
            } else {
                onStartActivityListener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }


    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        btn_save = findViewById(R.id.btn_save);
        cardAdapter = new CardAdapter(this);
        cardAdapter.setMyOnItemClickListener(this);
        rv_info.setAdapter(cardAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        setOnClickListener(R.id.btn_save);
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        // The inherited fileType is set here in initView, before any row can be clicked and start
        // an upload.
        fileType = 2;
    }

    @Override
    protected void initData() {
        loginBean = (LoginBean) getIntent().getSerializableExtra("bean");
        // 已有实名认证
        if (!StringUtils.isEmpty(loginBean.getCustomerIdCardOneUUID()) && !StringUtils.isEmpty(loginBean.getCustomerIdCardTwoUUID())) {
            // Both ids present counts as already verified, so saving is hidden; if either is empty
            // the button is shown.
            btn_save.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
        }
        setBaseData();
    }

    /**
     * Only btn_save is registered for clicks here, so any click means submit.
     */
    @Override
    public void onClick(View view) {
        //更新
        updateBroker();
    }

    /**
     * 实名认证
     */
    private void updateBroker() {
        PostBuilder postBuilder = OkHttpManager.postJson();
        postBuilder.url(HttpConnectUrl.brokerInformationUpdate);
        postBuilder.addParams("id", loginBean.getId());
        // The front is checked before the back. For example, with the front set and the back
        // empty, the user is asked for the back photo and no request is sent.
        if (!StringUtils.isEmpty(loginBean.getCustomerIdCardOneUUID())) {
            postBuilder.addParams("customerIdCardOneUUID", loginBean.getCustomerIdCardOneUUID());
            if (!StringUtils.isEmpty(loginBean.getCustomerIdCardTwoUUID())) {
                postBuilder.addParams("customerIdCardTwoUUID", loginBean.getCustomerIdCardTwoUUID());
            } else {
                toast("请上传身份证反面");
                return;
            }
        } else {
            toast("请上传身份证正面");
            return;
        }
        // The screen closes and returns the bean only after the server accepts it; on failure it
        // stays open.
        postBuilder.build().onError(this).execute(new ResultCallback<DataBean<LeaseBean>>() {
            @Override
            public void onResponse(DataBean<LeaseBean> response) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("bean", loginBean));
                finish();
            }
        });
    }


    private void setBaseData() {
        baseData = new ArrayList<>();
        baseData.add(new TempBean("身份证照片", "", 0));
        // The bean is given to the adapter before the data so the row can show any photos already
        // on file.
        cardAdapter.setLoginBean(loginBean);
        cardAdapter.setData(baseData);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Every row click starts the same upload; position 0 stores the result as the front id and
        // any other position as the back id.
        imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
            @Override
            public void onResponse(DataBean<ImageBean> response) {
                if (position == 0) {
                    loginBean.setCustomerIdCardOneUUID(response.getFileInfo().getFileId());
                } else {
                    loginBean.setCustomerIdCardTwoUUID(response.getFileInfo().getFileId());
                }
                // Passing the bean again and notifying lets the adapter redraw the new photo;
                // nothing is sent until save.
                cardAdapter.setLoginBean(loginBean);
                cardAdapter.notifyDataSetChanged();
            }
        });
    }
}
