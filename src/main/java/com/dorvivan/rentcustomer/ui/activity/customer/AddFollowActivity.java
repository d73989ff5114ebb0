/*
 * Builds a follow-up record for a customer and posts it as JSON to the server. The record is a
 * six-row form held in baseData (types 0 to 5: customer, houses, follow time, follow type,
 * description, images). Each row stores its display text in value and the value to submit in
 * temp1. Houses and images live in two extra lists, houseList and ibList, which the adapter shows.
 * Pickers started from onItemClick and onChildClick fill the rows and lists, then onClick checks
 * them in row order, sends the request and finishes with RESULT_OK on success.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.adapter.customer.FollowAddAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加
 */

public class AddFollowActivity extends MyActivity implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener {

    private RecyclerView rv_follow;
    private TextView btn_save;
    private FollowAddAdapter followAddAdapter;
    /**
     * Images for the record. It starts with one ImageBean(true) entry, which onClick skips through
     * isAdd, and uploaded images are inserted at index 0 ahead of it.
     */
    private List<ImageBean> ibList;
    private WheelChooseDialog.Builder builder;
    /**
     * Houses attached to the record. It is pre-filled with the launching house if one was passed,
     * and onClick sends the ids of its entries as the houseId array.
     */
    private List<HouseBean> houseList;
    private CustomerBean customerBean;
    private HouseBean houseBean;

    /**
     * Opens the form with a house already attached. On RESULT_OK the listener receives the
     * result's "bean" extra; any other result code calls onCancel.
     */
    public static void start(BaseActivity activity, HouseBean houseBean, OnStartActivityListener listener) {
        Intent starter = new Intent(activity, AddFollowActivity.class);
        starter.putExtra("houseBean", houseBean);
        activity.startActivityForResult(starter, (resultCode, data) -> {
            // A null listener means the caller ignores the outcome, so the result is dropped.
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else
                listener.onCancel();
        });
    }


