/*
 * Hosts three lease flows chosen by the integer type extra. Types 0 and 1 build termination forms
 * of clause rows in LeaseRemoveAdapter, and type 2 builds a renewal form in LeaseAddAdapter. The
 * rows live in one shared TempBean list whose row types or positions carry meaning, and the same
 * codes are used when the form is posted and when a saved termination is read back. The save
 * button either posts the form to create a signing flow or, once the lease has a termination id,
 * fetches the existing contract's URL. Any returned URL opens in an embedded WebView that starts
 * hidden. Its clients answer file-chooser and camera requests, pass face-verification results to
 * WBH5FaceVerifySDK, and close the screen on sign or verification callbacks or when the page calls
 * the exposed postMessage bridge.
 */
package com.dorvivan.rentcustomer.ui.activity.lease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WBH5FaceVerifySDK;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.lease.LeaseRemoveAdapter;
import com.dorvivan.rentcustomer.ui.adapter.lease.add.LeaseAddAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * des   ：解约合同
 */
public class LeaseRemoveActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    /**
     * Shows the clause list for types 0 and 1 or the renewal form for type 2; initData picks which
     * adapter it gets.
     */
    private RecyclerView rv_info;
    private TextView btn_save;
    /**
     * Lease passed in through the "bean" extra. Its getJieYueId decides whether the form is
     * read-only and which request the button sends, and after a renewal save it is replaced by the
     * server's result.
     */
    private LeaseBean leaseBean;
    private LeaseRemoveAdapter leaseRemoveAdapter;
    /**
     * Created only for type 2, so it stays null in the termination modes; each use sits in a type
     * 2 branch or in sumStartDate, which is reached only from one.
     */
    private LeaseAddAdapter leaseAddAdapter;
    private CustomWebView webView;
    /**
     * Row list shared with the active adapter. Handlers edit it by position and then notify the
     * adapter, so its order must match the positions the adapter reports; in type 1 the index
     * itself is the clause code sent to the server.
     */
    private List<TempBean> data;

    /**
     * Holds the most recent wheel dialog builder opened from onItemClick.
     */
    private WheelChooseDialog.Builder builder;

    /**
     * Read only by the signCallback branch of MyWebViewClient, which reloads curUrl instead of
     * finishing while viewFile is true.
     */
    private String curUrl = null;
    private boolean viewFile = false;
    /**
     * Reset to the load start time in onPageStarted.
     */
    private long time = System.currentTimeMillis();
    private String rentUnit = "月";//租期单位 月/季/年
    /**
     * Mode from the "type" extra, default 0: 0 and 1 are termination forms posted to different
     * sign-flow endpoints, and 2 is renewal. Any other value gets an empty clause list and no
     * title.
     */
    private int type;

    /**
     * Starts the screen for a result and maps its outcome: RESULT_OK passes the result intent's
     * "bean" extra to listener.onSelected, any other code calls onCancel, and a null listener
     * ignores the result. Paths that only call finish set no result, so they arrive as
     * RESULT_CANCELED.
     */
    public static void start(BaseActivity activity, int type, LeaseBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, LeaseRemoveActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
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
    protected int getLayoutId() {
        return R.layout.activity_lease_remove;
    }

    @Override
    protected void initView() {
        // Finds the views and configures the WebView, which stays GONE until a request returns a
        // URL to load.
        rv_info = findViewById(R.id.rv_info);
        btn_save = findViewById(R.id.btn_save);
        webView = findViewById(R.id.wv);
        webView.setVisibility(View.GONE);
        setOnClickListener(R.id.btn_save);

        // Button background follows the app-wide theme color string in StaticValues, parsed by
        // Color.parseColor.
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));


        // Built for every mode, but initData attaches it only for types 0 and 1. Child clicks are
        // registered for tv_date alone, so onChildClick handles only that view.
        leaseRemoveAdapter = new LeaseRemoveAdapter(this);
        leaseRemoveAdapter.setOnItemClickListener(this);
        leaseRemoveAdapter.setOnChildClickListener(this, R.id.tv_date);

        // 开启javascript设置
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on for the postMessage bridge registered below to be callable from
        // the page.
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小
        webSetting.setUseWideViewPort(true);//设置自适应浏览器窗口大小
        webSetting.setLoadWithOverviewMode(true);//将图片调整到适合屏幕大小
        webSetting.setAllowFileAccess(true);

        webSetting.setAppCacheEnabled(true);
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDatabaseEnabled(true);
        // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache, so each signing
        // URL is fetched fresh.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the page be inspected with remote debugging tools on KitKat and later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Cookies are accepted for this WebView, and third-party cookies too on Lollipop and
        // later, where that setting exists per WebView.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.setAcceptCookie(true);
        // The two clients below route URL schemes and file-chooser requests.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new H5FaceWebChromeClient(LeaseRemoveActivity.this));
        // Exposes this activity to page JavaScript as window.finishAuthentication; on API 17 and
        // later only methods annotated @JavascriptInterface, here postMessage, are callable from
        // the page.
        webView.addJavascriptInterface(this, "finishAuthentication");
        // Runs after the settings above, so the face-verification SDK applies its own WebView
        // configuration last.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());
    }

    @Override
    protected void initData() {
        // Reads the extras and builds the row list for the selected mode, using rv_info and
        // leaseRemoveAdapter created in initView.
        leaseBean = (LeaseBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        data = new ArrayList<>();
        Log.e("liub", "type == " + type);
        // Renewal rows, in this order: lease-term type (type 2), rent (3), term (5) and period
        // (7). onItemClick writes units into indices 1 and 2, and sumStartDate needs the term row
        // before the period row, so the order matters.
        if (2 == type) {//续约合同
            mTitleBar.setTitle("续约合同");
            TempBean bean = new TempBean("租期类型", "按月份", 2);
            rentUnit = "月";
            // Temp1 holds the term-type code posted as leaseTermType; "1" is month, matching
            // rentUnit, per the code table noted in onItemClick.
            bean.setTemp1("1");
            data.add(bean);
            data.add(new TempBean("租金", "", "请输入租金", "元/月", 3));
            data.add(new TempBean("租期", "", 5));
            String date = StringUtils.getNowDate();
            // The period row starts with today as both start (temp1) and end (temp2).
            TempBean temp = new TempBean("开始时间", date + "至" + date, 7);
            temp.setTemp1(date);
            temp.setTemp2(date);
            data.add(temp);
            leaseAddAdapter = new LeaseAddAdapter(getActivity());
            leaseAddAdapter.setOnItemClickListener(this);
            rv_info.setAdapter(leaseAddAdapter);
            leaseAddAdapter.setData(data);
        } else {
            if (type == 0) {
                mTitleBar.setTitle("解约合同");
                // Type 0 clauses: type -1 rows are headings, and types 1 to 6 are the selectable
                // clauses whose type is sent as terminateContractCause. The type 6 damages row is
                // last, so submitData can read it as the final adapter item.
                data.add(new TempBean("甲方违约", -1));
                data.add(new TempBean("1、甲方双倍返还押金，共计", 1));
                data.add(new TempBean("2、向乙方支付违约金", 2));

                data.add(new TempBean("乙方违约", -1));
                data.add(new TempBean("1、没收全部押金", 3));
                data.add(new TempBean("2、没收部分押金；剩余押金无息退还乙方", 4));
                data.add(new TempBean("3、没收全部押金", 5));
                data.add(new TempBean("及向甲方支付违约金", 6));
                leaseRemoveAdapter.setType(0);
            } else if (1 == type) {
                mTitleBar.setTitle("解约合同");
                // Type 1 clauses are identified by list index rather than type: index 1 is the
                // arrears date, 2 to 8 are fixed clauses, 9 is a free-text other reason and 10 the
                // damages amount. submitData and findJieYueById use these indices directly, so
                // inserting or reordering rows changes the codes sent.
                data.add(new TempBean("违约行为条款：", -1));
                TempBean bean = new TempBean("1.自", "起至今，阁下拖欠租金", 1);
                data.add(bean);
                data.add(new TempBean("2.利用该物业进行违法活动或擅自改变物业结构或用途", "", 2));
                data.add(new TempBean("3.延迟支付租金达5日且经甲方催告后2日内仍未支付。", "", 2));
                data.add(new TempBean("4.延迟支付该物业上发生的水电费、电话费、电视费、管理费等费用且经物业催告后5日内仍未支付。", "", 2));
                data.add(new TempBean("5.未经我方书面同意，擅自对该物业进行装修，或打通墙体，或对该物业主体进行其他改动。", "", 2));
                data.add(new TempBean("6.未安全使用该物业造成我方或其他方损失。", "", 2));
                data.add(new TempBean("7.未征得我方书面同意，私下变更该物业实际长期共同居住人、转租、分租、转借或与他人互换房屋使用。", "", 2));
                data.add(new TempBean("8.房屋交付后，非因我方原因造成房屋毁损。", "", 2));
                data.add(new TempBean("9.其他（法律法规依据）：", "", 3));
                data.add(new TempBean("上述各项费用合计阁下需支付违约金：", "", 4));
                leaseRemoveAdapter.setType(1);
            }
            rv_info.setAdapter(leaseRemoveAdapter);
            leaseRemoveAdapter.setData(data);
            // Runs after setData, so rows from a saved termination are appended to the list
            // already shown.
            findJieYueById();//查询解约合同信息
        }
    }

    /**
     * Loads a saved termination when the lease already has a termination id and rebuilds the rows
     * and button from it; without one, the button offers to start a termination. The request is
     * asynchronous, so the blank clauses and the provisional view text show until the response
     * arrives.
     */
    private void findJieYueById(){
        if(!StringUtils.isEmpty(leaseBean.getJieYueId())){
            btn_save.setText("查看解约合同");
            OkHttpManager.get().url(HttpConnectUrl.findJieYueById).addParams("id", leaseBean.getJieYueId()).build().onError(this).execute(new ResultCallback<DataBean<LeaseBean>>() {
                @Override
                public void onResponse(DataBean<LeaseBean> bean) {
                    // A null result leaves the blank form and the provisional button text.
                    if (bean.getResult() != null) {
                        LeaseBean contract = bean.getResult();
                        // Type 0 gets three summary rows appended after the clauses: the creator
                        // with creation time, then party A and party B, each with sign status name
                        // and sign time. The type 6 row is then no longer last, but submitData is
                        // not reached while a termination id exists, because onClick routes to
                        // getPactData.
                        if(type == 0){
                            TempBean creatorRow = new TempBean("创建人："+contract.getContractCreateBy(),"",7);
                            creatorRow.setTemp1(contract.getContractCreateTime());
                            data.add(creatorRow);
                            TempBean partyARow = new TempBean("甲方："+contract.getPersonA(),"",8);
                            partyARow.setTemp1(contract.getSignStatusNamePersonA());
                            partyARow.setTemp2(contract.getSignTimePersonA());
                            data.add(partyARow);
                            TempBean partyBRow = new TempBean("乙方："+contract.getPersonB(),"",9);
                            partyBRow.setTemp1(contract.getSignStatusNamePersonB());
                            partyBRow.setTemp2(contract.getSignTimePersonB());
                            data.add(partyBRow);

                            // The cause is parsed as an int and compared with each row's type, so
                            // the row the user picked is ticked again and its amount restored.
                            // Heading rows carry -1 and never match. The type 6 damages row
                            // belongs to cause 5, as submitData sends it.
                            if(!StringUtils.isEmpty(contract.getTerminateContractCause())){
                                for(TempBean row :data){
                                    if(Integer.parseInt(contract.getTerminateContractCause()) == row.getType() || (row.getType() == 6 && "5".equals(contract.getTerminateContractCause()))){
                                        row.setChoose(true);
                                        // Each matched row gets back the amount field submitData
                                        // sent for its type; cause "5" ticks rows 5 and 6 and
                                        // restores clientDeposit and clientDamages.
                                        if(row.getType() ==1){
                                            row.setTemp1(contract.getOwnerDoubleDeposit());
                                        }else if(row.getType() ==2){
                                            row.setTemp1(contract.getOwnerDamages());
                                        }else if(row.getType() ==3){
                                            row.setTemp1(contract.getClientAllDeposit());
                                        }else if(row.getType() ==4){
                                            row.setTemp1(contract.getClientPartDeposit());
                                        }else if(row.getType() ==5){
                                            row.setTemp1(contract.getClientDeposit());
                                        }else if(row.getType() ==6){
                                            row.setTemp1(contract.getClientDamages());
                                        }
                                    }
                                }
                            }

                        }else if(type == 1){
                            // Type 1 restores by index: each index whose text String.contains
                            // finds in terminateContractOptions is ticked. Index 1 gets back its
                            // arrears date, index 9 its other reasons in both temp1 and value, and
                            // index 10's damages are restored whether or not it is ticked.
                            for(int i =0;i<data.size();i++){
                                if(contract.getTerminateContractOptions().contains(i+"")){
                                    data.get(i).setChoose(true);
                                    if(i == 1){
                                        data.get(i).setTemp1(contract.getArrearsDate());
                                    }else if(i == 9){
                                        data.get(i).setTemp1(contract.getOtherReasons());
                                        data.get(i).setValue(contract.getOtherReasons());
                                    }
                                }
                                if(i ==10){
                                    data.get(i).setTemp1(contract.getAloneDamages());
                                    data.get(i).setValue(contract.getAloneDamages());
                                }
                            }
                        }

                        // Button text follows who is signed in and that party's sign status. "1"
                        // from getLoginContractor is party A and "2" party B; a sign status of "1"
                        // offers "去签署" (go sign), anything else offers viewing. For type 1, party
                        // B gets no button when party A's status is "1". Other contractor values
                        // leave the text unchanged.
                        if("1".equals(contract.getLoginContractor())){//1甲方2乙方
                            if("1".equals(contract.getSignStatusPersonA())){
                                btn_save.setText("去签署");
                            }else{
                                btn_save.setText("查看解约合同");
                            }
                        }else if("2".equals(contract.getLoginContractor())){
                            if(type ==1){
                                if("1".equals(contract.getSignStatusPersonA())){
                                    btn_save.setVisibility(View.GONE);
                                }else{
                                    btn_save.setText("查看解约合同");
                                }
                            }else{
                                if("1".equals(contract.getSignStatusPersonB())){
                                    btn_save.setText("去签署");
                                }else{
                                    btn_save.setText("查看解约合同");
                                }
                            }
                        }
                        // Re-sets the same list so the appended and ticked rows are redrawn.
                        leaseRemoveAdapter.setData(data);
                    }
                }
            });
        }else{
            btn_save.setText("去解约");
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Once a termination exists the form is read-only and taps do nothing. The check comes
        // before the type test, so it also blocks renewal taps on a lease with a termination id.
        if(!StringUtils.isEmpty(leaseBean.getJieYueId())){//有解约合同
            return;
        }
        if (type == 0) {
            // Type 0 selection and type 1 ticking go to the adapter's setSelect and setChoose;
            // submitData later reads the rows' isChoose flags.
            leaseRemoveAdapter.setSelect(position);
        } else if (type == 1) {
            leaseRemoveAdapter.setChoose(position);
        } else if (type == 2) {
            TempBean item = leaseAddAdapter.getItem(position);
            // Term-type row: the dictionary value1 code (1 month, 2 quarter, 4 year per the note
            // below) is stored as temp1 for leaseTermType. The unit text of the rent row at index
            // 1 and the term row at index 2 follows it, so code 2 shows 元/季 and 季.
            if (2 == item.getType()) {
                builder = new WheelChooseDialog.Builder(this);
                builder.setSearchData("lease_type", this).setOnListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object dictBean) {
                        ConfigBean bean = (ConfigBean) dictBean;
                        data.get(position).setValue(bean.getLabelName());
                        data.get(position).setTemp1(bean.getValue1());//月1季2年4
                        setUnit(bean.getValue1());
                        data.get(1).setUnit("元/"+rentUnit);
                        data.get(2).setUnit(rentUnit);
                        leaseAddAdapter.notifyDataSetChanged();
                    }
                }).create();
                builder.show();
            } else if (5 == item.getType()) {
                builder = new WheelChooseDialog.Builder(this);
                builder.setRentTypeData(rentUnit).setOnListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object dictBean) {
                        TempBean bean = (TempBean) dictBean;
                        data.get(position).setValue(bean.getTemp1());
                        data.get(position).setTemp1(bean.getTemp1());
                        // Position + 1 exists because the term row is followed by either the
                        // custom row or the period row.
                        if (data.get(position+1).getType() ==6)
                            data.remove(position + 1);
                        if ("13".equals(bean.getTemp1())) {
                            data.get(position).setValue("自定义");
                            data.add(position + 1, new TempBean("自定义租期", "", "请输入自定义租期", rentUnit, 6));
                        }
                        leaseAddAdapter.notifyDataSetChanged();
                        sumStartDate();
                    }
                }).create();
                builder.show();
            } else if (7 == item.getType()) {

                // Period row: the picked date becomes the start in temp1, and sumStartDate derives
                // the end from it.
                new DateDialog.Builder(this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(int year, int month, int day) {
                                String date = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                                Log.e("liub","startDate == " + date);
                                data.get(position).setTemp1(date);
                                sumStartDate();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Maps the lease-type code to the unit word used in labels and by sumStartDate; an unknown
     * code keeps the previous unit.
     */
    private void setUnit(String type) {
        if ("1".equals(type))
            rentUnit = "月";
        else if ("2".equals(type))
            rentUnit = "季";
        else if ("4".equals(type))
            rentUnit = "年";
    }

    /**
     * Recomputes the period row from the term and unit, scanning rows in list order so the term
     * rows are read before the period row. It stops without changes if the term row, or a custom
     * row that is present, is still empty.
     */
    private void sumStartDate() {
        String rentTerm = "0";
        for (TempBean item : data) {
            if (item.getType() == 5) {
                if (StringUtils.isEmpty(item.getTemp1()))
                    return;
                // Code "13" means custom, so the term comes from the following type 6 row instead,
                // and rentTerm stays "0" until then.
                if (!"13".equals(item.getTemp1()))
                    rentTerm = item.getTemp1();
            }
            if (item.getType() == 6) {
                if (StringUtils.isEmpty(item.getTemp1()))
                    return;
                else
                    rentTerm = item.getTemp1();
            }
            if (item.getType() == 7) {
                if (StringUtils.isEmpty(rentTerm))
                    return;
                String startDate = item.getTemp1();
                String endDate = "";
                // The term is converted to months for getOldDateByMonth: with unit 季 and term "2"
                // it becomes 6, with 年 and "3" it becomes 36, and 月 leaves it unchanged.
                if (StringUtils.isNumeric(rentTerm)) {
                    int term = Integer.parseInt(rentTerm);
                    if ("月".equals(rentUnit)) {

                    } else if ("季".equals(rentUnit)) {
                        term = term * 3;
                    } else if ("年".equals(rentUnit)) {
                        term = term * 12;
                    }
                    endDate = StringUtils.getOldDateByMonth(startDate, term);
                }
                // A non-numeric term or an empty result gives an end equal to the start date.
                if (StringUtils.isEmpty(endDate))
                    endDate = startDate;
                // Value shows "start至end", while temp1 and temp2 keep the parts onClick posts as
                // leaseTermStart and leaseTermEnd.
                item.setValue(startDate + "至" + endDate);
                item.setTemp1(startDate);
                item.setTemp2(endDate);
                leaseAddAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View childView, int position) {
        // Handles the date view in the removal list. The picked date is written to every row of
        // type 1; in type 1 mode that is the arrears row at index 1, which submitData posts as
        // arrearsDate.
        if (childView.getId() == R.id.tv_date) {
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.OnListener() {
                        @Override
                        public void onSelected(int year, int month, int day) {
                            String date = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                            for (TempBean tmp : data) {
                                if(tmp.getType() ==1){
                                    tmp.setTemp1(date);
                                }
                            }
                            leaseRemoveAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
        // Renewal: each row type maps to one request field, and the first empty required field
        // shows a toast and aborts before anything is sent. Term code "13" is not posted itself,
        // because the custom row supplies leaseTerm instead.
        if (type == 2) {//续约合同
            PostBuilder builder = OkHttpManager.postJson();
            builder.url(HttpConnectUrl.saveHouseLeaseOne);
            builder.addParams("type", "2");
            builder.addParams("id", leaseBean.getId());
            for (TempBean item : data) {
                if (item.getType() == 2) {
                    builder.addParams("leaseTermType", item.getTemp1());
                    continue;
                }
                if (item.getType() == 3) {
                    if (StringUtils.isEmpty(item.getTemp1())) {
                        toast("请输入租金");
                        return;
                    }
                    builder.addParams("leaseTermPrice", item.getTemp1());
                    continue;
                }
                if (item.getType() == 5) {
                    if (StringUtils.isEmpty(item.getTemp1())) {
                        toast("请输选择租期");
                        return;
                    }
                    if (!"13".equals(item.getTemp1()))
                        builder.addParams("leaseTerm", item.getTemp1());
                    continue;
                }
                if (item.getType() == 6) {
                    if (StringUtils.isEmpty(item.getTemp1())) {
                        toast("请输入自定义租期");
                        return;
                    }
                    builder.addParams("leaseTerm", item.getTemp1());
                    continue;
                }
                if (item.getType() == 7) {
                    if (StringUtils.isEmpty(item.getTemp1())) {
                        toast("请选择开始时间");
                        return;
                    }
                    builder.addParams("leaseTermStart", item.getTemp1());
                    builder.addParams("leaseTermEnd", item.getTemp2());
                    continue;
                }
            }
            // The saved lease from the response replaces leaseBean, and its id is then used to
            // create the renewal signing flow.
            builder.build().onError(this).execute(new ResultCallback<DataBean<LeaseBean>>() {
                @Override
                public void onResponse(DataBean<LeaseBean> bean) {
                    leaseBean = bean.getResult();
                    getLeaseData();
                }
            });
        } else {
            // Termination: with an existing termination id the button opens that contract's URL;
            // otherwise it submits the form.
            if (!StringUtils.isEmpty(leaseBean.getJieYueId())) {
                getPactData();
            } else {
                submitData();
            }
        }
    }

    /**
     * Asks the server to create a renewal signing flow for the lease and opens the returned URL.
     * An empty id or an empty result leaves the WebView hidden.
     */
    private void getLeaseData() {
        if (!StringUtils.isEmpty(leaseBean.getId())) {
            OkHttpManager.get().url(HttpConnectUrl.createContinueSignFlow).addParams("leaseId", leaseBean.getId()).build().onError(this).execute(new ResultCallback<DataBean<String>>() {
                @Override
                public void onResponse(DataBean<String> bean) {
                    if (!StringUtils.isEmpty(bean.getResult())) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(bean.getResult());
                    }
                }
            });
        }
    }


    /**
     * Posts the termination form as JSON and opens the returned signing URL. Validation toasts
     * stop the request, and at least one ticked row is required, checked after the loop.
     */
    private void submitData() {
        PostBuilder builder = OkHttpManager.postJson();
        builder.addParams("houseLeaseId", leaseBean.getId());
        boolean isChoose = false;
        if (type == 0) {
            builder.url(HttpConnectUrl.createCancelSignFlow);
            // Type 0 sends each ticked row's type as terminateContractCause plus the amount field
            // for that type. Cause 5 also sends clientDamages from the last row, which in the list
            // built by initData is the type 6 damages row.
            for (TempBean item : leaseRemoveAdapter.getData()) {
                if (item.isChoose()) {
                    builder.addParams("terminateContractCause", item.getType());
                    if (item.getType() == 1) {
                        builder.addParams("ownerDoubleDeposit", item.getTemp1());
                    } else if (item.getType() == 2) {
                        builder.addParams("ownerDamages", item.getTemp1());
                    } else if (item.getType() == 3) {
                        builder.addParams("clientAllDeposit", item.getTemp1());
                    } else if (item.getType() == 4) {
                        builder.addParams("clientPartDeposit", item.getTemp1());
                    } else if (item.getType() == 5) {
                        builder.addParams("clientDeposit", item.getTemp1());
                        builder.addParams("clientDamages",
                                leaseRemoveAdapter.getItem(leaseRemoveAdapter.getData().size()-1).getTemp1());
                    }
                    isChoose = true;
                }
            }
        } else if (type == 1) {
            builder.url(HttpConnectUrl.createAloneCancelSignFlow);
            List<Integer> listCause = new ArrayList<>();
            // Type 1 collects ticked indices 1 to 9 as option codes; a ticked row outside that
            // range still counts as a choice but adds no code.
            for (int i =0;i<leaseRemoveAdapter.getData().size();i++) {
                TempBean item = leaseRemoveAdapter.getItem(i);
                if (item.isChoose()) {
                    if(i ==1){  //未交租
                        if (StringUtils.isEmpty(item.getTemp1())) {
                            toast("请选择日期");
                            return;
                        }
                        listCause.add(i);
                        builder.addParams("arrearsDate", item.getTemp1());
                    }else if(i>1&&i<9){
                        listCause.add(i);
                    }else if(i==9){
                        if (StringUtils.isEmpty(item.getTemp1())){
                            toast("请输入法律法规依据");
                            return;
                        }
                        listCause.add(i);
                        builder.addParams("otherReasons", item.getTemp1());

                    }
                    isChoose = true;
                }
                // The damages row at index 10 is required whether or not it is ticked. This check
                // runs before the any-choice check, so an empty form first reports the missing
                // amount.
                if(i ==10){
                    if (StringUtils.isEmpty(item.getTemp1())) {
                        toast("请输入违约金额");
                        return;
                    }
                    builder.addParams("aloneDamages", item.getTemp1());
                }
            }
            // Joins the codes with commas in index order; ticks at 1, 3 and 9 give "1,3,9".
            StringBuffer options = new StringBuffer();
            for(int cause:listCause){
                if(StringUtils.isEmpty(options.toString())){
                    options.append(cause);
                }else{
                    options.append(","+cause);
                }
            }
            builder.addParams("terminateContractOptions", options.toString());

        }
        if (!isChoose) {
            toast("请选择违约信息");
            return;
        }
        // A non-empty result is treated as the signing page URL and shown in the WebView.
        builder.build().onError(this).execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> bean) {
                if (!StringUtils.isEmpty(bean.getResult())) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(bean.getResult());
                }
            }
        });
    }


    /**
     * Fetches the sign-flow download URL for the existing termination, passing the termination id
     * under the leaseId parameter, and shows it.
     */
    private void getPactData() {
        if (!StringUtils.isEmpty(leaseBean.getJieYueId())) {
            OkHttpManager.get().url(HttpConnectUrl.getSignFlowDownloadUrl).addParams("leaseId", leaseBean.getJieYueId()).build().onError(this).execute(new ResultCallback<DataBean<String>>() {
                @Override
                public void onResponse(DataBean<String> bean) {
                    if (!StringUtils.isEmpty(bean.getResult())) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(bean.getResult());
                    }
                }
            });
        }
    }


    /**
     * js通信接口
     */
    @JavascriptInterface
    public void postMessage() {

        // Called from page JavaScript as finishAuthentication.postMessage(). Reports RESULT_OK
        // with an extra under an empty key and closes the screen, so start's callback goes to
        // listener.onSelected.
        setResult(RESULT_OK, new Intent().putExtra("", ""));
        finish();
    }
    // ----- 相机拍摄权限 Start-----
    /**
     * 拍摄视频，没有相机权限时先申请
     */
    public void recordVideo(Activity activity) {
        // Capture starts only with camera permission, and its result returns under
        // FILE_CHOOSER_RESULT_CODE so onActivityResult can hand the video to the pending file
        // callback. EXTRA_VIDEO_QUALITY 1 requests high quality. Without permission, the grant
        // outcome arrives in onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                activity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity, "请同意使用相机功能",
                    REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
        }
    }

    /**
     * 返回键：网页能后退则后退，否则关闭页面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in web history when possible, otherwise it closes
        // the screen without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pending file-chooser callbacks: uploadMessage for the pre-Lollipop openFileChooser hooks and
     * uploadMessageAboveL for onShowFileChooser. onActivityResult answers whichever is set and
     * clears it.
     */
    ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code shared by video capture and the file-chooser reply path.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    public static final int REQUEST_PERMISSION_STORAGE = 0;
    public static final int REQUEST_PERMISSION_CAMERA = 1;

    // SCHEMA_REAL为HTML5页面中自定义的回调scheme，SCHEMA_SIGN为签署页面回调scheme
    public static final String SCHEMA_SIGN = "esign://demo/signBack";
    /**
     * Matched by prefix in the esign branch of MyWebViewClient.
     */
    public static final String SCHEMA_REAL = "esign://demo/realBack";


    /**
     * 系统WebChromeClient
     */
    public class H5FaceWebChromeClient extends WebChromeClient {
        /**
         * Activity passed to the WBH5FaceVerifySDK calls.
         */
        private Activity activity;
        public H5FaceWebChromeClient(Activity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            boolean handled = WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity);
            if (handled) {
                // SDK已处理则直接返回，否则继续往下走
                return;
            }
            uploadMessage = uploadMsg;
        }

        /**
         * Same as the two-argument hook, for WebViews that also pass the capture attribute;
         * capture is not read.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            boolean handled = WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity);
            if (handled) {
                // SDK已处理则直接返回，否则继续往下走
                return;
            }
            uploadMessage = uploadMsg;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Lollipop and later: the SDK gets the first chance; otherwise the callback is kept
            // and video capture starts. Returning true tells the WebView that this callback will
            // be answered.
            boolean handled = WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams);
            if (handled) {
                // SDK已处理则直接返回true，否则继续往下走
                return true;
            }
            uploadMessageAboveL = filePathCallback;
            recordVideo(LeaseRemoveActivity.this);
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The face-verification SDK sees every result first and consumes its own requests.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent))
            return;//结果已由SDK处理

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled capture or a missing intent gives a null Uri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // Lollipop callbacks get a one-element array on success and an empty array otherwise;
            // the older callback gets Uri.EMPTY on failure. Each callback is answered once and
            // then cleared, so the next chooser does not reuse it.
            if (uploadMessageAboveL != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                } else {
                    //未成功时回传空结果
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                    uploadMessageAboveL = null;

                }
            } else if (uploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                } else {
                    //未成功时回传空结果
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the request code or grant results, control goes to the SDK's recordVideo.
        WBH5FaceVerifySDK.getInstance().recordVideo(LeaseRemoveActivity.this);
    }

    // ----- 相机拍摄权限 End-----
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routes URLs by scheme: true means this code handled the URL, and false lets the
            // WebView load it itself.
            if (null == url) return false;
            Uri uri;
            uri = Uri.parse(url);
            Log.e("liub", "要加载的地址:" + uri.getScheme() + " " + url + " ");
        switch (uri.getScheme()) {
            case "http":
            case "https":
                // Web links load in this same WebView, keeping navigation inside the screen.
                view.loadUrl(url);
                return true;
            case "js":
            case "jsbridge":
                // Sign callback: a URL carrying signResult reports that boolean, false if absent;
                // otherwise tsignCode "0" means success and any other value, or none, means
                // failure. Either way the screen closes without setting a result.
                if (uri.getAuthority().equals("signCallback")) {
                    if (viewFile) {
                        view.loadUrl(curUrl);
                        return true;
                    }

                    String message = "签署成功";
                    if (url.contains("signResult")) {
                        boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                        message = "签署结果：  signResult = " + signResult;
                    } else {
                        String tsignCode = uri.getQueryParameter("tsignCode");
                        if (!"0".equals(tsignCode)) {
                            message = "签署失败";
                        }
                        message = "签署结果： " + message;
                    }
                    toast(message);

                    finish();
                }
                // The verification callback closes the screen only when status is true; a failed
                // verification stays on the page with no message.
                if (uri.getAuthority().equals("tsignRealBack")) {
                    String message = "认证失败";
                    String verifycode = null;
                    verifycode = uri.getQueryParameter("verifycode");
                    boolean status = uri.getBooleanQueryParameter("status", false);
                    if (status) {
                        message = "认证成功";
                        toast(message);
                        finish();

                    }
                }
                // Every js or jsbridge URL is consumed, including authorities that neither branch
                // handles.
                return true;
            case "esign":
                // Same sign and verification handling as above, matched by URL prefix; other esign
                // URLs return false.
                if (url.startsWith(SCHEMA_SIGN)) {
                    String message = "签署成功";
                    if (url.contains("signResult")) {
                        boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                        message = "签署结果： " + " signResult = " + signResult;
                    } else {
                        String tsignCode = uri.getQueryParameter("tsignCode");
                        if (!"0".equals(tsignCode)) {
                            message = "签署失败";
                        }
                        message = "签署结果： " + message;
                    }
                    toast(message);
                    finish();
                } else if (url.startsWith(SCHEMA_REAL)) {
                    String message = "认证失败";
                    String verifycode = null;
                    verifycode = uri.getQueryParameter("verifycode");
                    boolean status = uri.getBooleanQueryParameter("status", false);
                    if (status) {
                        message = "认证成功";
                        toast(message);
                        finish();

                    }
                } else {
                    return false;
                }
                return true;
            case "alipays":
                // An external app scheme is handed to the system. If no app can take it, the
                // exception is swallowed and control falls through into default, returning false.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {

                }
            default:
                return false;
        }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so a page with an invalid certificate is not
            // shown.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Stamps time with the start of each page load.
            time = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
