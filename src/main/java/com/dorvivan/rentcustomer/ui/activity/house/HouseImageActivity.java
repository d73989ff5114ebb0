/*
 * Manages a house's photo list. It shows the cover photo in iv, adds photos by upload, edits them
 * through HouseImageEditActivity, and deletes them through a child button. A placeholder
 * ImageBean(true) is appended in showImage and acts as the "add" tile; it is removed from the end
 * of the list before the list is returned. The Done button either returns the list directly
 * (pageIndex 0) or first posts it to editHouse and then returns it. cover holds the file uuid of
 * the photo marked as the title page.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.SquareImageView;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseImageAddAdapter;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseImageActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private SquareImageView iv;
    private TextView btn_over;
    private RecyclerView rv_add;

    private HouseImageAddAdapter houseImageAddAdapter;

    /**
     * Passed to the adapter by setData. While the screen is open, its last element is the add
     * placeholder.
     */
    private List<ImageBean> ibList;

    private int pageIndex;

    private HouseBean houseBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_image;
    }

    /**
     * The list is cast to Serializable, so a List that does not implement it throws
     * ClassCastException here. On RESULT_OK the listener gets the "ibList" extra; any other result
     * calls onCancel.
     */
    public static void start(BaseActivity activity, int pageIndex, HouseBean houseBean, List<ImageBean> list, OnStartActivityListener activityListener) {
        activity.startActivityForResult(
                new Intent(activity, HouseImageActivity.class)
                        .putExtra("ibList", (Serializable) list)
                        .putExtra("pageIndex", pageIndex + "")
                        .putExtra("bean", houseBean),
                (resultCode, data) -> {
                    if (activityListener == null) {
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        activityListener.onSelected(data.getSerializableExtra("ibList"));
                    } else {
                        activityListener.onCancel();
                    }
                });
    }

    @Override
    protected void initView() {
        iv = findViewById(R.id.iv);
        rv_add = findViewById(R.id.rv_add);
        btn_over = findViewById(R.id.btn_over);
        houseImageAddAdapter = new HouseImageAddAdapter(this);
        houseImageAddAdapter.setOnItemClickListener(this);
        // Only taps on iv_del inside an item reach onChildClick.
        houseImageAddAdapter.setOnChildClickListener(this, R.id.iv_del);
        houseImageAddAdapter.setDel(true);
        rv_add.setAdapter(houseImageAddAdapter);
        setOnClickListener(R.id.iv, R.id.btn_over);
    }

    @Override
    protected void initData() {
        ibList = (List<ImageBean>) getIntent().getSerializableExtra("ibList");
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        showImage();
    }

    /**
     * Holds the file uuid of the cover photo; an empty string means no cover has been picked yet.
     */
    private String cover = "";

    /**
     * The last photo with titlePage "1" becomes the cover. If none is marked and cover is still
     * empty, the first photo is marked and used. For example, [A, B("1")] gives B's uuid, while
     * [A, B] with no mark sets A to "1".
     */
    private void showImage() {
        if (ibList.size() > 0) {
            for (ImageBean ib : ibList) {
                if ("1".equals(ib.getTitlePage())) {
                    cover = ib.getFileUuid();
                }
            }
            if (StringUtils.isEmpty(cover)) {
                ibList.get(0).setTitlePage("1");
                cover = ibList.get(0).getFileUuid();
            }
            GlideImage.setImage(iv, cover, this);
        } else {
            setDefaultImage();
        }
        ibList.add(new ImageBean(true));
        houseImageAddAdapter.notifyDataSetChanged();
        houseImageAddAdapter.setData(ibList);
    }

    private void setDefaultImage(){
    }

    /**
     * Builds the request body by hand: id, cityId, and a housePhotos entry for each
     * non-placeholder photo, with fileUuid taken from getFileId. A JSONException is only printed,
     * and the request is still sent with whatever was put.
     */
    private void editHouseInfo(){
        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.editHouse);
        JSONObject object = new JSONObject();
        try {
            object.put("id", houseBean.getId());
            object.put("cityId", houseBean.getCityId());
            JSONArray jsonArray = new JSONArray();
            for (ImageBean imageBean : ibList) {
                if (!imageBean.isAdd()) {
                    JSONObject jo = new JSONObject();
                    jo.put("houseId", houseBean.getId());
                    jo.put("fileType", imageBean.getFileType());
                    jo.put("fileUuid", imageBean.getFileId());
                    jo.put("description", imageBean.getDescription());
                    jo.put("titlePage", imageBean.getTitlePage());
                    jsonArray.put(jo);
                }
            }
            object.put("housePhotos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.json(object.toString());
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        toast("图片上传成功");
                        // Drops the trailing placeholder so the caller receives only real photos.
                        ibList.remove(ibList.size() - 1);
                        setResult(RESULT_OK, new Intent().putExtra("ibList", (Serializable) ibList));
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The placeholder tile starts an upload. The new photo goes in at index 0, so the
        // placeholder stays last. fileUuid is copied from fileId so cover matching sees the new
        // photo.
        if (houseImageAddAdapter.getItem(position).isAdd()) {
            imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
                @Override
                public void onResponse(DataBean<ImageBean> response) {
                    response.getFileInfo().setFileUuid(response.getFileInfo().getFileId());
                    ibList.add(0, response.getFileInfo());
                    houseImageAddAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // A real photo opens the editor with the whole list and its position. The returned
            // list replaces ibList, and showImage recomputes the cover and appends a placeholder
            // again.
            HouseImageEditActivity.start(this, ibList, position, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {
                    ibList = (List<ImageBean>) o;
                    showImage();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_over) {
            // In mode 0 each real photo needs a category (fileType), and the list is returned
            // without any request. Other modes post it through editHouseInfo.
            if (pageIndex == 0) {
                for (ImageBean imageBean : ibList) {
                    if (StringUtils.isEmpty(imageBean.getFileType()) && !imageBean.isAdd()) {
                        toast("请选择图片所属分类");
                        return;
                    }
                }
                ibList.remove(ibList.size() - 1);
                setResult(RESULT_OK, new Intent().putExtra("ibList", (Serializable) ibList));
                finish();
            } else {
                editHouseInfo();
            }
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View view, int position) {
        if (houseImageAddAdapter.getItem(position).getFileUuid().equals(cover)) {
            setDefaultImage();
        }
        // Removal goes through the adapter, and the whole list is redrawn afterwards.
        houseImageAddAdapter.removeItem(position);
        houseImageAddAdapter.notifyDataSetChanged();
    }
}
