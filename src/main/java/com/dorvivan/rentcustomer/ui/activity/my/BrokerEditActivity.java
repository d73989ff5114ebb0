/*
 * Shows a broker's profile as a list of rows (avatar, nickname, gender, birthday, logout) and lets
 * the user edit each one in place. The LoginBean read from the intent is the shared state. Each
 * edit path (image upload, the CompileActivity text screen, the wheel dialog, the date dialog)
 * writes the new value into it and then calls updateBroker. updateBroker posts the id plus only
 * that one field, and on success stores the bean as the result and redraws the rows through
 * setData. The static start method launches the screen and hands the outcome to the caller's
 * listener.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.aop.Permissions;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.my.BrokerEditAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-经纪人资料修改
 */
public class BrokerEditActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Only used for the gender picker; a new builder replaces this one on every gender-row click.
     */
    private WheelChooseDialog.Builder builder;
    private BrokerEditAdapter brokerEditAdapter;
    private RecyclerView rv_info;
    /**
     * Row list whose type codes 0 to 4 drive both setData (which value a row shows) and
     * onItemClick (which editor a click opens).
     */
    private List<TempBean> data;
    /**
     * Kept as a field so the commit listener, created before the dialog exists, can dismiss it.
     */
    private BaseDialog hintDialog;

    /**
     * Edited in place by every editor and returned to the caller under the "bean" extra, so it
     * holds all changes made so far.
     */
    private LoginBean loginBean;

    /**
     * The annotation lists camera and external-storage read permissions for this entry point.
     */
    @Permissions({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    public static void start(BaseActivity activity, LoginBean loginBean, OnStartActivityListener onStartActivityListener) {
        // Unless a save succeeded, Android reports the default canceled result, so the listener
        // gets onCancel; after at least one successful save it gets the edited bean.
        activity.startActivityForResult(new Intent(activity, BrokerEditActivity.class)
                .putExtra("bean", loginBean), (resultCode, data) -> {
            // A null listener means the caller ignores the outcome.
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
        return R.layout.activity_broker_edit;
    }


    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        brokerEditAdapter = new BrokerEditAdapter(this);
        brokerEditAdapter.setOnItemClickListener(this);
        rv_info.setAdapter(brokerEditAdapter);
    }

    @Override
    protected void initData() {
        // Null if the extra is missing; setData checks for that before reading fields.
        loginBean = (LoginBean) getIntent().getSerializableExtra("bean");
        data = new ArrayList<>();
        // Each TempBean pairs a label with the type code used in onItemClick and setData.
        data.add(new TempBean("头像", 0));
        data.add(new TempBean("昵称", 1));
        data.add(new TempBean("性别", 2));
        data.add(new TempBean("生日", 3));
        data.add(new TempBean("退出登录", 4));
        setData();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The action is picked by the row's type, not its position, so reordering rows in initData
        // keeps each row's behavior.
        TempBean tempBean = brokerEditAdapter.getItem(position);
        int type = tempBean.getType();
        if (type == 0) { // 头像
            imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
                @Override
                public void onResponse(DataBean<ImageBean> response) {
                    // An empty file id leaves the profile unchanged and sends no request.
                    if (StringUtils.isEmpty(response.getFileInfo().getFileId())) {
                        return;
                    }
                    loginBean.setHeadPath(response.getFileInfo().getFileId());
                    updateBroker(0);
                }
            });

        } else if (type == 1) { // 昵称
            // The current nickname is passed in as the starting text; whatever object comes back
            // is stored through toString.
            CompileActivity.start(this, 0, loginBean.getNickname(), new OnStartActivityListener() {
                @Override
                public void onSelected(Object object) {
                    loginBean.setNickname(object.toString());
                    updateBroker(type);
                }
            });
        } else if (type == 2) { // 性别
            builder = new WheelChooseDialog.Builder(this);
            builder.setSex();
            builder.setOnListener(new MyDialog.OnDialogListener() {
                @Override
                public void onCommit(Object object) {
                    // The chosen item carries the gender code in temp2; setData shows "男" only for
                    // "1" and "女" for any other value.
                    TempBean bean = (TempBean) object;
                    loginBean.setGender(bean.getTemp2());
                    updateBroker(type);
                }
            }).create();
            builder.show();
        } else if (type == 3) { // 生日
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.OnListener() {
                        @Override
                        public void onSelected(int year, int month, int day) {
                            // Builds year-month-day joined with hyphens, with month and day passed
                            // through StringUtils.getIntString first.
                            String birthday = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                            loginBean.setDateBirth(birthday);
                            updateBroker(type);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else if (type == 4) {
            // Built on the activity on top of the stack from ActivityStackManager rather than on
            // this one.
            hintDialog = new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                    .setTitle("确定退出登录？")
                    .setHint("退出后不会删除任何历史数据，下次登录依然可以使用本账户!")
                    .setOnDialogListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object content) {
                            // Logout clears the stored token by saving an empty string, sends no
                            // request and sets no result, so the caller's listener sees a cancel
                            // unless an edit was saved earlier.
                            sp.saveValue("token", "");
                            hintDialog.dismiss();
                            finish();
                        }
                    }).create();
            hintDialog.show();
        }
    }

    /**
     * 更新经纪人资料
     *
     * @param type 要更新的字段
     */
    private void updateBroker(int type) {
        PostBuilder postBuilder = OkHttpManager.postJson();
        postBuilder.url(HttpConnectUrl.brokerInformationUpdate);
        // The id is sent with every update; only the field matching type is added. For example,
        // type 1 sends id and nickname, and a type outside 0–3 would send the id alone.
        postBuilder.addParams("id", loginBean.getId());
        if (type == 0) {
            postBuilder.addParams("headPath", loginBean.getHeadPath());
        } else if (type == 1) {
            postBuilder.addParams("nickname", loginBean.getNickname());
        } else if (type == 2) {
            postBuilder.addParams("gender", loginBean.getGender());
        } else if (type == 3) {
            postBuilder.addParams("dateBirth", loginBean.getDateBirth());
        }
        // The result and list refresh happen only in the success callback, so a failed request
        // leaves the screen showing the old values even though loginBean already holds the new
        // one.
        postBuilder.build().onError(this).execute(new ResultCallback<DataBean<LeaseBean>>() {
            @Override
            public void onResponse(DataBean<LeaseBean> response) {
                // The caller gets the edited profile when the screen closes.
                setResult(RESULT_OK, new Intent().putExtra("bean", loginBean));
                setData();
            }
        });

    }

    /**
     * 刷新列表显示的资料
     */
    private void setData() {
        // Without a bean the rows keep their labels and no values, but the adapter still gets the
        // list.
        if (loginBean != null) {
            for (TempBean tempBean : data) {
                if (tempBean.getType() == 0) {
                    tempBean.setValue(loginBean.getHeadPath());
                } else if (tempBean.getType() == 1) {
                    tempBean.setValue(loginBean.getNickname());
                } else if (tempBean.getType() == 2) {
                    if ("1".equals(loginBean.getGender())) {
                        tempBean.setValue("男");
                    } else {
                        tempBean.setValue("女");
                    }
                } else if (tempBean.getType() == 3) {
                    tempBean.setValue(loginBean.getDateBirth());
                }
            }
        }
        // The whole list is handed over and fully redrawn, since any row's value may have changed.
        brokerEditAdapter.setData(data);
        brokerEditAdapter.notifyDataSetChanged();
    }
}
