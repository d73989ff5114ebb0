/*
 * Shows a house's photos grouped by category, with a strip of category tabs and the photos of the
 * selected one. initData reads the HouseBean and requests its photos by house id. The response
 * fills the tab adapter and, when the first category has a file list, selects it. selIndex is
 * shared state: tab clicks change it, and photo clicks use it to choose which category's list
 * opens full screen in ImageSeeActivity.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseImageSeeAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseImageSeeTypeAdapter;

import java.util.List;

/**
 * 图片查看Activity
 */
public class HouseImageSeeActivity extends MyActivity implements BaseAdapter.OnItemClickListener {
    private HouseBean houseBean;
    private RecyclerView rv_type, rv_image;
    private HouseImageSeeTypeAdapter houseImageSeeTypeAdapter;
    private HouseImageSeeAdapter houseImageSeeAdapter;
    private List<ConfigBean> data;
    private List<ImageBean> ibList;
    /**
     * Stays -1 until the response or a tab click picks a category; showImage and photo clicks
     * index data with it.
     */
    private int selIndex = -1;

    public static void start(BaseActivity baseActivity, HouseBean houseBean, OnStartActivityListener listener) {
        Intent intent = new Intent(baseActivity, HouseImageSeeActivity.class);
        intent.putExtra("bean", houseBean);
        // RESULT_OK passes the "ibList" extra to onSelected, any other result calls onCancel, and
        // a null listener ignores both.
        baseActivity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("ibList"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected void initView() {
        // The title bar is transparent and its title white.
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        mTitleBar.tvTitle.setTextColor(Color.WHITE);

        rv_type = findViewById(R.id.rv_type);
        rv_image = findViewById(R.id.rv_image);
        houseImageSeeTypeAdapter = new HouseImageSeeTypeAdapter(this);
        // Both adapters report to this activity; onItemClick tells them apart by comparing the
        // RecyclerView.
        houseImageSeeTypeAdapter.setOnItemClickListener(this);
        rv_type.setAdapter(houseImageSeeTypeAdapter);

        houseImageSeeAdapter = new HouseImageSeeAdapter(this);
        houseImageSeeAdapter.setOnItemClickListener(this);
        rv_image.setAdapter(houseImageSeeAdapter);
    }

    @Override
    protected void initData() {
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        getData();
    }

    private void getData() {
        OkHttpManager.get().url(HttpConnectUrl.getHousePhoto)
                .addParams("houseId", houseBean.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> dataBean) {
                        data = dataBean.getList();
                        houseImageSeeTypeAdapter.setData(data);
                        // A category is selected automatically only if the list is non-empty and
                        // the first entry's file list is non-null; otherwise tabs show with no
                        // photos.
                        if (dataBean.getList().size() > 0) {
                            if (dataBean.getList().get(0).getHouseFilesList() != null) {
                                selIndex = 0;
                                showImage();
                            }
                        }
                    }
                });
    }

    /**
     * The caller must have set selIndex to a valid index into data.
     */
    private void showImage() {
        houseImageSeeTypeAdapter.setSelection(selIndex);
        houseImageSeeAdapter.setData(data.get(selIndex).getHouseFilesList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_image_see;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // For a tab, position is the category index. For a photo, it is the index within the
        // selected category's files and becomes ImageSeeActivity's starting image.
        if (recyclerView == rv_type) {
            selIndex = position;
            showImage();
        } else {
            ImageSeeActivity.start(this, data.get(selIndex).getHouseFilesList(), position, new OnStartActivityListener() {
                @Override
                public void onSelected(Object ib) {
                }
            });
        }
    }
}
