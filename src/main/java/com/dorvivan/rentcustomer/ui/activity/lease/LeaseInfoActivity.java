/*
 * Shows one lease's detail screen: a four-step progress header, a list of document rows, an
 * optional auto-close countdown and one action button whose meaning depends on the lease state and
 * on whether the viewer is the tenant or the landlord. Each onResume calls getData, which loads
 * the lease by the id passed to start. It then recomputes the header steps, picks the button
 * action, adds the termination row when needed, restarts the countdown and rebinds the info list,
 * in that order. The button dispatches on btnStatus to WeChat or Alipay payment, a web signing
 * flow, a house or rent confirmation, or termination screens. Signing and confirming reload the
 * lease afterwards, while a reported payment success closes the screen, either from the Alipay
 * result Handler or from a WeChat EventBus event.
 */
package com.dorvivan.rentcustomer.ui.activity.lease;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.action.PayTypeAction;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.PayBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.bean.WeixinBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.my.ReceiptActivity;
import com.dorvivan.rentcustomer.ui.activity.news.MessageInfoActivity;
import com.dorvivan.rentcustomer.ui.adapter.lease.add.LeaseTitleAdapter;
import com.dorvivan.rentcustomer.ui.adapter.lease.info.LeaseInfoAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.PopActionDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for both recycler views; onItemClick tells them apart by
 * comparing the recycler view reference.
 */
public class LeaseInfoActivity extends MyActivity implements BaseAdapter.OnItemClickListener {
    /**
     * Replaced on every successful load; it stays null until the first response, and getPactData
     * is the only reader here that checks it for null.
     */
    private LeaseBean leaseBean;
    /**
     * Read once from the intent in initData; getData does nothing while it is empty.
     */
    private String leaseId;
    private TextView tv_timer;
    private RecyclerView rv_title,rv_info;
    private LinearLayout linear_btn;
    private TextView btn_go,btn_remove,btn_pay;
    private LeaseTitleAdapter leaseTitleAdapter;
    private LeaseInfoAdapter leaseInfoAdapter;
    /**
     * Default EventBus, registered in initView and unregistered in onDestroy, so WeixinBean events
     * reach onEventMainThread only while the activity exists.
     */
    protected EventBus bus;
    
    private int showType;
    /**
     * Four step entries built once in setTitleData and changed in place by setTopStatus on each
     * load, so any field a later load does not overwrite, such as leaseStatus1, keeps its earlier
     * value.
     */
    private List<ConfigBean> titleData;

    /**
     * Document rows shown in rv_info; built once in initData and only ever grown, by the
     * termination row that showBtnStatus inserts.
     */
    private List<TempBean> infoList = new ArrayList<>();
    private CountDownTimer countDownTimer;
    /**
     * Shared by the auto-close hint and the confirm dialogs opened from onClick; because showHint
     * checks it, a confirm dialog that is already showing also keeps the auto-close hint from
     * appearing.
     */
    private BaseDialog hintDialog;
    private int btnStatus = 0; //0.支付租金 1 确认收房 2 确认签署  3  解约  4 支付押金
    private boolean isRent = false; //true 租户 false 房东
    /**
     * Set from the chooser index plus one right before getOrderInfo; it is sent as the payType
     * parameter and also selects which response format getOrderInfo expects.
     */
    private int payType; //1 微信 2 支付宝

