/*
 * Shows the "about" screen as a two-row list: the installed version name (type 0) and a company
 * profile entry (type 1). initView creates the adapter that initData fills, so the adapter must
 * exist before the rows are set. Tapping the version row asks the server for the latest release,
 * compares it with the local version name, and either shows an UpdateDialog or a "no new version"
 * toast. Tapping the profile row opens DealActivity.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.bean.UpdateBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.adapter.my.AboutAdapter;
import com.dorvivan.rentcustomer.ui.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们-页面
 */
public class AboutActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_info;

    private AboutAdapter aboutAdapter;

    private List<TempBean> data;

    /**
     * Opens this screen for a result. With a null listener the result is dropped. On RESULT_OK the
     * "bean" serializable extra goes to onSelected, and any other result code calls onCancel.
     */
    public static void start(BaseActivity activity, final OnStartActivityListener listener) {
        Intent intent = new Intent(activity, AboutActivity.class);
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

        aboutAdapter = new AboutAdapter(this);
        aboutAdapter.setOnItemClickListener(this);

        rv_info.setAdapter(aboutAdapter);
    }

    @Override
    protected void initData() {

        data = new ArrayList<>();
        String version = StringUtils.getLocalVersion(getActivity());
        // The number passed last is the row type that onItemClick switches on, so rows and
        // branches must use the same numbers. Only the version row carries a value text.
        data.add(new TempBean("当前版本", version, 0));
        data.add(new TempBean("公司简介", 1));
        aboutAdapter.setData(data);
    }

    //    检查新版本
    private void getUpgradeVersion() {
        // Both applyType and useClient are sent as 2. onError(this) passes request failures to
        // this activity's error handling, so onResponse only sees parsed responses.
        OkHttpManager.get()
                .url(HttpConnectUrl.selectCheckVersion)
                .addParams("applyType", 2)
                .addParams("useClient", 2)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<UpdateBean>>() {
                    @Override
                    public void onResponse(DataBean<UpdateBean> response) {
                        //注意下面的方法是用于获取应用版本名称的，如果想获取应用版本号就用getVersionCode
                        String version = StringUtils.getLocalVersion(getActivity());
                        UpdateBean updateBean = response.getResult();
                        // With no result there is nothing to compare, so it returns quietly
                        // without the "no new version" toast.
                        if (updateBean == null) return;

                        // A negative compareVersion result is treated as "local version is older
                        // than the server's versionNum". Zero or positive falls through to the
                        // toast.
                        if (StringUtils.compareVersion(version, updateBean.getVersionNum()) < 0) {
                            // Only the exact string "1" forces the update. Any other value,
                            // including null, gives an optional update.
                            boolean forceUpdate = "1".equals(updateBean.getForceUpdate());
                            UpdateDialog.Builder builder = new UpdateDialog.Builder(getActivity());
                            builder.setVersionName(updateBean.getVersionNum())
                                    .setUpdateLog(updateBean.getUpdateDescription())
                                    .setForceUpdate(forceUpdate)
                                    .setDownloadUrl(StaticValues.image_url + updateBean.getFileAddress())
                                    .create()
                                    .show();
                        }else{
                            toast("暂无新版本");
                        }

                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Dispatches on the row's type, not its position. Types other than 0 and 1 do nothing.
        if (aboutAdapter.getItem(position).getType() == 0) {
            getUpgradeVersion();
        } else if (aboutAdapter.getItem(position).getType() == 1) {
            // Passes 4 as the DealActivity mode. onSelected is empty, so whatever that screen
            // returns is ignored.
            DealActivity.start(AboutActivity.this, 4, new OnStartActivityListener() {

                @Override
                public void onSelected(Object data) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