    /**
     * Same as the house overload, but presets the customer row from the given bean instead.
     */
    public static void start(BaseActivity activity, CustomerBean customerBean, OnStartActivityListener listener) {
        Intent starter = new Intent(activity, AddFollowActivity.class);
        starter.putExtra("customerBean", customerBean);
        activity.startActivityForResult(starter, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else
                listener.onCancel();
        });
    }

    /**
     * Opens the form with no customer and no house preset.
     */
    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent starter = new Intent(activity, AddFollowActivity.class);
        activity.startActivityForResult(starter, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else
                listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_follow;
    }

    @Override
    protected void initView() {
        rv_follow = findViewById(R.id.rv_follow);
        btn_save = findViewById(R.id.btn_save);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a parsable
        // color.
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        followAddAdapter = new FollowAddAdapter(this);
        // Both the plain and the My* listener hooks point at this activity. Its handlers tell the
        // click sources apart by the parent RecyclerView id and the child view id.
        followAddAdapter.setOnChildClickListener(this,
                R.id.iv_add);
        followAddAdapter.setOnItemClickListener(this);
        followAddAdapter.setMyOnItemClickListener(this);
        followAddAdapter.setMyOnChildClickListener(this);
        rv_follow.setAdapter(followAddAdapter);

        setOnClickListener(R.id.btn_save);
    }

    @Override
    protected void initData() {
        // Each extra is null unless the activity was started through the matching start overload.
        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        this.customerBean = (CustomerBean) getIntent().getSerializableExtra("customerBean");
        ibList = new ArrayList<>();
        // This is the add-image entry. isAdd() marks it so that onClick leaves it out of
        // followPhotoList.
        ibList.add(new ImageBean(true));
        houseList = new ArrayList<>();
        // Later code changes these same lists and calls notifyDataSetChanged, rather than passing
        // them to the adapter again.
        followAddAdapter.setIBList(ibList);
        followAddAdapter.setHouseList(houseList);
        setBaseData();

    }

    /**
     * Row index from the last item click. showChoose writes the chosen follow type back into this
     * row.
     */
    private int selIndex = 0;
    private List<TempBean> baseData;

    /**
     * Creates the six form rows, whose types 0 to 5 drive both the click handling and the
     * validation in onClick. Only the customer row (type 0) is prefilled, with the name as value
     * and the id as temp1, when a customer was passed in.
     */
    private void setBaseData() {
        baseData = new ArrayList<>();
        baseData.add(new TempBean("客户", "", 0));
        baseData.add(new TempBean("房源", "", 1));
        baseData.add(new TempBean("跟进时间", "", 2));
        baseData.add(new TempBean("跟进类型", "", 3));
        baseData.add(new TempBean("跟进描述", "", 4));
        baseData.add(new TempBean("跟进图片", "", 5));
        for (TempBean tempBean : baseData) {
            if (this.customerBean != null && tempBean.getType() == 0) {
                tempBean.setValue(customerBean.getCustomerName());
                tempBean.setTemp1(customerBean.getId());
            }
        }
        // A house passed at launch becomes the first entry of the house list.
        if (houseBean != null)
            houseList.add(houseBean);
        followAddAdapter.setData(baseData);
    }

    /**
     * Opens a wheel dialog of the "follow_mode" options. On commit it puts the option's label in
     * value and its value1 in temp1 on row selIndex, then redraws.
     */
    private void showChoose() {
        builder = new WheelChooseDialog.Builder(this);
        builder.setSearchData("follow_mode", this);
        builder.setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object str) {
                ConfigBean configBean = (ConfigBean) str;
                followAddAdapter.getItem(selIndex).setValue(configBean.getLabelName());
                followAddAdapter.getItem(selIndex).setTemp1(configBean.getValue1());
                followAddAdapter.notifyDataSetChanged();
            }
        })
                .create();
        builder.show();
    }

    /**
     * Checks the rows in order. The first missing required field (customer id, at least one house,
     * follow time or follow type) shows a toast and returns before any request is made.
     * Description and images are optional. A JSONException is only printed, and the request is
     * still sent with the fields added so far.
     */
    @Override
    public void onClick(View v) {
        PostBuilder postBuilder = OkHttpManager.postJson();
        postBuilder.url(HttpConnectUrl.saveBrokerFollow);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brokerId", sp.getString("userId"));
            for (TempBean tb : baseData) {
                if (tb.getType() == 0) {
                    if (StringUtils.isEmpty(tb.getTemp1())) {
                        toast("请选择客户");
                        return;
                    }
                    jsonObject.put("brokerCustomerId", tb.getTemp1());
                } else if (tb.getType() == 1) {
                    // An empty house list blocks saving.
                    if (houseList.size() <= 0) {
                        toast("请选择房源");
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    for (HouseBean bean : houseList) {
                        jsonArray.put(bean.getId());
                    }
                    jsonObject.put("houseId", jsonArray);
                } else if (tb.getType() == 2) {
                    if (StringUtils.isEmpty(tb.getTemp1())) {
                        toast("请选择跟进时间");
                        return;
                    }
                    jsonObject.put("followCreateTime", tb.getTemp1());
                } else if (tb.getType() == 3) {
                    if (StringUtils.isEmpty(tb.getTemp1())) {
                        toast("请选择跟进类型");
                        return;
                    }
                    jsonObject.put("mode", tb.getTemp1());
                } else if (tb.getType() == 4) {
                    // The description is sent only when its row's temp1 is non-empty.
                    if (!StringUtils.isEmpty(tb.getTemp1()))
                        jsonObject.put("description", tb.getTemp1());
                } else if (tb.getType() == 5) {
                    if (ibList.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (ImageBean imageBean : ibList) {
                            // The add-image entry has no file, so it is skipped. If no images were
                            // uploaded, followPhotoList goes out as an empty array.
                            if (imageBean.isAdd()) continue;
                            jsonArray.put(imageBean.getFileUuid());
                        }
                        jsonObject.put("followPhotoList", jsonArray);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the screen shows a toast, returns RESULT_OK with an intent that has no
        // extras, and closes. Errors go to this activity through onError.
        postBuilder.json(jsonObject.toString())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LeaseBean>>() {
                    @Override
                    public void onResponse(DataBean<LeaseBean> response) {
                        toast("跟进记录成功");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // selIndex is recorded before branching, so that the asynchronous showChoose callback
        // knows which row to fill.
        selIndex = position;
        if (parent.getId() == R.id.rv_follow) {
            int type = followAddAdapter.getItem(position).getType();
            if (type == 0) {
                // Opens the address book in mode 1. The chosen customer's name and id fill the
                // clicked row.
                AddressBookActivity.start(this, 1, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                        CustomerBean cb = (CustomerBean) data;
                        followAddAdapter.getItem(position).setValue(cb.getCustomerName());
                        followAddAdapter.getItem(position).setTemp1(cb.getId());
                        followAddAdapter.notifyDataSetChanged();
                    }
                });
            } else if (type == 2) {
                new DateDialog.Builder(this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(int year, int month, int day) {
                                // The date is built as year-month-day with dashes, formatted
                                // through StringUtils.getIntString. The same string is shown and
                                // later sent as followCreateTime.
                                String date = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                                followAddAdapter.getItem(position).setValue(date);
                                followAddAdapter.getItem(position).setTemp1(date);
                                followAddAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            } else if (type == 3) {
                showChoose();
            }
        } else if (parent.getId() == R.id.rv) {
            imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
                @Override
                public void onResponse(DataBean<ImageBean> response) {
                    response.getFileInfo().setFileUuid(response.getFileInfo().getFileId());
                    // Inserting at index 0 puts the new image ahead of the earlier entries,
                    // including the add-image entry.
                    ibList.add(0, response.getFileInfo());
                    followAddAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View childView, int position) {
        if (childView.getId() == R.id.iv_add) {
            // Opens the house picker in mode 4. A house whose id is already in houseList is
            // ignored; otherwise it is added at the front.
            HouseActivity.start(this, 4, "", new OnStartActivityListener() {
                @Override
                public void onSelected(Object data) {
                    HouseBean houseBean = (HouseBean) data;
                    boolean isHas = false;
                    for (HouseBean bean : houseList) {
                        if (bean.getId().equals(houseBean.getId())) {
                            isHas = true;
                        }
                    }
                    if (!isHas)
                        houseList.add(0, houseBean);
                    followAddAdapter.notifyDataSetChanged();
                }
            });
        } else if (childView.getId() == R.id.iv_del) {
            // position indexes into ibList here, so it removes the image at that position.
            ibList.remove(position);
            followAddAdapter.notifyDataSetChanged();
        } else if (childView.getId() == R.id.iv_del_house) {
            // position indexes into houseList here, so it detaches the house at that position.
            houseList.remove(position);
            followAddAdapter.notifyDataSetChanged();
        }
    }
}