    /**
     * Opens the screen for one lease id and routes the result: RESULT_OK hands the "bean" extra,
     * which in this class only showHint sets, to onSelected, any other result calls onCancel, and
     * a null listener ignores the result.
     */
    public static void start(BaseActivity activity,String leaseId,OnStartActivityListener onStartActivityListener) {
        Intent intent = new Intent(activity,LeaseInfoActivity.class);
        intent.putExtra("leaseId",leaseId);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (onStartActivityListener == null)return;
            if (resultCode == RESULT_OK) {
                onStartActivityListener.onSelected(data.getSerializableExtra("bean"));
            } else {
                onStartActivityListener.onCancel();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lease_info;
    }

    /**
     * Binds views and wires both adapters; setTitleData in initData needs leaseTitleAdapter from
     * here.
     */
    @Override
    protected void initView() {
        tv_timer = findViewById(R.id.tv_timer);
        rv_title = findViewById(R.id.rv_title);
        rv_info = findViewById(R.id.rv_info);
        linear_btn = findViewById(R.id.linear_btn);
        btn_go = findViewById(R.id.btn_go);
        btn_remove = findViewById(R.id.btn_remove);
        btn_pay = findViewById(R.id.btn_pay);

        setCornerRadii(btn_go, StaticValues.themColor);
        setCornerRadii(btn_remove, StaticValues.themColor);
        setCornerRadii(btn_pay, StaticValues.themColor);

        // iv_more is not bound to a field, but its clicks are still routed to onClick by id.
        setOnClickListener(R.id.btn_go,R.id.btn_remove,R.id.btn_pay,R.id.iv_more);

        leaseTitleAdapter = new LeaseTitleAdapter(this);
        leaseTitleAdapter.setOnItemClickListener(this);
        rv_title.setAdapter(leaseTitleAdapter);
        // Four columns so the four step entries of titleData sit in one row.
        rv_title.setLayoutManager(new GridLayoutManager(this,4));

        leaseInfoAdapter = new LeaseInfoAdapter(this);
        leaseInfoAdapter.setOnItemClickListener(this);
        rv_info.setAdapter(leaseInfoAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bus = EventBus.getDefault();
        bus.register(this);
    }

    @Override
    protected void initData() {
        leaseId = getIntent().getStringExtra("leaseId");
        //  0 基础 1 电子合同 2 房产证 3 业主身份证  4 租客身份证 5 其他附件  6 解约信息  7 收据
        infoList.add(new TempBean("基础","",0));
        // Rows run basic, contract, receipt, then the four attachment rows; onItemClick acts only
        // on types 1, 6 and 7.
        infoList.add(new TempBean("查看电子合同","",1));
        infoList.add(new TempBean("查看收据信息","",7));
        infoList.add(new TempBean("房产证","",2));
        infoList.add(new TempBean("业主身份证","",3));
        infoList.add(new TempBean("客户身份证","",4));
        infoList.add(new TempBean("其他附件","",5));
        showType = 0;
        setTitleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what refreshes the screen after returning from the signing,
        // payment, receipt or termination screens.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticks while hidden; the next onResume load restarts the timer from the lease's
        // expiration time through sumDate.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Does nothing while leaseId is empty; otherwise fetches the lease by id and applies it in the
     * response callback.
     */
    private void getData(){
        if (StringUtils.isEmpty(leaseId))return;
        OkHttpManager.get()
                .url(HttpConnectUrl.findHouseLeaseById)
                .addParams("id",leaseId)
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LeaseBean>>() {
                    @Override
                    public void onResponse(DataBean<LeaseBean> response) {
                        // The result carries two details: the lease itself, used everywhere below,
                        // and a related lease detail kept in removeLB.
                        leaseBean = response.getResult().getHouseLeaseDetailAppDTO();
                        removeLB = response.getResult().getRelationLeaseDetailAppDTO();
                        // Order matters: setTopStatus and sumDate parse editStatus, and
                        // showBtnStatus may insert the termination row into infoList before the
                        // adapter receives that list below.
                        setTopStatus();
                        showBtnStatus();
                        sumDate();
                        leaseInfoAdapter.setLeaseBean(leaseBean);
                        leaseInfoAdapter.setData(infoList);
                    }
                });
    }

    /**
     * Builds the four header steps with type codes "5" to "8", which setTopStatus matches as
     * signing, rent payment, house handover and payment receipt; only the first is created with
     * the flag true.
     */
    private void setTitleData(){
        titleData = new ArrayList<>();
        titleData.add(new ConfigBean("",true,"5"));
        titleData.add(new ConfigBean("",false,"6"));
        titleData.add(new ConfigBean("",false,"7"));
        titleData.add(new ConfigBean("",false,"8"));
        leaseTitleAdapter.setData(titleData);
    }


    /**
     * Static so any MyActivity can open the contract: fetches a URL by lease id from the sign-flow
     * download endpoint and opens DealActivity with that URL and the lease's sign flow id. A null
     * lease does nothing.
     */
    public static void getPactData(MyActivity activity, LeaseBean leaseBean){
        if (leaseBean == null) return;
        OkHttpManager.get()
                .url(HttpConnectUrl.getSignFlowDownloadUrl)
                .addParams("leaseId",leaseBean.getId())
                .build()
                .onError(activity)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        Log.e("liub","response == " + response.getResult());
                        DealActivity.start(activity, response.getResult(), leaseBean.getSignFlowId(),null);
                    }
                });
    }

    /**
     * Creates a payment order and starts the chosen payment app. Lease type "2" uses the contract
     * cost order endpoint and any other type the lease order endpoint; the choice ignores
     * btnStatus, so the rent (0) and deposit (4) button states send the same request.
     */
    private void getOrderInfo(){
       GetBuilder builder = OkHttpManager.get();
        if ("2".equals(leaseBean.getType())){
            builder.url(HttpConnectUrl.createContractCostOrder);
        }else{
            builder.url(HttpConnectUrl.createLeaseOrder);
        }
        builder.addParams("payType",payType);
        builder.addParams("leaseId",leaseBean.getId());
        // For WeChat the response is read as raw JSON: code "0" continues, any other non-empty
        // code shows msg as a toast, and an empty code stops without a message.
        if (payType == 1){
            builder.build()
                    .onError(this)
                    .execute(new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.optString("code");
                                if (StringUtils.isEmpty(code))return;
                                if (!"0".equals(code)){
                                    toast(object.optString("msg"));
                                    return;
                                }
                                Log.e("liub","response code == " + code);
                                // Result fields are copied into PayBean by key, with the JSON key
                                // package going to setWxPackage. Nothing here waits for the
                                // outcome; in this class a WeixinBean event with type 5 is what
                                // reports success and closes the screen.
                                JSONObject result = object.optJSONObject("result");
                                PayBean payBean = new PayBean();
                                payBean.setAppid(result.optString("appid"));
                                payBean.setPartnerid(result.optString("partnerid"));
                                payBean.setNoncestr(result.optString("noncestr"));
                                payBean.setTimestamp(result.optString("timestamp"));
                                payBean.setSign(result.optString("sign"));
                                payBean.setWxPackage(result.optString("package"));
                                payBean.setPrepayid(result.optString("prepayid"));
                                WeChatUtils.getInstance(LeaseInfoActivity.this).payWX(payBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            builder.build()
                    .onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> response) {
                // For Alipay the result string is the order info handed to the SDK unchanged.
                String orderInfo = response.getResult();
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                // posts its result map to mHandler with what 1001; the true argument asks the SDK
                // to show its loading view.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(LeaseInfoActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
}
    }

    /**
     * Created without a Looper while the activity is constructed, so it is bound to the main
     * thread's looper and handleMessage can call toast and finish. It does not check msg.what and
     * treats every message's obj as an Alipay result map.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();
            PayBean bean = new PayBean((Map<String, String>) msg.obj);
            String resultInfo = bean.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            String showStr = "支付失败";
            if ("9000".equals(resultInfo)) {
                showStr = "支付成功";
                finish();
            } else if ("8000".equals(resultInfo)) {
                showStr = "订单正在处理中";

            } else if ("4000".equals(resultInfo)){

            }else if ("5000".equals(resultInfo)){
                showStr = "重复请求";
            }else if ("6001".equals(resultInfo)){
                showStr = "中途取消";
            }else if ("6002".equals(resultInfo)){
                showStr = "网络连接出错";
            }else if ("6004".equals(resultInfo)){
                showStr = "支付结果未知";
            }
            toast(showStr);
        }
    };

    //获得url
    private void getUrl(){
        // Fetches the signing URL for this lease and opens it in MessageInfoActivity; when that
        // screen reports a selection the lease is reloaded so the header and button show the new
        // signing state.
        OkHttpManager.get()
                .url(HttpConnectUrl.getSignFlowUrlByHouseLeaseId)
                .addParams("leaseId",leaseBean.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        Log.e("liub","response == " + response.getResult());
                        MessageInfoActivity.start(LeaseInfoActivity.this,response.getResult(), new OnStartActivityListener() {
                            @Override
                            public void onSelected(Object o) {
                                getData();
                            }
                        });
                    }
                });
    }

    //确认收房 收款
    private void confirmStatus(){
        // Sends only the lease id to updateStatus; the same call serves the tenant's house
        // confirmation and the landlord's rent confirmation, and the reload afterwards shows the
        // resulting state.
        OkHttpManager.get()
                .url(HttpConnectUrl.updateStatus)
                .addParams("id",leaseBean.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        Log.e("liub","response == " + response.getResult());
                        getData();

                    }
                });
    }


    /**
     * Drives the auto-close countdown. Leases at editStatus 50 or beyond, or with no expiration
     * time, hide the timer; otherwise the range from StringUtils.getTimeRange, used as
     * milliseconds, shows the closed-lease hint at once when zero or negative, or starts a
     * one-second countdown.
     */
    private void sumDate(){
        Log.e("liub","getEditStatus == "+leaseBean.getEditStatus());
        // Each load starts over, so the timer of an earlier load stops first.
        if (countDownTimer != null) countDownTimer.cancel();
        // editStatus must be a numeric string, since Integer.parseInt throws NumberFormatException
        // otherwise; setTopStatus parses it the same way.
        int editStatus = Integer.parseInt(leaseBean.getEditStatus());
        if (editStatus >= 50){
            tv_timer.setVisibility(View.GONE);
        }else{
            Log.e("liub","getTimeRange == " + StringUtils.getTimeRange(leaseBean.getExpirationTime()));
            if (StringUtils.isEmpty(leaseBean.getExpirationTime()))  {
                tv_timer.setVisibility(View.GONE);
            }else{
                long range = StringUtils.getTimeRange(leaseBean.getExpirationTime());
                if (range <= 0){
                    showHint();
                }else{
                    countDownTimer = new CountDownTimer(range,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left are split into hours, minutes and seconds: 3725
                            // seconds gives 1 hour (3725/3600), 2 minutes (62 % 60) and 5 seconds
                            // (3725 % 60).
                            int time = (int) (millisUntilFinished/1000);
                            // A tick at zero seconds is one trigger for the hint; onFinish below
                            // does nothing, so without such a tick the hint appears only when a
                            // later load finds the range at or below zero.
                            if (time <= 0) showHint();
                            int c = time / 3600;
                            int b = ((time / 60) % 60);
                            int d = time % 60;
                            Log.e("liub","value = " + c +"-" +b +"-" + d);
                           tv_timer.setText("剩余"+c+"小时"+ b +"分钟"+ d+"自动关闭");

                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }

            }
        }
    }

    /**
     * Built on the top activity of the stack and made non-cancelable, so the user can only commit;
     * committing returns this lease with RESULT_OK and finishes, and start's callback passes it to
     * onSelected.
     */
    private void showHint(){
        // Reached from sumDate and from zero-second ticks, so this check keeps it to one dialog at
        // a time.
        if (hintDialog == null || !hintDialog.isShowing()){
            hintDialog = new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                    .setTitle("系统提示")
                    .setHint("该租约已经自动关闭，请刷新租约列表！")
                    .setCancel(null)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setOnDialogListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object object) {
                            setResult(RESULT_OK,new Intent().putExtra("bean", leaseBean));
                            finish();
                        }
                    })
                    .create();
            hintDialog.show();
        }
    }
    

    //设置标题状态
    private void setTopStatus(){
        // Maps editStatus to the current step index: 20 gives 0, or 1 once both parties signed; 50
        // gives 1, or 2 when the deposit type is "1" and its pay status is "2"; 60, 71 and 72 give
        // 2; 80 gives 3; any other value leaves 0.
        int currentStep = 0,editStatus = Integer.parseInt(leaseBean.getEditStatus());
        switch (editStatus){
            case 20:
                if (leaseBean.isSignStatusPartyA() && leaseBean.isSignStatusPartyB()){
                    currentStep = 1;
                }
                break;
            case 60:
            case 71:
            case 72:
                if (editStatus != 80){
                    currentStep = 2;
                }
                break;
            case 50:
                boolean status1 = false,status2 = false;
                //租金状态很特殊 涉及两个人的状态
                if (leaseBean.isClientCustomerOrder() && leaseBean.isOwnerCustomerOrder()){
                    if ("2".equals(leaseBean.getClientPayStatus())){
                        status1 = true;
                    }
                    if ("2".equals(leaseBean.getOwnerPayStatus())){
                        status2 = true;
                    }
                }else{
                    if (leaseBean.isClientCustomerOrder()){
                        if ("2".equals(leaseBean.getClientPayStatus())){
                            status2 = true;
                        }
                    }else if (leaseBean.isOwnerCustomerOrder()){
                        if ("2".equals(leaseBean.getOwnerPayStatus())){
                            status2 = true;
                        }
                    }
                }
                if ("1".equals(leaseBean.getRentalDepositType()) && "2".equals(leaseBean.getRentalDepositPayStatus())){
                    currentStep = 2;
                }else{
                    currentStep = 1;
                }
                break;
            case 80:
                currentStep = 3;
                break;
        }

        // Steps before the current one get 2, the current one 1 and later ones 0, then the current
        // step is refined by its type and may be raised to 2 or given a leaseStatus1 sub-state.
        // Example: editStatus 50, both orders, client pay "2", owner pay "1", deposit type "0":
        // step 0 becomes 2, step 1 (type "6") gets choose false and stays 1 since the owner has
        // not paid, steps 2 and 3 become 0.
        for (int i = 0;i < titleData.size(); i++){
            if (i < currentStep){
                titleData.get(i).setLeaseStatus(2);
            }else if (i == currentStep){
                titleData.get(i).setLeaseStatus(1);
                ConfigBean data = titleData.get(currentStep);
                if ("5".equals(data.getType())){
                    // Signing sub-state: both signed completes the step; otherwise leaseStatus1 is
                    // 1 when only party A signed, 2 when only party B signed and 0 when neither
                    // did.
                    if (leaseBean.isSignStatusPartyA() && leaseBean.isSignStatusPartyB()){
                        data.setLeaseStatus(2);
                    }else{
                        if (leaseBean.isSignStatusPartyA()){
                            data.setLeaseStatus1(1);
                            data.setLeaseStatus(1);
                        }else{
                            if (leaseBean.isSignStatusPartyB()){
                                data.setLeaseStatus1(2);
                                data.setLeaseStatus(1);
                            }else{ //双方都没有签署
                                data.setLeaseStatus1(0);
                                data.setLeaseStatus(1);
                            }
                        }
                    }
                }else if ("6".equals(data.getType())){ //支付租金
                    // Rent counts as paid only when both flags end true. With both orders they
                    // follow the client's and owner's pay statuses; with no order at all status2
                    // stays false.
                    boolean status1 = false,status2 = false;
                    if (leaseBean.isClientCustomerOrder() && leaseBean.isOwnerCustomerOrder()){
                        if ("2".equals(leaseBean.getClientPayStatus())){
                            status1 = true;
                        }
                        if ("2".equals(leaseBean.getOwnerPayStatus())){
                            status2 = true;
                        }
                    }else{
                        // only one side has an order, so only its pay status counts
                        status1 = true;
                        if (leaseBean.isClientCustomerOrder()){
                            if ("2".equals(leaseBean.getClientPayStatus())){
                                status2 = true;
                            }
                        }else if (leaseBean.isOwnerCustomerOrder()){
                            if ("2".equals(leaseBean.getOwnerPayStatus())){
                                status2 = true;
                            }
                        }
                    }
                    // With deposit type "1" the step also tracks the deposit and choose is true:
                    // paid deposit plus paid rent completes the step, paid deposit alone gives
                    // leaseStatus1 1, paid rent alone gives 2, neither gives 0. Without that
                    // deposit type only rent decides between 2 and 1.
                    if ("1".equals(leaseBean.getRentalDepositType())){
                        data.setChoose(true);
                        if ("2".equals(leaseBean.getRentalDepositPayStatus())){
                            if (status1 && status2) {
                                data.setLeaseStatus(2);
                            } else {
                                data.setLeaseStatus1(1);
                                data.setLeaseStatus(1);
                            }
                        }else{
                            if (status1 && status2){
                                data.setLeaseStatus1(2);
                                data.setLeaseStatus(1);
                            }else {
                                data.setLeaseStatus1(0);
                                data.setLeaseStatus(1);
                            }
                        }
                    }else{
                        data.setChoose(false);
                        if (status1 && status2){
                            data.setLeaseStatus(2);
                        }else {
                            data.setLeaseStatus(1);
                        }
                    }

                }else if ("7".equals(data.getType())){ //收房 接房
                    // Handover sub-state: 60 completes the step, 71 gives leaseStatus1 2, 72 gives
                    // 1, anything else 0; showBtnStatus offers the landlord confirmation at 71 and
                    // the tenant confirmation at 72.
                    if (editStatus == 60){
                        data.setLeaseStatus(2);
                    }else{
                        if (editStatus == 71){
                            data.setLeaseStatus1(2);
                            data.setLeaseStatus(1);
                        }else if (editStatus == 72){
                            data.setLeaseStatus1(1);
                            data.setLeaseStatus(1);
                        }else{
                            data.setLeaseStatus1(0);
                            data.setLeaseStatus(1);
                        }
                    }
                }else if ("8".equals(data.getType())){ //收款 转款
                    // The receipt step is complete only at editStatus 80.
                    if (editStatus == 80){
                        data.setLeaseStatus(2);
                    }else{
                        data.setLeaseStatus(1);
                    }
                }
            }else{
                titleData.get(i).setLeaseStatus(0);
                // Later steps get no sub-state, but the rent step's choose flag still follows the
                // deposit type.
                if ("6".equals(titleData.get(i).getType())){
                    if ("1".equals(leaseBean.getRentalDepositType())){
                        titleData.get(i).setChoose(true);
                    }else{
                        titleData.get(i).setChoose(false);
                    }
                }
            }
        }
        leaseTitleAdapter.setData(titleData);

    }

    /**
     * Picks role and button. The viewer is the tenant (isRent true) when the stored userId equals
     * the lease's client customer id; anyone else is handled as landlord. editStatus and the pay
     * statuses then choose btnStatus and the button text. linear_btn is hidden first and shown
     * again only at editStatus 80.
     */
    private void showBtnStatus(){
        String userId = sp.getString("userId");
        linear_btn.setVisibility(View.GONE);
        if (userId.equals(leaseBean.getClientCustomerId())){
            btn_pay.setVisibility(View.VISIBLE);
            isRent = true;
            if ("20".equals(leaseBean.getEditStatus())){
                btnStatus = 2;
                btn_pay.setText("确认签署");
            }else if ("50".equals(leaseBean.getEditStatus())){ //如果是待支付状态
                // Only the text is set here; btnStatus keeps its current value, 0 unless an
                // earlier load changed it, and 0 makes the button open the payment chooser.
                if ("2".equals(leaseBean.getType())){
                    btn_pay.setText("支付合同费");
                }else{
                    if (leaseBean.isClientCustomerOrder()){
                        btnStatus = 0;
                        // Pay status empty or "1" means unpaid, "3" failed and "2" paid; once the
                        // agency fee is paid the same button moves on to the deposit with
                        // btnStatus 4. Example: client pay "2", deposit order present, deposit pay
                        // "3" gives btnStatus 4 and the pay-deposit-again text.
                        if (StringUtils.isEmpty(leaseBean.getClientPayStatus()) || "1".equals(leaseBean.getClientPayStatus())){ //可以支付租金
                            btn_pay.setText("支付中介费");
                        }else if ("3".equals(leaseBean.getClientPayStatus())){
                            btn_pay.setText("重新支付中介费");
                        }else if ("2".equals(leaseBean.getClientPayStatus())){
                            if (leaseBean.isClientDepositOrder()){ //当前需要支付押金 且当前状态可以支付
                                btnStatus = 4;
                                if (leaseBean.getClientDepositPayStatus() == null || "1".equals(leaseBean.getClientDepositPayStatus())) { //租客未支付押金
                                    btn_pay.setText("支付押金");
                                }else if ("2".equals(leaseBean.getClientDepositPayStatus())){
                                    btn_pay.setVisibility(View.GONE);
                                }else if ("3".equals(leaseBean.getClientDepositPayStatus())){ //支付失败
                                    btn_pay.setText("重新支付押金");
                                }
                            }else{ //不需要支付押金了 已经都支付完了
                                btn_pay.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        if (leaseBean.isClientDepositOrder()){
                            btnStatus = 4;
                            if (leaseBean.getClientDepositPayStatus() == null || "1".equals(leaseBean.getClientDepositPayStatus())) { //租客未支付押金
                                btn_pay.setText("支付押金");
                            }else if ("2".equals(leaseBean.getClientDepositPayStatus())){
                                btn_pay.setVisibility(View.GONE);
                            }else if ("3".equals(leaseBean.getClientDepositPayStatus())){ //支付失败
                                btn_pay.setText("重新支付押金");
                            }else{
                                btn_pay.setVisibility(View.GONE);
                            }
                        }else{ //不需要支付押金了 已经都支付完了
                            btn_pay.setVisibility(View.GONE);
                        }
                    }
                }
            }else if ("60".equals(leaseBean.getEditStatus()) || "72".equals(leaseBean.getEditStatus())){ //待我方确认收费
                // The tenant confirms handover at 60 or 72; the landlord branch below confirms
                // rent at 60 or 71.
                btnStatus = 1;
                btn_pay.setText("确认收房");
            }else if ("80".equals(leaseBean.getEditStatus())){ //租约结束
                // At editStatus 80 the lease status decides: only "1" with no termination id
                // enables termination (btnStatus 3) and shows linear_btn; "0" and "2" hide the pay
                // button; any other status shows linear_btn with btn_remove greyed and disabled.
                if ("0".equals(leaseBean.getStatus())){
                    btn_pay.setVisibility(View.GONE);
                }else if ("1".equals(leaseBean.getStatus())){ //租约进行中
                    btn_pay.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(leaseBean.getJieYueId())) { //没有解约
                        btnStatus = 3;
                        linear_btn.setVisibility(View.VISIBLE);
                    }else{
                        btn_pay.setVisibility(View.GONE);
                    }
                }else if ("2".equals(leaseBean.getStatus())){
                    btn_pay.setVisibility(View.GONE);
                }else {
                    btn_pay.setVisibility(View.GONE);
                    linear_btn.setVisibility(View.VISIBLE);
                    setCornerRadii(btn_remove,"#808080");
                    btn_remove.setEnabled(false);
                }
            }else{
                btn_pay.setVisibility(View.GONE);
            }
        }else{ //房东的状态
            isRent = false;
            btn_pay.setVisibility(View.VISIBLE);
            if ("20".equals(leaseBean.getEditStatus())){
                btnStatus = 2;
                btn_pay.setText("确认签署");
            }else if ("50".equals(leaseBean.getEditStatus())){
                // The landlord pays only when the lease has an owner order, and this side has no
                // deposit step, so a paid owner status simply hides the button.
                if (leaseBean.isOwnerCustomerOrder() ){
                    btnStatus = 0;
                    if (StringUtils.isEmpty(leaseBean.getOwnerPayStatus()) || "1".equals(leaseBean.getOwnerPayStatus())){  //可以支付租金
                        btn_pay.setText("确认支付");
                    }else if ("3".equals(leaseBean.getOwnerPayStatus())){
                        btn_pay.setText("重新支付");
                    }else if ("2".equals(leaseBean.getOwnerPayStatus())){
                        btn_pay.setVisibility(View.GONE);
                    }
                }else{
                    btn_pay.setVisibility(View.GONE);
                }
            }else if ("60".equals(leaseBean.getEditStatus()) || "71".equals(leaseBean.getEditStatus())){
                btnStatus = 1;
                btn_pay.setText("确认收款");
            }else if ("80".equals(leaseBean.getEditStatus())){
                // Same lease-status rules as the tenant branch at editStatus 80.
                if ("0".equals(leaseBean.getStatus())){
                    btn_pay.setVisibility(View.GONE);
                }else if ("1".equals(leaseBean.getStatus())){ //租约进行中
                    btn_pay.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(leaseBean.getJieYueId())) { //没有解约
                        btnStatus = 3;
                        linear_btn.setVisibility(View.VISIBLE);
                    }else{
                        btn_pay.setVisibility(View.GONE);
                    }
                }else if ("2".equals(leaseBean.getStatus())){
                    btn_pay.setVisibility(View.GONE);
                }else {
                    btn_pay.setVisibility(View.GONE);
                    linear_btn.setVisibility(View.VISIBLE);
                    setCornerRadii(btn_remove,"#808080");
                    btn_remove.setEnabled(false);
                }
            }else{
                btn_pay.setVisibility(View.GONE);
            }
        }
        // A termination id hides the pay button for either role and adds a termination row after
        // the contract row.
        if (!StringUtils.isEmpty(leaseBean.getJieYueId())){
            // infoList survives across loads and getData runs on every resume, so this scan keeps
            // the row from being added twice.
            boolean hasTerminationEntry = false;
            for (int i = 0;i < infoList.size(); i++){
                if (infoList.get(i).getType() == 6){
                    hasTerminationEntry = true;
                }
            }
            if (!hasTerminationEntry) {
                // Inserting at i+1 puts the type-6 row under the contract row; the loop then
                // visits that new row, whose type is not 1, so a single contract row gives a
                // single insert. No later load removes the row.
                for (int i = 0;i < infoList.size(); i++) {
                    if (infoList.get(i).getType() == 1) {
                        infoList.add(i+1,new TempBean("查看解约信息","",6));
                    }
                }
            }
            btn_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Header taps do nothing. In the info list, type 1 opens the contract, type 6 the termination
     * screen (mode 0 for contract type "2", else 1) and type 7 the receipt in mode 1; other rows
     * have no action here.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == rv_title){

        }else if (recyclerView == rv_info){
            if (leaseInfoAdapter.getItem(position).getType() == 1){ //查看电子合同
                getPactData(this, leaseBean);
            }else if (leaseInfoAdapter.getItem(position).getType() == 6){
                if ("2".equals(leaseBean.getContractType())) {
                    LeaseRemoveActivity.start(this, 0, leaseBean, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object o) {

                        }
                    });
                }else{
                    LeaseRemoveActivity.start(this, 1, leaseBean, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object o) {

                        }
                    });
                }
            }else if (leaseInfoAdapter.getItem(position).getType() == 7){
                ReceiptActivity.start(this, 1, leaseBean, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object o) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // btn_pay dispatches on the btnStatus set by the latest showBtnStatus run.
        switch (view.getId()){
            case R.id.btn_pay: //支付
                if (btnStatus == 0 || btnStatus == 4){
                    payChoose(new PayTypeAction() {
                        @Override
                        public void onSelected(int index) {
                            // Index 0 gives payType 1, the WeChat branch of getOrderInfo; any
                            // other index takes the Alipay branch.
                            payType = index + 1;
                            getOrderInfo();
                        }
                    });
                }else if (btnStatus == 1){ //确认
                    // Both roles end in the same confirmStatus call; only the question differs,
                    // asking the tenant about receiving the house and the landlord about receiving
                    // the rent.
                    String hint = isRent ? "是否确认收房？":"是否确认收到房租？";
                    hintDialog = new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                            .setTitle("系统提示")
                            .setHint(hint)
                            .setOnDialogListener(new MyDialog.OnDialogListener() {
                                @Override
                                public void onCommit(Object object) {
                                    confirmStatus();
                                }
                            })
                            .create();
                    hintDialog.show();
                }else if (btnStatus == 2){ //签署
                    // Only the tenant must accept the platform's guarantee notice before the
                    // signing page opens; the landlord goes straight to getUrl.
                    if (isRent){
                        hintDialog = new HintDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
                                .setTitle("系统提示")
                                .setHint("尊敬的租户，您好，本平台上的出租房屋签约人的签约权限，我司均已通过审核。若因签约人不具备出租权限，而给您造成损失的，我司愿意承担因此给您造成的直接经济损失，请您放心在本平台上完成签约。")
                                .setOnDialogListener(new MyDialog.OnDialogListener() {
                                    @Override
                                    public void onCommit(Object object) {
                                        getUrl();
                                    }
                                })
                                .create();
                        hintDialog.show();
                    }else{
                        getUrl();
                    }
                }else if (btnStatus == 3){ //解约
                    jumpRemove(this, leaseBean, isRent);
                }
                break;
            case R.id.btn_go://解约 撤销
                // btn_go opens the termination screen in mode 2, the cancel mode, while btn_remove
                // goes through jumpRemove.
                LeaseRemoveActivity.start(this, 2, leaseBean, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object o) {

                    }
                });
                break;
            case R.id.btn_remove: //解约
                jumpRemove(this, leaseBean, isRent);
                break;
            case R.id.iv_more:
                showMore();
                break;
        }
    }

    /**
     * Rebuilt by showMore, and cleared first so repeated opens do not duplicate the entry; the
     * popup's click handler reads it by position.
     */
    private List<TempBean> moreList = new ArrayList<>();

    private BaseDialog popActionDialog;
    private void showMore(){
        moreList.clear();
        moreList.add(new TempBean("状态刷新",R.mipmap.lease_refresh + "",1));
        popActionDialog = new PopActionDialog.Builder(this)
                .setData(moreList)
                .setItemclick(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        // The refresh entry reloads the lease through getData; the popup closes
                        // after any tap.
                        if (moreList.get(position).getType() == 1){ //刷新状态
                            getData();
                        }
                        popActionDialog.dismiss();
                    }
                })
                .create();
        popActionDialog.show();
    }

    //解约
    private LeaseBean removeLB;
    /**
     * Needs no instance state, so it is static and takes the activity as a parameter. The tenant
     * goes straight to mode 0; the landlord first picks negotiated (type "0") or unilateral (type
     * "1") termination in a wheel dialog, and the chosen type string is parsed into the mode.
     */
    public static void jumpRemove(BaseActivity activity, LeaseBean leaseBean, boolean isRent){
        if (isRent){
            LeaseRemoveActivity.start(activity, 0, leaseBean, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        }else{
            List<ConfigBean> configBeans = new ArrayList<>();
            ConfigBean configBean = new ConfigBean("协商解约");
            configBean.setType("0");
            configBeans.add(configBean);

            configBean = new ConfigBean("单方解约");
            configBean.setType("1");
            configBeans.add(configBean);

            WheelChooseDialog.Builder builder = new WheelChooseDialog.Builder(activity);
            builder.setData(configBeans)
                    .setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object object) {
                            ConfigBean bean = (ConfigBean) object;
                            LeaseRemoveActivity.start(activity, Integer.parseInt(bean.getType()), leaseBean, new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object o) {

                                }
                            });
                        }
                    })
                    .create();
            builder.show();
        }
    }

    /**
     * Only WeixinBean events of type 5 are handled, as a successful payment that closes the
     * screen; other types are ignored. The annotation sets no thread mode, so EventBus delivers on
     * the posting thread whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(WeixinBean bean){
        if (bean.getType() == 5){
            toast("支付成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initView; unregistering before super.onDestroy stops events
        // reaching a destroyed activity.
        bus.unregister(this);
        super.onDestroy();
    }

}
