/*
 * Runs a form screen that creates a new customer or edits an existing one and posts the result to
 * the server. start() launches it with an optional CustomerBean. setBaseData builds fifteen
 * TempBean rows keyed by type 0–14, and editCustomer prefills them and hands them to the adapter.
 * Each row tap stores the position in selIndex and opens the matching picker, whose callback
 * writes into that row: value is the text shown and temp1/temp2 hold what is submitted. The save
 * button checks the rows in order, builds one JSON body, posts it, then returns RESULT_OK and
 * finishes.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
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
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;
import com.dorvivan.rentcustomer.ui.adapter.customer.CustomerAddAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.MoreSelDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;
import com.dorvivan.rentcustomer.ui.views.search.SearchPopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's item click listener, so taps on any form row arrive in onItemClick.
 */
public class CustomerAddActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView rv_info;
    private TextView btn_save;
    /**
     * Null means add mode. Non-null means edit mode, where its id is sent with the save request
     * and the success toast reads as an edit.
     */
    private CustomerBean customerBean;
    private CustomerAddAdapter customerAddAdapter;
    /**
     * Rows are read both from this list and through customerAddAdapter.getItem at the same
     * position, so both must keep the same order.
     */
    private List<TempBean> baseData;
    /**
     * Replaced by each area response. The choose flags on its business entries are read when the
     * search pop view confirms.
     */
    private List<ConfigBean> areaList = new ArrayList<>();
    private WheelChooseDialog.Builder builder;
    /**
     * Position of the last tapped row. Async callbacks read it when they fire, so they write to
     * whichever row was tapped most recently.
     */
    private int selIndex;
    /**
     * Ids of the chosen business areas. onClick sends these as businessIDList, while
     * areaChooseNameList only feeds the displayed text.
     */
    private List<String> areaChooseList = new ArrayList<>();
    private List<String> areaChooseNameList = new ArrayList<>();
    private MoreSelDialog.Builder moreBuilder;
    private List<ConfigBean> towardList;
    private SearchPopView searchPopView;

    /**
     * Opens the form for a result. On RESULT_OK the listener gets the "bean" extra, otherwise
     * onCancel runs, and nothing happens when listener is null.
     */
    public static void start(BaseActivity mContext, CustomerBean customerBean, OnStartActivityListener listener) {
        Intent intent = new Intent(mContext, CustomerAddActivity.class);
        intent.putExtra("bean", customerBean);
        mContext.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null){
                return;
            }
            if (resultCode == Activity.RESULT_OK){
                // onClick returns an empty Intent, so getSerializableExtra finds no "bean" key and
                // the listener receives null.
                listener.onSelected(data.getSerializableExtra("bean"));
            }else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_add;
    }

    @Override
    protected void initView() {
        rv_info = findViewById(R.id.rv_info);
        btn_save = findViewById(R.id.btn_save);
        searchPopView = findViewById(R.id.spv);
        // The pop view stays hidden until area data arrives in getAreaData.
        searchPopView.setBtnCover();
        customerAddAdapter = new CustomerAddAdapter(this);
        customerAddAdapter.setOnItemClickListener(this);
        rv_info.setAdapter(customerAddAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        setOnClickListener(R.id.btn_save);
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        searchPopView.setVisibility(View.GONE);
        searchPopView.setOnSearchListener(new SearchPopView.OnSearchPopListener() {
            @Override
            public void onOnSearchPopListener(SearchPopView searchPopView, int index) {
                //  区域选择回调
                CustomerAddActivity.this.searchPopView.setVisibility(View.GONE);
                // Both lists are rebuilt from scratch on each confirm, so deselected areas drop
                // out. The walk covers every business under every area, in areaList order.
                areaChooseList.clear();
                areaChooseNameList.clear();
                for (ConfigBean bean : areaList){
                    for (ConfigBean business : bean.getBusinessList()){
                        if (business.isChoose()){
                            areaChooseList.add(business.getId());
                            areaChooseNameList.add(business.getBusinessName());
                        }
                    }
                }
                // Names are joined with "、", so picking areas A and B shows "A、B". Only the type-6
                // row opens this view, so selIndex points at that row here.
                baseData.get(selIndex).setValue(TextUtils.join("、", areaChooseNameList));
                customerAddAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // Null when start was given a null bean, which puts the screen in add mode.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");

        // customerAddAdapter must already exist, because editCustomer ends by calling setData on
        // it.
        setBaseData();
    }

    /**
     * Each tap on the area row sends a new request for the stored cityId and replaces areaList
     * with the response.
     */
    private void getAreaData(){
        OkHttpManager.get().url(HttpConnectUrl.getTargetBusiness)
                .addParams("cityId", sp.getString("cityId"))
                .build().onError(this).execute(new ResultCallback<DataBean<ConfigBean>>() {
            @Override
            public void onResponse(DataBean<ConfigBean> dataBean) {
                areaList = dataBean.getList();
                if (searchPopView.getVisibility() == View.GONE){
                    searchPopView.setVisibility(View.VISIBLE);
                }
                //  设置数据集合
                searchPopView.setType(0);
                searchPopView.setArea(areaList);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only btn_save is registered for clicks, so every click here builds a save request.
        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.saveBrokerCustomer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityId",sp.getString("cityId"));
            if (customerBean != null){
                jsonObject.put("id", customerBean.getId());
            }
            // Rows are checked in list order. The first empty required row shows a toast and
            // returns before any request is sent.
            for (TempBean bean : baseData){
                // The avatar row is checked on value, which holds the uploaded file id, not on
                // temp1.
                if (bean.getType() == 0){
                    if (StringUtils.isEmpty(bean.getValue())){
                        toast("请上传头像");
                        return;
                    }
                    jsonObject.put("clientCustomerHeadPhoto", bean.getValue());
                }else if (bean.getType() == 1){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请输入客户姓名");
                        return;
                    }
                    jsonObject.put("customerName", bean.getTemp1());
                }else if (bean.getType() == 2){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请输入客户电话");
                        return;
                    }
                    jsonObject.put("phoneNumber", bean.getTemp1());
                }else if (bean.getType() == 3){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择客户性别");
                        return;
                    }
                    jsonObject.put("gender", bean.getTemp1());
                }else if (bean.getType() == 4){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择客户生日");
                        return;
                    }
                    jsonObject.put("birthday", bean.getTemp1());
                }else if (bean.getType() == 5){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择客户等级");
                        return;
                    }
                    jsonObject.put("clientCustomerGrade", bean.getTemp1());
                }else if (bean.getType() == 6){
                    // The area row is checked against areaChooseList instead of the row's own
                    // fields, so a prefilled edit passes without reopening the picker.
                    if (areaChooseList.size() <= 0){
                        toast("请选择目标区域");
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    for (String s : areaChooseList){
                        jsonArray.put(s);
                    }
                    jsonObject.put("businessIDList", jsonArray);
                }else if (bean.getType() == 7){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择租金范围");
                        return;
                    }
                    // "不限" marks an open bound and that field is left out. For example, temp1 "不限"
                    // and temp2 "3000" send only maxRent 3000.
                    if (!"不限".equals(bean.getTemp1())){
                        jsonObject.put("minRent", bean.getTemp1());
                    }
                    if (!"不限".equals(bean.getTemp2())){
                        jsonObject.put("maxRent", bean.getTemp2());
                    }
                }else if (bean.getType() == 8){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择客户类型");
                        return;
                    }
                    jsonObject.put("clientCustomerType", bean.getTemp1());
                }else if (bean.getType() == 9){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择客户身份");
                        return;
                    }
                    jsonObject.put("identity", bean.getTemp1());
                }else if (bean.getType() == 10){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择主选楼盘");
                        return;
                    }
                    jsonObject.put("oneCommunityId", bean.getTemp1());
                    // The main and second community rows add the constant type markers "1" and
                    // "2".
                    jsonObject.put("oneType", "1");
                }else if (bean.getType() == 11){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择次选楼盘");
                        return;
                    }
                    jsonObject.put("twoCommunityId", bean.getTemp1());
                    jsonObject.put("twoType", "2");
                }else if (bean.getType() == 12){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请输入面积需求");
                        return;
                    }
                    // Only the lower bound is required. maxArea is sent as it stands in temp2.
                    jsonObject.put("minArea", bean.getTemp1());
                    jsonObject.put("maxArea", bean.getTemp2());
                }else if (bean.getType() == 13){
                    if (StringUtils.isEmpty(bean.getTemp1())){
                        toast("请选择朝向");
                        return;
                    }
                    jsonObject.put("towards", bean.getTemp1());
                }else if (bean.getType() == 14){
                    // The remark is optional and is sent even when empty.
                    jsonObject.put("remark", bean.getTemp1());
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request below still goes out with whatever
            // fields were already added.
            e.printStackTrace();
        }
        builder.json(jsonObject.toString()).build().onError(this).execute(new ResultCallback<DataBean<LeaseBean>>() {
            @Override
            public void onResponse(DataBean<LeaseBean> dataBean) {
                // The same customerBean check as the id field chooses the toast text.
                if (customerBean != null){
                    toast("客户编辑成功");
                }else {
                    toast("客户录入成功");
                }
                // The empty Intent carries no extras for start's callback to read.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
    }

    /**
     * Row order sets the adapter positions, and the last constructor argument is the type every
     * switch and if chain keys on. The four-argument rows also pass a hint string.
     */
    private void setBaseData(){
        baseData = new ArrayList<>();
        baseData.add(new TempBean("上传头像", "", 0));
        baseData.add(new TempBean("姓名", "", "请输入客户姓名", 1));
        baseData.add(new TempBean("电话", "", "请输入客户电话", 2));
        baseData.add(new TempBean("性别", "", 3));
        baseData.add(new TempBean("生日", "", 4));
        baseData.add(new TempBean("客户等级", "", 5));
        baseData.add(new TempBean("目标区域", "", 6));
        baseData.add(new TempBean("租金范围", "", 7));
        baseData.add(new TempBean("客户类型", "", 8));
        baseData.add(new TempBean("身份", "", 9));
        baseData.add(new TempBean("主选楼盘", "", 10));
        baseData.add(new TempBean("次选楼盘", "", 11));
        baseData.add(new TempBean("面积需求", "", 12));
        baseData.add(new TempBean("朝向", "", 13));
        baseData.add(new TempBean("备注", "", "请输入备注", 14));

        // Runs in add mode too, because that is where the list reaches the adapter.
        editCustomer();
    }

    /**
     * Edit mode copies the bean into rows: value gets the display name and temp1/temp2 get the
     * codes onClick submits. Gender (3) and identity (9) set only temp1, so their value stays "".
     */
    private void editCustomer(){
        if (customerBean != null){
            for (TempBean bean : baseData){
                switch (bean.getType()){
                    case 0:
                        bean.setValue(customerBean.getClientCustomerHeadPhoto());
                        break;
                    case 1:
                        bean.setValue(customerBean.getCustomerName());
                        bean.setTemp1(customerBean.getCustomerName());
                        break;
                    case 2:
                        bean.setValue(customerBean.getPhoneNumber());
                        bean.setTemp1(customerBean.getPhoneNumber());
                        break;
                    case 3:
                        bean.setTemp1(customerBean.getGender());
                        break;
                    case 4:
                        bean.setValue(customerBean.getBirthday());
                        bean.setTemp1(customerBean.getBirthday());
                        break;
                    case 5:
                        bean.setValue(customerBean.getClientCustomerGradeName());
                        bean.setTemp1(customerBean.getClientCustomerGrade());
                        break;
                    case 6:
                        bean.setValue(customerBean.getTargetArea());
                        // Reuses the bean's area id list, so saving without reopening the picker
                        // resends the existing areas. areaChooseNameList stays empty until the
                        // picker confirms.
                        areaChooseList = customerBean.getTargetAreaIDList();
                        break;
                    case 7:
                        // Shows a range such as minRent 1000 and maxRent 3000 as "1000-3000", and
                        // keeps both bounds for submission.
                        bean.setValue(customerBean.getMinRent() + "-" + customerBean.getMaxRent());
                        bean.setTemp1(customerBean.getMinRent());
                        bean.setTemp2(customerBean.getMaxRent());
                        break;
                    case 8:
                        bean.setValue(customerBean.getClientCustomerTypeName());
                        bean.setTemp1(customerBean.getClientCustomerType());
                        break;
                    case 9:
                        bean.setTemp1(customerBean.getIdentity());
                        break;
                    case 10:
                        bean.setValue(customerBean.getOneCommunityName());
                        bean.setTemp1(customerBean.getOneCommunityId());
                        break;
                    case 11:
                        bean.setValue(customerBean.getTwoCommunityName());
                        bean.setTemp1(customerBean.getTwoCommunityId());
                        break;
                    case 12:
                        bean.setValue(customerBean.getMinArea() + "-" + customerBean.getMaxArea());
                        bean.setTemp1(customerBean.getMinArea());
                        bean.setTemp2(customerBean.getMaxArea());
                        break;
                    case 13:
                        bean.setValue(customerBean.getTowardsName());
                        bean.setTemp1(customerBean.getTowards());
                        break;
                    case 14:
                        bean.setValue(customerBean.getRemark());
                        bean.setTemp1(customerBean.getRemark());
                        break;
                }
            }
        }
        customerAddAdapter.setData(baseData);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        selIndex = position;
        TempBean bean = customerAddAdapter.getItem(position);
        if (bean.getType() == 0){
            //  图片上传
            imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
                @Override
                public void onResponse(DataBean<ImageBean> bean) {
                    // The uploaded file id becomes the row's value, which onClick sends as
                    // clientCustomerHeadPhoto.
                    customerAddAdapter.getItem(selIndex).setValue(bean.getFileInfo().getFileId());
                    customerAddAdapter.notifyDataSetChanged();
                }
            });
        }else if (bean.getType() == 4){
            //  时间
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.OnListener() {
                        @Override
                        public void onSelected(int year, int month, int day) {
                            // Builds year-month-day with StringUtils.getIntString for month and
                            // day. The text is stored as both the display value and the submitted
                            // birthday.
                            String time = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                            baseData.get(selIndex).setValue(time);
                            baseData.get(selIndex).setTemp1(time);
                            customerAddAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }else if (bean.getType() == 5){
            // A non-empty symbol puts the wheel dialog in dictionary mode, loading options under
            // that key.
            showChoose("client_customer_grade");
        }else if (bean.getType() == 6){
            getAreaData();
        }else if (bean.getType() == 7){
            // An empty symbol selects rent-range mode in showChoose.
            showChoose("");
        }else if (bean.getType() == 8){
            showChoose("client_customer_type");
        }else if (bean.getType() == 10 || bean.getType() == 11){
            // Both community rows share this chooser, and selIndex decides which one receives the
            // pick.
            ChooseCommunityActivity.start(this, 0, sp.getString("cityId"), new OnStartActivityListener() {
                @Override
                public void onSelected(Object object) {
                    TempBean tempBean = (TempBean) object;
                    // The estate name is shown and its id is stored in temp1 for oneCommunityId or
                    // twoCommunityId.
                    baseData.get(selIndex).setValue(tempBean.getHousingEstate());
                    baseData.get(selIndex).setTemp1(tempBean.getId());
                    customerAddAdapter.notifyDataSetChanged();
                }
            });
        }else if (bean.getType() == 13){
            getToward("toward");
        }
    }

    /**
     * Builds a new wheel dialog on each call. With a symbol it loads dictionary options; with an
     * empty symbol it shows rent prices only when the tapped row is type 7.
     */
    private void showChoose(final String symbol){
        builder = new WheelChooseDialog.Builder(this);
        if (!StringUtils.isEmpty(symbol)){
            builder.setSearchData(symbol, this);
        }else {
            if (baseData.get(selIndex).getType() == 7){
                builder.setRentPrice();
            }
        }
        builder.setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object object) {
                // The committed object's class depends on the mode: ConfigBean for dictionary
                // lists, TempBean for the rent range.
                if (!StringUtils.isEmpty(symbol)){
                    ConfigBean bean = (ConfigBean) object;
                    baseData.get(selIndex).setValue(bean.getLabelName());
                    // labelName is shown, and value1 is the code submitted for grade or customer
                    // type.
                    baseData.get(selIndex).setTemp1(bean.getValue1());
                }else {
                    //  租金范围
                    TempBean bean = (TempBean) object;
                    if (baseData.get(selIndex).getType() == 7){
                        // Joins both bounds, so "不限" and "2000" show "不限-2000". onClick later
                        // omits the "不限" side.
                        baseData.get(selIndex).setValue(bean.getTemp1() + "-" + bean.getTemp2());
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                        baseData.get(selIndex).setTemp2(bean.getTemp2());
                    }
                }
                customerAddAdapter.notifyDataSetChanged();
            }
        }).create();
        builder.show();
    }

    /**
     * Loads options for the given symbol and opens a multi-select dialog over them. Each option's
     * labelName is copied into value so the dialog and the joined text use the label.
     */
    private void getToward(final String symbol){
        OkHttpManager.get().url(HttpConnectUrl.findHousingTypeOptions)
                .addParams("symbol", symbol)
                .build().onError(this).execute(new ResultCallback<DataBean<ConfigBean>>() {
            @Override
            public void onResponse(DataBean<ConfigBean> dataBean) {
                for (ConfigBean bean : dataBean.getList()){
                    bean.setValue(bean.getLabelName());
                }
                towardList = dataBean.getList();
                moreBuilder = new MoreSelDialog.Builder(CustomerAddActivity.this);
                moreBuilder.setData(towardList);
                moreBuilder.setOnListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object object) {
                        // Joins chosen entries with commas, labels for display and value1 codes
                        // for submission. Picking two entries with codes 1 and 3 stores "1,3" as
                        // towards.
                        StringBuffer valueBuffer = new StringBuffer();
                        StringBuffer codeBuffer = new StringBuffer();
                        // Reads the isChoose flags from the same list that was passed to the
                        // dialog as towardList.
                        for (ConfigBean bean : dataBean.getList()){
                            if (bean.isChoose()){
                                if (StringUtils.isEmpty(valueBuffer.toString())){
                                    valueBuffer.append(bean.getValue());
                                    codeBuffer.append(bean.getValue1());
                                }else {
                                    valueBuffer.append("," + bean.getValue());
                                    codeBuffer.append("," + bean.getValue1());
                                }
                            }
                        }
                        // Writes through the adapter at selIndex, which is the orientation row
                        // tapped before the request.
                        customerAddAdapter.getItem(selIndex).setValue(valueBuffer.toString());
                        customerAddAdapter.getItem(selIndex).setTemp1(codeBuffer.toString());
                        customerAddAdapter.notifyDataSetChanged();
                    }
                }).create();
                moreBuilder.show();
            }
        });
    }
}
