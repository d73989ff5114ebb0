/*
 * Runs a multi-step screen for entering a new rental listing or editing an existing one, with
 * every step shown as rows of one RecyclerView adapter. Three row lists are built up front (base
 * info, details, release confirmation), and showData swaps them into the adapter as nowPage
 * changes. initData fetches tag and facility options, and only once they arrive does it load the
 * existing listing and copy it into the rows. Row taps open pickers, dialogs or other screens
 * whose callbacks write into the tapped row; the next buttons validate the current step, post it,
 * and advance nowPage only on success. Publishing needs the owner's phone verified by SMS code and
 * the agreement box ticked first.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseAddAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name 录入房源
 */
public class HouseAddActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    private TextView       tv_title;
    private TextView       btn_up;
    /**
     * Shown only beside the back button inside linear_btn on steps 1 and 2; its text depends on
     * mode and step.
     */
    private TextView       btn_next;
    /**
     * Full-width next button used on step 0 only, where there is no back button; it runs the same
     * saveData as btn_next.
     */
    private TextView       btn_next1;
    private RecyclerView   rv_info;
    /**
     * Single adapter for all steps; showData changes its page number and row list instead of
     * switching views.
     */
    private HouseAddAdapter houseAddAdapter;
    /**
     * Screen mode parsed from the launch extra: 0 means a new listing, any other value means
     * editing. It picks the endpoints, titles, button text and whether the picture row exists.
     */
    private int            pageIndex = 0;
    /**
     * Current step, 0 to 3: base info, details, release confirmation, then the finished state
     * handled in showData. The next and back buttons move it by one.
     */
    private int            nowPage   = 0;
    /**
     * Rows of step 0. Each TempBean's type code is the key every switch in this class uses; value
     * holds the displayed text while temp1 to temp3, id and the coordinates hold what saveData
     * sends.
     */
    private List<TempBean> baseData;
    private List<TempBean> houseData;
    /**
     * Rows of step 2, the release checklist plus the verification code row.
     */
    private List<TempBean> releaseData;
    /**
     * Passes the mode as a string extra, which initData parses back with Integer.parseInt. On
     * RESULT_OK the listener gets the bean extra, which the edit path sets to houseBean; any other
     * result code calls onCancel, and a null listener ignores the result.
     */
    public static void start(BaseActivity context, int index, HouseBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(context, HouseAddActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("pageIndex", "" + index);
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_add;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        rv_info = findViewById(R.id.rv_info);
        linear_agree = findViewById(R.id.linear_agree);
        checkBox = findViewById(R.id.cb);
        tv_agree = findViewById(R.id.tv_agree);
        linear_btn = findViewById(R.id.linear_btn);
        btn_up = findViewById(R.id.btn_up);
        btn_next = findViewById(R.id.btn_next);
        btn_next1 = findViewById(R.id.btn_next1);
        linear_see = findViewById(R.id.linear_see);
        btn_look = findViewById(R.id.btn_look);
        // Whole-row taps go to onItemClick; the send-code and verify buttons inside a row go to
        // onChildClick.
        houseAddAdapter = new HouseAddAdapter(this);
        houseAddAdapter.setOnItemClickListener(this);
        houseAddAdapter.setOnChildClickListener(this, R.id.tv_send, R.id.iv_v);
        rv_info.setAdapter(houseAddAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // btn_next and btn_next1 both lead to saveData; the agreement text and the view-listing
        // button open other screens.
        setOnClickListener(R.id.btn_up, R.id.btn_next, R.id.btn_next1, R.id.tv_agree, R.id.btn_look);
        setCornerRadii(btn_up, StaticValues.themColor);
        setCornerRadii(btn_next, StaticValues.themColor);
        btn_next1.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        setCornerRadii(btn_look, StaticValues.themColor);
        // The agreement text is HTML so its title can be tinted with the theme colour; tapping it
        // opens DealActivity through onClick.
        tv_agree.setText(Html.fromHtml("我承诺房源真实并同意<font color=\"" + StaticValues.themColor + "\">《房源委托租赁服务协议》</font>"));
        // The checkbox only mirrors its state into isDeal, which saveData checks before
        // publishing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDeal = isChecked;
            }
        });
        // The agreement row stays hidden until showData reaches step 2.
        linear_agree.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // houseBean is null when adding; when editing it is the listing passed to start, and
        // getHouseData later replaces it with the server copy.
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        // The extra must be present and numeric, because Integer.parseInt throws on null or
        // non-digits.
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        Log.e("devlog", "pageIndex == " + pageIndex);
        if (pageIndex == 0) {
            getTitleBar().setTitle("录入房源");
        } else {
            getTitleBar().setTitle("编辑房源信息");
            // In edit mode the step titles written by showData are never shown.
            tv_title.setVisibility(View.GONE);
        }
        // The rows are built before showData so step 0's list exists; getFindTagOptions runs last
        // and starts the chained load of the listing.
        setBaseData();
        setHouseData();
        setReleaseData();
        showData();
        getFindTagOptions();
    }

    /**
     * 房源详情
     */
    private void getHouseData() {
        // Nothing to load when adding a new listing.
        if (houseBean == null) {
            return;
        }
        // Setting houseId here means every later save in edit mode sends it as id; in add mode it
        // comes from the step 0 response instead.
        houseId = houseBean.getId();
        OkHttpManager.get().url(HttpConnectUrl.getHouserById)
                .addParams("id", houseBean.getId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> bean) {
                        // The fetched listing replaces the launch bean and is what the edit path
                        // later returns as its result.
                        houseBean = bean.getResult();
                        setShowData();
                    }
                });
    }

    /**
     * 配套选项列表
     */
    private void getFindTagOptions() {
        // The listing is loaded only after this returns, because setShowData marks chosen options
        // inside tagList and matchSetList, so they must already be filled.
        OkHttpManager.get().url(HttpConnectUrl.findTagOptions)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> bean) {
                        tagList = bean.getResult().getTagList();
                        matchSetList = bean.getResult().getMatchSetList();
                        // The adapter gets the option lists it uses to draw the highlight and
                        // facility rows of step 1.
                        houseAddAdapter.setConfigBean(bean.getResult());
                        houseAddAdapter.notifyDataSetChanged();
                        getHouseData();
                    }
                });
    }

    /**
     * Recreated on every showChoose call; the field holds only the latest dialog builder.
     */
    private WheelChooseDialog.Builder builder;
    private HouseBean                 houseBean;
    private String                    houseId; // 房源ID

    /**
     * Button text is set first so step 2 can override it. Step 2 leaves button visibility as step
     * 1 left it, so the back button and next button stay visible there.
     */
    private void showData() {
        houseAddAdapter.setPage(nowPage);
        if (pageIndex == 0) {
            btn_next.setText("下一步");
        } else {
            btn_next.setText("完成");
        }
        if (nowPage == 0) {
            tv_title.setText("基础信息（1/4）");
            houseAddAdapter.setData(baseData);
            // Step 0 has no back button, so only the full-width next button shows.
            btn_next1.setVisibility(View.VISIBLE);
            linear_btn.setVisibility(View.GONE);
        } else if (nowPage == 1) {
            tv_title.setText("房源详情（2/4）");
            houseAddAdapter.setData(houseData);
            btn_next1.setVisibility(View.GONE);
            linear_btn.setVisibility(View.VISIBLE);
        } else if (nowPage == 2) {
            tv_title.setText("发布确认（3/4）");
            // Overrides the text chosen above in both modes.
            btn_next.setText("立即发布");
            linear_agree.setVisibility(View.VISIBLE);
            houseAddAdapter.setData(releaseData);
        } else if (nowPage == 3) {
            // Step 3 is reached only after a successful publish; with houseBean null (adding) the
            // view-listing panel appears, otherwise the screen closes.
            if (houseBean == null) {
                linear_see.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * 基础信息
     */
    private void setBaseData() {
        // Type codes do not follow list order: location (20) sits right after building (3).
        // Positions matter too: onItemClick reads the city at index 0 and the community at index
        // 1, and showChoose reads the lease type at the index just before the lease period.
        baseData = new ArrayList<>();
        baseData.add(new TempBean("所在城市", "", 0));
        baseData.add(new TempBean("所在小区", "", 1));
        // Rows built with a fourth argument carry an input hint; onItemClick has no branch for
        // their types 2, 11, 16, 18 and 19.
        baseData.add(new TempBean("面积", "", "请输入面积", 2));
        baseData.add(new TempBean("座栋信息", "", 3));
        baseData.add(new TempBean("位置信息", "", 20));
        baseData.add(new TempBean("类型", "", 4));
        baseData.add(new TempBean("户型", "", 5));
        baseData.add(new TempBean("朝向", "", 6));
        baseData.add(new TempBean("楼层", "", 7));
        baseData.add(new TempBean("装修", "", 8));
        baseData.add(new TempBean("供暖", "", 9));
        baseData.add(new TempBean("电梯", "", 10));
        baseData.add(new TempBean("租金", "", "请输入租金", 11));
        baseData.add(new TempBean("付款方式", "", 12));
        baseData.add(new TempBean("出租方式", "", 13));
        baseData.add(new TempBean("租期类型", "", 14));
        baseData.add(new TempBean("租期", "", 15));
        baseData.add(new TempBean("押金", "", "请输入押金", 16));
        baseData.add(new TempBean("入住时间", "", 17));
        baseData.add(new TempBean("业主姓名", "", "请输入业主姓名", 18));
        baseData.add(new TempBean("业主电话", "", "请输入业主电话", 19));
        // Step 0 shows first, so its rows go to the adapter at once.
        houseAddAdapter.setData(baseData);
    }

    /**
     * 房源详情
     */
    private void setHouseData() {
        houseData = new ArrayList<>();
        // The picture row exists only when adding, so in edit mode houseData starts with the title
        // row and every index is one lower.
        if (pageIndex == 0) {
            houseData.add(new TempBean("图片", "", 0));
        }
        houseData.add(new TempBean("标题", "", "请输入标题", 1));
        houseData.add(new TempBean("亮点", "", 2));
        houseData.add(new TempBean("配套", "", 3));
        houseData.add(new TempBean("介绍", "", "请输入房源介绍", 4));
    }

    /**
     * 发布确认
     */
    private boolean isCheck = false; // 是否验证
    private boolean isDeal  = false; // 是否同意委托协议
    private CheckBox         checkBox;
    private TextView         tv_agree;
    private LinearLayout     linear_agree;
    private LinearLayout     linear_btn;
    private TextView         btn_look;
    private LinearLayout     linear_see;
    private List<ConfigBean> tagList;    // 租房亮点
    private List<ConfigBean> matchSetList; // 配套

    private void setReleaseData() {
        releaseData = new ArrayList<>();
        // Row 0 carries no icon and row 1's temp1 is where onChildClick reads the verification
        // code from.
        TempBean bean1 = new TempBean("提示信息", "", 0);
        releaseData.add(bean1);
        TempBean bean2 = new TempBean("业主认可", "", 1);
        // Rows 1 to 5 each carry an icon resource.
        bean2.setIcon(R.mipmap.house_add_deal_1);
        releaseData.add(bean2);
        TempBean bean3 = new TempBean("真实证件", "上传业主身份证、房产证", 2);
        bean3.setIcon(R.mipmap.house_add_deal_2);
        releaseData.add(bean3);
        TempBean bean4 = new TempBean("真是照片", "上传与房源相关的真实照片", 3);
        bean4.setIcon(R.mipmap.house_add_deal_3);
        releaseData.add(bean4);
        TempBean bean5 = new TempBean("真实信息", "房源真实在租，信息准确有效", 4);
        bean5.setIcon(R.mipmap.house_add_deal_4);
        releaseData.add(bean5);
        TempBean bean6 = new TempBean("价格合理", "租金定价合理，承诺不收取额外费用", 5);
        bean6.setIcon(R.mipmap.house_add_deal_5);
        releaseData.add(bean6);
    }

    /**
     * Display suffix for the lease period, set from lease type codes 1, 2 and 4; any other code
     * leaves the previous value, and it stays null until a lease type is loaded or picked.
     */
    private String rentUnit; // 租期单位

    /**
     * 房源显示数据
     */
    private List<ImageBean> ibList = new ArrayList<>();

    /**
     * Copies the fetched houseBean into the rows: value gets the display text and the temp fields
     * get the ids or raw values saveData sends back, so a step left untouched while editing
     * re-posts what was loaded.
     */
    private void setShowData() {
        for (TempBean bean : baseData) {
            switch (bean.getType()) {
                case 0: // 所在城市
                    bean.setValue(houseBean.getCityName());
                    bean.setTemp1(houseBean.getCityId());
                    bean.setTemp2(houseBean.getCityName());
                    break;
                case 1: // 所在小区
                    bean.setValue(houseBean.getHousingEstate());
                    bean.setTemp1(houseBean.getCommunityId());
                    break;
                case 2: // 面积
                    bean.setValue(houseBean.getArea());
                    bean.setTemp1(houseBean.getArea());
                    break;
                case 3: // 座栋信息
                    // Joins the building parts that are present; for example build name "A座", unit
                    // "2" and room "501" give "A座2单元501号", and an empty part is simply left out.
                    String zdxx = "";
                    if (!StringUtils.isEmpty(houseBean.getBuildName())) {
                        zdxx = houseBean.getBuildName();
                    }
                    if (!StringUtils.isEmpty(houseBean.getUnitNumber())) {
                        zdxx += houseBean.getUnitNumber() + "单元";
                    }
                    if (!StringUtils.isEmpty(houseBean.getRoomNumber())) {
                        zdxx += houseBean.getRoomNumber() + "号";
                    }
                    bean.setValue(zdxx);
                    // The building id goes into the row's id rather than a temp field; saveData
                    // sends it as buildId.
                    bean.setId(houseBean.getBuildId());
                    bean.setTemp1(houseBean.getUnitNumber());
                    bean.setTemp2(houseBean.getRoomNumber());
                    bean.setTemp3(houseBean.getBusinessId());
                    break;
                case 4: // 类型
                    bean.setValue(houseBean.getHousingType());
                    bean.setTemp1(houseBean.getHousingType());
                    break;
                case 5: // 户型
                    bean.setTemp1(houseBean.getRoom());
                    bean.setTemp2(houseBean.getHall());
                    bean.setTemp3(houseBean.getWho());
                    // For example room 3, hall 2 and who 1 give "3室2厅1卫"; an empty part is
                    // skipped.
                    String hx = "";
                    if (!StringUtils.isEmpty(bean.getTemp1())) {
                        hx = bean.getTemp1() + "室";
                    }
                    if (!StringUtils.isEmpty(bean.getTemp2())) {
                        hx = hx + bean.getTemp2() + "厅";
                    }
                    if (!StringUtils.isEmpty(bean.getTemp3())) {
                        hx = hx + bean.getTemp3() + "卫";
                    }
                    bean.setValue(hx);
                    break;
                case 6: // 朝向
                    bean.setValue(houseBean.getTowardName());
                    bean.setTemp1(houseBean.getToward());
                    break;
                case 7: // 楼层
                    // For example floor 6 of 18 shows "6/18层".
                    bean.setValue(houseBean.getFloor() + "/" + houseBean.getTotalFloor() + "层");
                    bean.setTemp1(houseBean.getFloor());
                    bean.setTemp2(houseBean.getTotalFloor());
                    break;
                case 8: // 装修
                    bean.setValue(houseBean.getDecorationName());
                    bean.setTemp1(houseBean.getDecoration());
                    break;
                case 9: // 供暖
                    bean.setValue(houseBean.getHeatingName());
                    bean.setTemp1(houseBean.getWithOrWithoutHeating());
                    break;
                case 10: // 电梯
                    // Only the code "1" reads as having a lift; any other value, null included,
                    // shows no lift.
                    if ("1".equals(houseBean.getWithOrWithoutElevator())) {
                        bean.setValue("有电梯");
                    } else {
                        bean.setValue("无电梯");
                    }
                    bean.setTemp1(houseBean.getWithOrWithoutElevator());
                    break;
                case 11: // 租金
                    bean.setValue(houseBean.getHouseRentPrice());
                    bean.setTemp1(houseBean.getHouseRentPrice());
                    break;
                case 12: // 付款方式
                    bean.setValue(houseBean.getPaymentMethodName());
                    bean.setTemp1(houseBean.getPaymentMethod());
                    break;
                case 13: // 出租方式
                    bean.setValue(houseBean.getRentWayName());
                    bean.setTemp1(houseBean.getRentWay());
                    break;
                case 14: // 租期类型
                    bean.setValue(houseBean.getLeaseTypeName());
                    bean.setTemp1(houseBean.getLeaseType());
                    // Sets rentUnit for the lease period row; case 15 depends on it because
                    // baseData lists type 14 before type 15.
                    if ("1".equals(bean.getTemp1())) {
                        rentUnit = "月";
                    } else if ("2".equals(bean.getTemp1())) {
                        rentUnit = "季";
                    } else if ("4".equals(bean.getTemp1())) {
                        rentUnit = "年";
                    }
                    break;
                case 15: // 租期
                    bean.setTemp1(houseBean.getMinimumLease());
                    bean.setTemp2(houseBean.getMaxLease());
                    // For example minimum 6, maximum 12 and unit 月 give "6-12月"; with only a
                    // minimum it becomes "6月".
                    String rent = "";
                    if (!StringUtils.isEmpty(bean.getTemp1())) {
                        rent = bean.getTemp1();
                    }
                    if (!StringUtils.isEmpty(bean.getTemp2())) {
                        rent = rent + "-" + bean.getTemp2();
                    }
                    bean.setValue(rent + rentUnit);
                    break;
                case 16: // 押金
                    bean.setValue(houseBean.getRentalDeposit());
                    bean.setTemp1(houseBean.getRentalDeposit());
                    break;
                case 17: // 入住时间
                    bean.setValue(houseBean.getCheckInTime());
                    bean.setTemp1(houseBean.getCheckInTime());
                    break;
                case 18: // 业主姓名
                    bean.setValue(houseBean.getOwnerCustomerName());
                    bean.setTemp1(houseBean.getOwnerCustomerName());
                    break;
                case 19: // 业主电话
                    bean.setValue(houseBean.getOwnerCustomerPhone());
                    bean.setTemp1(houseBean.getOwnerCustomerPhone());
                    break;
                case 20: // 位置信息
                    // Coordinates are restored only when a latitude was saved; otherwise the row
                    // stays blank and saveData will ask for a location.
                    if (!StringUtils.isEmpty(houseBean.getLatitude())) {
                        bean.setValue("已选择");
                        bean.setLatitude(houseBean.getLatitude());
                        bean.setLongitude(houseBean.getLongitude());
                    }
                    break;
            }
        }
        for (TempBean bean : houseData) {
            switch (bean.getType()) {
                case 0: // 图片
                    // This case only occurs in add mode, where the picture row is at index 0.
                    ibList = houseBean.getHousePhotos();
                    houseData.get(0).setIbList(ibList);
                    break;
                case 1: // 标题
                    bean.setValue(houseBean.getHousingName());
                    bean.setTemp1(houseBean.getHousingName());
                    break;
                case 2: // 亮点
                    // Marks every tag option whose id matches any tag of the listing; flags are
                    // only ever set to true here, so options already chosen stay chosen.
                    for (ConfigBean cb : tagList) {
                        if (houseBean.getTags() == null) {
                            continue;
                        }
                        List<HouseBean> houseTags = houseBean.getTags();
                        for (HouseBean tag : houseTags) {
                            if (tag.getId().equals(cb.getTagId())) {
                                cb.setChoose(true);
                            }
                        }
                    }
                    break;
                case 3: // 配套
                    for (ConfigBean cb : matchSetList) {
                        if (houseBean.getHouseMatchSet() == null) {
                            continue;
                        }
                        List<HouseBean> houseMatchSet = houseBean.getHouseMatchSet();
                        for (HouseBean facility : houseMatchSet) {
                            if (facility.getId().equals(cb.getTagId())) {
                                cb.setChoose(true);
                            }
                        }
                    }
                    break;
                case 4: // 介绍
                    bean.setValue(houseBean.getHousingIntroduce());
                    bean.setTemp1(houseBean.getHousingIntroduce());
                    break;
            }
        }
        // One refresh after both lists are filled redraws every row.
        houseAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_up: // 上一步
                // Back only shows the previous step's rows; nothing is posted or cleared, and
                // moving forward again re-posts that step through saveData.
                nowPage--;
                showData();
                break;
            case R.id.btn_next1:
            case R.id.btn_next:
                // Both next buttons validate and post the current step; the step advances only in
                // the request's success callback.
                saveData();
                break;
            case R.id.btn_look: // 查看房源
                // Opens the listing screen with 5 and an empty string; whatever it returns is
                // ignored.
                HouseActivity.start(this, 5, "", new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                    }
                });
                break;
            case R.id.tv_agree: // 委托协议
                // The agreement screen's result is ignored; isDeal changes only through the
                // checkbox.
                DealActivity.start(this, 0, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {

                    }
                });
                break;
        }
    }

    /**
     * Row tapped last. The picker callbacks and showChoose read it later instead of the position,
     * so a second tap before a callback returns sends the result to the newer row.
     */
    private int selIndex; // 选择下标

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        selIndex = position;
        if (nowPage == 0) { // 基础信息
            TempBean bean = baseData.get(position);
            if (bean.getType() == 0) { // 所在城市
                CityActivity.start(getActivity(), new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object o) {
                        CityBean bean = (CityBean) o;
                        baseData.get(selIndex).setValue(bean.getCityname());
                        baseData.get(selIndex).setTemp1(bean.getId());
                        houseAddAdapter.notifyDataSetChanged();
                    }
                });
            } else if (bean.getType() == 1) { // 所在小区
                // Community search is scoped by the city id in row 0, so a city must be chosen
                // first.
                if (StringUtils.isEmpty(baseData.get(0).getTemp1())) {
                    toast("请选择所在城市");
                    return;
                }
                ChooseCommunityActivity.start(HouseAddActivity.this, 0, baseData.get(0).getTemp1(), new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object o) {
                        TempBean bean = (TempBean) o;
                        baseData.get(selIndex).setValue(bean.getHousingEstate());
                        baseData.get(selIndex).setTemp1(bean.getId());
                        baseData.get(selIndex).setTemp2(bean.getBusinessId());
                        houseAddAdapter.notifyDataSetChanged();
                    }
                });
            } else if (bean.getType() == 3) { // 座栋信息
                // Building choice is scoped by the community id in row 1, so a community must be
                // chosen first.
                if (StringUtils.isEmpty(baseData.get(1).getTemp1())) {
                    toast("请选择所在小区");
                    return;
                }
                DoorPlateActivity.start(HouseAddActivity.this, baseData.get(1).getTemp1(), new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                        TempBean bean = (TempBean) data;
                        // For example building 5, unit 2 and room 301 show "5栋2单元301号"; the
                        // building's coordinates are kept too so the location row can start from
                        // them.
                        baseData.get(selIndex).setValue(bean.getValue() + "栋" + bean.getTemp1() + "单元" + bean.getTemp2() + "号");
                        baseData.get(selIndex).setId(bean.getId());
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                        baseData.get(selIndex).setTemp2(bean.getTemp2());
                        baseData.get(selIndex).setTemp3(bean.getTemp3());
                        baseData.get(selIndex).setLatitude(bean.getLatitude());
                        baseData.get(selIndex).setLongitude(bean.getLongitude());
                        houseAddAdapter.notifyDataSetChanged();
                    }
                });
            } else if (bean.getType() == 4) { // 类型
                // A named key makes showChoose load that option list through the dialog builder;
                // an empty key makes it use local wheel data chosen by the row type.
                showChoose("house_type");
            } else if (bean.getType() == 5) { // 户型
                showChoose("");
            } else if (bean.getType() == 6) { // 朝向
                showChoose("toward");
            } else if (bean.getType() == 7) { // 楼层
                showChoose("");
            } else if (bean.getType() == 8) { // 装修
                showChoose("house_decoration");
            } else if (bean.getType() == 9) { // 供暖
                showChoose("heating");
            } else if (bean.getType() == 10) { // 电梯
                showChoose("");
            } else if (bean.getType() == 12) { // 付款方式
                showChoose("payment_method");
            } else if (bean.getType() == 13) { // 出租方式
                showChoose("rent_type");
            } else if (bean.getType() == 14) { // 租期类型
                showChoose("lease_type");
            } else if (bean.getType() == 15) { // 租期
                showChoose("");
            } else if (bean.getType() == 17) { // 入住时间
                new DateDialog.Builder(HouseAddActivity.this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(int year, int month, int day) {
                                // The date is joined as year-month-day with hyphens, month and day
                                // passed through StringUtils.getIntString; the same string is
                                // shown and later sent as checkInTime.
                                String date = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                                baseData.get(selIndex).setValue(date);
                                baseData.get(selIndex).setTemp1(date);
                                houseAddAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            } else if (bean.getType() == 20) { // 位置信息
                // The map opens at the location row's own coordinates if it has any, otherwise at
                // the building row's; with neither, the user is told to pick a building first.
                boolean hasBuildingLocation = false;
                TempBean tempBean = new TempBean();
                if (StringUtils.isEmpty(baseData.get(selIndex).getLatitude())) {
                    // Scans every row for type 3; the last such row with a latitude wins.
                    for (TempBean row : baseData) {
                        if (row.getType() == 3) {
                            if (!StringUtils.isEmpty(row.getLatitude())) {
                                tempBean = row;
                                hasBuildingLocation = true;
                            }
                        }
                    }
                    if (!hasBuildingLocation) {
                        toast("请选择座栋信息");
                        return;
                    }
                } else {
                    tempBean = baseData.get(selIndex);
                }
                // The returned coordinates overwrite the location row, which then shows as chosen.
                MapLocationActivity.start(HouseAddActivity.this, tempBean, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                        TempBean bean = (TempBean) data;
                        baseData.get(selIndex).setValue("已选择");
                        baseData.get(selIndex).setLatitude(bean.getLatitude());
                        baseData.get(selIndex).setLongitude(bean.getLongitude());
                        houseAddAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (nowPage == 1) { // 房源详情
            TempBean bean = houseData.get(position);
            if (bean.getType() == 0) { // 图片
                // Passes the current photos so the image screen starts from them; the list it
                // returns replaces ibList.
                HouseImageActivity.start(HouseAddActivity.this, 0, houseBean, ibList, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object data) {
                        ibList = (List<ImageBean>) data;
                        houseData.get(0).setIbList(ibList);
                        houseAddAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Opens a wheel dialog for the row at selIndex. A non-empty symbol has the builder load server
     * options for that key, and the commit returns a ConfigBean; an empty symbol picks local wheel
     * data by row type, and the commit returns a TempBean. Either way the commit writes into the
     * same row.
     */
    private void showChoose(String symbol) {
        builder = new WheelChooseDialog.Builder(HouseAddActivity.this);
        if (!StringUtils.isEmpty(symbol)) { // 接口请求
            builder.setSearchData(symbol, this);
        } else { // 本地数据
            if (baseData.get(selIndex).getType() == 5) { // 户型
                builder.setDoorData();
            } else if (baseData.get(selIndex).getType() == 7) { // 楼层
                builder.setFloorData();
            } else if (baseData.get(selIndex).getType() == 10) { // 电梯
                builder.setLiftData();
            } else if (baseData.get(selIndex).getType() == 15) { // 租期
                // Reads the row just before the lease period, which is the lease type in baseData,
                // and returns before any dialog is shown if it is empty.
                if (StringUtils.isEmpty(baseData.get(selIndex - 1).getTemp1())) {
                    toast("请选择租期类型");
                    return;
                }
                // The wheel for the lease period is built using the unit derived from the chosen
                // lease type.
                builder.setRentData(rentUnit);
            }
        }
        builder.setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object object) {
                if (!StringUtils.isEmpty(symbol)) {
                    ConfigBean bean = (ConfigBean) object;
                    baseData.get(selIndex).setValue(bean.getLabelName());
                    baseData.get(selIndex).setTemp1(bean.getValue1());
                    // 租期类型
                    if (baseData.get(selIndex).getType() == 14) {
                        // Picking a lease type also updates rentUnit, which the lease period
                        // picker and its display text use.
                        if ("1".equals(bean.getValue1())) {
                            rentUnit = "月";
                        } else if ("2".equals(bean.getValue1())) {
                            rentUnit = "季";
                        } else if ("4".equals(bean.getValue1())) {
                            rentUnit = "年";
                        }
                    }
                } else {
                    TempBean bean = (TempBean) object;
                    if (baseData.get(selIndex).getType() == 5) { // 户型
                        // For example 3, 2 and 1 show "3室2厅1卫".
                        baseData.get(selIndex).setValue(bean.getTemp1() + "室" + bean.getTemp2() + "厅" + bean.getTemp3() + "卫");
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                        baseData.get(selIndex).setTemp2(bean.getTemp2());
                        baseData.get(selIndex).setTemp3(bean.getTemp3());
                    } else if (baseData.get(selIndex).getType() == 7) { // 楼层
                        baseData.get(selIndex).setValue(bean.getTemp1() + "/" + bean.getTemp2() + "层");
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                        baseData.get(selIndex).setTemp2(bean.getTemp2());
                    } else if (baseData.get(selIndex).getType() == 10) { // 电梯
                        if ("1".equals(bean.getTemp1())) {
                            baseData.get(selIndex).setValue("有电梯");
                        } else {
                            baseData.get(selIndex).setValue("无电梯");
                        }
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                    } else if (baseData.get(selIndex).getType() == 15) { // 租期
                        // For example 6 and 12 with unit 月 show "6-12月".
                        baseData.get(selIndex).setValue(bean.getTemp1() + "-" + bean.getTemp2() + rentUnit);
                        baseData.get(selIndex).setTemp1(bean.getTemp1());
                        baseData.get(selIndex).setTemp2(bean.getTemp2());
                    }
                }
                houseAddAdapter.notifyDataSetChanged();
            }
        }).create();
        // create runs before show so the listener set above is in place when the dialog appears.
        builder.show();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // All three steps post JSON; step 1 sets the whole body itself through builder.json.
        PostBuilder builder = OkHttpManager.postJson();
        if (nowPage == 0) { // 基础信息
            // Adding posts step 0 to its own endpoint; editing sends both steps 0 and 1 to
            // editHouse with the listing id.
            if (pageIndex == 0) {
                builder.url(HttpConnectUrl.saveHouseOne);
            } else {
                builder.url(HttpConnectUrl.editHouse);
            }
            // cityId from stored preferences is added first, and the city row adds cityId again in
            // the loop below.
            builder.addParams("cityId", sp.getString("cityId"));
            // houseId is empty on the first save of a new listing, so no id is sent then.
            if (!StringUtils.isEmpty(houseId)) {
                builder.addParams("id", houseId);
            }
            // For example, with the city chosen but the area empty, the loop stops at the area
            // row, shows only its prompt and posts nothing.
            for (TempBean bean : baseData) {
                if (bean.getType() == 0) { // 所在城市
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择所在城市");
                        return;
                    }
                    builder.addParams("cityId", bean.getTemp1());
                } else if (bean.getType() == 1) { // 所在小区
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择所在小区");
                        return;
                    }
                    builder.addParams("communityId", bean.getTemp1());
                    builder.addParams("businessId", bean.getTemp2());
                } else if (bean.getType() == 2) { // 面积
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请输入面积");
                        return;
                    }
                    builder.addParams("area", bean.getTemp1());
                } else if (bean.getType() == 3) { // 座栋信息
                    // The building row is checked on temp1, which holds the unit number. buildId
                    // is sent from the row's id, set by setShowData and the DoorPlate callback.
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择座栋信息");
                        return;
                    }
                    builder.addParams("buildId", bean.getId());
                    builder.addParams("unitNumber", bean.getTemp1());
                    builder.addParams("roomNumber", bean.getTemp2());
                } else if (bean.getType() == 4) { // 类型
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择类型");
                        return;
                    }
                    builder.addParams("housingType", bean.getTemp1());
                } else if (bean.getType() == 5) { // 户型
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择户型");
                        return;
                    }
                    builder.addParams("room", bean.getTemp1());
                    builder.addParams("hall", bean.getTemp2());
                    builder.addParams("who", bean.getTemp3());
                } else if (bean.getType() == 6) { // 朝向
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择朝向");
                        return;
                    }
                    builder.addParams("toward", bean.getTemp1());
                } else if (bean.getType() == 7) { // 楼层
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择楼层");
                        return;
                    }
                    builder.addParams("floor", bean.getTemp1());
                    builder.addParams("totalFloor", bean.getTemp2());
                } else if (bean.getType() == 8) { // 装修
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择装修");
                        return;
                    }
                    builder.addParams("decoration", bean.getTemp1());
                } else if (bean.getType() == 9) { // 供暖
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择供暖");
                        return;
                    }
                    builder.addParams("withOrWithoutHeating", bean.getTemp1());
                } else if (bean.getType() == 10) { // 电梯
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择电梯");
                        return;
                    }
                    builder.addParams("withOrWithoutElevator", bean.getTemp1());
                } else if (bean.getType() == 11) { // 租金
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请输入租金");
                        return;
                    }
                    builder.addParams("rentalPrices", bean.getTemp1());
                } else if (bean.getType() == 12) { // 付款方式
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择付款方式");
                        return;
                    }
                    builder.addParams("paymentMethod", bean.getTemp1());
                } else if (bean.getType() == 13) { // 出租方式
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择出租方式");
                        return;
                    }
                    builder.addParams("rentWay", bean.getTemp1());
                } else if (bean.getType() == 14) { // 租期类型
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择租期类型");
                        return;
                    }
                    builder.addParams("leaseType", bean.getTemp1());
                } else if (bean.getType() == 15) { // 租期
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择租期");
                        return;
                    }
                    builder.addParams("minimumLease", bean.getTemp1());
                    builder.addParams("maxLease", bean.getTemp2());
                } else if (bean.getType() == 16) { // 押金
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请输入押金");
                        return;
                    }
                    builder.addParams("rentalDeposit", bean.getTemp1());
                } else if (bean.getType() == 17) { // 入住时间
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请选择入住时间");
                        return;
                    }
                    builder.addParams("checkInTime", bean.getTemp1());
                } else if (bean.getType() == 18) { // 业主姓名
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请输入业主姓名");
                        return;
                    }
                    builder.addParams("ownerCustomerName", bean.getTemp1());
                } else if (bean.getType() == 19) { // 业主电话
                    if (StringUtils.isEmpty(bean.getTemp1())) {
                        toast("请输入业主电话");
                        return;
                    }
                    builder.addParams("ownerCustomerPhone", bean.getTemp1());
                } else if (bean.getType() == 20) { // 位置信息
                    // Only latitude is checked; longitude is sent alongside it as stored.
                    if (StringUtils.isEmpty(bean.getLatitude())) {
                        toast("请选择位置信息");
                        return;
                    }
                    builder.addParams("latitude", bean.getLatitude());
                    builder.addParams("longitude", bean.getLongitude());
                }
            }
            builder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> bean) {
                            if (pageIndex == 0) {
                                // A new listing gets its id from the step 0 response; steps 1 and
                                // 2 send it as id.
                                houseId = bean.getResult();
                            }
                            nowPage++;
                            showData();
                        }
                    });
        } else if (nowPage == 1) { // 房源详情
            if (pageIndex == 0) {
                builder.url(HttpConnectUrl.saveHouseTwo);
            } else {
                builder.url(HttpConnectUrl.editHouse);
            }
            // Step 1 builds its body by hand because it holds nested arrays of photos and ids.
            JSONObject object = new JSONObject();
            try {
                object.put("id", houseId);
                for (TempBean bean : houseData) {
                    if (bean.getType() == 0) { // 图片
                        // Photos are required only where the picture row exists, that is when
                        // adding.
                        if ((ibList != null) && (ibList.size() > 0)) {
                            JSONArray images = new JSONArray();
                            // Each photo becomes an object tied to houseId, with the file id sent
                            // under the key fileUuid.
                            for (ImageBean ibean : ibList) {
                                JSONObject o = new JSONObject();
                                o.put("houseId", houseId);
                                o.put("fileType", ibean.getFileType());
                                o.put("fileUuid", ibean.getFileId());
                                o.put("description", ibean.getDescription());
                                o.put("titlePage", ibean.getTitlePage());
                                images.put(o);
                            }
                            object.put("housePhotos", images);
                        } else {
                            toast("请选择房源图片");
                            return;
                        }
                    } else if (bean.getType() == 1) { // 标题
                        if (StringUtils.isEmpty(bean.getTemp1())) {
                            toast("请输入标题内容");
                            return;
                        }
                        object.put("housingName", bean.getTemp1());
                    } else if (bean.getType() == 2) { // 亮点
                        // Sends the ids of options flagged as chosen, or an empty array when none
                        // are.
                        JSONArray alist = new JSONArray();
                        for (ConfigBean cb : tagList) {
                            if (cb.isChoose()) {
                                alist.put(cb.getTagId());
                            }
                        }
                        object.put("houseTagIDList", alist);
                    } else if (bean.getType() == 3) { // 配套
                        JSONArray alist = new JSONArray();
                        for (ConfigBean cb : matchSetList) {
                            if (cb.isChoose()) {
                                alist.put(cb.getTagId());
                            }
                        }
                        object.put("houseMatchIDList", alist);
                    } else if (bean.getType() == 4) { // 介绍
                        if (StringUtils.isEmpty(bean.getTemp1())) {
                            toast("请输入房源介绍");
                            return;
                        }
                        object.put("housingIntroduce", bean.getTemp1());
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only printed; the body built up to that point is still posted.
                e.printStackTrace();
            }
            builder.json(object.toString());
            builder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> bean) {
                            // Adding moves on to step 2; editing ends here and returns houseBean,
                            // as loaded by getHouseData, to the caller of start.
                            if (pageIndex == 0) {
                                nowPage++;
                                showData();
                            } else {
                                toast("信息编辑成功");
                                setResult(RESULT_OK, new Intent().putExtra("bean", houseBean));
                                finish();
                            }
                        }
                    });
        } else if (nowPage == 2) { // 发布确认
            // The url and id are set before the checks, but nothing is sent unless both checks
            // pass.
            builder.url(HttpConnectUrl.publishNow);
            builder.addParams("id", houseId);
            // isCheck becomes true only after the verify call in onChildClick succeeds.
            if (!isCheck) {
                toast("请验证业主信息");
                return;
            }
            if (!isDeal) {
                toast("请同意《房源委托租赁服务协议》");
                return;
            }
            builder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> bean) {
                            // Moves to step 3, where showData shows the view-listing panel for a
                            // new listing.
                            nowPage++;
                            showData();
                        }
                    });
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View childView, int position) {
        if (childView.getId() == R.id.tv_send) { // 发送验证码
            // Starts as an empty TempBean so that, without a phone row, the empty check below
            // skips the request.
            TempBean tempBean = new TempBean();
            for (TempBean bean : baseData) {
                if (bean.getType() == 19) {
                    tempBean = bean;
                }
            }
            if (!StringUtils.isEmpty(tempBean.getTemp1())) {
                // Sends the same codeSource and codeType values as the verify call below.
                OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode)
                        .addParams("phone", tempBean.getTemp1())
                        .addParams("codeSource", "1")
                        .addParams("codeType", "2")
                        .build().onError(this)
                        .execute(new ResultCallback<DataBean<String>>() {
                            @Override
                            public void onResponse(DataBean<String> bean) {
                                toast("验证码发送成功，请注意查收");
                            }
                        });
            }
        } else if (childView.getId() == R.id.iv_v) { // 验证
            // The code comes from release row 1's temp1; an empty code stops before any request.
            if (StringUtils.isEmpty(releaseData.get(1).getTemp1())) {
                toast("请输入验证码");
                return;
            }
            TempBean tempBean = new TempBean();
            for (TempBean bean : baseData) {
                if (bean.getType() == 19) {
                    tempBean = bean;
                }
            }
            if (!StringUtils.isEmpty(tempBean.getTemp1())) {
                OkHttpManager.postJson().url(HttpConnectUrl.checkCode)
                        .addParams("phoneNumber", tempBean.getTemp1())
                        .addParams("codeSource", "1")
                        .addParams("codeType", "2")
                        .addParams("code", releaseData.get(1).getTemp1())
                        .build().onError(this)
                        .execute(new ResultCallback<DataBean<String>>() {
                            @Override
                            public void onResponse(DataBean<String> bean) {
                                toast("验证码验证成功");
                                // This is the only place isCheck is set, and saveData requires it
                                // before publishing.
                                isCheck = true;
                            }
                        });
            }
        }
    }
}
