/*
 * Lets the user either complete a house's certification (pageIndex 0) or only upload its deed and
 * owner ID photos (any other pageIndex), then returns the updated HouseBean to the caller. start
 * passes the bean and pageIndex through the Intent and turns the result into a listener callback.
 * initData builds the rows in baseData from houseBean and hands them to HouseApproveAdapter, whose
 * adapters are created in initView. Tapping a photo slot uploads an image through imageChoose and
 * stores the returned ids on houseBean. onClick then checks those ids and the form rows, and posts
 * them.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseApproveAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseApproveStepAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseApproveActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_step;
    private RecyclerView rv_info;
    private TextView btn_save;

    private HouseApproveStepAdapter houseApproveStepAdapter;

    private HouseApproveAdapter houseApproveAdapter;

    /**
     * Fixed labels for the three-step progress strip, which is visible only in certification mode.
     */
    private List<ConfigBean> stepList;

    private HouseBean houseBean;

    /**
     * 0 selects certification with owner and deed-number rows. 1 gives upload-only mode, which
     * toasts on success; other values follow the upload-only path silently.
     */
    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_approve;
    }

    /**
     * pageIndex travels as a String and is parsed back in initData. On RESULT_OK the listener gets
     * the "bean" extra, and any other result code calls onCancel. A null listener ignores the
     * result.
     */
    public static void start(BaseActivity activity, int pageIndex, HouseBean houseBean, OnStartActivityListener activityListener) {
        activity.startActivityForResult(
                new Intent(activity, HouseApproveActivity.class)
                        .putExtra("bean", houseBean)
                        .putExtra("pageIndex", pageIndex + ""),
                (resultCode, data) -> {
                    if (activityListener == null) {
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        activityListener.onSelected(data.getSerializableExtra("bean"));
                    } else {
                        activityListener.onCancel();
                    }
                });
    }

    @Override
    protected void initView() {
        rv_step = findViewById(R.id.rv_step);
        rv_info = findViewById(R.id.rv_info);
        btn_save = findViewById(R.id.btn_save);
        houseApproveStepAdapter = new HouseApproveStepAdapter(this);
        rv_step.setAdapter(houseApproveStepAdapter);
        // Color.parseColor throws IllegalArgumentException if the shared theme color string is not
        // a valid color.
        rv_step.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        houseApproveAdapter = new HouseApproveAdapter(this);
        houseApproveAdapter.setMyOnItemClickListener(this);
        rv_info.setAdapter(houseApproveAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Only btn_save is registered, so onClick never checks which view fired.
        setOnClickListener(R.id.btn_save);
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
    }

    @Override
    protected void initData() {
        stepList = new ArrayList<>();
        stepList.add(new ConfigBean("创建房源"));
        stepList.add(new ConfigBean("房源认证"));
        stepList.add(new ConfigBean("房源上架"));
        houseApproveStepAdapter.setData(stepList);
        // Both extras must be present: a missing pageIndex makes Integer.parseInt throw, and a
        // null bean fails later in setBaseData.
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        // Must run after both extras are read, because the rows and the title depend on pageIndex
        // and houseBean.
        setBaseData();
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order: owner, deed number, then the four photo ids. The first
        // missing item shows a toast and returns before any request is built and sent.
        PostBuilder builder = OkHttpManager.postJson();
        if (pageIndex == 0) {
            builder.url(HttpConnectUrl.certification);
            // Indexes 0 and 4 are list positions in baseData, which only hold these rows when
            // pageIndex is 0. The owner is sent from getTemp1 (a radio change), else getValue.
            if (StringUtils.isEmpty(baseData.get(0).getValue())) {
                toast("请选择产权所有者");
                return;
            }
            // A new house starts with owner value "1" from setBaseData, so the value check passes
            // unless the adapter clears it.
            builder.addParams("propertyOwner", StringUtils.isEmpty(baseData.get(0).getTemp1()) ? baseData.get(0).getValue() : baseData.get(0).getTemp1());
            if (StringUtils.isEmpty(baseData.get(4).getTemp1())) {
                toast("请输入房产证号");
                return;
            }
            builder.addParams("customerName", baseData.get(4).getTemp1());
        } else {
            // Upload-only mode sends cityId instead of the owner and deed number.
            builder.url(HttpConnectUrl.editHouse);
            builder.addParams("cityId", houseBean.getCityId());
        }
        builder.addParams("id", houseBean.getId());
        // These ids come either from the incoming bean or from onItemClick's upload callbacks.
        if (StringUtils.isEmpty(houseBean.getHouseDeedHomePage())) {
            toast("请上传房本原件首页");
            return;
        }
        builder.addParams("houseDeedHomePage", houseBean.getHouseDeedHomePage());
        if (StringUtils.isEmpty(houseBean.getHouseDeedDetailPage())) {
            toast("请上传房本原件信息页");
            return;
        }
        builder.addParams("houseDeedDetailPage", houseBean.getHouseDeedDetailPage());
        if (StringUtils.isEmpty(houseBean.getOwnerCustomerIdCardOne())) {
            toast("请上传产权人身份证正面");
            return;
        }
        builder.addParams("ownerCustomerIdCardOne", houseBean.getOwnerCustomerIdCardOne());
        if (StringUtils.isEmpty(houseBean.getOwnerCustomerIdCardTwo())) {
            toast("请上传产权人身份证反面");
            return;
        }
        builder.addParams("ownerCustomerIdCardTwo", houseBean.getOwnerCustomerIdCardTwo());
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        // In certification mode the housing condition is set locally to "30", so
                        // the caller can show the new state without reloading. Both modes return
                        // the same edited bean with RESULT_OK.
                        if (pageIndex == 0) {
                            houseBean.setHousingCondition("30");
                            houseBean.setHousingConditionName("上架中");
                        } else if (pageIndex == 1) {
                            toast("两证上传成功");
                        }
                        setResult(RESULT_OK, new Intent().putExtra("bean", houseBean));
                        finish();
                    }
                });
    }

    /**
     * The third TempBean argument numbers the rows 0 to 6 in both modes, but list positions shift.
     * In upload-only mode the two photo rows sit at positions 0 and 1.
     */
    private List<TempBean> baseData;

    private void setBaseData() {
        baseData = new ArrayList<>();
        if (pageIndex == 0) {
            getTitleBar().setTitle("房源认证");
            rv_step.setVisibility(View.VISIBLE);
            // An empty owner falls back to "1"; otherwise the stored owner is shown.
            if (StringUtils.isEmpty(houseBean.getPropertyOwner())) {
                baseData.add(new TempBean("产权所有者", "1", 0));
            } else {
                baseData.add(new TempBean("产权所有者", houseBean.getPropertyOwner(), 0));
            }
            baseData.add(new TempBean("产权人", houseBean.getOwnerCustomerName(), 1));
            baseData.add(new TempBean("小区名称", houseBean.getHousingEstate(), 2));
            baseData.add(new TempBean("详细地址", houseBean.getDetailedAddress(), 3));
            // The deed number always starts empty and is read back from getTemp1 in onClick.
            baseData.add(new TempBean("房产证号", "", 4));
        } else {
            getTitleBar().setTitle("上传两证");
            rv_step.setVisibility(View.GONE);
        }
        // The two photo rows are added in both modes.
        baseData.add(new TempBean("房产证照片", "", 5));
        baseData.add(new TempBean("产权人身份证照片", "", 6));
        houseApproveAdapter.setHouseBean(houseBean);
        houseApproveAdapter.setData(baseData);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The parent's tag tells which photo row's grid was tapped: 5 for the deed, 6 for the ID
        // card. Any other tag leaves the inherited fileType unchanged, though the upload still
        // starts.
        int tag = (Integer) parent.getTag();
        Log.e("liub", "tag == " + tag);
        Log.e("liub", "position == " + position);
        // fileType 3 marks a deed upload and 2 an ID card upload, set before imageChoose starts.
        if (tag == 5) {
            fileType = 3;
        } else if (tag == 6) {
            fileType = 2;
        }
        imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
            @Override
            public void onResponse(DataBean<ImageBean> response) {
                // Position 0 is the first image of each pair (home page, ID front) and position 1
                // the second (detail page, ID back). Other positions store nothing. Both the id
                // sent by onClick and the file id kept under the UUID setter are saved.
                if (tag == 5) {
                    if (position == 0) {
                        houseBean.setHouseDeedHomePage(response.getFileInfo().getId());
                        houseBean.setHouseDeedHomePageUUID(response.getFileInfo().getFileId());
                    } else if (position == 1) {
                        houseBean.setHouseDeedDetailPage(response.getFileInfo().getId());
                        houseBean.setHouseDeedDetailPageUUID(response.getFileInfo().getFileId());
                    }
                } else if (tag == 6) {
                    if (position == 0) {
                        houseBean.setOwnerCustomerIdCardOne(response.getFileInfo().getId());
                        houseBean.setOwnerCustomerIdCardOneUUID(response.getFileInfo().getFileId());
                    } else if (position == 1) {
                        houseBean.setOwnerCustomerIdCardTwo(response.getFileInfo().getId());
                        houseBean.setOwnerCustomerIdCardTwoUUID(response.getFileInfo().getFileId());
                    }
                }
                // The adapter is refreshed in full so the tapped slot shows the newly uploaded
                // image.
                houseApproveAdapter.setHouseBean(houseBean);
                houseApproveAdapter.notifyDataSetChanged();
            }
        });
    }
}
